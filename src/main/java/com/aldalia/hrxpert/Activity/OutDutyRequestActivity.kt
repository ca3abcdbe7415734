/*
 * Shows out-duty requests in four tabs (all, pending, approved, rejected), filters them by a date
 * range and deletes them by id. onCreate binds the views, and onStart builds the pager and picks
 * the first tab from the "for" extra. The date dialog writes picks into the shared Calendar, and
 * dateSetListener formats them into capturedFromDate and capturedToDate. Apply then has the
 * fragment on the selected tab reload with those strings. Deletes are posted through serviceModel,
 * and its reply reaches update, which shows the message and reloads the selected tab the same way.
 */
package com.aldalia.hrxpert.Activity

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.app.eretail.Webservices.ServiceModel
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Fragment.OutDutyRequest.AllOutDutyRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.ApprovedOutDutyRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.PendingOutDutyRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.RejectOutDutyRequestFragment
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.OutDutyPagerAdapter
import com.aldalia.hrxpert.interface_.InterfaceDelete
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Observable

class OutDutyRequestActivity : BaseActivity(), View.OnClickListener,
    InterfaceDelete {
    var tabs_main: TabLayout? = null
    var viewpager_main: ViewPager? = null
    var btnApplyoutDuty: Button? = null

    var ivBack: ImageView? = null
    var ivCalendar: ImageView? = null
    var tvFrom: TextView? = null
    var tvTo: TextView? = null
    var btnApply: Button? = null
    /**
     * Target of the next date pick: "fromDate" sends it to the From field, and any other value,
     * including null, sends it to the To field.
     */
    var fromPlace: String? = null

    /**
     * One Calendar serves both pickers, so the To picker opens on whatever date was picked last.
     */
    var cal: Calendar = Calendar.getInstance()

    var serviceModel: ServiceModel = ServiceModel()
    /**
     * Both bounds are dd/MM/yyyy strings and start out empty; they are passed to the fragments
     * even when empty, because the reload does not require a filter.
     */
    var capturedFromDate: String? = ""
    var capturedToDate: String? = ""

    /**
     * Comes from the "for" extra and can be null when the extra is absent.
     */
    var selected_fragment: String? = ""
    private var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * monthOfYear is zero-based, the same as Calendar.MONTH, so it is stored without any shift.
     */
    val dateSetListener =
        DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
            cal[Calendar.YEAR] = year
            cal[Calendar.MONTH] = monthOfYear
            cal[Calendar.DAY_OF_MONTH] = dayOfMonth
            updateDateInView()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_out_duty_request)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        initAll()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so each return to this screen builds a fresh adapter and reapplies
        // the tab chosen by the "for" extra.
        configureTablayout()
    }

    private fun initAll() {
        ivBack = findViewById<View>(R.id.ivBack) as ImageView
        btnApplyoutDuty = findViewById<View>(R.id.btnApplyoutDuty) as Button
        tabs_main = findViewById<View>(R.id.tabs_main) as TabLayout
        btnApplyoutDuty!!.setOnClickListener(this)
        viewpager_main = findViewById<View>(R.id.viewpager_main) as ViewPager
        ivCalendar = findViewById<View>(R.id.ivCalendar) as ImageView
        ivCalendar!!.setOnClickListener(this)
        ivBack!!.setOnClickListener(this)

        selected_fragment = intent.getStringExtra("for")
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnApplyoutDuty -> {
                startActivity(Intent(this, ApplyOutDutyRequestActivity::class.java))
                // Closes this screen after starting the apply screen.
                finish()
            }

            R.id.ivCalendar -> loadCalendarPrompt()

            R.id.ivBack -> {
                // When the "autoDirect" extra is true, MainActivity is opened before closing;
                // otherwise the screen just finishes. onBackPressed follows the same rule.
                if (intent.getBooleanExtra("autoDirect", false)) {
                    startActivity(Intent(this, MainActivity::class.java))
                }
                finish()
            }
        }
    }

    /**
     * Only a BaseModels payload is handled: its message is shown and the selected tab reloads with
     * the current date bounds. Any other payload is ignored.
     */
    override fun update(observable: Observable?, data: Any?) {
        if (data is BaseModels) {
            val baseModels = data as BaseModels?
            Toast.makeText(this, baseModels!!.message, Toast.LENGTH_LONG).show()
            calltoCheckViewAndLoadData()
        }
    }

    /**
     * Hands serviceModel over as the Observable whose results arrive in update.
     */
    override fun getModel(): Observable {
        return serviceModel
    }

    private fun configureTablayout() {
        val fragmentManager = supportFragmentManager


        val adapter = OutDutyPagerAdapter(fragmentManager)
        viewpager_main!!.setAdapter(adapter)
        tabs_main!!.setupWithViewPager(viewpager_main)
        // Expects the adapter to supply at least four pages; getTabAt with !! throws if any of
        // tabs 0 to 3 is missing.
        tabs_main!!.getTabAt(0)!!.setIcon(R.drawable.all_icon)
        tabs_main!!.getTabAt(1)!!.setIcon(R.drawable.pending_small_icon)
        tabs_main!!.getTabAt(2)!!.setIcon(R.drawable.approved_icon)
        tabs_main!!.getTabAt(3)!!.setIcon(R.drawable.cross_icon_small)


        // "Total" selects tab 0 and "pending" selects tab 1. Any other value, including null,
        // leaves the pager on its current page.
        when (selected_fragment) {
            "Total" -> tabs_main!!.getTabAt(0)?.select()
            "pending" -> tabs_main!!.getTabAt(1)?.select()

        }

    }

    private fun loadCalendarPrompt() {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.custom_filter_dates, null)
        builder.setView(dialogLayout)

        // These fields are reassigned each time the dialog opens, so updateDateInView always
        // writes into the newest dialog.
        tvFrom = dialogLayout.findViewById<View>(R.id.tvFromDate) as TextView
        tvTo = dialogLayout.findViewById<View>(R.id.tvToDate) as TextView
        btnApply = dialogLayout.findViewById<View>(R.id.btnApply) as Button

        builder.setTitle("Apply Filter")
        builder.setMessage("Select Dates")

        val alertDialog = builder.create()
        alertDialog.show()

        tvFrom!!.setOnClickListener {
            fromPlace = "fromDate"
            loadCalendar()
        }
        tvTo!!.setOnClickListener {
            fromPlace = "toDate"
            loadCalendar()
        }

        btnApply!!.setOnClickListener {
            // Both fields must hold text. Otherwise the empty one gets an error and the dialog
            // stays open.
            if (tvFrom!!.text.toString().length > 0) {
                if (tvTo!!.text.toString().length > 0) {
                    alertDialog.dismiss()
                    calltoCheckViewAndLoadData()
                } else
                    tvTo!!.setError("* Required")

            } else
                tvFrom!!.setError("* Required")

        }
    }

    /**
     * Looks up the page for the selected tab through the adapter's instantiateItem and casts it to
     * the fragment type expected at that position. A mismatched order throws ClassCastException. A
     * position outside 0 to 3 does nothing.
     */
    private fun calltoCheckViewAndLoadData() {
        if (tabs_main!!.selectedTabPosition == 0) {
            val allOutDutyRequestFragment =
                viewpager_main!!.adapter!!.instantiateItem(
                    viewpager_main as ViewGroup,
                    0
                ) as AllOutDutyRequestFragment
            allOutDutyRequestFragment.loadoutdutyTracker(
                this,
                capturedFromDate!!,
                capturedToDate!!
            )
        } else if (tabs_main!!.selectedTabPosition == 1) {
            val pendingOutDutyRequestFragment =
                viewpager_main!!.adapter!!.instantiateItem(
                    viewpager_main as ViewGroup,
                    1
                ) as PendingOutDutyRequestFragment
            pendingOutDutyRequestFragment.loadoutdutyTracker(
                this,
                capturedFromDate!!,
                capturedToDate!!
            )
        } else if (tabs_main!!.selectedTabPosition == 2) {
            val approvedOutDutyRequestFragment =
                viewpager_main!!.adapter!!.instantiateItem(
                    viewpager_main as ViewGroup,
                    2
                ) as ApprovedOutDutyRequestFragment
            approvedOutDutyRequestFragment.loadoutdutyTracker(
                this,
                capturedFromDate!!,
                capturedToDate!!
            )
        } else if (tabs_main!!.selectedTabPosition == 3) {
            val rejectOutDutyRequestFragment =
                viewpager_main!!.adapter!!.instantiateItem(
                    viewpager_main as ViewGroup,
                    3
                ) as RejectOutDutyRequestFragment
            rejectOutDutyRequestFragment.loadoutdutyTracker(
                this,
                capturedFromDate!!,
                capturedToDate!!
            )
        }
    }

    private fun loadCalendar() {
        // The picker opens on the date the shared Calendar currently holds.
        DatePickerDialog(
            this, dateSetListener,
            // open the picker at the currently held date
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Updates the date text views
     */
    fun updateDateInView() {
        // Two-digit day, then two-digit month, then four-digit year. For example, day 5 with month
        // index 2 becomes "05/03/" followed by the year.
        val myFormat = "dd/MM/yyyy" // mention the format you need
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        // A new From date clears both the To field and capturedToDate, so the To date must be
        // picked again after every From change.
        if (fromPlace.equals("fromDate"))


        {
            tvFrom!!.setText(sdf.format(cal.getTime()))
            tvTo!!.setText("")
            capturedToDate = ""
            capturedFromDate = sdf.format(cal.getTime())
        } else {
            tvTo!!.setText(sdf.format(cal.getTime()))
            capturedToDate = sdf.format(cal.getTime())
        }

        if (tvFrom!!.text.length > 0 && tvTo!!.text.length > 0) {
            // If Utility.checkDateOrTime returns false for the pair and the strings differ, the To
            // date is rejected and cleared. Identical From and To strings always pass.
            if (!Utility.checkDateOrTime(tvFrom!!.text.toString(), tvTo!!.text.toString(), myFormat)
                &&
                tvFrom!!.text.toString() != tvTo!!.text.toString()
            ) {
                Toast.makeText(
                    getApplicationContext(),
                    "From Date should be less than or equal to To Date",
                    Toast.LENGTH_LONG
                ).show()
                tvTo!!.text = ""
                capturedToDate = ""
            }
        }
    }

    /**
     * The delete is posted only when Utility.haveInternet is true; without a connection nothing is
     * sent or shown. The server's reply comes back through update, which then reloads the selected
     * tab.
     */
    override fun deleteById(id: String) {
        try {
            if (Utility.haveInternet(this)) {
                val params = HashMap<String, String>()
                params.put("Id", id)
                serviceModel.doPostRequest(params, "DeleteOutduty")
            }
        } catch (e: Exception) {
            // Any exception while building or sending the request is printed and swallowed, so the
            // caller gets no failure signal.
            e.printStackTrace()
        }

    }

    /**
     * Mirrors the ivBack handler: with "autoDirect" set, MainActivity is started and this screen
     * closes; otherwise normal back handling runs.
     */
    override fun onBackPressed() {
        if (intent.getBooleanExtra("autoDirect", false)) {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        } else
            super.onBackPressed()
    }
}
