/*
 * Shows travel advance requests in a four-tab pager (all, pending, approved, rejected) and sends
 * search text and approval decisions on to them. onCreate binds the views, wires the clicks and
 * search listener, then attaches the pager adapter and tab icons. Search text makes the fragment
 * for the selected tab reload with that text. sendForApproval posts a decision through
 * serviceModel, and update shows the returned message and reloads the selected tab. A date-filter
 * dialog and date picker write dd/MM/yyyy strings into capturedFromDate or capturedToDate, and
 * fromPlace decides which one.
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
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar

import androidx.viewpager.widget.ViewPager

import com.app.eretail.Webservices.ServiceModel
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Fragment.OutDutyTracker.AllTravelAdvanceTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.ApprovedAdvanceTravelTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.PendingAdvanceTravelTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.RejectAdvancetravelTrackerFragment
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.Models.LeaveDetailsModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.TravelAdvanceTrackerPagerAdapter
import com.aldalia.hrxpert.interface_.InterfaceApprovalTravelAdvance

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Observable

/**
 * The activity itself is passed as the first argument to each fragment's loadApprovalData in
 * calltoCheckScreenAndHitForData.
 */
class TravelAdvanceTrackerActivity : BaseActivity(), View.OnClickListener, InterfaceApprovalTravelAdvance {
    var toolbar: Toolbar? = null

    var tabs_main: TabLayout? = null
    var viewpager_main: ViewPager? = null

    var ivCalendar: ImageView? = null
    var ivBack: ImageView? = null

    var tvFrom: TextView? = null
    var tvTo: TextView? = null
    var btnApply: Button? = null
    var searchView: SearchView? = null

    /**
     * One instance is kept for the activity's life; getModel hands it out and update reacts to the
     * BaseModels it delivers.
     */
    var serviceModel: ServiceModel = ServiceModel()


    //Which date field the calendar selection goes to
    var fromPlace: String? = null

    /**
     * A single calendar serves both date fields, so the picker for To opens at whatever date was
     * last picked for From, or at today on first use.
     */
    var cal = java.util.Calendar.getInstance()
    val dateSetListener =
        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            cal.set(java.util.Calendar.YEAR, year)
            // monthOfYear is zero-based, so index 2 is stored as-is and later formats as 03 under
            // MM.
            cal.set(java.util.Calendar.MONTH, monthOfYear)
            cal.set(java.util.Calendar.DAY_OF_MONTH, dayOfMonth)
            updateDateInView()
        }

    //Captured values
    var capturedFromDate: String = "";
    /**
     * An empty string means no date has been picked yet; only updateDateInView fills these.
     */
    var capturedToDate: String = "";
    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_travel_advance_tracker_v)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // initV must run first, because intiClick and configureTablayout dereference the bound
        // views with !! and would throw on null.
        initV()
        intiClick()
        configureTablayout()
    }


    private fun intiClick() {
        ivBack!!.setOnClickListener(this)
        ivCalendar!!.setOnClickListener(this)
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit to SearchView's default handling; filtering
                // already happens on every change.
                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                // Every keystroke reloads the selected tab, and clearing the box sends "" to
                // reload it unfiltered.
                calltoCheckScreenAndHitForData(query)
                return false
            }
        })
    }

    companion object {
        /**
         * Held in the companion, so the same list is shared by every instance of this activity for
         * the life of the process.
         */
        var arCompany = ArrayList<LeaveDetailsModel>()
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                // The calendar icon only shows or hides the search box; it does not open the date
                // filter dialog.
                R.id.ivCalendar -> {
                    if (searchView!!.visibility == View.VISIBLE)
                        searchView!!.visibility = View.GONE
                    else
                        searchView!!.visibility = View.VISIBLE

                }
                R.id.ivBack -> {
                    finish()
                }
                R.id.btnApplyMispunch -> {
                    Toast.makeText(applicationContext, "All", Toast.LENGTH_LONG).show()

                }
            }
        }
    }

    private fun loadCalendarPrompt() {
        val mBuilder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        // Inflated with a null parent because the AlertDialog supplies the container once setView
        // is applied.
        val dialogView: View = inflater.inflate(R.layout.custom_filter_dates, null)
        mBuilder.setView(dialogView)

        // These fields are reassigned each time the dialog opens, so updateDateInView writes into
        // the views of the latest dialog.
        tvFrom = dialogView.findViewById<View>(R.id.tvFromDate) as TextView
        tvTo = dialogView.findViewById<View>(R.id.tvToDate) as TextView
        btnApply = dialogView.findViewById<View>(R.id.btnApply) as Button

        mBuilder.setTitle("Apply Filter")
        mBuilder.setMessage("Select Dates")
        val mDialog = mBuilder.create()
        mDialog.show()

        tvFrom!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Set before the picker opens so that updateDateInView knows which field receives
                // the chosen date.
                fromPlace = "fromDate"
                loadCalendar()
            }
        })

        tvTo!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                fromPlace = "toDate"
                loadCalendar()
            }
        })

        btnApply!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Both dates are required. Only the first empty field gets an error, and the
                // dialog stays open until both are filled.
                if (tvFrom!!.text.toString().length <= 0) {
                    tvFrom!!.error = "* Required"
                } else if (tvTo!!.text.toString().length <= 0) {
                    tvTo!!.error = "* Required"
                } else {
                    mDialog.dismiss()
                    calltoCheckScreenAndHitForData("")
                }
            }
        })

    }

    private fun calltoCheckScreenAndHitForData(searchText: String) {

        // Each branch casts to the fragment type expected at that position, and the cast throws if
        // the adapter orders its pages differently. A position outside 0 to 3, such as -1 with no
        // tab selected, reloads nothing.
        if (tabs_main!!.selectedTabPosition == 0) {
            (viewpager_main!!.adapter!!.instantiateItem(viewpager_main!!, 0) as AllTravelAdvanceTrackerFragment).loadApprovalData(
                this, searchText
            )
        } else if (tabs_main!!.selectedTabPosition == 1) {
            (viewpager_main!!.adapter!!.instantiateItem(viewpager_main!!, 1) as PendingAdvanceTravelTrackerFragment).loadApprovalData(
                this, searchText
            )
        } else if (tabs_main!!.selectedTabPosition == 2) {
            (viewpager_main!!.adapter!!.instantiateItem(viewpager_main!!, 2) as ApprovedAdvanceTravelTrackerFragment).loadApprovalData(
                this, searchText
            )
        } else if (tabs_main!!.selectedTabPosition == 3) {
            (viewpager_main!!.adapter!!.instantiateItem(
                viewpager_main!!,
                3
            ) as RejectAdvancetravelTrackerFragment
                    ).loadApprovalData(this, searchText)
        }
    }

    //Loading Calendar
    private fun loadCalendar() {
        DatePickerDialog(
            this@TravelAdvanceTrackerActivity,
            dateSetListener,
            // open DatePickerDialog at the currently held date
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    //Update selected date
    fun updateDateInView() {
        // Locale.US keeps the digits and separators fixed whatever the device locale is.
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        // Any value other than "fromDate", null included, goes to the To field. tvFrom and tvTo
        // are set only in loadCalendarPrompt, so that dialog must have been opened first or the !!
        // throws.
        if (fromPlace.equals("fromDate")) {
            tvFrom!!.text = sdf.format(cal.time)
            capturedFromDate = sdf.format(cal.time)
        } else {
            tvTo!!.text = sdf.format(cal.time)
            capturedToDate = sdf.format(cal.time)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.toolbar_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
        }
        return super.onOptionsItemSelected(item)
    }


    private fun configureTablayout() {
        val adapter = TravelAdvanceTrackerPagerAdapter(supportFragmentManager)
        viewpager_main!!.adapter = adapter
        // setupWithViewPager creates one tab per adapter page, so getTabAt(0) to getTabAt(3) rely
        // on the adapter having at least four pages.
        tabs_main!!.setupWithViewPager(viewpager_main)

        tabs_main!!.getTabAt(0)!!.setIcon(R.drawable.all_icon)
        tabs_main!!.getTabAt(1)!!.setIcon(R.drawable.pending_small_icon)
        tabs_main!!.getTabAt(2)!!.setIcon(R.drawable.approved_icon)
        tabs_main!!.getTabAt(3)!!.setIcon(R.drawable.cross_icon_small)
    }


    fun initV() {
        // Each ID must exist in activity_travel_advance_tracker_v, otherwise findViewById returns
        // null and the cast throws.
        viewpager_main = findViewById<ViewPager>(R.id.viewpager_main) as ViewPager
        tabs_main = findViewById<TabLayout>(R.id.tabs_main) as TabLayout
        ivCalendar = findViewById<ImageView>(R.id.ivCalendar) as ImageView
        ivBack = findViewById<ImageView>(R.id.ivBack) as ImageView
        searchView = findViewById<SearchView>(R.id.searchView) as SearchView
    }

    override fun getModel(): Observable {
        return serviceModel
    }

    override fun update(o: Observable?, arg: Any?) {
        // Only BaseModels results are handled and others are ignored. The reload uses an empty
        // search string, so any text typed in the search box no longer filters the list.
        if (arg is BaseModels) {
            Toast.makeText(this, arg.message, Toast.LENGTH_SHORT).show()
            calltoCheckScreenAndHitForData("")
        }
    }

    /**
     * Builds the form parameters for AdvanceExpenseApprovalSave from the remark, id, status and
     * approved amount, plus the stored user and company IDs, and posts them through serviceModel.
     */
    override fun sendForApproval(remark: String, id: String, status: String, apprAmount: String) {

        // Without connectivity no request is built, and only a toast is shown.
        if (Utility.haveInternet(this)) {
            // A missing preference falls back to "" and is still sent as UserId or CompanyId.
            val userId = MainApp.getPreference("UserId", "", this)
            val companyId = MainApp.getPreference("CompanyId", "", this)

            val Params: MutableMap<String, String?> = HashMap()
            Params["UserId"] = userId
            Params["CompanyId"] = companyId
            Params["Remark"] = remark
            Params["Id"] = id
            Params["Status"] = status
            Params["ApprAmount"] = apprAmount

            serviceModel.doPostRequest(Params, "AdvanceExpenseApprovalSave")
        } else {
            Toast.makeText(this, "No Internet Available !", Toast.LENGTH_SHORT).show()
        }
    }
}
