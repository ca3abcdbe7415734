/*
 * Shows a list of live attendance entries loaded by a POST request. Creating the view binds the
 * widgets, attaches an adapter over arrData and starts the request at once. The reply comes back
 * through update, which hides the spinner and then either refills arrData and refreshes the
 * adapter, or shows the no-data image and, on a failed status, a toast. arrData is the state
 * shared between the reply handling and the list adapter.
 */
package com.aldalia.hrxpert.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Models.LiveAttendanceModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.LiveAttendanceAdapter

import java.util.ArrayList
import java.util.HashMap
import java.util.Observable

class LiveAttendanceFragment : BaseFragment() {
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    var serviceModel: ServiceModel = ServiceModel()
    var recyclerview_live_attendance_list: RecyclerView? = null
    var txt_month_year: TextView? = null
    var pBar: ProgressBar? = null
    var ivNoData: ImageView? = null
    var arrData = ArrayList<LiveAttendanceModel.Data>()
    /**
     * Returns serviceModel, the same object that sends the request in callToLoadLiveAttendance.
     */
    override fun getModel(): Observable = serviceModel


    /**
     * initV must run before callToLoadLiveAttendance, because the load dereferences pBar and the
     * list with !!, and those are only assigned in initV.
     */
    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater!!.inflate(R.layout.fragment_live_attendance, container, false)

        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(root)
        callToLoadLiveAttendance()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initV(root: View) {
        recyclerview_live_attendance_list = root.findViewById(R.id.recyclerview_live_attendance_list)
        txt_month_year = root.findViewById(R.id.txt_month_year)
        pBar = root.findViewById(R.id.pBar)
        ivNoData = root.findViewById(R.id.ivNoData)
        recyclerview_live_attendance_list!!.layoutManager = LinearLayoutManager(activity)
        // The adapter is given arrData itself, and update clears and refills that same list object
        // rather than assigning a new one before calling notifyDataSetChanged.
        recyclerview_live_attendance_list!!.adapter = LiveAttendanceAdapter(activity!!, arrData)
    }

    private fun callToLoadLiveAttendance() {
        // Without a connection no request is sent and the spinner is never shown, so only the
        // toast appears.
        if (Utility.haveInternet(activity!!)) {
            pBar!!.visibility = View.VISIBLE
            recyclerview_live_attendance_list!!.visibility = View.GONE

            // The request body holds two keys read from stored preferences and is posted under the
            // ESSLiveAttendance method name.
            val arr_list: MutableMap<String, String> = HashMap()
            val userid = MainApp.getPreference("UserId", "", activity!!)
            val companyID = MainApp.getPreference("CompanyId", "", activity!!)

            arr_list["UserId"] = userid
            arr_list["CompanyId"] = companyID

            serviceModel.doPostRequest(arr_list, "ESSLiveAttendance")
        } else {
            Utility.showToast(activity!!, resources.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Observer callback: any argument that is not a LiveAttendanceModel is ignored, so the spinner
     * stays visible until such a model arrives.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is LiveAttendanceModel) {
            pBar!!.visibility = View.GONE
            val model = arg
            // The comparison is case-sensitive, so a status of success or SUCCESS takes the
            // failure branch with the toast.
            if (model.status.equals("Success", ignoreCase = false)) {
                txt_month_year!!.text = model.monthYear
                if (model.data != null) {
                    if (model.data!!.size > 0) {
                        arrData.clear()
                        for (data in model.data!!) {
                            arrData.add(data)
                        }
                        // Reverses the server order for display; for example, entries A, B, C
                        // received in that order are listed as C, B, A.
                        arrData.reverse()
                        recyclerview_live_attendance_list!!.visibility = View.VISIBLE
                        recyclerview_live_attendance_list!!.adapter!!.notifyDataSetChanged()
                    } else {
                        // An empty list keeps the list hidden, as it was set when the request
                        // started, and shows the no-data image instead.
                        ivNoData!!.visibility = View.VISIBLE
                    }
                }
            } else {
                ivNoData!!.visibility = View.VISIBLE
                Utility.showToast(activity!!, model.message.toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
