/*
 * Presents a menu of approval trackers, each a LinearLayout row that opens its own tracker
 * activity when tapped. initV binds every row and registers the fragment as their single click
 * listener, and onClick picks the activity from the tapped view's id. The loan and advance row and
 * the travel advance row are hidden, along with their paired views, when the service base URL
 * equals one fixed endpoint. A service model is exposed, but this fragment makes no request and
 * its update does nothing.
 */
package com.aldalia.hrxpert.Fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.app.eretail.Webservices.ServiceInterface
import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Activity.LeaveTrackerActivity
import com.aldalia.hrxpert.Activity.LoanAndAdvanceTrackerActivity
import com.aldalia.hrxpert.Activity.OutDutyTrackerActivity
import com.aldalia.hrxpert.Activity.RegularizeTrackerActivity
import com.aldalia.hrxpert.Activity.TravelAdvanceTrackerActivity
import com.aldalia.hrxpert.R

import java.util.Observable

class MyApprovalFragment : BaseFragment(), View.OnClickListener {
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    var recyclerView: RecyclerView? = null
    var serviceModel: ServiceModel = ServiceModel()
    var llLeaveTracker: LinearLayout? = null
    var llRegularizeTracker: LinearLayout? = null
    var llOutDutyTracker: LinearLayout? = null
    var llLoanAndAdvanceTracker: LinearLayout? = null
    var llTravelAdvanceTracker: LinearLayout? = null
    var llLoanAndAdvanceTrackerView: View? = null
    var llTravelAdvanceTrackerView: View? = null
    /**
     * Returns serviceModel, though nothing in this fragment sends a request through it.
     */
    override fun getModel(): Observable = serviceModel


    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater!!.inflate(R.layout.fragment_myapproval, container, false)

        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Every findViewById result is dereferenced with !!, so the layout must contain each of these
     * ids or view creation throws.
     */
    private fun initV(root: View?) {
        llLeaveTracker = root!!.findViewById(R.id.llLeaveTracker)
        llLeaveTracker!!.setOnClickListener(this)

        llRegularizeTracker = root.findViewById(R.id.llRegularizeTracker)
        llRegularizeTracker!!.setOnClickListener(this)

        llOutDutyTracker = root.findViewById(R.id.llOutDutyTracker)
        llOutDutyTracker!!.setOnClickListener(this)

        llLoanAndAdvanceTracker = root.findViewById(R.id.llLoanAndAdvanceTracker)
        llLoanAndAdvanceTracker!!.setOnClickListener(this)

        llTravelAdvanceTracker = root.findViewById(R.id.llTravelAdvanceTracker)
        llTravelAdvanceTracker!!.setOnClickListener(this)

        llLoanAndAdvanceTrackerView = root.findViewById(R.id.llLoanAndAdvanceTrackerView)   //Loan & Advance tracker's View
        llTravelAdvanceTrackerView = root.findViewById(R.id.llTravelAdvanceTrackerView)   //Travel Advance tracker's View

        // This is plain string equality on the configured base URL. Only an exact match hides the
        // loan and travel rows and their paired views, and any other value leaves all five rows
        // visible.
        if (ServiceInterface.BASE_URL == "http://wservices.vendor.example/api/EssService/") {
            llLoanAndAdvanceTracker!!.visibility = View.GONE
            llLoanAndAdvanceTrackerView!!.visibility = View.GONE

            llTravelAdvanceTracker!!.visibility = View.GONE
            llTravelAdvanceTrackerView!!.visibility = View.GONE
        }

    }

    /**
     * Left empty because this screen sends no request, so there is no reply to handle.
     */
    override fun update(o: Observable?, arg: Any?) {
    }

    /**
     * All five rows share this listener, and the when has no else branch, so a click on any other
     * id does nothing.
     */
    override fun onClick(v: View?) {
        // This checks the fragment's own view rather than the clicked v, so clicks are handled
        // only while the fragment still has a view.
        if (view != null) {
            when (v!!.id) {
                R.id.llLeaveTracker -> startActivity(Intent(activity!!, LeaveTrackerActivity::class.java))
                R.id.llRegularizeTracker -> startActivity(Intent(activity!!, RegularizeTrackerActivity::class.java))
                R.id.llOutDutyTracker -> startActivity(Intent(activity!!, OutDutyTrackerActivity::class.java))
                R.id.llLoanAndAdvanceTracker -> startActivity(Intent(activity!!, LoanAndAdvanceTrackerActivity::class.java))
                R.id.llTravelAdvanceTracker -> startActivity(Intent(activity!!, TravelAdvanceTrackerActivity::class.java))
            }
        }
    }
}
