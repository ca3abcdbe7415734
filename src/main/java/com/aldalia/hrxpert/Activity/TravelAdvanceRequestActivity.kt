/*
 * Shows advance expense requests in four tabs (all, pending, approved and rejected), lets the user
 * filter the selected tab by a date range, opens the apply screen, and deletes requests by id.
 * onCreate binds the views first and only then builds the pager, because configureTablayout reads
 * those views and the stored "for" extra. In the filter flow, loadCalendarPrompt opens a dialog
 * and each date field opens loadCalendar. dateSetListener then fills the fields through
 * updateDateInView, and Apply passes the captured dates to calltoDisplayRecord. Deletes are posted
 * through serviceModel, and update reloads the current tab when a BaseModels result arrives.
 */
package com.aldalia.hrxpert.Activity

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.viewpager.widget.ViewPager

import com.app.eretail.Webservices.ServiceModel
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Fragment.OutDutyRequest.AllAdvanceExpenseRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.ApprovedAdvanceExpenseRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.PendingAdvanceExpenseRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.RejectAdvanceExpenseRequestFragment
import com.aldalia.hrxpert.Models.AdvanceExpenseRequestmodel
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.AdvanceExpensePagerAdapter
import com.aldalia.hrxpert.interface_.InterfaceDelete

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Observable

class TravelAdvanceRequestActivity : BaseActivity() , View.OnClickListener, InterfaceDelete {
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    var viewpager_main: ViewPager? = null
    var tabs_main: TabLayout? = null
    var tvFrom: TextView? = null
    var tvTo: TextView? = null
    var btnApply: Button? = null
    var ivBack: ImageView? = null
    var ivCalendar: ImageView? = null
    var btnApplyoutDuty: Button? = null
    /**
     * The From and To fields set this before the picker opens. updateDateInView writes to the From
     * field only when it is exactly "fromDate"; any other value, including null, writes to To.
     */
    var fromPlace: String?=null
    /**
     * One Calendar is shared by every picker and each picked date is stored in it, so the next
     * picker opens on the last date chosen.
     */
    var cal = Calendar.getInstance()
    var serviceModel= ServiceModel()
    /**
     * These hold the dd/MM/yyyy text of the last picked dates. calltoDisplayRecord passes them
     * with !!, which holds because they start non-null and are only ever assigned formatted
     * strings.
     */
    var capturedFromDate: String? = ""
    var capturedToDate: String? = ""
    /**
     * Holds the "for" intent extra, which configureTablayout uses to choose the opening tab.
     */
    var selected_fragment: String?= ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_travel_advance_request)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // init must run before this, because configureTablayout dereferences the pager and tab
        // views with !! and reads selected_fragment.
        init()
        configureTablayout()
    }

    private fun init() {
        ivBack= findViewById(R.id.ivBack)
        btnApplyoutDuty = findViewById(R.id.btnApplyoutDuty)
        tabs_main = findViewById(R.id.tabs_main)
        btnApplyoutDuty!!.setOnClickListener(this)
        viewpager_main = findViewById(R.id.viewpager_main)
        ivCalendar = findViewById(R.id.ivCalendar)
        ivCalendar!!.setOnClickListener(this)
        ivBack!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        selected_fragment = intent.getStringExtra("for")
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ivBack -> {
                finish()
            }
            // Opens the apply screen in "apply" mode and finishes this one, so it is not left
            // beneath the new screen.
            R.id.btnApplyoutDuty ->{
                val intent: Intent = Intent(this,ApplyAdvanceActivity::class.java)
                intent.putExtra("purpose","apply")
                startActivity(intent)
                finish()
            }
            R.id.ivCalendar-> {
                loadCalendarPrompt()
            }
        }
    }

    /**
     * Returns the same ServiceModel that deleteById posts on, as the Observable this activity
     * supplies to BaseActivity.
     */
    override fun getModel(): Observable? {
        return serviceModel
    }

    private fun configureTablayout(){
        val adapter= AdvanceExpensePagerAdapter(supportFragmentManager)
        viewpager_main!!.setAdapter(adapter)
        // setupWithViewPager creates one tab per adapter page, so the four getTabAt calls below
        // with !! need the adapter to provide at least four pages.
        tabs_main!!.setupWithViewPager(viewpager_main)

        tabs_main!!.getTabAt(0)!!.setIcon(R.drawable.all_icon)
        tabs_main!!.getTabAt(1)!!.setIcon(R.drawable.pending_small_icon)
        tabs_main!!.getTabAt(2)!!.setIcon(R.drawable.approved_icon)
        tabs_main!!.getTabAt(3)!!.setIcon(R.drawable.cross_icon_small)
        // Only "Total" and "pending" choose a tab; null or any other value keeps the pager's
        // default page.
        when(selected_fragment){
            "Total"->tabs_main!!.getTabAt(0)?.select()
            "pending"->tabs_main!!.getTabAt(1)?.select()
        }
    }
    private fun loadCalendarPrompt(){
        var builder= AlertDialog.Builder(this)
        val inflater: LayoutInflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.custom_filter_dates, null)
        builder.setView(dialogView)
        // The dialog's views are stored in activity fields that are replaced on each opening, so
        // updateDateInView always writes into the dialog shown last.
        tvFrom=dialogView.findViewById<View>(R.id.tvFromDate) as TextView
        tvTo=dialogView.findViewById<View>(R.id.tvToDate) as TextView
        btnApply=dialogView.findViewById<View>(R.id.btnApply) as Button
        builder.setTitle("Apply Filter")
        builder.setMessage("Select Dates")
        val dialog = builder.create()
        dialog.show()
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
        btnApply!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Both dates are required: a blank field gets an error mark and the dialog stays
                // open.
                if(!(tvFrom!!.text.toString().length>0)){
                    tvFrom!!.setError("* Required")
                    return
                }
                if(!(tvTo!!.text.toString().length>0)){
                    tvTo!!.setError("* Required")
                    return
                }
                dialog.dismiss()
                calltoDisplayRecord()
            }
        })
    }
    // Reloads the records of the currently selected tab for the chosen date range
    private fun calltoDisplayRecord(){
        // Each branch asks the adapter for the fragment at the selected position and casts it to
        // that tab's class. The adapter's page order must therefore be all, pending, approved,
        // rejected, or the cast throws. Any other position does nothing.
        if(tabs_main!!.selectedTabPosition==0){
            var  AllAdvanceExpenseRequestFragment = viewpager_main!!.adapter!!.instantiateItem(viewpager_main!!, 0) as AllAdvanceExpenseRequestFragment
            AllAdvanceExpenseRequestFragment.AdvanceExpenseDutyTracker(
                this,
                capturedFromDate!!,
                capturedToDate!!
            )
        }
        else if(tabs_main!!.selectedTabPosition==1){
            var  PendingAdvanceExpenseRequestFragment = viewpager_main!!.adapter!!.instantiateItem(viewpager_main!!, 1) as PendingAdvanceExpenseRequestFragment
            PendingAdvanceExpenseRequestFragment.AdvanceexpensedutyTracker(
                this,
                capturedFromDate!!,
                capturedToDate!!
            )
        }
        else if(tabs_main!!.selectedTabPosition==2){
            var  ApprovedAdvanceExpenseRequestFragment = viewpager_main!!.adapter!!.instantiateItem(viewpager_main!!, 2) as ApprovedAdvanceExpenseRequestFragment
            ApprovedAdvanceExpenseRequestFragment.AdvanceexpensedutyTracker(
                this,
                capturedFromDate!!,
                capturedToDate!!
            )
        }
        else if(tabs_main!!.selectedTabPosition==3){
            var  RejectAdvanceExpenseRequestFragment = viewpager_main!!.adapter!!.instantiateItem(viewpager_main!!, 3) as RejectAdvanceExpenseRequestFragment
            RejectAdvanceExpenseRequestFragment.AdvanceexpensedutyTracker(
                this,
                capturedFromDate!!,
                capturedToDate!!
            )
        }
    }
    /**
     * Opens a date picker preset to cal; the chosen date comes back through dateSetListener.
     */
    private fun loadCalendar(){
        DatePickerDialog(this, dateSetListener,
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    val dateSetListener: DatePickerDialog.OnDateSetListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int,
                               dayOfMonth: Int
        ) {
            // Calendar months are zero-based, so a monthOfYear of 0 from the picker is stored
            // unchanged and later printed as 01 by the MM pattern.
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, monthOfYear)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateDateInView()
        }

    }


    fun updateDateInView(){
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        if(fromPlace=="fromDate") {
            tvFrom!!.setText(sdf.format(cal.time))
            // Picking a new From date clears the To field, so the end of the range must be chosen
            // again.
            tvTo!!.setText("")
            capturedFromDate= sdf.format(cal.time)
        }
        else {
            tvTo!!.setText(sdf.format(cal.time))
            capturedToDate= sdf.format(cal.time)
        }
        // When both fields are filled and Utility.checkDateOrTime returns false for them, the To
        // field is cleared and a toast is shown. If the two texts are identical, nothing is
        // cleared, so a one-day range is accepted.
        if(tvFrom!!.text.length>0) {
            if (tvTo!!.text.length > 0) {
                if (!(Utility.checkDateOrTime(
                        tvFrom!!.text.toString(),
                        tvTo!!.text.toString(),
                        "dd/MM/yyyy"
                    ))) {
                    if(!(tvFrom!!.text.toString()==tvTo!!.text.toString())){
                        Toast.makeText(applicationContext, "From Date should be less than or equal to To Date",
                            Toast.LENGTH_LONG).show()
                        tvTo!!.setText("")
                    }
                }
            }
        }
    }


    override fun update(o: Observable?, arg: Any?) {
        arg is AdvanceExpenseRequestmodel
        // Any BaseModels result reloads the selected tab with the last captured dates.
        if(arg is BaseModels){
            calltoDisplayRecord()
        }
    }

    override fun deleteById(id: String) {
        // Without a connection nothing is sent and only a toast appears. Otherwise the id is sent
        // under the key "Id" with the "DeleteAdvanceExpense" request.
        if(Utility.haveInternet(this)){
            val hashMap = HashMap<String, String>()
            hashMap.put("Id",id)
            serviceModel!!.doPostRequest(hashMap,"DeleteAdvanceExpense")
        }else{
            Toast.makeText(this,"No Internet Available",Toast.LENGTH_SHORT).show()
        }
    }
}
