/*
 * Shows the user's attendance chart for one month, picked from a month list that the server
 * supplies. On creation the fragment posts a MonthSelection request. When update receives the
 * MyAttendaceModel reply, it fills arSpinner, binds the spinner and requests the chart for the
 * first month. Choosing a month in the spinner, or stepping with the previous and next arrows,
 * calls displayAttendance, which posts UserAttendanceChart with the stored user and company ids.
 * The MyAttendanceModelData reply refills arrData, the list handed to the RecyclerView adapter, or
 * shows the no-data image when the chart is empty.
 */
package com.aldalia.hrxpert.Fragment

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.CustomUtilActivity.TouchImageView
import com.aldalia.hrxpert.Models.MyAttendaceModel
import com.aldalia.hrxpert.Models.MyAttendanceModelData
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.MyAttendanceAdapter

import java.util.ArrayList
import java.util.HashMap
import java.util.Observable

class MyAttendanceFragment : BaseFragment() {

    var argCopy: MyAttendaceModel? = null
    var spinnerMonth: Spinner? = null
    /**
     * Month names in reply order: a name's index equals its spinner position, and the name itself
     * is sent as the Month parameter.
     */
    var arSpinner = ArrayList<String>()
    var decodeByte: Bitmap? = null
    var ivSalary: TouchImageView? = null
    var serviceModel: ServiceModel = ServiceModel()
    var ivPre: ImageView? = null
    var ivNext: ImageView? = null
    var recyclerView: RecyclerView? = null
    var adapterMyAttendance: MyAttendanceAdapter? = null
    var currentPosition = 0
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    val TAG = "PermissionDemo"
    val RECORD_REQUEST_CODE = 101
    var pBar: ProgressBar? = null
    var ivNoData: ImageView? = null
    /**
     * Rows shown by the RecyclerView; it is cleared and refilled in place rather than reassigned,
     * so the list given to the adapter in initV is the one that changes.
     */
    var arrData: ArrayList<MyAttendanceModelData.Data.AttendanceChart>? = ArrayList()

    /**
     * Returns the same ServiceModel that every request in this fragment posts through.
     */
    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = inflater!!.inflate(R.layout.my_attendance_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(rootView)
        // Runs after initV so the spinner, progress bar and adapter are already bound when update
        // handles the month reply.
        calltoLoadMonths()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initV(view: View) {
        ivSalary = view.findViewById(R.id.ivSalary)
        recyclerView = view.findViewById(R.id.recyclerView)
        spinnerMonth = view.findViewById(R.id.spinnerMonth)
        ivPre = view.findViewById(R.id.ivPrev)
        ivNext = view.findViewById(R.id.ivNext)
        ivNoData = view.findViewById(R.id.ivNoData)
        pBar = view.findViewById(R.id.pBar)
        arrData!!.clear()
        // Fires for user picks and for the setSelection calls made by the arrows and by binding
        // the adapter; an out-of-range index is caught and only printed.
        spinnerMonth!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View,
                pos: Int,
                id: Long,
            ) {
                try {
                    currentPosition = pos
                    displayAttendance(arSpinner[pos])
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onNothingSelected(parent: AdapterView<*>) {
            }

        }

        // Steps back one month. For example, from position 3 it selects 2 and requests that month,
        // shows the next arrow, and hides itself only once position 0 is reached.
        ivPre!!.setOnClickListener {
            try {
                if (spinnerMonth!!.selectedItemPosition > 0) {
                    spinnerMonth!!.setSelection(spinnerMonth!!.selectedItemPosition - 1)
                    displayAttendance(spinnerMonth!!.selectedItem.toString())
                }

                if (ivNext!!.visibility == View.GONE) {
                    ivNext!!.visibility = View.VISIBLE
                }
                if (spinnerMonth!!.selectedItemPosition == 0) {
                    ivPre!!.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Steps forward one month. With five months and position 3 selected, it selects 4,
        // requests that month, and hides itself because 4 equals arSpinner.size - 1.
        ivNext!!.setOnClickListener {
            try {
                if (spinnerMonth!!.selectedItemPosition < arSpinner.size - 1) {
                    spinnerMonth!!.setSelection(spinnerMonth!!.selectedItemPosition + 1)
                    displayAttendance(spinnerMonth!!.selectedItem.toString())
                }

                if (ivPre!!.visibility == View.GONE) {
                    ivPre!!.visibility = View.VISIBLE
                }
                if (spinnerMonth!!.selectedItemPosition == arSpinner.size - 1) {
                    ivNext!!.visibility = View.GONE
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Selection starts at the first month, so there is nothing earlier to step back to.
        ivPre!!.visibility = View.GONE

        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        recyclerView!!.adapter = MyAttendanceAdapter(activity!!, arrData!!)
        recyclerView!!.adapter!!.notifyDataSetChanged()
    }

    /**
     * Does nothing when offline: no toast is shown and the progress bar is left as it is. Once
     * shown, the bar is hidden only when a MyAttendanceModelData reply reaches update.
     */
    private fun displayAttendance(selectedMonth: String) {
        if (Utility.haveInternet(activity!!)) {
            pBar!!.visibility = View.VISIBLE
            val params = HashMap<String, String>()
            params["UserId"] = MainApp.getPreference("UserId", "", activity!!)
            params["CompanyId"] = MainApp.getPreference("CompanyId", "", activity!!)
            params["Month"] = selectedMonth
            serviceModel.doPostRequest(params, "UserAttendanceChart")
        }
    }

    private fun callToLoadHolidays() {
        if (Utility.haveInternet(activity!!)) {
            val params = HashMap<String, String?>()
            params["UserId"] = MainApp.getPreference("UserId", "", activity!!)
            params["CompanyId"] = MainApp.getPreference("CompanyId", "", activity!!)
            serviceModel.doPostRequest(
                params,
                "getSalarySlip"
            )
        } else {
            Utility.showToast(activity!!, resources.getString(R.string.no_internet_connection),Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shows a toast when offline; in that case no month list arrives and the spinner stays empty.
     */
    private fun calltoLoadMonths() {
        if (Utility.haveInternet(activity!!)) {
            val params = HashMap<String, String?>()
            params["CompanyId"] = MainApp.getPreference("CompanyId", "", activity!!)
            serviceModel.doPostRequest(params, "MonthSelection")
        } else {
            Utility.showToast(activity!!, resources.getString(R.string.no_internet_connection),Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Handles each server reply by its type: MyAttendaceModel carries the month list, and
     * MyAttendanceModelData carries one month's chart.
     */
    override fun update(observable: Observable?, arg: Any?) {
        if (arg is MyAttendaceModel) {
            argCopy = arg
            // The status must equal "Success" exactly, including case; any other value shows the
            // server's message instead.
            if (arg.status.equals("Success")) {
                // Cleared first so that a repeated month reply replaces the names instead of
                // appending duplicates.
                arSpinner.clear()
                try {
                    for (i in arg.data!!.monthList!!) {
                        arSpinner.add(i.name.toString())
                    }

                    val aa: ArrayAdapter<*> = ArrayAdapter<String>(context!!, android.R.layout.simple_spinner_item, arSpinner)
                    aa.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
                    spinnerMonth!!.adapter = aa
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                try {
                    // Loads the first month right away. With an empty list, arSpinner[0] throws,
                    // the catch swallows it, and no chart request is sent.
                    displayAttendance(arSpinner[0])
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            } else {
                Utility.showToast(activity!!, arg.message!!,Toast.LENGTH_SHORT).show()
            }

            // With zero or one month there is no earlier month to go to.
            if (arSpinner.size == 1 || arSpinner.size == 0) {
                ivPre!!.visibility = View.GONE
            }
        }

        if (arg is MyAttendanceModelData) {

                try {
                    // Hidden before the status check so the bar also stops on a failed reply.
                    pBar!!.visibility = View.GONE
                    if (arg.status.equals("Success")) {
                        // An empty chart clears the old rows and shows the no-data image; a
                        // non-empty one hides that image and copies every entry into arrData
                        // before notifying the adapter.
                        if (arg.data!!.attendanceChart!!.size > 0) {
                            ivNoData!!.visibility = View.GONE
                            arrData!!.clear()
                            for (i in arg.data!!.attendanceChart!!) {
                                arrData!!.add(i)
                            }
                            recyclerView!!.adapter!!.notifyDataSetChanged()

                        } else {
                            ivNoData!!.visibility = View.VISIBLE
                            arrData!!.clear()
                            recyclerView!!.adapter!!.notifyDataSetChanged()
                        }
                    } else {
                        Utility.showToast(activity!!, arg.message!!,Toast.LENGTH_SHORT).show()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

        }
    }
}
