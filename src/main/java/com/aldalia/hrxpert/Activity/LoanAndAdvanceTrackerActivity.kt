/*
 * Shows loan and advance requests on four tabbed pages (all, pending, approved, rejected), and
 * lets the user narrow them by search text or a date range and approve or disapprove entries.
 * onCreate binds the views, wires the click and search listeners, then builds the pager. Search
 * typing and the date filter's Apply button both go through calltocheckAndDisplay, which asks the
 * fragment of the selected tab to reload. Approval requests are posted through serviceModel. The
 * reply arrives in update(), which reloads the current tab and shows the server message. The date
 * pickers share cal and fromPlace, which decide which date field receives the picked date.
 */
package com.aldalia.hrxpert.Activity

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.SearchView
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.app.eretail.Webservices.ServiceModel
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Fragment.LeaveTracker.AllLoanAndAdvanceTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.ApprovedLoanAndAdvanceTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.PendingLoanAndAdvanceTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.RejectedLoanAndAdvanceTrackerFragment
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.Models.LeaveDetailsModel
import com.aldalia.hrxpert.Models.LoanTypeModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.LoanAndAdvanceTrackerPagerAdapter
import com.aldalia.hrxpert.interface_.InterfaceApproveDisapproveLoanAndAdvance
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Observable

/**
 * Implements View.OnClickListener for the header icons, and
 * InterfaceApproveDisapproveLoanAndAdvance through approveOrDisapprove below.
 */
class LoanAndAdvanceTrackerActivity : BaseActivity(), View.OnClickListener,
    InterfaceApproveDisapproveLoanAndAdvance {
    var viewpager_main: ViewPager? = null
    var tabs_main: TabLayout? = null
    var toolbar: Toolbar? = null
    var ivSearch: ImageView? = null
    var ivBack: ImageView? = null
    var searchView: SearchView? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var tvFrom: TextView? = null
    var tvTo: TextView? = null
    var btnApply: Button? = null
    var monthValue = ""
    var serviceModel = ServiceModel()
    var LoanTypeModel = LoanTypeModel()
    /**
     * One Calendar is shared by both date fields, so each picker opens on the last date picked,
     * whichever field that was for.
     */
    var cal = Calendar.getInstance()
    /**
     * Holds "fromDate" or "toDate", set just before a picker opens. updateDateInView writes to the
     * From field only for "fromDate" and to the To field in every other case, null included.
     */
    var fromPlace: String? = null
    /**
     * Holds the last From date picked, as dd/MM/yyyy text. The To date below uses the same format.
     */
    var capturedFromDate: String? = ""
    var capturedToDate: String? = ""
    var arSpinner = ArrayList<String>()

    /**
     * Exposes serviceModel as the Observable whose notifications are handled in update().
     */
    override fun getModel(): Observable {
        return serviceModel
    }

    /**
     * initV must run before intiClick and configureTablayout, because both dereference the bound
     * views with !! and would throw on null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loan_and_advance_tracker)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        initV()
        intiClick()
        configureTablayout()
    }
    private fun intiClick() {
        ivBack!!.setOnClickListener(this)
        ivSearch!!.setOnClickListener(this)
        findViewById<View>(R.id.ivCalendar).setOnClickListener(this)
        // Every change to the query reloads the selected tab's list with the typed text. Returning
        // false from both callbacks leaves the SearchView's default handling in place.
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
        when (v?.id) {
            R.id.btnApplyMispunch -> {
                Toast.makeText(
                    applicationContext,
                    "All",
                    Toast.LENGTH_LONG
                ).show()
            }
            R.id.ivCalendar -> {
                loadCalendarPrompt()
            }
            R.id.ivSearch -> {
                // Toggles the search box between shown and gone.
                if (searchView!!.visibility == View.VISIBLE) searchView!!.visibility = View.GONE else searchView!!.visibility =
                    View.VISIBLE
            }
            R.id.ivBack ->{
                finish()
            }

        }
    }
    /**
     * A new dialog is inflated on each open, and tvFrom, tvTo and btnApply are re-bound to its
     * views. This way updateDateInView writes into the dialog that is currently showing.
     */
    private fun loadCalendarPrompt() {
        val mDialogBuilder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.custom_filter_dates, null)
        mDialogBuilder.setView(dialogView)
        tvFrom    = dialogView.findViewById<View>(R.id.tvFromDate) as TextView
        tvTo = dialogView.findViewById<View>(R.id.tvToDate) as TextView
        btnApply = dialogView.findViewById<View>(R.id.btnApply) as Button
        mDialogBuilder.setTitle("Apply Filter")
        mDialogBuilder.setMessage("Select Dates")
        val alertDialog = mDialogBuilder.create()
        alertDialog.show()
        tvFrom!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                fromPlace = "fromDate"
                loadCalendar()
            }

        })
        tvTo!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                fromPlace = "toDate"
                loadCalendar()
            }

        })
        btnApply!!.setOnClickListener {
            // From is checked before To, so only the first empty field gets the error. Once both
            // hold text, the dialog closes and the current tab reloads with empty search text.
            if(tvFrom!!.text.toString().length<=0){
                tvFrom!!.error="* Required"
            }else if(tvTo!!.text.toString().length<=0){
                tvTo!!.error="* Required"
            }else{
                alertDialog.dismiss()
                calltocheckAndDisplay("")
            }
        }
    }
    /**
     * The adapter's instantiateItem supplies the fragment for the selected position. The casts
     * assume positions 0 to 3 hold the All, Pending, Approved and Rejected fragment classes in
     * that order, and any other order throws ClassCastException. A position outside 0 to 3 does
     * nothing.
     */
    private fun calltocheckAndDisplay(searchText:String) {
        if(tabs_main!!.selectedTabPosition==0){
            (viewpager_main!!.adapter!!.instantiateItem(
                viewpager_main!!,
                0
            ) as AllLoanAndAdvanceTrackerFragment).loadAttendanceTracker(this,searchText)
        }else if(tabs_main!!.selectedTabPosition==1){
            (viewpager_main!!.adapter!!.instantiateItem(viewpager_main!!,1) as PendingLoanAndAdvanceTrackerFragment).loadAttendanceTracker(this,searchText)
        }else if(tabs_main!!.selectedTabPosition==2){
            (viewpager_main!!.adapter!!.instantiateItem(viewpager_main!!,2) as ApprovedLoanAndAdvanceTrackerFragment).loadAttendanceTracker(this,searchText)
        }else if(tabs_main!!.selectedTabPosition==3){
            (viewpager_main!!.adapter!!.instantiateItem(viewpager_main!!,3) as RejectedLoanAndAdvanceTrackerFragment).loadAttendanceTracker(this,searchText)
        }

    }

    private fun loadCalendar() {
        // Opens on the year, month and day currently held in cal.
        var datePickerDialog = DatePickerDialog(
            this, dateSetListener,
            cal[Calendar.YEAR], cal[Calendar.MONTH],
            cal[Calendar.DAY_OF_MONTH]
        )


        datePickerDialog.show()
    }

    val dateSetListener: DatePickerDialog.OnDateSetListener =
        object : DatePickerDialog.OnDateSetListener {
            // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged. For
            // example, monthOfYear 2 is formatted as "03" in the middle field.
            override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
                cal[Calendar.YEAR] = year
                cal[Calendar.MONTH] = monthOfYear
                cal[Calendar.DAY_OF_MONTH] = dayOfMonth
                updateDateInView()
            }
        }

    /**
     * Formats cal as dd/MM/yyyy using Locale.US, so the digits and separators stay the same
     * whatever the device locale.
     */
    fun updateDateInView() {
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        // Calling equals on the nullable fromPlace returns false when it is null, which sends the
        // date to the To field.
        if(fromPlace.equals("fromDate")) {
            tvFrom!!.text = sdf.format(cal.time)
            capturedFromDate = sdf.format(cal.time)
        }else {
            tvTo!!.text = sdf.format(cal.time)
            capturedToDate = sdf.format(cal.time)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.toolbar_menu, menu)
        // Inflates the toolbar menu and returns the superclass result.
        return super.onCreateOptionsMenu(menu)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item!!.itemId



        return super.onOptionsItemSelected(item)
    }
    private fun configureTablayout() {

        val fragmentManager: FragmentManager? = supportFragmentManager
        // supportFragmentManager is asserted non-null before the adapter is built.
        val pagerAdapter = LoanAndAdvanceTrackerPagerAdapter(fragmentManager!!)
        viewpager_main!!.adapter = pagerAdapter
        // setupWithViewPager creates one tab per adapter page and keeps the tab selection and the
        // swiped page in step.
        tabs_main!!.setupWithViewPager(viewpager_main)

        // getTabAt(0) to getTabAt(3) use !!, so the adapter must supply at least four pages, or
        // this throws.
        tabs_main!!.getTabAt(0)!!.setIcon(R.drawable.all_icon)
        tabs_main!!.getTabAt(1)!!.setIcon(R.drawable.pending_small_icon)
        tabs_main!!.getTabAt(2)!!.setIcon(R.drawable.approved_icon)
        tabs_main!!.getTabAt(3)!!.setIcon(R.drawable.cross_icon_small)
    }

    fun initV() {
        viewpager_main = findViewById(R.id.viewpager_main);
        tabs_main = findViewById(R.id.tabs_main);
        ivSearch =findViewById(R.id.ivSearch);
        ivBack =findViewById(R.id.ivBack);
        searchView =findViewById(R.id.searchView);
    }

    /**
     * Only BaseModels arguments are handled. A status of exactly "Success" (case-sensitive)
     * reloads the current tab with empty search text before the message is shown. Any other status
     * just shows the message.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is BaseModels) {
            val model = arg
            if (model.status.equals("Success")) {
                calltocheckAndDisplay("")
                Toast.makeText(
                    this, model.message,
                    Toast.LENGTH_SHORT
                ).show()

            } else {
                Toast.makeText(
                    this, model.message,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    companion object{
        /**
         * Being in the companion object, this list lives for the whole process and is shared by
         * every instance of the activity.
         */
        var arCompany = ArrayList<LeaveDetailsModel>()
    }

    /**
     * Packs the nine values under the server's field names and posts them to
     * "LoanAdvanceApprovalSave". The outcome reaches update() through serviceModel. Without a
     * connection, nothing is sent and a toast is shown instead.
     */
    override fun approveOrDisapprove(userId:String, companyId:String, remark:String, id:String, status:String,  month:String, emi:String,  approveAmt:String, emiAmount:String) {
        if (Utility.haveInternet(this)) {
            val params: HashMap<String, String> = HashMap()
            params["UserId"] = userId
            params["CompanyId"] = companyId
            params["Remark"] = remark
            params["Id"] = id
            params["Status"] = status
            params["Month"] = month
            params["EMI"] = emi
            params["ApproveAmount"] = approveAmt
            params["EMIAmount"] = emiAmount
             serviceModel.doPostRequest(params,"LoanAdvanceApprovalSave")
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }
}
