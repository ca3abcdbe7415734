/*
 * Shows a user's loan and advance requests in four swipeable tabs (all, pending, approved,
 * rejected) and lets the user filter the visible tab by a date range, open the apply screen, or
 * delete a request. onCreate must look up the views before wiring clicks and building the tabs,
 * since both dereference them with !!. The filter dialog writes into the shared cal,
 * capturedFromDate and capturedToDate, and its Apply button passes that range to the visible tab's
 * fragment. A delete goes out through serviceModel, and the reply comes back through update, which
 * shows the message and reloads the visible tab with the same range.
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
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import android.widget.Toolbar

import androidx.viewpager.widget.ViewPager

import com.app.eretail.Webservices.ServiceModel
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Fragment.LeaveRequest.AllLoanAndAdvanceRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.ApprovedLoanAndAdvanceRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.PendingLoanAndAdvanceRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.RejectedLoanAndAdvanceRequestFragment
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.Models.LeaveDetailsModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.LoanAndAdvanceRequestPagerAdapter
import com.aldalia.hrxpert.interface_.InterfaceDelete

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Observable

class LoanAndAdvanceRequestActivity : BaseActivity(), View.OnClickListener, InterfaceDelete {
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var toolbar: Toolbar? = null
    var viewpager_main: ViewPager? = null
    var tabs_main: TabLayout? = null
    var ivCalendar: ImageView? = null
    var ivBack: ImageView? = null
    var tvFrom: TextView? = null
    var tvTo: TextView? = null
    var btnApply: Button? = null
    var btnApplyLoanAndAdvance: Button? = null
    var serviceModel: ServiceModel = ServiceModel()
    /**
     * One Calendar is shared by both date fields, so each picker opens at the last date picked in
     * either field.
     */
    var cal = Calendar.getInstance()
    /**
     * Both captured dates start as empty strings rather than null, so the !! in
     * calltoCheckScreenAndHitForData does not throw before any date is picked.
     */
    var capturedFromDate: String? = ""
    var capturedToDate: String? = ""

    /**
     * Holds "fromDate" or "toDate" to tell updateDateInView which field the picked date belongs
     * to.
     */
    var fromPlace: String? = null

    /**
     * Filled from the "for" extra in initV and read in configureTablayout to choose the opening
     * tab; it may be null.
     */
    var selected_fragment: String? = ""


    /**
     * Exposes serviceModel as the Observable whose results arrive in update.
     */
    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loan_and_advance_request)


        firebaseAnalytics = FirebaseAnalytics.getInstance(this);


        // Order matters: initV assigns the view fields that intiClick and configureTablayout
        // dereference with !!.
        initV()
        intiClick()
        configureTablayout()

    }

    private fun intiClick() {
        ivBack!!.setOnClickListener(this)
        ivCalendar!!.setOnClickListener(this)
        btnApplyLoanAndAdvance!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val id = v?.getId()
        when (id) {
            R.id.ivCalendar -> {
                loadCalendarPrompt()
            }

            R.id.ivBack -> {
                this.finish()
            }

            R.id.btnApplyLoanAndAdvance -> {
                // Replaces the activity's own intent with the new one so that the extra added
                // through the intent property goes onto it; this screen then closes, so Back from
                // the apply screen does not return here.
                setIntent(Intent(this, ApplyLoanAndAdvanceActivity::class.java))
                intent.putExtra("actionFor", "new")
                startActivity(intent)
                finish()
            }

            R.id.btnApplyMispunch -> {
                Toast.makeText(
                    applicationContext,
                    "All",
                    Toast.LENGTH_LONG
                ).show()
            }
            else -> {
            }
        }
    }

    private fun loadCalendarPrompt() {
        // Builds a new dialog from a fresh layout on each tap and points tvFrom, tvTo and btnApply
        // at its views, so later date updates affect only the dialog opened last.
        val newPaymentDetailsData = AlertDialog.Builder(this)
        val view =
            this!!.layoutInflater.inflate(R.layout.custom_filter_dates, null)
        newPaymentDetailsData.setView(view)

        tvFrom = view.findViewById<View>(R.id.tvFromDate) as TextView
        tvTo = view.findViewById<View>(R.id.tvToDate) as TextView
        btnApply = view.findViewById<View>(R.id.btnApply) as Button

        newPaymentDetailsData.setTitle("Apply Filter")
        newPaymentDetailsData.setMessage("Select Dates")
        val dialog = newPaymentDetailsData.create()
        dialog.show()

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

                // The From field is checked first, so when both are empty only From shows the
                // error, and the dialog stays open until both fields have text.
                if (tvFrom!!.text.toString().length <= 0) {
                    tvFrom!!.setError("* Required")

                    return

                } else if (tvTo!!.text.toString().length <= 0) {
                    tvTo!!.setError("* Required")

                    return

                } else {
                    dialog.dismiss()
                    calltoCheckScreenAndHitForData()
                }
            }
        })
    }

    /**
     * Finds the fragment for the selected tab through the adapter's instantiateItem for that
     * position and casts it to that tab's type, then asks it to reload for the captured range. A
     * selected position outside 0 to 3 triggers no load.
     */
    private fun calltoCheckScreenAndHitForData() {
        if (tabs_main!!.getSelectedTabPosition() == 0) {
            val fragment = viewpager_main!!.getAdapter()!!
                .instantiateItem(viewpager_main!!, 0) as AllLoanAndAdvanceRequestFragment
            fragment.loadLoanAndAdvanceData(
                this,
                capturedFromDate!!, capturedToDate!!
            )
        } else if (tabs_main!!.getSelectedTabPosition() == 1) {
            val fragment = viewpager_main!!.getAdapter()!!
                .instantiateItem(viewpager_main!!, 1) as PendingLoanAndAdvanceRequestFragment
            fragment.loadLoanAndAdvanceData(
                this,
                capturedFromDate!!, capturedToDate!!
            )
        } else if (tabs_main!!.getSelectedTabPosition() == 2) {
            val fragment = viewpager_main!!.getAdapter()!!
                .instantiateItem(viewpager_main!!, 2) as ApprovedLoanAndAdvanceRequestFragment
            fragment.loadLoanAndAdvanceData(
                this,
                capturedFromDate!!, capturedToDate!!
            )
        } else if (tabs_main!!.getSelectedTabPosition() == 3) {
            val fragment = viewpager_main!!.getAdapter()!!
                .instantiateItem(viewpager_main!!, 3) as RejectedLoanAndAdvanceRequestFragment
            fragment.loadLoanAndAdvanceData(
                this,
                capturedFromDate!!, capturedToDate!!
            )
        }
    }

    /**
     * monthOfYear is zero-based, as Calendar.MONTH is, so it is stored without adjustment before
     * the field is refreshed.
     */
    val dateSetListener: DatePickerDialog.OnDateSetListener =
        object : DatePickerDialog.OnDateSetListener {
            override fun onDateSet(
                view: DatePicker, year: Int, monthOfYear: Int,
                dayOfMonth: Int
            ) {
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, monthOfYear)
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                updateDateInView()
            }
        }

    private fun loadCalendar() {
        DatePickerDialog(
            this@LoanAndAdvanceRequestActivity, dateSetListener,
            // open the picker at the date currently held in cal
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Formats cal as dd/MM/yyyy into the field named by fromPlace. Setting From clears To, so the
     * user picks To again after From. When both fields have text, To is cleared with a toast if
     * Utility.checkDateOrTime returns false for the pair and the two texts differ; equal dates are
     * always kept by the explicit equality check. For example, From on the 12th and To on the 5th
     * of the same month is rejected, while both on the 12th passes.
     */
    public fun updateDateInView() {
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        if (fromPlace.equals("fromDate")) {
            tvFrom!!.setText(sdf.format(cal.getTime()))
            tvTo!!.setText("")
            capturedFromDate = sdf.format(cal.getTime())
        } else {
            tvTo!!.setText(sdf.format(cal.getTime()))
            capturedToDate = sdf.format(cal.getTime())
        }
        if (tvFrom!!.text.length > 0 && tvTo!!.text.length > 0) {
            if (!Utility.Companion.checkDateOrTime(
                    tvFrom!!.text.toString(),
                    tvTo!!.text.toString(), "dd/MM/yyyy"
                ) && !(tvFrom!!.text.toString().equals(tvTo!!.text.toString()))
            ) {
                Toast.makeText(
                    applicationContext,
                    "From Date should be less than or equal to To Date",
                    Toast.LENGTH_LONG
                ).show()
                tvTo!!.setText("")
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.toolbar_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item!!.getItemId()
        return super.onOptionsItemSelected(item)
    }

    /**
     * setupWithViewPager builds the tabs from the adapter's pages, so the getTabAt(0..3)!! calls
     * below need the adapter to supply at least four pages.
     */
    private fun configureTablayout() {
        val pageAdapter = LoanAndAdvanceRequestPagerAdapter(getSupportFragmentManager())
        viewpager_main!!.adapter = pageAdapter
        tabs_main!!.setupWithViewPager(viewpager_main)

        // Set Icons
        tabs_main!!.getTabAt(0)!!.setIcon(R.drawable.all_icon)
        tabs_main!!.getTabAt(1)!!.setIcon(R.drawable.pending_small_icon)
        tabs_main!!.getTabAt(2)!!.setIcon(R.drawable.approved_icon)
        tabs_main!!.getTabAt(3)!!.setIcon(R.drawable.cross_icon_small)

        // "Total" opens the first tab and "pending" opens the second; any other value or null
        // leaves the tab layout's default selection.
        if (selected_fragment != null) {
            when (selected_fragment) {
                "Total" -> {
                    tabs_main!!.getTabAt(0)?.select();
                }

                "pending" -> {
                    tabs_main!!.getTabAt(1)?.select();
                }
            }
        }
    }


    fun initV() {
        viewpager_main = findViewById(R.id.viewpager_main)
        tabs_main = findViewById(R.id.tabs_main)
        ivCalendar = findViewById(R.id.ivCalendar)
        ivBack = findViewById(R.id.ivBack)
        btnApplyLoanAndAdvance = findViewById(R.id.btnApplyLoanAndAdvance)
        // getStringExtra returns null when the launching intent has no "for" extra.
        selected_fragment = intent.getStringExtra("for")
    }

    /**
     * Reacts only to BaseModels results: it shows the server message and reloads the visible tab
     * with the last captured dates, so the list is refreshed after a delete.
     */
    override fun update(observable: Observable?, o: Any?) {
        if (o is BaseModels) {
            var mainModels: BaseModels = o
            Toast.makeText(this, mainModels.message, Toast.LENGTH_SHORT).show()
            calltoCheckScreenAndHitForData()
        }
    }

    /**
     * Sends the request id under the key "Id" to the DeleteLoanAdvance endpoint; the response is
     * handled in update.
     */
    override fun deleteById(id: String) {
        var map:HashMap<String,String> = HashMap()
        map.put("Id",id)
        serviceModel.doPostRequest(map,"DeleteLoanAdvance")


    }

    companion object {
        /**
         * As a companion field this list is one per process, shared by every instance of the
         * activity, and outlives any single screen.
         */
        var arCompany = ArrayList<LeaveDetailsModel>()
    }
}
