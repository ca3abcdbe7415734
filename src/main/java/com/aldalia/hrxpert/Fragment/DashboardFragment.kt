/*
 * Drives an employee dashboard screen. On creation it binds the layout views, fills the header
 * from saved preferences, and posts dashboard and leave-balance requests through serviceModel.
 * Their answers come back into update, which routes them by model type into counters, a birthday
 * list, a pie chart and the check-in card. A check in or check out runs as a chain of callbacks:
 * button tap, runtime permissions, location settings, a location fix and reverse geocoding, a
 * server date-time request, a confirmation dialog, a camera selfie for check in only, and finally
 * the CheckInout post. Each step leaves its result in fields such as latitude, address, imei,
 * serverTime and checkInOut for the next step to read.
 */
package com.aldalia.hrxpert.Fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Typeface
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.Html
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.eretail.Webservices.ServiceModel
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.MPPointF
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.Task
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Activity.GetCheckInOutActivity
import com.aldalia.hrxpert.Activity.LeaveRequestActivity
import com.aldalia.hrxpert.Activity.LeaveTrackerActivity
import com.aldalia.hrxpert.Activity.OutDutyRequestActivity
import com.aldalia.hrxpert.Activity.OutDutyTrackerActivity
import com.aldalia.hrxpert.Activity.RegularizationRequestActivity
import com.aldalia.hrxpert.Activity.RegularizeTrackerActivity
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.Models.DashBoardDetailsModel
import com.aldalia.hrxpert.Models.LeaveAnalyticsModel
import com.aldalia.hrxpert.Models.ServerDateTimeModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.AppConstants
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.Utils.showDialog
import com.aldalia.hrxpert.Utils.showDialog2
import com.aldalia.hrxpert.adapter.Bday_AnniversaryAdapter
import com.aldalia.hrxpert.adapter.LeaveAnalyticsAdapter
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import java.util.Observable

class DashboardFragment : BaseFragment(), View.OnClickListener {

    var recyclerView: RecyclerView? = null
    var recyclerViewLA: RecyclerView? = null
    var recyclerViewEmpStatus: RecyclerView? = null
    var recyclerViewLeavingForTheMonth: RecyclerView? = null
    var recyclerViewJoiningForTheMonth: RecyclerView? = null
    var address: String? = null
    var location: String? = null
    var imei: String? = null
    /**
     * One dialog reference is shared by the location fetch, the server time request and the check
     * in request. Each step replaces it with a new instance, so only the latest one can be
     * cancelled through this field.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * All requests in this fragment go through this one ServiceModel, which is why update has to
     * tell the answers apart by their runtime type.
     */
    var serviceModel = ServiceModel()
    var llBday: LinearLayout? = null
    var tvWorkDays: TextView? = null
    var tvAbsent: TextView? = null
    var tvHolidays: TextView? = null
    var tvWDPresent: TextView? = null
    var tvWDTotal: TextView? = null
    var tvMisPresent: TextView? = null
    var tvMisTotal: TextView? = null
    var tvComing: TextView? = null
    var tvCurrent: TextView? = null
    var tvManualTotal: TextView? = null
    var tvManualPending: TextView? = null
    var tvLeaveTotal: TextView? = null
    var tvLeavePending: TextView? = null
    var tvOutDutyTotal: TextView? = null
    var tvOutDutyPending: TextView? = null
    var profile_image: CircleImageView? = null
    var llHolidays: LinearLayout? = null
    var llHome: LinearLayout? = null
    var llSalary: LinearLayout? = null
    var llAttendance: LinearLayout? = null
    var llLeave: LinearLayout? = null
    var layoutMispunch: LinearLayout? = null
    var tvName: TextView? = null
    var tvLastSync: TextView? = null
    var tvEmpCode: TextView? = null

    var llMyTeamReqLeaveTotal: LinearLayout? = null
    var llMyTeamReqLeaveP: LinearLayout? = null
    var llMyTeamReqMisTotal: LinearLayout? = null
    var llMyTeamReqmisPending: LinearLayout? = null
    var llMyTeamReqManTotal: LinearLayout? = null
    var llMyTeamReqManP: LinearLayout? = null
    var llTeamReqOutDutyP: LinearLayout? = null
    var llTeamReqOutDutyT: LinearLayout? = null
    var layoutOTotal: LinearLayout? = null
    var layoutOP: LinearLayout? = null
    var layoutMyReqLTotal: LinearLayout? = null
    var layoutMyReqLP: LinearLayout? = null
    var layoutMyReqManT: LinearLayout? = null
    var layoutMyReqManP: LinearLayout? = null
    var layoutMP: LinearLayout? = null
    var layoutMT: LinearLayout? = null
    var layoutMyTeam: LinearLayout? = null
    var tvTeamManualP: TextView? = null
    var tvTeamManualT: TextView? = null
    var tvTeamMispuchP: TextView? = null
    var tvTeamMispuchT: TextView? = null
    var tvTeamLeaveP: TextView? = null
    var tvTeamLeaveT: TextView? = null
    var iv_checkList: ImageView? = null
    var tvTeamODPending: TextView? = null
    var tvTeamODTotal: TextView? = null
    var tvSL1: TextView? = null
    var tvSL2: TextView? = null
    var tvSL3: TextView? = null
    var tvE3: TextView? = null
    var tvE2: TextView? = null
    var tvE1: TextView? = null
    var tvC1: TextView? = null
    var tvC2: TextView? = null
    var tcC3: TextView? = null
    var tvCheckIn: TextView? = null
    var tvCheckOut: TextView? = null
    var btnCheckInOut: Button? = null
    var ivPicCheckIn: ImageView? = null
    var ed_check_remark: EditText? = null
    var parties = arrayListOf<String>()
    /**
     * Holds at most the first two birthday/anniversary entries of the latest dashboard response,
     * which is what the inline adapter shows.
     */
    var birthdayaniversary: ArrayList<DashBoardDetailsModel.Data.BirthdayAniversary>? = null
    /**
     * Holds the full list from the latest dashboard response and is handed to
     * BirthdayAnniversaryFragment by the See all link. It stays null until a response with at
     * least one entry arrives, and onClick ignores the link while it is null.
     */
    var birthdayaniversaryAll: ArrayList<DashBoardDetailsModel.Data.BirthdayAniversary>? = null
    var tvSeeAll: TextView? = null
    /**
     * Read from preferences in initV. Only "1" shows the My Team section; any other value,
     * including the empty default, hides it.
     */
    var Heirarchy: String? = ""
    var layoutIOSub: LinearLayout? = null
    var viewTopBorder: View? = null
    var viewBottomBorder: View? = null
    var iv_loc: ImageView? = null
    var iv_check_in_out: ImageView? = null
    var horzScrollView: HorizontalScrollView? = null
    var layoutAN: LinearLayout? = null
    /**
     * serverDate is filled by the ServerDateTime response. serverTime is also overwritten from the
     * dashboard's check-in record, and getButtonStatus shows it as the check-in time.
     */
    var serverDate: String? = null
    var serverTime: String? = null
    /**
     * Check-in state as a string, where "2" means checked in. It starts empty, is taken from the
     * dashboard's checkInOut record, and is flipped locally after each successful punch. Its value
     * decides both the button label and the dialog title.
     */
    var checkInOut: String? = ""

    var tvSeeAllLeavingForTheMonth: TextView? = null
    var tvSeeAllJoiningForTheMonth: TextView? = null

    var llEmpStatus: LinearLayout? = null
    var llLeavingForTheMonth: LinearLayout? = null
    var llJoiningForTheMonth: LinearLayout? = null

    private var firebaseAnalytics: FirebaseAnalytics? = null
    private var permissions: ArrayList<String>? = null
    private var permissionsRejected: ArrayList<String>? = null
    /**
     * Assigned in onCreateViewPost. obtainLocation and the location callback both use it, so they
     * must not run before the view is created.
     */
    lateinit var fusedLocationClient: FusedLocationProviderClient
    var mLocationRequest: LocationRequest? = null
    var chart: PieChart? = null
    /**
     * Coordinates are kept as strings. obtainLocation clears them at the start of each attempt,
     * and callToCheckInOut sends them only when they are non-null.
     */
    var latitude: String? = null
    var longitude: String? = null
    /**
     * Local path of the selfie file, set when the camera returns successfully. callToCheckInOut
     * sends it as Photo for a check in.
     */
    var CheckInPicpath: String? = null
    var locationManager: LocationManager? = null
    /**
     * The temp file and the Uri handed to the camera app. onActivityResult reads both, so they
     * must still hold the same values when the camera returns.
     */
    var file: File? = null
    var uri: Uri? = null

    /**
     * Used only when the fused provider has no cached location. It removes itself after the first
     * fix.
     */
    var locationCallback: LocationCallback? = null
    var mSettingsClient : SettingsClient? = null
    var builder : LocationSettingsRequest.Builder? = null
    var mLocationSettingsRequest : LocationSettingsRequest? = null
    var mResult : Task<LocationSettingsResponse>? = null
    var result: PendingResult<LocationSettingsResult>? = null
    var googleApiClient : GoogleApiClient? = null
    var telephonyManager : TelephonyManager? = null
    /**
     * Returns the same instance that every doPostRequest call in this fragment uses.
     */
    override fun getModel(): Observable = serviceModel

    /**
     * Output pattern for the check-in time, on a 24-hour clock, for example 14:05:09. A new
     * formatter is built on each call, so no SimpleDateFormat instance is shared between callers.
     */
    fun getSimpleDateFormat(): SimpleDateFormat {
        return SimpleDateFormat("HH:mm:ss")
    }
    /**
     * Parse pattern for the dateTime field of the dashboard's checkInOut record: year-month-day,
     * then a space and a colon, then a clock time read with the 1–12 hour field.
     */
    fun getSimpleDateFormatServer(): SimpleDateFormat {
        return SimpleDateFormat("yyyy-MM-dd :hh:mm:ss")
    }

    /**
     * initV must run before initClick, because initClick dereferences with !! the views that initV
     * binds. The location objects built afterwards are used only once the user taps the check-in
     * button, long after this method returns.
     */
    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater!!.inflate(R.layout.fragment_home, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        initClick()
        locationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        googleApiClient = GoogleApiClient.Builder(context!!)
            .addApi(LocationServices.API).build()

        //create instance of fusedLocationClient
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context!!)
        //set up mLocationRequest parameter
        //create paramater for how often to get location
        mLocationRequest = LocationRequest.create()
        // High accuracy, with updates every 10 000 ms and none faster than every 2 000 ms. These
        // settings apply only to the fallback request in obtainLocation, which stops after its
        // first result.
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        mLocationRequest!!.interval = 10000
        mLocationRequest!!.fastestInterval = 2000

        //create parameter for LocationSettingRequest Object
        builder = LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest!!)
        // Asks Play services to always show the enable-location dialog. The built request is what
        // enableGpsAutomatically checks the device settings against.
        builder!!.setAlwaysShow(true)
        mLocationSettingsRequest = builder!!.build()
        mSettingsClient = LocationServices.getSettingsClient(activity!! as Activity)
        // Needed only below Android 10, where getImei_2 reads the device id from it.
        telephonyManager = context?.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        //parameter for location callback(used in locationServiceClient)
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(locationResult: LocationResult?) {
                // A result without a last location is ignored and updates keep running, so the
                // "fetching location" dialog stays up until a fix arrives.
                val lastLocation = locationResult?.lastLocation ?: return
                progressDialog?.cancel()
                // Removing the callback after the first fix makes this a one-shot request. From
                // here it follows the same path as a cached location in obtainLocation.
                fusedLocationClient.removeLocationUpdates(this)
                latitude = lastLocation.latitude.toString()
                longitude = lastLocation.longitude.toString()
                getAddress(latitude!!, longitude!!)
                // callToLoadServerDateTime opens its own progress dialog into the same field. The
                // fetching dialog is therefore cancelled above, before that field is overwritten.
                callToLoadServerDateTime()
            }
        }

        return view
    }

    override fun onStart() {
        super.onStart()
        // The GoogleApiClient is connected only while the fragment is started.
        // enableGpsAutomatically passes it to SettingsApi.
        googleApiClient?.connect()
    }

    override fun onStop() {
        super.onStop()
        googleApiClient?.disconnect()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permssions: Array<String>,
            grantResults: IntArray) {
        // Only the request code used by the start-up and check-in permission requests is handled.
        // Any other code is ignored.
        when (requestCode) {
            AppConstants.ALL_PERMISSIONS_RESULT -> {

                //store all rejected permissions in a list
                permissionsRejected = ArrayList()

                //if the user has denied any permission pls add them in the permissionRejected list
                for (perm in Utility.permissionsToRequest(activity!! as Activity, permissions!!)) {
                    permissionsRejected!!.add(perm)
                }

                if (permissionsRejected!!.size > 0) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        //using shouldShowrequestPermissionRationale for displaying why the permissions are important for this app
                        if (shouldShowRequestPermissionRationale(permissionsRejected!![0])) {
                            context?.let {
                                it.showDialog(
                                    "These permissions are mandatory to get your check in-out. You need to allow them.",
                                    false) {
                                    if (Build.VERSION.SDK_INT >= 23) {//user has denied the permission we have requested the permission then we can one more time request again
                                        requestPermissions(permissionsRejected!!.toTypedArray(),
                                            AppConstants.ALL_PERMISSIONS_RESULT)
                                    }
                                }
                            }
                            // Returning here leaves the next step to the dialog callback. The
                            // request it makes comes back into this same method.
                            return
                        } else {
                            //already permanently denied now we can ask user to change his permission
                            context?.let {
                                it.showDialog2("Alert!",
                                    "Please go to Settings/Apps/HRXpert/Permissions. And enable the 'Location' and 'Phone' permissions",
                                    false) { }
                            }
                        }
                    }
                } else {
                    // When everything is granted, only the device id is read. The check-in chain
                    // is not resumed from here, so the user has to tap the button again to
                    // continue.
                    getImei_2()
                }
            }
        }
    }

    /**
     * Binds every view, applies the Heirarchy setting, fills the header, posts both dashboard
     * requests and sets placeholder times. On Android 6 and above it then requests whichever of
     * the four permissions are not yet granted.
     */
    private fun initV(view: View?) {
        recyclerView = view!!.findViewById(R.id.recyclerView)
        recyclerViewLA = view.findViewById(R.id.recyclerViewLA)
        llBday = view.findViewById(R.id.llBday)
        tvWorkDays = view.findViewById(R.id.tvWorkDays)
        tvAbsent = view.findViewById(R.id.tvAbsent)
        tvHolidays = view.findViewById(R.id.tvHolidays)
        tvWDPresent = view.findViewById(R.id.tvWDPresent)
        tvWDTotal = view.findViewById(R.id.tvWDTotal)
        tvMisPresent = view.findViewById(R.id.tvMisPresent)
        tvMisTotal = view.findViewById(R.id.tvMisTotal)
        tvManualPending = view.findViewById(R.id.tvManualPending)
        tvManualTotal = view.findViewById(R.id.tvManualTotal)
        tvLeavePending = view.findViewById(R.id.tvLeavePending)
        tvLeaveTotal = view.findViewById(R.id.tvLeaveTotal)
        tvOutDutyPending = view.findViewById(R.id.tvOutDutyPending)
        tvOutDutyTotal = view.findViewById(R.id.tvOutDutyTotal)
        tvMisTotal = view.findViewById(R.id.tvMisTotal)
        tvMisTotal = view.findViewById(R.id.tvMisTotal)
        tvTeamManualP = view.findViewById(R.id.tvTeamManualP)
        tvTeamManualT = view.findViewById(R.id.tvTeamManualT)
        tvTeamMispuchP = view.findViewById(R.id.tvTeamMispuchP)
        tvTeamMispuchT = view.findViewById(R.id.tvTeamMispuchT)
        tvTeamLeaveP = view.findViewById(R.id.tvTeamLeaveP)
        tvTeamLeaveT = view.findViewById(R.id.tvTeamLeaveT)
        tvCurrent = view.findViewById(R.id.tvCurrent)
        tvComing = view.findViewById(R.id.tvComing)
        profile_image = view.findViewById(R.id.profile_image)
        tvLastSync = view.findViewById(R.id.tvLastSync)
        tvName = view.findViewById(R.id.tvName)
        tvEmpCode = view.findViewById(R.id.tvEmpCode)
        llHolidays = view.findViewById(R.id.llHolidays)
        llHome = view.findViewById(R.id.llHome)
        llSalary = view.findViewById(R.id.llSalary)
        llAttendance = view.findViewById(R.id.llAttendance)
        llLeave = view.findViewById(R.id.llLeave)
        layoutMispunch = view.findViewById(R.id.layoutMispunch)
        llMyTeamReqLeaveTotal = view.findViewById(R.id.llMyTeamReqLeaveTotal)
        llMyTeamReqLeaveP = view.findViewById(R.id.llMyTeamReqLeaveP)
        llMyTeamReqMisTotal = view.findViewById(R.id.llMyTeamReqMisTotal)
        llMyTeamReqmisPending = view.findViewById(R.id.llMyTeamReqmisPending)
        llMyTeamReqManTotal = view.findViewById(R.id.llMyTeamReqManTotal)
        llMyTeamReqManP = view.findViewById(R.id.llMyTeamReqManP)
        llTeamReqOutDutyP = view.findViewById(R.id.llTeamReqOutDutyP)
        llTeamReqOutDutyT = view.findViewById(R.id.llTeamReqOutDutyT)
        layoutOTotal = view.findViewById(R.id.layoutOTotal)
        layoutOP = view.findViewById(R.id.layoutOP)
        layoutMyReqLTotal = view.findViewById(R.id.layoutMyReqLTotal)
        layoutMyReqLP = view.findViewById(R.id.layoutMyReqLP)
        layoutMyReqManT = view.findViewById(R.id.layoutMyReqManT)
        layoutMyReqManP = view.findViewById(R.id.layoutMyReqManP)
        layoutMP = view.findViewById(R.id.layoutMP)
        layoutMT = view.findViewById(R.id.layoutMT)
        layoutMyTeam = view.findViewById(R.id.layoutMyTeam)
        iv_checkList = view.findViewById(R.id.iv_checkList)
        tvTeamODPending = view.findViewById(R.id.tvTeamODPending)
        tvTeamODTotal = view.findViewById(R.id.tvTeamODTotal)
        ivPicCheckIn = view.findViewById(R.id.ivPicCheckIn)
        tvCheckIn = view.findViewById(R.id.tvCheckIn)
        tvCheckOut = view.findViewById(R.id.tvCheckOut)
        btnCheckInOut = view.findViewById(R.id.btnCheckInOut)

        tvSeeAll = view.findViewById(R.id.tvSeeAll)

        viewTopBorder = view.findViewById(R.id.viewTopBorder)
        layoutIOSub = view.findViewById(R.id.layoutIOSub)
        viewBottomBorder = view.findViewById(R.id.viewBottomBorder)
        iv_loc = view.findViewById(R.id.iv_loc)
        iv_check_in_out = view.findViewById(R.id.iv_check_in_out)
        layoutAN = view.findViewById(R.id.layoutAN)
        horzScrollView = view.findViewById(R.id.horzScrollView)

        recyclerViewEmpStatus = view.findViewById(R.id.recyclerViewEmpStatus)
        recyclerViewLeavingForTheMonth = view.findViewById(R.id.recyclerViewLeavingForTheMonth)
        recyclerViewJoiningForTheMonth = view.findViewById(R.id.recyclerViewJoiningForTheMonth)
        tvSeeAllLeavingForTheMonth = view.findViewById(R.id.tvSeeAllLeavingForTheMonth)
        tvSeeAllJoiningForTheMonth = view.findViewById(R.id.tvSeeAllJoiningForTheMonth)
        llEmpStatus = view.findViewById(R.id.llEmpStatus)
        llLeavingForTheMonth = view.findViewById(R.id.llLeavingForTheMonth)
        llJoiningForTheMonth = view.findViewById(R.id.llJoiningForTheMonth)

        Heirarchy = MainApp.getPreference("Heirarchy", "", activity!!)
        if (Heirarchy == "1") {
            layoutMyTeam!!.visibility = View.VISIBLE
        } else {
            layoutMyTeam!!.visibility = View.GONE
        }
        // The header comes from saved preferences, so it appears before either network request
        // answers.
        calltoSetPageValue()
        calltoHitService()
        calltoLoadLeaveAnalytics()
        // Placeholders stay until getButtonStatus writes serverTime for a checked-in user.
        tvCheckIn!!.text = "--:--"
        tvCheckOut!!.text = "--:--"

        if (Build.VERSION.SDK_INT >= 23) {
            permissions = java.util.ArrayList()
            permissions!!.add(Manifest.permission.ACCESS_FINE_LOCATION)
            permissions!!.add(Manifest.permission.ACCESS_COARSE_LOCATION)
            permissions!!.add(Manifest.permission.READ_PHONE_STATE)
            permissions!!.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // Only missing permissions are requested. If all four are already granted, nothing is
            // asked and onRequestPermissionsResult is not reached from here.
            if (Utility.permissionsToRequest(activity!! as Activity, permissions!!).size>0) {
                requestPermissions(
                    Utility.permissionsToRequest(activity!! as Activity, permissions!!)
                        .toTypedArray(), AppConstants.ALL_PERMISSIONS_RESULT
                )
            }
        }

        // Posted to run 250 ms later on the main thread, after this method and onCreateViewPost
        // have returned.
        Handler().postDelayed({ horzScrollView!!.scrollTo(0, 100) }, 250)
    }

    /**
     * Every clickable view shares this fragment as its listener, and onClick tells them apart by
     * identity.
     */
    private fun initClick() {
        llHolidays!!.setOnClickListener(this)
        llHome!!.setOnClickListener(this)
        llSalary!!.setOnClickListener(this)
        llAttendance!!.setOnClickListener(this)
        llLeave!!.setOnClickListener(this)
        layoutMispunch!!.setOnClickListener(this)
        layoutMispunch!!.setOnClickListener(this)
        llMyTeamReqLeaveTotal!!.setOnClickListener(this)
        llMyTeamReqLeaveP!!.setOnClickListener(this)
        llMyTeamReqMisTotal!!.setOnClickListener(this)
        llMyTeamReqmisPending!!.setOnClickListener(this)
        llMyTeamReqManTotal!!.setOnClickListener(this)
        llMyTeamReqManP!!.setOnClickListener(this)
        llTeamReqOutDutyP!!.setOnClickListener(this)
        llTeamReqOutDutyT!!.setOnClickListener(this)
        layoutOTotal!!.setOnClickListener(this)
        layoutOP!!.setOnClickListener(this)
        layoutMyReqLTotal!!.setOnClickListener(this)
        layoutMyReqLP!!.setOnClickListener(this)
        layoutMyReqManT!!.setOnClickListener(this)
        layoutMyReqManP!!.setOnClickListener(this)
        layoutMP!!.setOnClickListener(this)
        layoutMT!!.setOnClickListener(this)
        btnCheckInOut!!.setOnClickListener(this)
        tvSeeAll!!.setOnClickListener(this)

        tvSeeAllLeavingForTheMonth!!.setOnClickListener(this)
        tvSeeAllJoiningForTheMonth!!.setOnClickListener(this)
        iv_checkList!!.setOnClickListener(this)

    }


    /**
     * Picasso loads the saved domain and file name joined into one string, resizes the image to 60
     * by 60 and centre-crops it, showing the placeholder meanwhile. If both preferences are empty
     * the path is empty, which Picasso rejects with an exception that lands in the catch below.
     */
    private fun calltoSetPageValue() {
        try {
            tvName!!.setText(MainApp.getPreference("Name", "", activity!!))
            tvEmpCode!!.setText("Emp Code : " + MainApp.getPreference("EmpCode", "", activity!!))
            val photoDomain = MainApp.getPreference("PhotoDomain", "", activity!!)
            val photo = MainApp.getPreference("Photo", "", activity!!)
            Picasso.get().load(photoDomain + photo).resize(60, 60).centerCrop().placeholder(resources.getDrawable(R.drawable.placeholder_user)).into(profile_image)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Posts to DashBoardLBalance with the saved UserId and CompanyId. Its answer is handled in
     * update as a LeaveAnalyticsModel. Without internet nothing is sent and no message is shown.
     */
    private fun calltoLoadLeaveAnalytics() {
        if (Utility.haveInternet(activity!!)) {
            var parms = HashMap<String, String>()
            parms.put("UserId", MainApp.getPreference("UserId", "", activity!!))
            parms.put("CompanyId", MainApp.getPreference("CompanyId", "", activity!!))
            serviceModel.doPostRequest(parms, "DashBoardLBalance")
        }
    }

    /**
     * Posts to DashBoard with the same two ids. update handles the answer as a
     * DashBoardDetailsModel. Without internet the counters keep their layout defaults.
     */
    private fun calltoHitService() {
        if (Utility.haveInternet(activity!!)) {
            var parms = HashMap<String, String>()
            parms.put("UserId", MainApp.getPreference("UserId", "", activity!!))
            parms.put("CompanyId", MainApp.getPreference("CompanyId", "", activity!!))
            serviceModel.doPostRequest(parms, "DashBoard")
        }
    }

    /**
     * Draws three slices in the order working days, absent, holidays, matched by index to the
     * three colours below. With percent values on, a month of 20 working days, 2 absent and 8
     * holidays shows about 66.7 %, 6.7 % and 26.7 %. Every entry label is empty.
     */
    private fun calltoDisplayGraph(val1: Float, val2: Float, val3: Float) {
        val yVals1 = java.util.ArrayList<PieEntry>()

        yVals1.add(PieEntry(val1, ""))
        yVals1.add(PieEntry(val2, ""))
        yVals1.add(PieEntry(val3, ""))


        val dataSet = PieDataSet(yVals1 as List<PieEntry>?, "")
        dataSet.valueTextSize = 0f

        dataSet.setDrawIcons(false)

        dataSet.sliceSpace = 1f
        dataSet.iconsOffset = MPPointF(0f, 40f)
        dataSet.selectionShift = 5f
        val colors = java.util.ArrayList<Int>()
        // The colour order must follow the entry order above; swapping either one recolours the
        // slices.
        colors.add(resources.getColor(R.color.color_workdays))
        colors.add(resources.getColor(R.color.red))
        colors.add(resources.getColor(R.color.color_holidays))
        dataSet.setColors(colors)


        val data = PieData(dataSet as IPieDataSet?)
        data.setValueTextSize(11f)
        data.setValueTextColor(Color.WHITE)
        // Each call looks the chart up again by id in the fragment's root view. view!! throws if
        // the view no longer exists, so this method only works while the screen is shown.
        view!!.findViewById<PieChart>(R.id.pieChart).setData(data)
        view!!.findViewById<PieChart>(R.id.pieChart).centerTextRadiusPercent = 0f
        view!!.findViewById<PieChart>(R.id.pieChart).setDrawHoleEnabled(false)

        // The legend stays disabled, so the alignment and spacing set on it further down are
        // stored but not drawn.
        view!!.findViewById<PieChart>(R.id.pieChart).legend.setEnabled(false);
        view!!.findViewById<PieChart>(R.id.pieChart).description.setEnabled(true);
        // Several chart settings are written more than once and the last write wins. The hole ends
        // up enabled, white and at radius 40, and the description ends up disabled.
        view!!.findViewById<PieChart>(R.id.pieChart).setDrawHoleEnabled(true)
        view!!.findViewById<PieChart>(R.id.pieChart).setCenterText(" % ")

        // undo all highlights
        view!!.findViewById<PieChart>(R.id.pieChart).highlightValues(null)

        view!!.findViewById<PieChart>(R.id.pieChart).setUsePercentValues(true)
        view!!.findViewById<PieChart>(R.id.pieChart).getDescription().setEnabled(false)
        view!!.findViewById<PieChart>(R.id.pieChart).setExtraOffsets(5f, 10f, 5f, 5f)

        view!!.findViewById<PieChart>(R.id.pieChart).setDragDecelerationFrictionCoef(0.95f)

        view!!.findViewById<PieChart>(R.id.pieChart).setDrawHoleEnabled(true)
        view!!.findViewById<PieChart>(R.id.pieChart).setHoleColor(Color.WHITE)

        view!!.findViewById<PieChart>(R.id.pieChart).setTransparentCircleColor(Color.WHITE)
        view!!.findViewById<PieChart>(R.id.pieChart).setTransparentCircleAlpha(110)

        view!!.findViewById<PieChart>(R.id.pieChart).setHoleRadius(40f)
        view!!.findViewById<PieChart>(R.id.pieChart).setTransparentCircleRadius(40f)

        view!!.findViewById<PieChart>(R.id.pieChart).setDrawCenterText(true)

        view!!.findViewById<PieChart>(R.id.pieChart).setRotationAngle(0f)
        // enable rotation of the chart by touch
        view!!.findViewById<PieChart>(R.id.pieChart).setRotationEnabled(true)
        view!!.findViewById<PieChart>(R.id.pieChart).setHighlightPerTapEnabled(true)

        // Animates the slices in along the Y axis over 1 400 ms with an ease-in-out curve.
        view!!.findViewById<PieChart>(R.id.pieChart).animateY(1400, Easing.EaseInOutQuad)

        val l = view!!.findViewById<PieChart>(R.id.pieChart).legend
        l.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        l.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        l.orientation = Legend.LegendOrientation.VERTICAL
        l.setDrawInside(false)
        l.xEntrySpace = 7f
        l.yEntrySpace = 0f
        l.yOffset = 0f

        // entry label styling
        view!!.findViewById<PieChart>(R.id.pieChart).setEntryLabelColor(Color.WHITE)
        view!!.findViewById<PieChart>(R.id.pieChart).setEntryLabelTextSize(10f)
        view!!.findViewById<PieChart>(R.id.pieChart).invalidate()
    }



    private fun generateCenterSpannableText(): String {

        val text = SpannableString("MPAndroidChart\ndeveloped by Alex Developer")
        text.setSpan(RelativeSizeSpan(1.7f), 0, 14, 0)
        text.setSpan(StyleSpan(Typeface.NORMAL), 14, text.length - 15, 0)
        text.setSpan(ForegroundColorSpan(Color.GRAY), 14, text.length - 15, 0)
        text.setSpan(RelativeSizeSpan(.8f), 14, text.length - 15, 0)
        text.setSpan(StyleSpan(Typeface.ITALIC), text.length - 14, text.length, 0)
        text.setSpan(ForegroundColorSpan(ColorTemplate.getHoloBlue()), text.length - 14,
            text.length, 0)
        return text.toString()
    }

    /**
     * Each branch compares identity with one bound view. Because the views are distinct, at most
     * one branch acts on a given click even though the ifs are not chained.
     */
    override fun onClick(v: View?) {
        if (v == llHolidays) {
            Utility.setFragment(activity!!, HolidayFragment())
        }

        if (v == llHome) {
            // Replaces the current fragment with a fresh DashboardFragment, which binds again and
            // re-posts both dashboard requests.
            Utility.setFragment(activity!!, DashboardFragment())
        }
        if (v == llLeave) {


        }
        if (v == llAttendance) {

        }
        if (v == llSalary) {
            Utility.setFragment(activity!!, SalaryFragment())

        }
        // Own-request tiles open the request screen with for set to pending or Total and
        // autoDirect set to true, then finish the host activity. layoutMP and layoutMyReqManP lead
        // to the same screen with the same extras, as do layoutMT and layoutMyReqManT.
        if (v == layoutMP) {

            val intent = Intent(activity, RegularizationRequestActivity::class.java)
            intent.putExtra("for", "pending")
            intent.putExtra("autoDirect", true)
            startActivity(intent)
            activity?.finish()
        }
        if (v == layoutMT) {
            val intent = Intent(activity, RegularizationRequestActivity::class.java)
            intent.putExtra("for", "Total")
            intent.putExtra("autoDirect", true)
            startActivity(intent)
            activity?.finish()
        }
        if (v == layoutMyReqManP) {
            val intent = Intent(activity, RegularizationRequestActivity::class.java)
            intent.putExtra("for", "pending")
            intent.putExtra("autoDirect", true)
            startActivity(intent)
            activity?.finish()
        }
        if (v == layoutMyReqManT) {
            val intent = Intent(activity, RegularizationRequestActivity::class.java)
            intent.putExtra("for", "Total")
            intent.putExtra("autoDirect", true)
            startActivity(intent)
            activity?.finish()
        }
        if (v == layoutMyReqLP) {
            val intent = Intent(activity, LeaveRequestActivity::class.java)
            intent.putExtra("for", "pending")
            intent.putExtra("autoDirect", true)
            startActivity(intent)
            activity?.finish()
        }
        if (v == layoutMyReqLTotal) {
            val intent = Intent(activity, LeaveRequestActivity::class.java)
            intent.putExtra("for", "Total")
            intent.putExtra("autoDirect", true)
            startActivity(intent)
            activity?.finish()
        }
        if (v == layoutOP) {
            val intent = Intent(activity, OutDutyRequestActivity::class.java)
            intent.putExtra("for", "pending")
            intent.putExtra("autoDirect", true)
            startActivity(intent)
            activity?.finish()
        }
        if (v == layoutOTotal) {
            val intent = Intent(activity, OutDutyRequestActivity::class.java)
            intent.putExtra("for", "Total")
            intent.putExtra("autoDirect", true)
            startActivity(intent)
            activity?.finish()
        }
        // Team tiles open tracker screens with only the for extra and keep the host activity, so
        // Back returns here. Both the manual and the missed-punch team tiles open
        // RegularizeTrackerActivity.
        if (v == llMyTeamReqManP) {
            val intent = Intent(activity, RegularizeTrackerActivity::class.java)
            intent.putExtra("for", "pending")
            startActivity(intent)
        }
        if (v == llMyTeamReqManTotal) {
            val intent = Intent(activity, RegularizeTrackerActivity::class.java)
            intent.putExtra("for", "Total")
            startActivity(intent)
        }
        if (v == llMyTeamReqmisPending) {
            val intent = Intent(activity, RegularizeTrackerActivity::class.java)
            intent.putExtra("for", "pending")
            startActivity(intent)
        }
        if (v == llMyTeamReqMisTotal) {
            val intent = Intent(activity, RegularizeTrackerActivity::class.java)
            intent.putExtra("for", "Total")
            startActivity(intent)
        }
        if (v == llMyTeamReqLeaveP) {
            val intent = Intent(activity, LeaveTrackerActivity::class.java)
            intent.putExtra("for", "pending")
            startActivity(intent)
        }
        if (v == llMyTeamReqLeaveTotal) {
            val intent = Intent(activity, LeaveTrackerActivity::class.java)
            intent.putExtra("for", "Total")
            startActivity(intent)
        }
        if (v == llTeamReqOutDutyP) {
            val intent = Intent(activity, OutDutyTrackerActivity::class.java)
            intent.putExtra("for", "pending")
            startActivity(intent)
        }
        if (v == llTeamReqOutDutyT) {
            val intent = Intent(activity, OutDutyTrackerActivity::class.java)
            intent.putExtra("for", "Total")
            startActivity(intent)
        }
        // Permissions are checked again at tap time because they can be revoked after start-up. If
        // any are missing, the tap only asks for them and the user has to tap again. If all are
        // granted and GPS or network location is on, the device id is read and the location step
        // starts; otherwise a toast appears and the system location settings open.
        if (v==btnCheckInOut){

                if (Build.VERSION.SDK_INT >= 23) {
                    permissions = java.util.ArrayList()
                    permissions!!.add(Manifest.permission.ACCESS_FINE_LOCATION)
                    permissions!!.add(Manifest.permission.ACCESS_COARSE_LOCATION)
                    permissions!!.add(Manifest.permission.READ_PHONE_STATE)
                        permissions!!.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    if (Utility.permissionsToRequest(activity!! as Activity, permissions!!).size > 0) {
                        requestPermissions(Utility.permissionsToRequest(
                            activity!! as Activity, permissions!!)
                            .toTypedArray(),
                            AppConstants.ALL_PERMISSIONS_RESULT)
                    }else{
                        if (isLocationEnable(activity!!)){
                            getImei_2()
                            enableGpsAutomatically()
                        }else{
                            Toast.makeText(activity!!,"Please enable gps",Toast.LENGTH_LONG).show()
                            startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        }
                    }

                } else {
                    if (isLocationEnable(activity!!)){
                        getImei_2()
                        enableGpsAutomatically()
                    }else{
                        Toast.makeText(activity!!,"Please enable gps",Toast.LENGTH_LONG).show()
                        startActivity(Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    }
                }
        }
        if (v==tvSeeAll){
            if (birthdayaniversaryAll!=null){
                // The action bar title is set before the fragment swap. Html.fromHtml turns the
                // font tag into white title text.
                val supportActionBar = (activity!! as AppCompatActivity).supportActionBar
                if (supportActionBar != null) {
                    supportActionBar.title =
                        Html.fromHtml("<font color='#ffffff'>Birthday / Anniversary</font>")
                }
                Utility.setFragment(activity!!, BirthdayAnniversaryFragment(birthdayaniversaryAll!!))
            }
        }
        if (v==iv_checkList){
            startActivity(Intent(activity,GetCheckInOutActivity::class.java))

        }
    }

    /**
     * Routes each answer by its runtime type. Dashboard and leave answers come from start-up.
     * ServerDateTimeModel and BaseModels come from the check-in chain, and both cancel the
     * progress dialog that chain opened. A status other than Success shows the server message as a
     * toast for three of the four types; a failed ServerDateTimeModel only closes the dialog.
     */
    override fun update(o: java.util.Observable?, arg: Any?) {
        if (arg is DashBoardDetailsModel) {
            if (arg.status == "Success") {
                // lastsync must hold at least one entry. This line sits outside every try, so a
                // missing list throws out of update before any counter is set.
                tvLastSync!!.setText("Last Sync : " + arg.data!!.lastsync!![0].lastSync)
                // This first call draws the card from the checkInOut value held before this
                // answer, which starts empty and so shows CHECK IN. The call near the end of the
                // checkInOut block redraws it once the server value is known.
                getButtonStatus()
                try {
                    // The attendance and working-day blocks each have their own null check, size
                    // check and catch, so a fault in one does not stop the other.
                    try {
                        if (arg.data!!.attendanceanyalysis != null) {
                            if (arg.data!!.attendanceanyalysis!!.size > 0) {
                                tvWorkDays!!.setText(arg.data!!.attendanceanyalysis!![0].workingdays)
                                tvAbsent!!.setText(arg.data!!.attendanceanyalysis!![0].absent)
                                tvHolidays!!.setText(arg.data!!.attendanceanyalysis!![0].holidays)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    try {
                        if (arg.data!!.totalworkingdays != null) {
                            if (arg.data!!.totalworkingdays!!.size > 0) {
                                tvWDPresent!!.setText(arg.data!!.totalworkingdays!![0].presnt)
                                tvWDTotal!!.setText(arg.data!!.totalworkingdays!![0].total)
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    // These sixteen reads share one try. The first list that is null or empty
                    // throws, and every counter after it keeps its previous text. For example, a
                    // null myoutduty leaves both out-duty counters and all team counters
                    // unchanged.
                    tvMisPresent!!.setText(arg.data!!.totalmissedpunch!![0].pending)
                    tvMisTotal!!.setText(arg.data!!.totalmissedpunch!![0].totalMissedPunch)
                    tvManualPending!!.setText(arg.data!!.totalmanual!![0].pending)
                    tvManualTotal!!.setText(arg.data!!.totalmanual!![0].totalManual)
                    tvLeavePending!!.setText(arg.data!!.totalleave!![0].pending)
                    tvLeaveTotal!!.setText(arg.data!!.totalleave!![0].totalLeave)
                    tvOutDutyPending!!.setText(arg.data!!.myoutduty!![0].outDutyPending)
                    tvOutDutyTotal!!.setText(arg.data!!.myoutduty!![0].outDutyTotal)
                    tvTeamManualP!!.setText(arg.data!!.myteammanual!![0].pending)
                    tvTeamManualT!!.setText(arg.data!!.myteammanual!![0].myTeamManual)
                    tvTeamMispuchP!!.setText(arg.data!!.myteammissedpunch!![0].pending)
                    tvTeamMispuchT!!.setText(arg.data!!.myteammissedpunch!![0].myTeamMissedPunch)
                    tvTeamLeaveP!!.setText(arg.data!!.myteamleave!![0].pending)
                    tvTeamLeaveT!!.setText(arg.data!!.myteamleave!![0].myTeamLeave)
                    tvTeamODTotal!!.setText(arg.data!!.myteamoutduty!![0].teamOutDutyTotal)
                    tvTeamODPending!!.setText(arg.data!!.myteamoutduty!![0].teamOutDutyPending)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    // A null list throws at !! and an empty list takes the else branch; both paths
                    // hide the section.
                    if (arg.data!!.birthdayaniversary!!.size > 0) {
                        birthdayaniversary = arrayListOf()
                        birthdayaniversaryAll = arrayListOf()
                        birthdayaniversaryAll!!.addAll(arg.data!!.birthdayaniversary!!)
                        llBday!!.visibility = View.VISIBLE
                        recyclerView!!.visibility = View.VISIBLE
                        recyclerView!!.layoutManager = LinearLayoutManager(activity)
                        // Only the first two entries are shown inline. With five entries the
                        // adapter gets entries 0 and 1, all five are kept for See all, and
                        // tvSeeAll becomes visible because 5 is greater than 2.
                        birthdayaniversary!!.add(arg.data!!.birthdayaniversary!![0])
                        if (arg.data!!.birthdayaniversary!!.size>1) {
                            birthdayaniversary!!.add(arg.data!!.birthdayaniversary!![1])
                        }
                        recyclerView!!.adapter = Bday_AnniversaryAdapter(activity!! as Context, "", birthdayaniversary!!)
                        if (arg.data!!.birthdayaniversary!!.size>2)
                            tvSeeAll!!.visibility=View.VISIBLE
                    } else {
                        llBday!!.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    llBday!!.visibility = View.GONE
                }

                try {
                    // The graph is drawn only when all three values are present. A value that is
                    // not a number makes toFloat throw NumberFormatException, which is caught here
                    // and leaves the chart undrawn.
                    if (arg.data!!.attendanceanyalysis!![0].workingdays != null && arg.data!!.attendanceanyalysis!![0].absent != null && arg.data!!.attendanceanyalysis!![0].holidays != null) {
                        calltoDisplayGraph(arg.data!!.attendanceanyalysis!![0].workingdays!!.toFloat(), arg.data!!.attendanceanyalysis!![0].absent!!.toFloat(), arg.data!!.attendanceanyalysis!![0].holidays!!.toFloat())
                        layoutAN!!.requestFocus()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                try {
                    if (arg.data!!.checkInOut!=null){
                        if (arg.data!!.checkInOut!!.size>0){
                            // If the record's field is null, toString() yields the text "null",
                            // which is not "2" and therefore reads as checked out.
                            checkInOut = arg.data!!.checkInOut!![0].checkInOut.toString()
                            // The server string in the form "yyyy-MM-dd :hh:mm:ss" is cut down to
                            // its "HH:mm:ss" part for tvCheckIn. The server pattern uses hh, the
                            // 1–12 hour field, so an hour written 14 is read leniently as 2 PM and
                            // shown as "14". A dateTime that cannot be parsed throws, and
                            // serverTime keeps its earlier value.
                            val serverDateOutput = getSimpleDateFormat().format(getSimpleDateFormatServer().parse(arg.data!!.checkInOut!![0].dateTime))
                            serverTime = serverDateOutput
                            // The photo arrives as Base64 text. Invalid Base64 throws before
                            // getButtonStatus below, so checkInOut and serverTime are already
                            // updated but the card is not redrawn. Bytes that are not an image
                            // make decodeByteArray return null, which clears the ImageView.
                            val imageAsBytes = Base64.decode(arg.data!!.checkInOut!![0].photo, Base64.DEFAULT)
                            ivPicCheckIn!!.setImageBitmap(BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size))
                            getButtonStatus()

                        }
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }

            } else {
                Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
            }
        }
        else if (arg is LeaveAnalyticsModel) {
            if (arg.status == "Success") {
                try {
                    recyclerViewLA!!.visibility = View.VISIBLE
                    recyclerViewLA!!.layoutManager = LinearLayoutManager(activity)
                    recyclerViewLA!!.adapter = LeaveAnalyticsAdapter(activity!! as Context, "All", arg)
                    // Together, tvCurrent and tvComing read as "current / coming".
                    tvCurrent!!.setText(arg.data!!.current + " / ")
                    tvComing!!.setText(arg.data!!.coming)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
            }
        }
        else if (arg is ServerDateTimeModel){
            progressDialog?.cancel()
            if (arg?.status=="Success") {
                // Only the first entry of data is used.
                serverDate = arg?.data?.get(0)?.date
                serverTime = arg?.data?.get(0)?.time
                if(checkInOut!=null)
                // As on the button, only "2" (checked in) opens the check-out dialog. Any other
                // value opens the check-in dialog, and that includes the initial empty string when
                // the dashboard sent no checkInOut record.
                if (checkInOut != "2") {
                    // String concatenation prints a null address or location as "null", for
                    // example when geocoding found nothing.
                    CheckInOut_Dialog("CHECK IN", "Address:" + address + " \nLocation:" + location + " \nDate:" + serverDate + " \nTime:" + serverTime + " ")
                } else {
                    CheckInOut_Dialog("CHECK OUT", "Address:" + address + " \nLocation:" + location + " \nDate:" + serverDate + " \nTime:" + serverTime + " ")
                }
            }
        }
        else if (arg is BaseModels){
            // A successful punch flips checkInOut locally ("2" to "1", anything else to "2") and
            // redraws the button without reloading the dashboard, so the next tap starts the
            // opposite action.
            progressDialog?.cancel()
            if (arg?.status=="Success"){
                Toast.makeText(context,arg.message,Toast.LENGTH_LONG).show()
                if (checkInOut=="2"){
                    checkInOut = "1"
                }else{
                    checkInOut = "2"
                }
                getButtonStatus()
            }else{
                Toast.makeText(context,arg!!.message,Toast.LENGTH_LONG).show()
            }
        }
    }


    /**
     * For "2" (checked in), shows serverTime as the check-in time, labels the button CHECK OUT,
     * hides the location icon, shows the in/out sub-layout with its borders and turns the arrow
     * 180°. Any other non-null value restores the check-in look, where 360° is the same
     * orientation as 0°. A null value leaves the card unchanged.
     */
    private fun getButtonStatus() {
        if (checkInOut != null) {
            if (checkInOut=="2"){
                tvCheckIn!!.text = serverTime
                btnCheckInOut!!.text = "CHECK OUT"
                iv_loc!!.visibility = View.GONE
                viewTopBorder!!.visibility = View.VISIBLE
                viewBottomBorder!!.visibility = View.VISIBLE
                layoutIOSub!!.visibility = View.VISIBLE
                iv_check_in_out!!.setRotation(180f);
            }else{
                iv_loc!!.visibility = View.VISIBLE
                viewTopBorder!!.visibility = View.GONE
                viewBottomBorder!!.visibility = View.GONE
                layoutIOSub!!.visibility = View.GONE
                btnCheckInOut!!.text = "CHECK IN"
                iv_check_in_out!!.setRotation(360f);
            }
        }

    }


    /**
     * Tries the fused provider's cached location first. If one exists, it geocodes and requests
     * server time at once. If none exists, for example right after location was switched on, it
     * shows a non-cancelable dialog and starts the one-shot update request whose callback
     * continues the same path. Clearing the coordinates first stops an earlier fix from being sent
     * with this attempt.
     */
    @SuppressLint("MissingPermission")
    private fun obtainLocation() {
            fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
                latitude = null
                longitude = null
                if (location != null) {
                    latitude = location.latitude.toString()
                    longitude =  location.longitude.toString()

                    getAddress(latitude!!, longitude!!)
                    callToLoadServerDateTime()
                } else {
                    progressDialog = ProgressDialog(activity!! as Context)
                    progressDialog!!.setMessage("Please wait we are fetching location..")
                    progressDialog!!.setCancelable(false)
                    progressDialog!!.show()
                    fusedLocationClient.requestLocationUpdates(mLocationRequest, locationCallback, null)

                }
            }

    }

    /**
     * From Android 10 on, ordinary apps cannot read the hardware device id, so the Settings.Secure
     * ANDROID_ID string is used instead. Below that, getDeviceId needs READ_PHONE_STATE, which the
     * tap handler makes sure is granted first. imei must be set here before callToCheckInOut runs.
     */
    private fun getImei_2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val androidIdApi29 = Settings.Secure.getString(context!!.getContentResolver(), Settings.Secure.ANDROID_ID)

            imei = androidIdApi29
        } else {
            imei = telephonyManager!!.getDeviceId()
        }
    }

    /**
     * Geocoder can block on network I/O and runs on the calling thread. It throws IOException when
     * the service is unavailable; that is caught and the earlier values are kept. Only one result
     * is asked for, and an empty list leaves address and location null.
     */
    fun getAddress(lat: String, lng: String) {
        try {
            val geocoder = Geocoder(context, Locale.getDefault())
            val addresses = geocoder.getFromLocation(lat.toDouble(), lng.toDouble(), 1)
            val first = addresses?.firstOrNull()
            this.address = first?.getAddressLine(0)
            this.location = first?.locality
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    /**
     * Only the GPS provider counts here, while isLocationEnable also accepts network location. So
     * with network on and GPS off, the tap passes isLocationEnable and this method asks Play
     * services to check the settings. When a resolution exists the system dialog is launched, and
     * a RESULT_OK then resumes at obtainLocation. With GPS already on, it goes straight to
     * obtainLocation.
     */
    private fun enableGpsAutomatically() {
        if (!locationManager!!.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient!!, mLocationSettingsRequest!!)
            result!!.setResultCallback { result ->
                val status = result.status
                when (status.statusCode) {
                    // The SUCCESS branch takes no action, so the location step is not started from
                    // here.
                    LocationSettingsStatusCodes.SUCCESS -> {
                    }
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED ->
                        // let the user enable location; the answer comes back in onActivityResult()
                        try {
                            // Launching through the fragment routes the result to this fragment's
                            // onActivityResult under CONNECTION_FAILURE_RESOLUTION_REQUEST. A
                            // SendIntentException is swallowed and the chain simply stops.
                            startIntentSenderForResult(
                                status.resolution.intentSender,
                                AppConstants.CONNECTION_FAILURE_RESOLUTION_REQUEST,
                                null, 0, 0, 0, null)
                        } catch (e: IntentSender.SendIntentException) {
                            // Ignore the error.
                        }
                }
            }
        } else {
            obtainLocation()
        }

    }

    /**
     * The file is created before the camera starts, so the camera app writes the full-size picture
     * into it. If the file cannot be created, nothing is launched and the tap ends silently. Below
     * Android 7 a file Uri is passed; from 7 on a FileProvider content Uri is used, and its
     * authority, the package name plus ".provider", must match a provider declared by the app.
     */
    @SuppressLint("QueryPermissionsNeeded")
    private fun takeImageFromCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        try {
            file = createImageFile()
        } catch (e: IOException) {
            file = null
        }
        if (file != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                uri = Uri.fromFile(file)
            } else {
                uri = FileProvider.getUriForFile(context!!, "${context!!.packageName}.provider", file!!)
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
            // The result comes back to onActivityResult under CAMERA_REQUEST, which carries on
            // with the check in.
            startActivityForResult(intent, AppConstants.CAMERA_REQUEST)
        }
    }

    /**
     * Two results continue the check-in chain. A good camera result leads to the check in request,
     * and an accepted location-settings resolution resumes at obtainLocation. A cancelled camera
     * or a refused settings dialog ends the chain with no message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == AppConstants.CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
                // Kept for callToCheckInOut, which sends this path as Photo.
                CheckInPicpath = file!!.path
                val bitmap = MediaStore.Images.Media.getBitmap(context?.getContentResolver(), uri)
                // The orientation is read from the EXIF data of the file the camera wrote, not
                // from the decoded bitmap.
                val ei = ExifInterface(CheckInPicpath!!)
                val orientation = ei.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED
                )
                // Only the three plain rotations are applied. Mirrored, transposed, normal and
                // undefined orientations leave the file as it is. For ORIENTATION_ROTATE_90, a
                // 4000 by 3000 bitmap becomes 3000 by 4000.
                val turned = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(bitmap, 90f)
                    ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(bitmap, 180f)
                    ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(bitmap, 270f)
                    else -> null
                }
                // The turned picture replaces the file, which is what the check in refers to.
                turned?.let { FileOutputStream(file).use { out -> it.compress(Bitmap.CompressFormat.JPEG, 100, out) } }

                // A check in is sent even when the rotation step does nothing.
                callToCheckInOut("1")

        } else if (requestCode == AppConstants.CONNECTION_FAILURE_RESOLUTION_REQUEST &&
            resultCode == Activity.RESULT_OK) {
            obtainLocation()
        }
    }


    /**
     * The title string also sets the mode. Only exactly "CHECK IN" hides the remark box and leads
     * to the camera; any other title submits a check out with the typed remark. Back and outside
     * touches cannot close the dialog, and the cross closes it without sending anything, which
     * ends the chain.
     */
    fun CheckInOut_Dialog(title: String, message: String) {
        val layoutInflater: LayoutInflater = activity!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        var dialogView: View = layoutInflater.inflate(R.layout.dialog_check_remark, null)
        val builder = AlertDialog.Builder(activity)
        val dialog = builder.create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(false)
        val iv_subject_cross = dialogView.findViewById<ImageView>(R.id.iv_subject_cross)
        // Kept in a field because callToCheckInOut("2") reads the remark text after this dialog
        // has closed.
        ed_check_remark = dialogView.findViewById<EditText>(R.id.ed_check_remark)
        val tv_checkout = dialogView.findViewById<TextView>(R.id.tv_checkout)
        val tv_arc_title = dialogView.findViewById<TextView>(R.id.tv_arc_title)
        val btn_check_submit = dialogView.findViewById<Button>(R.id.btn_check_submit)
        if (title == "CHECK IN") {
            ed_check_remark!!.visibility = View.GONE
        }
        tv_arc_title!!.setText(title)
        btn_check_submit!!.text = title
        tv_checkout.text = message
        iv_subject_cross!!.setOnClickListener(View.OnClickListener {
            dialog.cancel()
        })
        btn_check_submit.setOnClickListener(View.OnClickListener {
            // The dialog closes before the next step, so the camera or the progress dialog is not
            // drawn under it.
            dialog.cancel()
            if (title == "CHECK IN") {
                takeImageFromCamera()
            } else {
                callToCheckInOut("2")
            }
        })
        dialog.setView(dialogView)
        dialog.show()
    }

    /**
     * status "1" is a check in and "2" is a check out. serverDate, serverTime and imei
     * must be non-null before this runs, because the preference saves and ImiNo use !! and throw
     * before any request is sent. The values are stored under the keys serverDate, serverTime,
     * location and check_status.
     */
    private fun callToCheckInOut(status: String) {
        // Preferences are written before the request goes out, so they hold the attempted punch
        // even if the server rejects it. Date, Time, Location, Longitude and Latitude are added
        // only when non-null. Photo carries the local selfie path for a check in and an empty
        // string for a check out, and Remarks carries the typed remark or an empty string in the
        // same way. update handles the answer as BaseModels and cancels this dialog there.
        if (Utility.haveInternet(activity!!)){
            progressDialog = ProgressDialog(activity!! as Context)
            progressDialog!!.setMessage("Please wait..")
            progressDialog!!.show()
            var parms = HashMap<String, String>()
            val userId = MainApp.getPreference("UserId","",activity!!)
            val companyId = MainApp.getPreference("CompanyId","",activity!!)
            parms.put("UserId", userId)
            parms.put("CompanyId", companyId)
            parms.put("Status", status)
            MainApp.savePreference("serverDate", serverDate!!, activity!!)
            MainApp.savePreference("serverTime", serverTime!!, activity!!)
            MainApp.savePreference("location", location ?: "", activity!!)
            MainApp.savePreference("check_status", status, activity!!)

            if (serverDate != null) {
                parms.put("Date", serverDate!!)
            }
            if (serverTime != null) {
                parms.put("Time", serverTime!!)
            }
            if (location != null) {
                parms.put("Location", location!!)
            }
            if (longitude != null) parms.put("Longitude", longitude!!)
            if (latitude != null) parms.put("Latitude", latitude!!)
            if (status =="1"){
                if (CheckInPicpath!=null) {
                    parms.put("Photo", CheckInPicpath!!)
                }
            }else{
                parms.put("Photo", "")

            }
            parms.put("ImiNo", imei!!)
            if (status=="2"){
                parms.put("Remarks", ed_check_remark!!.text.toString())
            }else{
                parms.put("Remarks", "")
            }

            serviceModel.doPostRequest(parms, "CheckInout")
        }else{
            // Without internet only a short toast appears; no preference is written and checkInOut
            // is left unchanged.
            Utility.showToast(activity!! as Context, resources.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
        }
    }



    fun enCoder(filepath : String): String {
        val bytes = File(filepath).readBytes()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val base64 = java.util.Base64.getEncoder().encodeToString(bytes)
            return base64
        } else throw NotImplementedError("An operation is not implemented: " + "VERSION.SDK_INT < O")
    }

    fun encode(filepath: Uri): String {
        val bm = BitmapFactory.decodeStream(activity!!.contentResolver.openInputStream(filepath), null, null)
        val baos = ByteArrayOutputStream()
        bm!!.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val b = baos.toByteArray()
        val imageEncoded = Base64.encodeToString(b,0)
        return imageEncoded
    }

    /**
     * Posts ServerDateTime with no parameters. The answer, handled in update as a
     * ServerDateTimeModel, opens the confirmation dialog. Without internet nothing happens, so the
     * chain stops after the location step without a message.
     */
    fun callToLoadServerDateTime(){
        if (Utility.haveInternet(activity!!)) {
            progressDialog = ProgressDialog(activity!! as Context)
            progressDialog!!.setMessage("Please wait..")
            progressDialog!!.show()
            var parms = HashMap<String, String>()

            serviceModel.doPostRequest(parms, "ServerDateTime")
        }
    }

    /**
     * createTempFile adds a unique number between the prefix and the suffix, so each selfie gets a
     * new file in the app's external Pictures directory. If getExternalFilesDir returns null
     * because external storage is unavailable, createTempFile uses the default temp directory
     * instead.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        val file = File.createTempFile("CheckInSelfie", ".jpg",
            context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES))
        return file
    }

    /**
     * Rotates about the origin. createBitmap works out the rotated bounds and returns a new
     * bitmap, with filtering to smooth the result, and leaves the source bitmap as it was.
     */
    private fun rotateImage(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(source, 0, 0, source.width, source.height,
            matrix, true)
    }
    /**
     * True when either GPS or network location is on. enableGpsAutomatically still asks for GPS
     * when only network location is on.
     */
    private fun isLocationEnable(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

}
