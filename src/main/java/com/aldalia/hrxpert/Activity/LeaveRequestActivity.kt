/*
 * Shows leave requests in a tabbed ViewPager whose first four pages are cast to the all, pending,
 * approved and rejected list fragments. The calendar icon opens a date-range dialog that reloads
 * only the selected tab. The apply button swaps the tabs for a LeaveApplyFragment. onCreate must
 * bind views in initV before clicks and tabs are configured. fragActive is shared by the back
 * icon, onBackPressed and enableFrag, and decides whether back closes the form or leaves the
 * screen. The dialog, the date picker callback and updateDateInView share cal, fromPlace, tvFrom,
 * tvTo and the captured date strings.
 */
package com.aldalia.hrxpert.Activity

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.app.eretail.Webservices.ServiceModel
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Fragment.LeaveApplyFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.AllLeaveRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.ApprovedLeaveRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.PendingLeaveRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.RejectedLeaveRequestFragment
import com.aldalia.hrxpert.Models.LeaveDetailsModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.LeaveRequestPagerAdapter
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Observable

class LeaveRequestActivity : BaseActivity(), View.OnClickListener {

    companion object {
        var arCompany:ArrayList<LeaveDetailsModel> = ArrayList()
    }

    var tabs_main: TabLayout? = null
    var viewpager_main: ViewPager? = null
    var ivCalendar: ImageView? = null
    var ivBack: ImageView? = null
    var btnApply: Button? = null
    var btnApplyNewLeave: Button? = null
    var toolbar: Toolbar? = null
    var frameLayout: FrameLayout? = null
    var tvTitle:TextView? = null

    /**
     * One Calendar serves both the from and the to pickers, so each picker opens on the last date
     * chosen in either field.
     */
    var cal = Calendar.getInstance()
    var serviceModel: ServiceModel = ServiceModel()
    /**
     * Set only by updateDateInView in dd/MM/yyyy form, and passed to the selected tab's
     * loadLeaveData when the filter is applied.
     */
    var capturedFromDate: String? = ""
    var capturedToDate : String? = ""
    var tvFrom: TextView? = null
    var tvTo: TextView? = null
    /**
     * "fromDate" sends the next picked date to the from field. Any other value, including null,
     * sends it to the to field.
     */
    var fromPlace:String?=null
    /**
     * Read from the "for" extra. "Total" preselects tab 0 and "pending" preselects tab 1.
     * "pending" also makes back open MainActivity.
     */
    var selected_fragment:String?=""
    /**
     * True while the apply-leave form replaces the tabs. Both back paths check it first.
     */
    var fragActive:Boolean? = false
    private lateinit var firebaseAnalytics: FirebaseAnalytics


    /**
     * Exposes serviceModel, the Observable that loadLeaveData posts through and whose results
     * reach update.
     */
    override fun getModel(): Observable {
        return serviceModel
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_leave_request_one)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // initV must run first: intiClick and configureTablayout dereference the bound views with
        // !!, so a different order throws NullPointerException.
        initV()
        intiClick()
        configureTablayout()
    }

    private fun intiClick() {
        ivBack!!.setOnClickListener(this)
        ivCalendar!!.setOnClickListener(this)
        btnApplyNewLeave!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        v?.let {
            when(v.id)
            {
                R.id.ivBack ->{
                    // With the form showing, back only restores the tabs. Otherwise the screen
                    // finishes, first starting MainActivity if the "autoDirect" extra is true or
                    // the screen was opened for "pending".
                    if(!fragActive!!) {
                        if(intent.getBooleanExtra("autoDirect",false) || selected_fragment == "pending")
                            startActivity(Intent(this,MainActivity::class.java))

                        finish()
                    }
                    else
                        enableFrag(false)

                }
                R.id.ivCalendar ->{
                    loadCalendarPrompt()

                }
                R.id.btnApplyNewLeave ->{
                    enableFrag(true)
                }

            }
        }
    }

    /**
     * true hides pager, tabs, apply button and calendar icon, shows frameLayout with a new
     * LeaveApplyFragment and retitles the toolbar. false reverses every change and pops the top
     * back-stack entry.
     */
    fun enableFrag(active: Boolean) {
        if (active) {
            frameLayout!!.visibility = View.VISIBLE
            viewpager_main!!.visibility = View.GONE
            tabs_main!!.visibility = View.GONE
            btnApplyNewLeave!!.visibility = View.GONE
            tvTitle!!.text = "Apply Leave"
            ivCalendar!!.visibility = View.GONE
            Utility.setFragment(this, LeaveApplyFragment())
            fragActive = true
        }
        else {
            supportFragmentManager.popBackStack()
            frameLayout!!.visibility = View.GONE
            viewpager_main!!.visibility = View.VISIBLE
            tabs_main!!.visibility = View.VISIBLE
            btnApplyNewLeave!!.visibility = View.VISIBLE
            tvTitle!!.text = "Leave Request"
            ivCalendar!!.visibility = View.VISIBLE
            fragActive = false
        }
    }

    /**
     * Builds a new dialog on every call and reassigns tvFrom, tvTo and btnApply. updateDateInView
     * therefore always writes into the most recently opened dialog.
     */
    private fun loadCalendarPrompt() {
        val dialogBuilder = AlertDialog.Builder(this)
        val inflater = this.layoutInflater
        val dialogView = inflater.inflate(R.layout.custom_filter_dates, null)
        dialogBuilder.setView(dialogView)
        tvFrom= dialogView.findViewById<View>(R.id.tvFromDate) as TextView
        tvTo= dialogView.findViewById<View>(R.id.tvToDate) as TextView
        btnApply= dialogView.findViewById<View>(R.id.btnApply) as Button
        tvFrom!!.setOnClickListener {
            fromPlace="fromDate"
            loadCalendar()
        }
        tvTo!!.setOnClickListener {
            fromPlace="toDate"
            loadCalendar()
        }
        dialogBuilder.setTitle("Apply Filter")
        dialogBuilder.setMessage("Select Dates")

        val b = dialogBuilder.create()
        b.show()
        tvFrom!!.setOnClickListener {
            fromPlace="fromDate"

            loadCalendar()

        }
        tvTo!!.setOnClickListener {
            fromPlace="toDate"
            loadCalendar()

        }
        // An empty from field gets the error first. Only when both fields hold text is the dialog
        // dismissed and the current tab reloaded.
        btnApply!!.setOnClickListener {
            if(tvFrom!!.text.toString().length>0)
            {
                if(tvTo!!.text.toString().length>0)
                {
                    b.dismiss()
                    if(tabs_main!!.selectedTabPosition ==0)
                    {
                        // The cast fixes position 0 to AllLeaveRequestFragment. If the adapter
                        // returns another type there, a ClassCastException is thrown. Positions 1
                        // to 3 follow the same rule for their types.
                        val load =
                            viewpager_main!!.adapter!!.instantiateItem(viewpager_main!!, 0) as AllLeaveRequestFragment
                        // The captured strings are non-null here because the text fields are
                        // filled only together with them in updateDateInView.
                        load.loadLeaveData(this,capturedFromDate!!, capturedToDate!!)
                    }
                    else if(tabs_main!!.selectedTabPosition ==1)
                    {
                        val load =
                            viewpager_main!!.adapter!!.instantiateItem(viewpager_main!!, 1) as PendingLeaveRequestFragment
                        load.loadLeaveData(this,capturedFromDate!!, capturedToDate!!)
                    }
                    else if(tabs_main!!.selectedTabPosition ==2)
                    {
                        val load =
                            viewpager_main!!.adapter!!.instantiateItem(viewpager_main!!, 2) as ApprovedLeaveRequestFragment
                        load.loadLeaveData(this,capturedFromDate!!, capturedToDate!!)
                    }
                    else if(tabs_main!!.selectedTabPosition ==3)
                    {
                        val load =
                            viewpager_main!!.adapter!!.instantiateItem(viewpager_main!!, 3) as RejectedLeaveRequestFragment
                        load.loadLeaveData(this,capturedFromDate!!, capturedToDate!!)
                    }

                }
                else
                    tvTo!!.setError("* Required")

            }else
                tvFrom!!.setError("* Required")
        }
    }

    private fun loadCalendar() {
        // Opens the picker on cal's current day. The chosen date arrives in dateSetListener.
        DatePickerDialog(
            this, dateSetListener,
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()

    }

    val dateSetListener =
        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            cal.set(Calendar.YEAR, year)
            // monthOfYear is zero-based, as Calendar.MONTH expects, so it is stored unchanged.
            // Index 2 formats as "03" under dd/MM/yyyy.
            cal.set(Calendar.MONTH, monthOfYear)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateDateInView()
        }

    /**
     * Formats cal with a fixed US locale so digits and separators stay dd/MM/yyyy whatever the
     * device locale. It then checks the range once both fields are filled.
     */
    fun updateDateInView() {
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        if (fromPlace == "fromDate") {
            tvFrom!!.setText(sdf.format(cal.time))
            // A new from date clears the to field, so the range has to be completed again against
            // the new start.
            tvTo!!.setText("")
            capturedFromDate = sdf.format(cal.time)

        }else {
            tvTo!!.setText(sdf.format(cal.time))
            capturedToDate = sdf.format(cal.time)

        }
        if (tvFrom!!.text.length > 0 && tvTo!!.text.length > 0) {
            // A false result from checkDateOrTime counts as an invalid range. Identical strings
            // are exempt, so a single-day range is kept. Otherwise the user is warned and only the
            // to field is cleared.
            if (!Utility.checkDateOrTime(tvFrom!!.text.toString(), tvTo!!.text.toString(), "dd/MM/yyyy")) {
                if (tvFrom!!.text.toString() != tvTo!!.text.toString()) {
                    Toast.makeText(
                        applicationContext,
                        "From Date should be less than or equal to To Date",
                        Toast.LENGTH_LONG
                    ).show()
                    tvTo!!.text=""
                }
            }
        }
    }

    private fun loadLeaveData() {
        if (Utility.haveInternet(this)) {
            val map = HashMap<String, String>()
            val userId = MainApp.getPreference("UserId", "", this)
            val companyId = MainApp.getPreference("CompanyId", "", this)
            map["UserId"] = userId
            map["CompanyId"] = companyId
            map["Status"] = "99"
            map["FromDate"] = ""
            map["ToDate"] = ""
            serviceModel.doPostRequest(map, "LeaveTracker")
        } else {
            Toast.makeText(applicationContext, "No Internet Available", Toast.LENGTH_LONG).show()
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
     * Tab icons are set by index, so the adapter must supply at least four pages. Otherwise
     * getTabAt(...)!! throws.
     */
    private fun configureTablayout() {
        val adapter = LeaveRequestPagerAdapter(supportFragmentManager)
        viewpager_main!!.adapter = adapter
        tabs_main!!.setupWithViewPager(viewpager_main)
        tabs_main!!.getTabAt(0)!!.setIcon(R.drawable.all_icon)
        tabs_main!!.getTabAt(1)!!.setIcon(R.drawable.pending_small_icon)
        tabs_main!!.getTabAt(2)!!.setIcon(R.drawable.approved_icon)
        tabs_main!!.getTabAt(3)!!.setIcon(R.drawable.cross_icon_small)
        // Any other selected_fragment, including null, leaves the pager on its default first page.
        when {
            selected_fragment == "Total" -> tabs_main!!.getTabAt(0)?.select()
            selected_fragment == "pending" -> tabs_main!!.getTabAt(1)?.select()
        }
    }

    fun initV(){
        viewpager_main = findViewById(R.id.viewpager_main)
        tabs_main = findViewById(R.id.tabs_main)
        ivCalendar = findViewById(R.id.ivCalendar)
        ivBack= findViewById(R.id.ivBack)
        btnApplyNewLeave= findViewById(R.id.btnApplyNewLeave)
        frameLayout= findViewById(R.id.frameLayout)
        tvTitle= findViewById(R.id.tvTitle)
        // getStringExtra returns null when "for" is absent, which then matches none of the string
        // checks.
        selected_fragment = intent.getStringExtra("for")
    }


    override fun update(o: Observable, arg: Any?) {

        if(arg is LeaveDetailsModel){
            if(arg.message=="Success"){
            }
        }
    }

    /**
     * Mirrors the back icon. The difference is that without a redirect it defers to the default
     * back handling instead of calling finish directly.
     */
    override fun onBackPressed() {
        if(!fragActive!!) {
            // Starting MainActivity before finish gives screens opened directly or for pending
            // requests a home screen to return to.
            if(intent.getBooleanExtra("autoDirect",false) || selected_fragment == "pending") {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            else{
                super.onBackPressed()

            }
        }else
            enableFrag(false)
    }
}
