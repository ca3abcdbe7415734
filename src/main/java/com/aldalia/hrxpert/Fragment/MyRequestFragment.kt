/*
 * Presents a menu of up to five request types, each a clickable row that opens the matching
 * request activity. initV binds the rows and registers this fragment as their single click
 * listener, and onClick dispatches on the clicked row's id. serviceModel is exposed through
 * getModel, but update ignores its notifications. The fourth and fifth rows, along with their
 * companion views, are removed when ServiceInterface.BASE_URL equals one specific endpoint.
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
import com.aldalia.hrxpert.Activity.LeaveRequestActivity
import com.aldalia.hrxpert.Activity.LoanAndAdvanceRequestActivity
import com.aldalia.hrxpert.Activity.OutDutyRequestActivity
import com.aldalia.hrxpert.Activity.RegularizationRequestActivity
import com.aldalia.hrxpert.Activity.TravelAdvanceRequestActivity
import com.aldalia.hrxpert.R

import java.util.Observable

class MyRequestFragment : BaseFragment(), View.OnClickListener {

    var serviceModel = ServiceModel()
    override fun getModel(): Observable = serviceModel
    var recyclerView: RecyclerView? = null

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    var ll1: LinearLayout? = null
    var ll2: LinearLayout? = null
    var ll3: LinearLayout? = null
    var ll4: LinearLayout? = null
    var ll5: LinearLayout? = null

    var ll4View: View? = null
    var ll5View: View? = null

    /**
     * Left empty because nothing in this fragment sends a request, so there is no result to
     * handle.
     */
    override fun update(o: Observable?, arg: Any?) {

    }

    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater!!.inflate(R.layout.fragment_myrequest, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Each row id must exist in fragment_myrequest, since every lookup is followed by a !!
     * dereference.
     */
    private fun initV(view: View?) {
        ll1 = view!!.findViewById(R.id.ll1)
        ll1!!.setOnClickListener(this)
        ll2 = view.findViewById(R.id.ll2)
        ll2!!.setOnClickListener(this)
        ll3 = view.findViewById(R.id.ll3)
        ll3!!.setOnClickListener(this)
        ll4 = view.findViewById(R.id.ll4)
        ll4!!.setOnClickListener(this)
        ll5 = view.findViewById(R.id.ll5)
        ll5!!.setOnClickListener(this)

        ll4View = view.findViewById(R.id.ll4View)
        ll5View = view.findViewById(R.id.ll5View)

        // Loan and travel advance requests are hidden for this service endpoint
        if (ServiceInterface.BASE_URL == "http://api.example/api/EssService/") {
            // GONE, unlike INVISIBLE, takes these views out of the layout, so no blank space is
            // left where they were.
            ll4!!.visibility = View.GONE
            ll4View!!.visibility = View.GONE
            ll5!!.visibility = View.GONE
            ll5View!!.visibility = View.GONE
        }
    }

    override fun onClick(v: View?) {
        // view is the fragment's root view, and a click that arrives after it has been destroyed
        // is ignored.
        if (view == null) {
            return
        }

        // Ids outside the five rows match no branch and do nothing. Each matching row starts a new
        // activity on top of the host activity.
        when (v!!.id) {
            R.id.ll1 -> startActivity(Intent(activity, LeaveRequestActivity::class.java))

            R.id.ll2 -> startActivity(Intent(activity, RegularizationRequestActivity::class.java))

            R.id.ll3 -> startActivity(Intent(activity, OutDutyRequestActivity::class.java))
            R.id.ll4 -> startActivity(Intent(activity, LoanAndAdvanceRequestActivity::class.java))
            R.id.ll5 -> startActivity(Intent(activity, TravelAdvanceRequestActivity::class.java))
        }

    }
}
