/*
 * Shows leave requests in four tabs (all, pending, approved, rejected), filters them by typed
 * search text or a from/to date pair, and sends approve or reject decisions. onCreate runs initV,
 * then intiClick, then configureTablayout, and this order matters because the later two
 * dereference with !! the views that initV finds. Search typing, the date dialog's Apply button
 * and a successful approval response all go through calltocheckAndDisplay, which asks the fragment
 * of the current tab to reload. Decisions are posted through serviceModel, and the reply returns
 * through update because getModel hands out that same object to be observed.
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
import com.aldalia.hrxpert.Fragment.LeaveTracker.AllLeaveTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.ApprovedLeaveTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.PendingLeaveTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.RejectLeaveTrackerFragment
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.Models.LeaveDetailsModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.LeaveTrackerPagerAdapter
import com.aldalia.hrxpert.interface_.InterfaceApproveOrDisApproveLeave
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Observable

class LeaveTrackerActivity : BaseActivity(), View.OnClickListener, InterfaceApproveOrDisApproveLeave{
    /**
     * Does two jobs: it posts requests, and it is the Observable returned by getModel, so its
     * notifications reach update.
     */
    var serviceModel: ServiceModel = ServiceModel()
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    var viewpager_main: ViewPager? = null
    var tabs_main: TabLayout? = null
    var ivBack: ImageView? = null
    var toolbar: Toolbar? = null
    var ivSearch: ImageView? = null
    var btnApply: Button? = null
    /**
     * One Calendar serves both date fields, so each pick overwrites it and the next picker opens
     * on the last date chosen, whichever field it was for.
     */
    var cal = Calendar.getInstance()
    /**
     * Holds the picked dates as dd/MM/yyyy text; both stay empty until a date is picked.
     */
    var capturedFromDate: String? = ""
    var capturedToDate: String? = ""
    var tvFrom: TextView? = null
    var tvTo: TextView? = null
    /**
     * Holds "fromDate" or "toDate". It is set just before the picker opens and tells
     * updateDateInView which field receives the date.
     */
    var fromPlace: String? = null
    var searchView: SearchView? = null
    /**
     * Holds the "for" intent extra, which is null when the launching intent has no such extra.
     */
    var selected_fragment: String? = ""
    override fun getModel(): Observable {
        return serviceModel
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_request)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        initV()
        intiClick()
        configureTablayout()



    }

    private fun intiClick() {
        ivBack!!.setOnClickListener(this)
        ivSearch!!.setOnClickListener(this)
        findViewById<View>(R.id.ivCalendar).setOnClickListener(this)

        // perform set on query text listener event
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(typedText: String): Boolean {
                calltocheckAndDisplay(typedText)
                return false
            }
        })
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.ivCalendar -> {
                    loadCalendarPrompt()
                }
                R.id.ivBack -> {
                    finish()
                }
                R.id.btnApplyMispunch -> {
                    Toast.makeText(applicationContext,"All" , Toast.LENGTH_LONG).show()

                }
                // Toggles the search bar between shown and gone.
                R.id.ivSearch ->{
                    if (searchView!!.visibility == View.VISIBLE){
                        searchView!!.visibility = View.GONE
                    }else searchView!!.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun loadCalendarPrompt() {
        // A new dialog is built on each call, and tvFrom, tvTo and btnApply are reassigned to its
        // views, so updateDateInView always writes into the latest dialog.
        val builder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.custom_filter_dates, null)
        builder.setView(dialogView)
        tvFrom = dialogView.findViewById<View>(R.id.tvFromDate) as TextView
        tvTo = dialogView.findViewById<View>(R.id.tvToDate) as TextView
        btnApply = dialogView.findViewById<View>(R.id.btnApply) as Button
        builder.setTitle("Apply Filter")
        builder.setMessage("Select Dates")
        val alertDialog = builder.create()
        alertDialog.show()
        // Both fields share one picker and listener; the fromPlace value set here is how the
        // shared callback tells them apart.
        tvFrom!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                fromPlace = "fromDate"
                loadCalendar()
            }
        })
        tvTo!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                fromPlace = "toDate"
                loadCalendar()
            }
        })
        btnApply!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The dialog closes only when both fields hold text. From is checked first, so
                // with both empty only From shows the error. The reload passes empty search text.
                if (tvFrom!!.text.toString().length > 0) {
                    if (tvTo!!.text.toString().length > 0) {
                        alertDialog.dismiss()
                        calltocheckAndDisplay("")
                    } else {
                        tvTo!!.setError("* Required")
                    }
                } else {
                    tvFrom!!.setError("* Required")
                }
            }
        })
    }

    // Reloads the list shown in the fragment of the selected tab
    private fun calltocheckAndDisplay(searchText: String) {
        // The cast on each branch assumes that position holds that fragment type; a different type
        // throws ClassCastException. A selected position outside 0..3, including -1 when no tab is
        // selected, matches no branch and nothing reloads.
        if (tabs_main!!.getSelectedTabPosition() == 0) {
            val pagerAdapter = viewpager_main!!.adapter
            val fragment = pagerAdapter!!.instantiateItem(viewpager_main!!, 0)
            (fragment as AllLeaveTrackerFragment).loadLeaveTracker(this,searchText)
        } else if (tabs_main!!.getSelectedTabPosition() == 1) {
            val pagerAdapter = viewpager_main!!.adapter
            val fragment = pagerAdapter!!.instantiateItem(viewpager_main!!, 1)
            (fragment as PendingLeaveTrackerFragment).loadLeaveTracker(this,searchText)
        } else if (tabs_main!!.getSelectedTabPosition() == 2) {
            val pagerAdapter = viewpager_main!!.adapter
            val fragment = pagerAdapter!!.instantiateItem(viewpager_main!!, 2)
            (fragment as ApprovedLeaveTrackerFragment).loadLeaveTracker(this,searchText)
        } else if (tabs_main!!.getSelectedTabPosition() == 3) {
            val pagerAdapter = viewpager_main!!.adapter
            val fragment = pagerAdapter!!.instantiateItem(viewpager_main!!, 3)
            (fragment as RejectLeaveTrackerFragment).loadLeaveTracker(this,searchText)
        }
    }

    private fun loadCalendar() {
        // Calendar.MONTH is zero-based, which is the same base that DatePickerDialog expects, so
        // the value is passed without adjustment.
        DatePickerDialog(this,
            dateSetListener,
            // open the picker on the last chosen date
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Copies the chosen date into cal. The month arrives zero-based, for example March as 2, and
     * is stored unchanged because Calendar uses the same base.
     */
    val dateSetListener: DatePickerDialog.OnDateSetListener =
        DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            cal[Calendar.YEAR] = year
            cal[Calendar.MONTH] = monthOfYear
            cal[Calendar.DAY_OF_MONTH] = dayOfMonth
            updateDateInView()
        }

    /**
     * Formats cal for the field named by fromPlace. For example, 5 March 2024 becomes
     * "05/03/2024". Locale.US keeps the digits ASCII. Any value other than "fromDate", null
     * included, writes to the To field.
     */
    fun updateDateInView() {
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        if (fromPlace.equals("fromDate")) {
            tvFrom!!.setText(sdf.format(cal.getTime()))
            capturedFromDate = sdf.format(cal.getTime())
        } else {
            tvTo!!.setText(sdf.format(cal.getTime()))
            capturedToDate = sdf.format(cal.getTime())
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

    /**
     * setupWithViewPager builds the tabs from the adapter's pages, so the getTabAt(0..3)!! calls
     * require at least four pages. An extra of "Total" selects tab 0 and "pending" selects tab 1.
     * The comparison is case-sensitive, and any other value keeps the default tab.
     */
    private fun configureTablayout() {
        val pagerAdapter = LeaveTrackerPagerAdapter(supportFragmentManager)
        viewpager_main!!.adapter = pagerAdapter
        tabs_main!!.setupWithViewPager(viewpager_main)
        tabs_main!!.getTabAt(0)!!.setIcon(R.drawable.all_icon)
        tabs_main!!.getTabAt(1)!!.setIcon(R.drawable.pending_small_icon)
        tabs_main!!.getTabAt(2)!!.setIcon(R.drawable.approved_icon)
        tabs_main!!.getTabAt(3)!!.setIcon(R.drawable.cross_icon_small)
        if (selected_fragment != null) {
            if (selected_fragment.equals("Total")) {
                val tab = tabs_main!!.getTabAt(0)
                tab?.select()
            } else if (selected_fragment.equals("pending")) {
                val tab = tabs_main!!.getTabAt(1)
                tab?.select()
            }
        }
    }

    fun initV(){
        viewpager_main = findViewById(R.id.viewpager_main)
        tabs_main = findViewById(R.id.tabs_main)
        ivSearch = findViewById(R.id.ivSearch)
        ivBack = findViewById(R.id.ivBack)
        searchView = findViewById(R.id.searchView)
        selected_fragment = intent.getStringExtra("for")
    }
    /**
     * Only BaseModels results are handled. A status of exactly "Success" reloads the current tab
     * with no search text before the message is shown; any other status only shows the message.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is BaseModels) {
            val resultData = arg
            if (resultData.status.equals("Success")) {

                calltocheckAndDisplay("")
                Toast.makeText(
                    this,
                    resultData.message,
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(
                    this,
                    resultData.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * Puts the six arguments into a form map under fixed keys and posts it to "LeaveApprovalSave";
     * the response arrives later through update. Without a connection nothing is sent and only a
     * toast appears.
     */
    override fun approveOrDisapproveLeave(UserId: String, CompanyId: String, Status: String, Remark: String, Leaveid: String,ProcessId:String) {
        if (Utility.haveInternet(this)) {
            val requestValues = HashMap<String, String>()
            requestValues["UserId"] = UserId
            requestValues["CompanyId"] = CompanyId
            requestValues["Status"] = Status
            requestValues["Remark"] = Remark
            requestValues["Leaveid"] = Leaveid
            requestValues["ProcessId"] = ProcessId
            serviceModel.doPostRequest(requestValues, "LeaveApprovalSave")
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT)
                .show()
        }
    }

    companion object {
        /**
         * A companion property, so one list is shared by every instance of this activity for as
         * long as the process lives.
         */
        var arCompany: ArrayList<LeaveDetailsModel> = ArrayList()
    }
}
