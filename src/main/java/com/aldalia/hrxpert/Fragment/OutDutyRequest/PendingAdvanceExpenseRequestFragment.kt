/*
 * Shows the advance-expense requests with status "0" for the user and company saved in
 * preferences, using the ServiceModel that getModel returns. A fetch starts in onStart and again
 * whenever setUserVisibleHint reports the fragment as visible. Each fetch shows the progress bar,
 * hides the list and posts the form fields to "AdvanceExpenseTracker". When an
 * AdvanceExpenseRequestmodel reaches update, it hides the progress bar and then binds an
 * AdvanceExpenseAdapter, shows the no-data image or toasts the server message. initV must run
 * before any fetch or update, because both dereference the views it sets with !!.
 */
package com.aldalia.hrxpert.Fragment.OutDutyRequest

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Fragment.BaseFragment
import com.aldalia.hrxpert.Models.AdvanceExpenseRequestmodel
import com.aldalia.hrxpert.Models.AdvanceExpenseRequestmodel.Data.AdvanceExpTracker
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.AdvanceExpenseAdapter

import java.util.HashMap
import java.util.Observable

class PendingAdvanceExpenseRequestFragment : BaseFragment(), View.OnClickListener {
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var recyclerView: RecyclerView? = null
    var isCalled = false
    var pBar: ProgressBar? = null
    var ivNoData: ImageView? = null
    /**
     * getModel returns this same instance, so the object that sends requests is also the
     * Observable handed out by the fragment.
     */
    var serviceModel = ServiceModel()
    override fun getModel(): Observable = serviceModel

    override fun onCreateViewPost(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater!!.inflate(R.layout.pending_advance_expense_fragment, container, false)
        firebaseAnalytics= FirebaseAnalytics.getInstance(activity!!)

        initV(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // A fetch runs on every start, including after returning from another screen, with empty
        // from and to dates.
        AdvanceexpensedutyTracker(activity!!, "", "")
    }

    private fun initV(view: View) {
        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        pBar = view.findViewById<View>(R.id.pBar) as ProgressBar
        ivNoData = view.findViewById<View>(R.id.ivNoData) as ImageView
    }


    /**
     * In a pager this hint can arrive before onCreateViewPost has run; then pBar!! or activity!!
     * throws, the catch only prints it, and the onStart fetch is the one that loads data.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        try {
            if (isVisibleToUser) {
                AdvanceexpensedutyTracker(activity!!, "", "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun AdvanceexpensedutyTracker(
        activ: Activity,
        capturedFromDate: String,
        capturedToDate: String
    ) {
        // Offline, no request is sent and the progress bar and list keep whatever visibility they
        // had.
        if (Utility.haveInternet(activ)) {
            pBar!!.setVisibility(View.VISIBLE)
            recyclerView!!.setVisibility(View.GONE)
            val FromDatevalue = Utility.convertmmddyyyytoyyyymmdd(capturedFromDate)
            val ToDatevalue = Utility.convertmmddyyyytoyyyymmdd(capturedToDate)
            val variables = HashMap<String, String>()
            val UserId = MainApp.getPreference("UserId", "", activ)
            val CompanyId = MainApp.getPreference("CompanyId", "", activ)
            variables["UserId"] = UserId
            variables["CompanyId"] = CompanyId
            // The status filter is fixed at "0"; the date parameters have no effect on it.
            variables["Status"] = "0"
            variables["FromDate"] = FromDatevalue
            variables["ToDate"] = ToDatevalue

            serviceModel.doPostRequest(variables, "AdvanceExpenseTracker")
        } else Toast.makeText(
            activ,
            "No Internet Available",
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun update(o: Observable?, arg: Any?) {
        // Any other argument type is ignored, so the progress bar stays visible until a matching
        // model arrives.
        if (arg is AdvanceExpenseRequestmodel) {
            pBar!!.visibility = View.GONE
            val model: AdvanceExpenseRequestmodel = arg
            // The comparison is case-sensitive, so a status of "success" goes to the failure
            // branch.
            if (model.status.equals("Success", ignoreCase = false)) {

                // On success, a null data or a null list throws here rather than showing the
                // no-data image.
                val ExpenseList: MutableList<AdvanceExpTracker> =
                    model.data!!.advanceExpTracker!!
                if (ExpenseList.size > 0) {
                    recyclerView!!.visibility = View.VISIBLE
                    ivNoData!!.visibility = View.GONE
                    recyclerView!!.layoutManager = LinearLayoutManager(activity)
                    // The adapter gets the whole model with the mode "All", not ExpenseList, so it
                    // reads its rows from the model itself.
                    recyclerView!!.adapter =
                        AdvanceExpenseAdapter(
                            activity!!,
                            "All",
                            model
                        )
                    recyclerView!!.adapter!!.notifyDataSetChanged()
                } else {
                    recyclerView!!.visibility = View.GONE
                    ivNoData!!.setVisibility(View.VISIBLE)
                }
            } else {
                // The failure branch hides only the list; the no-data image keeps its previous
                // visibility.
                recyclerView!!.visibility = View.GONE
                Toast.makeText(activity, model.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onClick(v: View?) {
    }

}
