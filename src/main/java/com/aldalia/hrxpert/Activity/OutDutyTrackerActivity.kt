/*
 * Shows out-duty requests in four tabs (all, pending, approved, rejected) on a ViewPager, with a
 * live search box, a date filter dialog and a call that posts approval decisions. onCreate binds
 * the views in initV, then wires listeners in intiClick, then builds the pager in
 * configureTablayout; the last two dereference views with !!, so that order is required. Search
 * typing, the filter's Apply button and a successful post all end in calltoCheckTabAndDisplay,
 * which asks the visible tab's fragment to reload. Decisions go out through serviceModel, and a
 * "Success" reply arriving in update shows its message and refreshes the current tab.
 */
package com.aldalia.hrxpert.Activity

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar

import androidx.viewpager.widget.ViewPager

import com.app.eretail.Webservices.ServiceModel
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Fragment.OutDutyTracker.AllOutDutyTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.ApprovedOutDutyTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.PendingOutDutyTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.RejectOutDutyTrackerFragment
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.Models.LeaveDetailsModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.OutDutyRequestPagerAdapter
import com.aldalia.hrxpert.interface_.InterfaceApproveOrDisApproveLeave

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Observable

/**
 * Handles its own toolbar clicks and implements the approve/disapprove callback, so decisions are
 * posted from the activity rather than from the fragments.
 */
class OutDutyTrackerActivity : BaseActivity(),
    View.OnClickListener, InterfaceApproveOrDisApproveLeave {

    /**
     * Exposes the same serviceModel instance that approveOrDisapproveLeave posts through.
     */
    override fun getModel(): Observable {
        return serviceModel
    }

    var serviceModel = ServiceModel()

    var viewpager_main: ViewPager? = null
    var tabs_main: TabLayout? = null
    var toolbar: Toolbar? = null
    var ivSearch: ImageView? = null
    var ivBack: ImageView? = null
    var searchView : SearchView? = null
    var llToolbar: LinearLayout? = null
    private var firebaseAnalytics: FirebaseAnalytics? =
        null

    var tvFrom: TextView? = null
    var tvTo: TextView? = null
    var btnApply: Button? = null

    /**
     * One Calendar serves both date fields, so the picker opens at whichever date was set last;
     * after choosing a From date, tapping To starts from that same day.
     */
    var cal = Calendar.getInstance()
    /**
     * Both captured dates start empty and hold dd/MM/yyyy text once the user picks a date.
     */
    var capturedFromDate: String? =""
    var capturedToDate: String? =""

    /**
     * Must run after initV, because every view used here must already be bound or the !! calls
     * throw.
     */
    private fun intiClick() {
        ivBack!!.setOnClickListener(this)
        ivSearch!!.setOnClickListener(this)
        findViewById<View>(R.id.ivCalendar).setOnClickListener(this)
        searchView!!.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit handling to SearchView; filtering happens on every
                // keystroke in onQueryTextChange instead.
                return false;
            }

            override fun onQueryTextChange(newText: String): Boolean {
                calltoCheckTabAndDisplay(newText)
                return false
            }
        })
    }

    /**
     * Maps the selected tab index to its fragment type; instantiateItem returns the adapter's
     * fragment for that position, and each cast assumes the order All, Pending, Approved,
     * Rejected. Any other index does nothing.
     */
    private fun calltoCheckTabAndDisplay(searchText : String){
        if(tabs_main!!.selectedTabPosition == 0){
            val fragment: AllOutDutyTrackerFragment =
                viewpager_main!!.adapter!!.instantiateItem(viewpager_main!!, 0) as AllOutDutyTrackerFragment
            fragment.loadApprovalData(this, searchText )
        }else if(tabs_main!!.selectedTabPosition == 1){
            val fragment :PendingOutDutyTrackerFragment =
                viewpager_main!!.adapter!!.instantiateItem(viewpager_main!!, 1) as PendingOutDutyTrackerFragment
            fragment.loadApprovalData(this, searchText)
        }else if(tabs_main!!.selectedTabPosition == 2){
            val fragment : ApprovedOutDutyTrackerFragment = viewpager_main!!.adapter!!.instantiateItem(viewpager_main!!, 2) as ApprovedOutDutyTrackerFragment
            fragment.loadApprovalData(this, searchText)
        }else if(tabs_main!!.selectedTabPosition == 3){
            val fragment : RejectOutDutyTrackerFragment =
                viewpager_main!!.adapter!!.instantiateItem(viewpager_main!!, 3) as RejectOutDutyTrackerFragment
            fragment.loadApprovalData(this, searchText)
        }
    }

    override fun onClick(v: View?) {
        // A null view matches no branch, so the click is ignored.
        when (v?.id) {
            R.id.ivBack  -> {
                finish()
            }
            R.id.ivSearch ->{
                if (searchView!!.getVisibility() == View.VISIBLE)
                    searchView!!.setVisibility(View.GONE)
                else
                    searchView!!.setVisibility(View.VISIBLE)
            }
            R.id.ivCalendar -> loadSearchUI()
        }
    }

    /**
     * Set by whichever dialog field was tapped; any value other than "fromDate", including null,
     * makes updateDateInView write the To field.
     */
    var fromPlace: String? = null

    /**
     * Kept in the companion, so a single list is shared by every instance of this activity.
     */
    companion object {
        var arCompany: ArrayList<LeaveDetailsModel> =
            ArrayList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_out_duty_tracker)

        firebaseAnalytics =
            FirebaseAnalytics.getInstance(this)
        initV()
        intiClick()
        configureTablayout()

    }

    /**
     * A new dialog is built on each calendar tap, and tvFrom, tvTo and btnApply are rebound to its
     * views, so updateDateInView writes into the dialog currently showing.
     */
    private fun loadSearchUI(){
        val builder: AlertDialog.Builder =
            AlertDialog.Builder(this)
        val inflater =
            layoutInflater
        val dialogView: View =
            inflater.inflate(R.layout.custom_filter_dates, null)
        builder.setView(dialogView)
        tvFrom = dialogView.findViewById<View>(R.id.tvFromDate) as TextView
        tvTo = dialogView.findViewById<View>(R.id.tvToDate) as TextView
        btnApply = dialogView.findViewById<View>(R.id.btnApply) as Button

        builder.setTitle("Apply Filter")
        builder.setMessage("Select Dates")
        val dialog = builder.create()
        tvFrom!!.setOnClickListener { fromPlace = "fromDate"; loadCalendar() }
        tvTo!!.setOnClickListener { fromPlace = "toDate"; loadCalendar() }
        // Apply dismisses the dialog and reloads the current tab with an empty search text.
        btnApply!!.setOnClickListener { dialog.dismiss(); calltoCheckTabAndDisplay("") }
        dialog.show()
    }


    /**
     * The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged.
     */
    val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, monthOfYear)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateDateInView()
        }

    private fun loadCalendar() {
        DatePickerDialog(
            this,
            dateSetListener,
            // open the picker at the currently held date
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Example: day 5 with month index 2 and fromPlace "fromDate" gives "05/03/" plus the
     * four-digit year, written to both tvFrom and capturedFromDate.
     */
    fun updateDateInView() {
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        if(fromPlace == "fromDate"){
            tvFrom!!.text = sdf.format(cal.time)
            capturedFromDate = sdf.format(cal.time)
        }else{
            tvTo!!.text = sdf.format(cal.time)
            capturedToDate = sdf.format(cal.time)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.toolbar_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item!!.itemId
        return super.onOptionsItemSelected(item)
    }

    /**
     * Filled from the intent extra "for" in initV; null when the extra is absent.
     */
    var selected_fragment: String? =
        ""

    /**
     * The tab icons are set by index, so this assumes the adapter supplies at least four pages.
     */
    private fun configureTablayout() {
        val adapter =
            OutDutyRequestPagerAdapter(
                supportFragmentManager
            )

        viewpager_main!!.adapter = adapter
        tabs_main!!.setupWithViewPager(viewpager_main)
        tabs_main!!.getTabAt(0)!!.setIcon(R.drawable.all_icon)
        tabs_main!!.getTabAt(1)!!.setIcon(R.drawable.pending_small_icon)
        tabs_main!!.getTabAt(2)!!.setIcon(R.drawable.approved_icon)
        tabs_main!!.getTabAt(3)!!.setIcon(R.drawable.cross_icon_small)

        // "Total" selects tab 0 and "pending" selects tab 1; any other value, or null, leaves the
        // pager on its first page.
        when (selected_fragment) {
            "Total" -> {
                tabs_main!!.getTabAt(0)?.select()
            }
            "pending" -> {
                tabs_main!!.getTabAt(1)?.select()
            }

        }
    }

    fun initV(){
        viewpager_main = findViewById(R.id.viewpager_main)
        tabs_main = findViewById(R.id.tabs_main)
        ivSearch = findViewById(R.id.ivSearch)
        ivBack = findViewById(R.id.ivBack)
        searchView = findViewById(R.id.searchView)
        llToolbar = findViewById(R.id.llToolbar)
        selected_fragment =
            intent.getStringExtra("for")
    }

    /**
     * Only a BaseModels reply whose status is exactly "Success" triggers the toast and the reload;
     * other statuses and other argument types are dropped.
     */
    override fun update(o: Observable?, arg: Any?) {
        when(arg){
            is BaseModels ->{
                if (arg.status == "Success") {
                    Toast.makeText(this, arg.message, Toast.LENGTH_SHORT).show()
                    calltoCheckTabAndDisplay("")
                }
            }
        }
    }

    override fun approveOrDisapproveLeave(
        UserId: String,
        CompanyId: String,
        Status: String,
        Remark: String,
        Leaveid: String,
        ProcessId: String
    ) {
        // When offline, only a toast is shown and no request is made.
        if (Utility.haveInternet(this)){
            var map : HashMap<String,String> = HashMap<String,String>()
            map.put("UserId",UserId)
            map.put("CompanyId",CompanyId)
            map.put("Status",Status)
            map.put("Remark",Remark)
            map.put("Leaveid",Leaveid)
            map.put("ProcessId",ProcessId)

            // The six values go out under these exact key names to the "OutDutyApprovalSave"
            // endpoint; the reply returns through update.
            serviceModel.doPostRequest(map, "OutDutyApprovalSave")
        }else {
            Toast.makeText(this, "No Internet Available", Toast.LENGTH_SHORT).show()
        }
    }
}
