/*
 * Shows regularization requests in four ViewPager tabs: all, pending, approved and rejected.
 * Typing in the search box and pressing Apply in the date filter dialog both go through
 * calltoDisplayTabData. That method asks the fragment of the selected tab to reload. Approve or
 * reject actions post through serviceModel, and update() refreshes the current tab when the reply
 * reports success. onCreate must bind views in initV before intiClick and configureTablayout,
 * because those use the views with !!.
 */
package com.aldalia.hrxpert.Activity

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar

import androidx.viewpager.widget.ViewPager

import com.app.eretail.Webservices.ServiceModel
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Fragment.RegularizeTrackerFragment.AllRegularizeTrackerFragment
import com.aldalia.hrxpert.Fragment.RegularizeTrackerFragment.ApprovedRegularizeTrackerFragment
import com.aldalia.hrxpert.Fragment.RegularizeTrackerFragment.PendingRegularizeTrackerFragment
import com.aldalia.hrxpert.Fragment.RegularizeTrackerFragment.RejectRegularizeTrackerFragment
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.Models.LeaveDetailsModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.AttendeneceRequestPagerAdapter
import com.aldalia.hrxpert.interface_.InterfaceApproveOrDisApproveLeave

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Observable

/**
 * Serves as the click listener for its own views and as the InterfaceApproveOrDisApproveLeave
 * handler, and passes itself to each tab fragment's loadApprovalData.
 */
class RegularizeTrackerActivity : BaseActivity(), View.OnClickListener, InterfaceApproveOrDisApproveLeave {

    var serviceModel: ServiceModel = ServiceModel()
    /**
     * Exposes serviceModel as this screen's Observable; approveOrDisapproveLeave posts through
     * this same instance.
     */
    override fun getModel(): Observable {
        return serviceModel
    }


    var btnApply: Button? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var fromPlace: String? = null
    var ivBack: ImageView? = null
    var ivSearch: ImageView? = null
    var searchView: SearchView? = null
    var tabs_main: TabLayout? = null
    var toolbar: Toolbar? = null
    var tvFrom: TextView? = null
    var tvTo: TextView? = null
    var viewpager_main: ViewPager? = null
    /**
     * Both date pickers share this one Calendar. After a From date is picked, the To picker opens
     * on that same day.
     */
    var cal = Calendar.getInstance()
    /**
     * Holds the picked dates as dd/MM/yyyy text; each stays empty until its picker is used.
     */
    var capturedFromDate = ""
    var capturedToDate = ""
    /**
     * Read from the "for" intent extra and may be null. Only "Total" and "pending" change which
     * tab is selected.
     */
    var selected_fragment: String? = ""

    companion object {
        /**
         * Lives in the companion object, so one list is shared by every instance of this activity.
         */
        var arCompany = ArrayList<LeaveDetailsModel>()
    }

    /**
     * monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored without adjustment;
     * picking March gives 2.
     */
    val dateSetListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, monthOfYear)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateDateInView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_regularise_tracker)

        //Setting up firebaseAnalytics
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Views are bound first, because the next two calls dereference them with !!.
        initV()
        intiClick()
        configureTablayout()


    }

    private fun intiClick() {
        ivBack!!.setOnClickListener(this)
        ivSearch!!.setOnClickListener(this)
        findViewById<View>(R.id.ivCalendar).setOnClickListener(this)
        // Each change to the text reloads the current tab with the typed text. Returning false
        // leaves the SearchView's default handling in place.
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(typedText: String): Boolean {
                calltoDisplayTabData(typedText)
                return false
            }
        })
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.ivBack -> finish()
                R.id.ivCalendar -> loadCalendarPrompt()
                R.id.btnApplyMispunch ->
                    Toast.makeText(applicationContext, "All", Toast.LENGTH_LONG).show()
                // Tapping the search icon toggles the SearchView between visible and gone.
                R.id.ivSearch -> if (searchView!!.visibility == View.VISIBLE) {
                    searchView!!.visibility = View.GONE
                } else {
                    searchView!!.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun loadCalendarPrompt() {
        val builder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.custom_filter_dates, null)
        builder.setView(dialogView)

        // The dialog's views are stored in fields so that updateDateInView can write picked dates
        // into them. Each opening of the dialog replaces the stored views.
        tvFrom = dialogView.findViewById<View>(R.id.tvFromDate) as TextView
        tvTo = dialogView.findViewById<View>(R.id.tvToDate) as TextView
        btnApply = dialogView.findViewById<View>(R.id.btnApply) as Button


        builder.setTitle("Apply Filter")
        builder.setMessage("Select Dates")

        val dialog = builder.create()
        dialog.show()

        // fromPlace must be set before the picker opens; updateDateInView uses it to choose which
        // field to fill.
        tvFrom!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                fromPlace = "fromDate"
                loadCalendar()
            }
        })

        tvTo!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                fromPlace = "toDate"
                loadCalendar()
            }
        })

        btnApply!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // If From is empty, only that field shows an error and the dialog stays open; To
                // is checked only after From has text.
                if (tvFrom!!.text.toString().length <= 0) {
                    tvFrom!!.error = "* Required"
                    return
                }

                if (tvTo!!.text.toString().length <= 0) {
                    tvTo!!.error = "* Required"
                    return
                }
                dialog.dismiss()
                calltoDisplayTabData("")
            }
        })
    }

    private fun calltoDisplayTabData(searchText: String) {

        // instantiateItem is cast by position, so positions 0 to 3 must hold the All, Pending,
        // Approved and Reject fragment types, or the cast throws ClassCastException. A selected
        // position outside 0 to 3, such as -1, matches no branch and nothing reloads.
        if (tabs_main!!.selectedTabPosition == 0) {
            val rtfrAll =
                (viewpager_main!!.adapter!!.instantiateItem(viewpager_main!! as ViewGroup, 0)) as AllRegularizeTrackerFragment
            rtfrAll.loadApprovalData(this, searchText)
        } else if (tabs_main!!.selectedTabPosition == 1) {
            val rtfrPending =
                (viewpager_main!!.adapter!!.instantiateItem(viewpager_main!! as ViewGroup, 1)) as PendingRegularizeTrackerFragment
            rtfrPending.loadApprovalData(this, searchText)
        } else if (tabs_main!!.selectedTabPosition == 2) {
            val rtfrApproved =
                (viewpager_main!!.adapter!!.instantiateItem(viewpager_main!! as ViewGroup, 2)) as ApprovedRegularizeTrackerFragment
            rtfrApproved.loadApprovalData(this, searchText)
        } else if (tabs_main!!.selectedTabPosition == 3) {
            val rtfrReject =
                (viewpager_main!!.adapter!!.instantiateItem(viewpager_main!! as ViewGroup, 3)) as RejectRegularizeTrackerFragment
            rtfrReject.loadApprovalData(this, searchText)
        }
    }

    private fun loadCalendar() {
        // The picker opens on cal's current value: today the first time, then the last date
        // picked.
        DatePickerDialog(this, dateSetListener, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH)).show()
    }

    fun updateDateInView() {
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(
            myFormat, Locale.US
        )
        // The equals call is null-safe on String?, so any value other than "fromDate", including
        // null, writes the To field. Day 7 of month index 0 formats with leading zeros as 07/01/
        // followed by the four-digit year.
        if (fromPlace.equals("fromDate")) {
            tvFrom!!.text = sdf.format(cal.time)
            capturedFromDate = sdf.format(cal.time)
        } else {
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
        item.itemId
        return super.onOptionsItemSelected(item)
    }

    private fun configureTablayout() {
        val supportFragmentManager = supportFragmentManager
        val fragmentAdapter = AttendeneceRequestPagerAdapter(supportFragmentManager)
        viewpager_main!!.adapter = fragmentAdapter
        // setupWithViewPager rebuilds the tabs from the adapter, so the icons are set only after
        // it runs. Each getTabAt(n)!! requires the adapter to supply at least four pages.
        tabs_main!!.setupWithViewPager(viewpager_main)
        tabs_main!!.getTabAt(0)!!.setIcon(R.drawable.all_icon)
        tabs_main!!.getTabAt(1)!!.setIcon(R.drawable.pending_small_icon)
        tabs_main!!.getTabAt(2)!!.setIcon(R.drawable.approved_icon)
        tabs_main!!.getTabAt(3)!!.setIcon(R.drawable.cross_icon_small)



        // Selection happens after the tabs exist; "Total" picks tab 0, which is already selected
        // by default.
        when (selected_fragment) {
            "Total" -> tabs_main!!.getTabAt(0)?.select()
            "pending" -> tabs_main!!.getTabAt(1)?.select()
        }
    }

    fun initV() {
        viewpager_main = findViewById(R.id.viewpager_main)
        tabs_main = findViewById(R.id.tabs_main)
        ivSearch = findViewById(R.id.ivSearch)
        ivBack = findViewById(R.id.ivBack)
        searchView = findViewById(R.id.searchView)
        // getStringExtra returns null when the extra is absent.
        selected_fragment = intent.getStringExtra("for")
    }

    override fun update(o: Observable?, arg: Any?) {
        // Only BaseModels arguments are handled. A case-sensitive "Success" status reloads the
        // current tab with empty search text, while text already in the SearchView is left as it
        // is. The message is toasted for every BaseModels reply, successful or not.
        if (arg is BaseModels) {
            arg.let { t ->

                if (t.status.equals("Success"))
                    calltoDisplayTabData("")

                Toast.makeText(applicationContext, t.message, Toast.LENGTH_SHORT).show()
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
        // With no connection the user only gets a toast and nothing is posted. Otherwise the
        // fields go to the "MissedPunchApprovalSave" request, with Leaveid sent under the key
        // "Id".
        if (Utility.haveInternet(this)) {
            val mHashMap = HashMap<String, String>()
            mHashMap["UserId"] = UserId
            mHashMap["CompanyId"] = CompanyId
            mHashMap["Status"] = Status
            mHashMap["Remark"] = Remark
            mHashMap["Id"] = Leaveid
            serviceModel.doPostRequest(mHashMap, "MissedPunchApprovalSave")
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }

}
