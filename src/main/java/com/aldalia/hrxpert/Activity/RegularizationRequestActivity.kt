/*
 * Shows regularization requests in four tabbed pages, lets the user pick a from/to date range to
 * reload the current page, and sends two server requests: one to load missed punches and one to
 * delete a request by id. initV must run before intiClick and configureTablayout, because both use
 * the lateinit views it binds. Server calls go through serviceModel.doPostRequest, and each reply
 * comes back through update. A missed-punch reply opens a bottom dialog with a list. Any other
 * successful reply reloads the page under the selected tab, using the dates captured from the
 * filter dialog.
 */
package com.aldalia.hrxpert.Activity

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Fragment
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.app.eretail.Webservices.ServiceModel
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Fragment.RegularizationRequest.AllRegularizationRequestFragment
import com.aldalia.hrxpert.Fragment.RegularizationRequest.ApprovedRegularizationRequestFragment
import com.aldalia.hrxpert.Fragment.RegularizationRequest.PendingRegularizationRequestFragment
import com.aldalia.hrxpert.Fragment.RegularizationRequest.RejectedRegularizationRequestFragment
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.Models.LeaveDetailsModel
import com.aldalia.hrxpert.Models.MissPunchLoadModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.MispunchPagerAdapter
import com.aldalia.hrxpert.adapter.MissPunchLoaderAdapter
import com.aldalia.hrxpert.interface_.InterfaceDelete

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Observable

/**
 * Acts as the click listener for the back, calendar and load buttons, and as the InterfaceDelete
 * target whose deleteById sends the delete request.
 */
class RegularizationRequestActivity : BaseActivity(), View.OnClickListener, InterfaceDelete {
    var btnApply: Button? = null
    lateinit var ivBack: ImageView
    lateinit var viewpager_main: ViewPager


    lateinit var tabs_main: TabLayout
    lateinit var ivCalendar: ImageView
    /**
     * One Calendar is shared by both date fields, so each picker opens on the last date chosen, or
     * on the current date before any pick.
     */
    var cal: Calendar = Calendar.getInstance()
    lateinit var tvFrom: TextView
    lateinit var tvTo: TextView
    /**
     * Set to "fromDate" or "toDate" just before a picker opens; any value other than "fromDate"
     * sends the picked date to the To field.
     */
    var fromPlace: String? = null
    /**
     * Hold the last picked dates as dd/MM/yyyy strings. They outlive the filter dialog and are
     * passed to the page's loadRequest, as empty strings if nothing was picked.
     */
    var capturedFromDate: String = ""
    var capturedToDate: String = ""
    lateinit var btnApplyMispunch: Button
    var toolbar: Toolbar? = null
    var allMispunchFragment: Fragment? = null
    var selected_fragment: String? = ""



    override fun getModel(): Observable {
       return serviceModel
    }

    companion object {
        var arCompany: ArrayList<LeaveDetailsModel> = ArrayList()
    }


    private lateinit var firebaseAnalytics: FirebaseAnalytics
    var serviceModel: ServiceModel = ServiceModel()

    /**
     * initV comes before intiClick and configureTablayout, since they read views that are lateinit
     * until initV binds them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regularization_request)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        initV()
        intiClick()
        configureTablayout();

    }




    private fun intiClick() {
        ivBack.setOnClickListener(this@RegularizationRequestActivity)
        ivCalendar.setOnClickListener(this@RegularizationRequestActivity)
        btnApplyMispunch.setOnClickListener(this@RegularizationRequestActivity)
    }

    /**
     * Dispatches on the view id; views without a matching branch are ignored.
     */
    override fun onClick(p0: View?) {

        when (p0?.id) {
            R.id.ivBack -> {
                // When opened with autoDirect set, MainActivity is started before finishing so the
                // user lands there; onBackPressed does the same.
                if (intent.getBooleanExtra("autoDirect", false)) {
                    startActivity(Intent(this@RegularizationRequestActivity, MainActivity::class.java))
                }
                finish()

            }
            R.id.ivCalendar -> {
                loadCalendarPrompt()

            }

            R.id.btnApplyMispunch -> {
                // UserId and CompanyId come from stored preferences and default to empty strings;
                // the reply arrives in update as a MissPunchLoadModel.
                if (Utility.haveInternet(this@RegularizationRequestActivity)) {
                    val hashMapParam = HashMap<String, String>()
                    val uId: String = MainApp.getPreference("UserId", "", this@RegularizationRequestActivity)
                    val cmpnyIdX: String = MainApp.getPreference("CompanyId", "", this@RegularizationRequestActivity)
                    hashMapParam["UserId"] = uId
                    hashMapParam["CompanyId"] = cmpnyIdX
                    serviceModel.doPostRequest(hashMapParam,"MissedPunchLoad")
                } else {
                    Toast.makeText(applicationContext, "No Internet Available!", Toast.LENGTH_LONG).show()
                }


            }


        }
    }

    /**
     * Each call inflates a new dialog and rebinds tvFrom, tvTo and btnApply to it, so
     * updateDateInView always writes into the dialog that is currently open.
     */
    private fun loadCalendarPrompt() {
        val builder = AlertDialog.Builder(this@RegularizationRequestActivity)
        val inflater: LayoutInflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.custom_filter_dates, null)
        builder.setView(dialogView)
        tvFrom = dialogView.findViewById<View>(R.id.tvFromDate) as TextView
        tvTo = dialogView.findViewById<View>(R.id.tvToDate) as TextView
        btnApply = dialogView.findViewById<View>(R.id.btnApply) as Button
        builder.setTitle("Apply Filter")
        builder.setMessage("Select Dates")


        // The dialog is built before the listeners so that the Apply listener can capture it and
        // dismiss it.
        var dialog: AlertDialog = builder.create()
        dialog.show()

        tvFrom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                fromPlace = "fromDate"
                loadCalendar()
            }

        })


        tvTo.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                fromPlace = "toDate"
                loadCalendar()
            }

        })


        btnApply!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // An empty field gets an error mark and the dialog stays open; only when both
                // fields hold text is the dialog dismissed and the page reloaded.
                if (tvFrom.text.toString().length <= 0) {
                    tvFrom.setError("* Required");
                    return;
                } else if (tvTo.text.toString().length <= 0) {
                    tvTo.setError("* Required");
                    return;
                } else {
                    dialog.dismiss()
                  calltoDisplayRecord()
                }
            }
        })
    }

    /**
     * Gets the fragment for the selected tab from the pager adapter and casts it by position, so
     * the adapter must order its pages as All, Pending, Approved, Rejected, or the cast fails.
     * update also calls this after a successful reply.
     */
    private fun calltoDisplayRecord() {
        if (tabs_main.selectedTabPosition == 0) {
            val fragment: AllRegularizationRequestFragment = viewpager_main.adapter!!.instantiateItem(viewpager_main, 0) as AllRegularizationRequestFragment
            fragment.loadRequest(this, capturedFromDate, capturedToDate)
        }
        else if (tabs_main.selectedTabPosition == 1) {
            val fragment: PendingRegularizationRequestFragment = viewpager_main.adapter!!.instantiateItem(viewpager_main, 1) as PendingRegularizationRequestFragment
            fragment.loadRequest(this, capturedFromDate, capturedToDate)

        } else if (tabs_main.selectedTabPosition == 2) {

            val fragment: ApprovedRegularizationRequestFragment = viewpager_main.adapter!!.instantiateItem(viewpager_main, 2) as ApprovedRegularizationRequestFragment
            fragment.loadRequest(this, capturedFromDate, capturedToDate)

        } else if (tabs_main.selectedTabPosition == 3) {
            Toast.makeText(applicationContext, "Rejected", Toast.LENGTH_LONG).show()
            val fragment: RejectedRegularizationRequestFragment = viewpager_main.adapter!!.instantiateItem(viewpager_main, 3) as RejectedRegularizationRequestFragment
            fragment.loadRequest(this, capturedFromDate, capturedToDate)

        }
    }

    private fun loadCalendar() {
        // The picker starts from the shared cal fields, which are the previous pick or the current
        // date.
        val datePickerDialog: DatePickerDialog =
            DatePickerDialog(
                this, dateSetListener,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            )
        datePickerDialog.show()
    }

    val dateSetListener = object : DatePickerDialog.OnDateSetListener {

        override fun onDateSet(
            view: DatePicker, year: Int, monthOfYear: Int,
            dayOfMonth: Int
        ) {
            // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged; index 2 is
            // later formatted as "03" by the MM pattern.
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, monthOfYear)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            updateDateInView()
        }
    }

    /**
     * Formats cal as dd/MM/yyyy into whichever field fromPlace names, then, if both fields hold
     * text, checks the pair and clears To when it is rejected.
     */
    fun updateDateInView() {
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        if (fromPlace.equals("fromDate")) {
            tvFrom.setText(sdf.format(cal.time))
            // Picking a new From clears the To field, forcing a fresh To pick; capturedToDate
            // keeps its old value until then.
            tvTo.setText("");
            capturedFromDate = sdf.format(cal.time)
        } else {
            tvTo.setText(sdf.format(cal.time))
            capturedToDate = sdf.format(cal.time)
        }

        if (tvFrom.text.length > 0) {
            if (tvTo.text.length > 0) {
                // The pair is rejected only when Utility.checkDateOrTime returns false and the two
                // strings differ, so equal dates always pass. Clearing To leaves capturedToDate
                // holding the rejected date, but the empty field blocks Apply.
                if (!Utility.checkDateOrTime(
                        tvFrom.text.toString(),
                        tvTo.text.toString(),
                        "dd/MM/yyyy"
                    )
                    && !tvFrom.text.toString().equals(tvTo.text.toString())

                ) {
                    Toast.makeText(
                        applicationContext,
                        "From Date should be less than or equal to To Date",
                        Toast.LENGTH_LONG
                    ).show()
                    tvTo.text = ""
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.toolbar_menu, menu)

        return super.onCreateOptionsMenu(menu)

    }

    override fun onOptionsItemSelected(menu: MenuItem): Boolean {
        return super.onOptionsItemSelected(menu)

    }


    private fun configureTablayout() {
        val supportInflater: FragmentManager = supportFragmentManager
        // The adapter is built on the support FragmentManager and must supply at least four pages,
        // since getTabAt(0) to getTabAt(3) are force-unwrapped below.
        val mispunchPager = MispunchPagerAdapter(supportInflater)
        viewpager_main.adapter = mispunchPager
        tabs_main.setupWithViewPager(viewpager_main)
        tabs_main.getTabAt(0)!!.setIcon(R.drawable.all_icon)
        tabs_main.getTabAt(1)!!.setIcon(R.drawable.pending_small_icon)
        tabs_main.getTabAt(2)!!.setIcon(R.drawable.approved_icon)
        tabs_main.getTabAt(3)!!.setIcon(R.drawable.cross_icon_small)
        // The "for" extra picks the first tab: "Total" selects tab 0 and "pending" selects tab 1.
        // Null or any other value leaves the TabLayout's default selection.
        when (selected_fragment) {
            "Total" -> {
               tabs_main.getTabAt(0)?.select()
            }

            "pending" -> {
            tabs_main.getTabAt(1)?.select()
            }

        }


    }

    fun initV() {
        viewpager_main = findViewById(R.id.viewpager_main)
        tabs_main = findViewById(R.id.tabs_main)
        ivCalendar = findViewById(R.id.ivCalendar)
        ivBack = findViewById(R.id.ivBack)
        btnApplyMispunch = findViewById(R.id.btnApplyMispunch)
        // Read here so configureTablayout can use it to choose the opening tab.
        selected_fragment = intent.getStringExtra("for")
    }

    /**
     * Sends only the Id; a BaseModels reply with status "Success" reloads the current page through
     * update.
     */
    override fun deleteById(id: String) {
        if (Utility.haveInternet(this@RegularizationRequestActivity)) {

            val hashMap = HashMap<String,String>()
            hashMap["Id"] = id

            serviceModel.doPostRequest(hashMap,"DeleteMissedPunch")

        } else {
            Toast.makeText(applicationContext, "No Internet Available!", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * MissPunchLoadModel is itself a BaseModels, so it is checked first and the BaseModels branch
     * handles the other replies. MissPunchLoadModel is checked on message, BaseModels on status.
     */
    override fun update(o: Observable?, arg: Any?) {
        if(arg is MissPunchLoadModel){
            val body = arg
            // A MissPunchLoadModel is judged by its message. "Success" opens the list dialog, and
            // any other message is shown as a toast.
            when (body.message) {

                "Success" -> {
                    val view = LayoutInflater.from(this)
                        .inflate(R.layout.dialog_miss_punch_load, null)
                    val dialog1 =
                        AlertDialog.Builder(this@RegularizationRequestActivity)
                            .setView(view)
                            .show()
                    // window is non-null once show() has run; the dialog slides up, sits at the
                    // bottom and spans the full width with content height.
                    dialog1.window!!.setWindowAnimations(R.style.slideUpAnim)
                    dialog1.window!!.setGravity(Gravity.BOTTOM)
                    dialog1.window!!.setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    var recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
                    var ivCross: ImageView = view.findViewById(R.id.ivCross)
                    recyclerView.layoutManager = LinearLayoutManager(this@RegularizationRequestActivity)
                    // The adapter gets the whole reply and the dialog itself, besides this
                    // activity.
                    var adapter = MissPunchLoaderAdapter(
                        this@RegularizationRequestActivity,
                        arg,
                        dialog1
                    )
                    recyclerView.adapter = adapter

                    // The cross icon is the dialog's own close control.
                    ivCross.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog1.dismiss()
                        }

                    })
                }
                else -> {
                    Toast.makeText(this@RegularizationRequestActivity, body.message, Toast.LENGTH_LONG)
                        .show()
                }
            }
        }

        else if(arg is BaseModels) {
            val body = arg
            // Any other BaseModels reply, such as the one after a delete, is judged by status
            // rather than message. On "Success" the current page reloads with the captured dates,
            // and on anything else the message is shown as a toast.
            when (body.status) {

                "Success" -> {
                    calltoDisplayRecord()
                }
                else -> {
                    Toast.makeText(
                        this@RegularizationRequestActivity,
                       body.message,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }


    }


    /**
     * Mirrors the back icon: with autoDirect set, MainActivity is started before finishing;
     * otherwise the default back handling runs.
     */
    override fun onBackPressed() {
        if (intent.getBooleanExtra("autoDirect", false)) {
            startActivity(Intent(this@RegularizationRequestActivity, MainActivity::class.java))
            finish()
        } else{
            super.onBackPressed()
        }


    }

}
