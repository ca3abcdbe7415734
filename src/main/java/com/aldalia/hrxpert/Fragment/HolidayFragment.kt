/*
 * Lists holidays under a label showing the current year. Building the view wires an adapter around
 * arrData and then posts a "holiday" request through ServiceModel. BaseFragment has already
 * registered this fragment as an observer, so the reply arrives in update, which refills arrData
 * or shows a toast.
 */
package com.aldalia.hrxpert.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Models.AdapterHolidayList
import com.aldalia.hrxpert.Models.HolidayList
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Observable

class HolidayFragment : BaseFragment() {
    var serviceModel: ServiceModel = ServiceModel()
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var recyclerview_holiday_list: RecyclerView? = null
    var txt_holiday_year: TextView? = null

    /**
     * Backing rows for the list; update replaces its contents in place rather than assigning a new
     * list.
     */
    var arrData = ArrayList<HolidayList.Data.Table>()

    override fun getModel(): Observable = serviceModel

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? = inflater!!.inflate(R.layout.holiday_list_activity, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        // initV must run before callToLoadHolidays, so the adapter exists before a reply reaches
        // update.
        initV(view!!)
        callToLoadHolidays()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initV(view: View) {
        recyclerview_holiday_list = view.findViewById(R.id.recyclerview_holiday_list)
        txt_holiday_year = view.findViewById(R.id.txt_holiday_year)
        activity!!.title = ""
        // The year label is set only when the layout contains txt_holiday_year.
        if (txt_holiday_year != null) txt_holiday_year!!.text =
            Calendar.getInstance()[Calendar.YEAR].toString()
        recyclerview_holiday_list!!.layoutManager = LinearLayoutManager(activity)
        recyclerview_holiday_list!!.adapter = AdapterHolidayList(activity!!, arrData)
    }

    private fun callToLoadHolidays() {
        // Without a connection, only a toast is shown and no request is sent.
        if (Utility.haveInternet(activity!!)) {
            val mParams = HashMap<String, String>()
            // User and company ids come from stored preferences and are sent as the UserId and
            // CompanyId parameters.
            val UserID = MainApp.getPreference("UserId", "", activity!!)
            val companyId = MainApp.getPreference("CompanyId", "", activity!!)
            mParams["UserId"] = UserID
            mParams["CompanyId"] = companyId
            serviceModel.doPostRequest(mParams, "holiday")
        } else {
            Utility.showToast(activity!!, resources.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only HolidayList replies are handled, and other notifications are ignored. A Success status
     * with, say, three rows clears arrData, adds those three rows and notifies the adapter. A
     * Success status with zero rows shows "No Data Found" and keeps the old rows. Any other status
     * shows the server's message.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is HolidayList) {
            val holiday = arg
            if (holiday.status.equals("Success")) {
                if (holiday.data!!.table!!.size > 0) {
                    arrData.clear()
                    for (table in holiday.data!!.table!!) {
                        arrData.add(table)
                    }
                    recyclerview_holiday_list!!.adapter!!.notifyDataSetChanged()
                } else {
                    Utility.showToast(activity!!, "No Data Found", Toast.LENGTH_SHORT).show()
                }
            } else {
                Utility.showToast(activity!!, holiday.message.toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
