/*
 * Drives a leave application form. When the view is built it posts a LeaveBalanceInfo request, and
 * update fills the leave-type and reason spinners from the returned LeaveBalanceInfoModel and
 * keeps its back-date and forward-date limits in fields. Spinner, radio-group and date-picker
 * callbacks keep leaveTypeID, leaveResonID, periodId and the day count in tvRemaining in step, and
 * updateDateInView checks each picked date against those limits and against the balance in
 * tvOutOf. saveLeave validates the form and posts a SaveLeave request; a BaseModels result in
 * update either shows the message or opens the pending list. initV must bind the views before
 * initClick or any listener runs, because every view field is dereferenced with !!.
 */
package com.aldalia.hrxpert.Fragment

import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Activity.LeaveRequestActivity
import com.aldalia.hrxpert.Activity.MainActivity
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.Models.LeaveBalanceInfoModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Observable

class LeaveApplyFragment : BaseFragment(), View.OnClickListener {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Exposed through getModel as the Observable. Both the LeaveBalanceInfo and SaveLeave requests
     * go through this one instance, and update tells their results apart by the type of arg.
     */
    var serviceModel = ServiceModel()

    /**
     * These limits are copied from a successful LeaveBalanceInfoModel and later read with
     * Integer.parseInt, so they must hold whole-number text. They stay null until that response
     * arrives, and callCalendar opens no picker while backDateRequest is null.
     */
    var backDateRequest:String? =null
    var backDateNoOfRequest:String? =null
    /**
     * Today in dd/MM/yyyy, taken from cal in initV; the back-date and max-day checks measure
     * picked dates against it.
     */
    var currentDate:String? =null
    var noOfMaxDays:String? =null
    /**
     * onClick checks this before the From picker can open; when it is false, a toast about
     * insufficient leave is shown instead.
     */
    var checkLeaveBalance = true
    var tvRemaining: TextView? = null
    var tvOutOf: TextView? = null
    var spnLeaveReson: Spinner? = null
    var tvFromDate: TextView? = null
    var tvToDate: TextView? = null
    var edtRemark: EditText? = null
    var btnApply: Button? = null
    var spnLeaveType: Spinner? = null
    var radioGroup: RadioGroup? = null
    var radioButton3: RadioButton? = null
    /**
     * initClick sets a default of "1", and the leave-type spinner overwrites it with the leaveID
     * of the selected leaveBalanceInfo entry.
     */
    var leaveTypeID: String? = null
    /**
     * "100" marks that no reason is chosen. It is set in initClick and whenever the placeholder is
     * selected, and saveLeave refuses to send it.
     */
    var leaveResonID: String? = null
    /**
     * Display names in the same order as leaveInfo.data.leaveBalanceInfo, so one spinner position
     * indexes both lists. It stays null until the first successful balance response, and until
     * then a click on the From date does nothing.
     */
    var arLeaveType:ArrayList<String>? =null

    /**
     * Set to "from" or "to" just before callCalendar, so updateDateInView knows which field the
     * picked date fills.
     */
    var from = ""
    var leaveInfo = LeaveBalanceInfoModel()
    /**
     * Sent as Period. The half-day radio buttons set "1" and "2", and "3" means a full day, which
     * is also the default.
     */
    var periodId: String? = "3"
    val myFormat= "dd/MM/yyyy" // mention the format you need
    /**
     * The same formatter serves display and currentDate, so every date string handed to Utility
     * has the same dd/MM/yyyy shape.
     */
    val sdf = SimpleDateFormat(myFormat, Locale.US)

    var linearLayout: LinearLayout? = null

    override fun getModel(): Observable {
        return serviceModel
    }

    /**
     * The order of calls matters. initV binds the views that initClick and the listeners below
     * dereference with !!, and loadLeaveDetailForForm starts the request whose result fills the
     * spinners these listeners watch.
     */
    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater!!.inflate(R.layout.fragment_apply, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)

        initV(view)
        initClick()
        loadLeaveDetailForForm()

        spnLeaveType!!.onItemSelectedListener= object :AdapterView.OnItemSelectedListener
        {
            // position indexes leaveBalanceInfo directly because arLeaveType is built from it in
            // the same order. Choosing a type clears both dates and the day count, so a range
            // picked under another type's balance is never carried over. tvOutOf shows the entry's
            // current value.
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                try
                {
                   if(leaveInfo.data!!.leaveBalanceInfo!!.size>0)
                   {
                      leaveTypeID = leaveInfo.data!!.leaveBalanceInfo!!.get(position).leaveID
                      tvOutOf!!.setText(leaveInfo.data!!.leaveBalanceInfo!!.get(position).current)
                      tvToDate!!.setText("")
                      tvFromDate!!.setText("")
                      tvRemaining!!.setText("--")

                      // Type "6" offers only the half-day buttons: the full-day button is hidden
                      // and radioButton1 is checked. Every other type shows radioButton3 again and
                      // checks it.
                      if (leaveTypeID!!.equals("6"))
                      {
                          radioButton3!!.visibility = View.GONE
                          radioGroup!!.clearCheck()
                          radioButton3!!.isChecked = false
                          radioButton1!!.isChecked = true
                      }
                      else
                      {
                          radioButton3!!.isChecked = true
                          radioButton3!!.visibility = View.VISIBLE
                      }
                   }
                    // Only type "99" can block the From date; every other type leaves it open.
                    checkLeaveBalance = true
                    if(leaveTypeID == "99")
                    {
                       // NumberFormat parses with the default locale and toInt truncates, so a
                       // balance of "0.5" gives 0 and blocks the From date just as "0" does.
                       val nf = NumberFormat.getInstance()
                       val num = nf.parse(leaveInfo.data!!.leaveBalanceInfo!!.get(position).current).toInt()
                       if(num>0)
                       {
                           btnApply!!.isEnabled
                           btnApply!!.isClickable
                           btnApply!!.setBackgroundColor(resources.getColor(R.color.theme_blue))
                           checkLeaveBalance = true
                       }
                       else
                       {
                           btnApply!!.isEnabled
                           btnApply!!.isClickable
                           btnApply!!.setBackgroundColor(resources.getColor(R.color.lavender))
                           checkLeaveBalance = false
                       }
                    }
                }
                catch (e:Exception)
                {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }

        spnLeaveReson!!.onItemSelectedListener = object :AdapterView.OnItemSelectedListener
        {
            // The reason list has a "Select" entry at index 0 that leaveReason lacks, so position
            // 3 maps to leaveReason[2]. Choosing the placeholder resets leaveResonID to "100".
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                try
                {
                    if(leaveInfo.data!!.leaveReason!!.size>0)
                    {
                        // the first entry is the "Select" placeholder, so reasons are shifted by one
                        if(!spnLeaveReson!!.selectedItem.equals("Select"))
                        {
                            leaveResonID =leaveInfo.data!!.leaveReason!!.get(position - 1).ID
                        }
                        else
                        {
                            leaveResonID = "100"
                        }
                    }

                }
                catch (e:Exception)
                {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }

        // clearCheck in the leave-type listener fires this callback with id -1. findViewById
        // returns null for that id, so the elvis return skips the call.
        radioGroup!!.setOnCheckedChangeListener { radioGroup, i ->
            val radioButton = view.findViewById<RadioButton>(i) ?: return@setOnCheckedChangeListener

            // The period is chosen by the button's label text, so the labels in the layout must
            // match these strings exactly; any other label counts as a full day.
            if (radioButton.text == "1 st Half")
            {
                periodId = "1"
            }
            else if (radioButton.text == "2nd Half")
            {
                periodId = "2"
            }
            else
            {
                periodId = "3"
            }

            // Recomputes the day count for the new period. If the helper returns "2", a full day
            // shows 3 and a half period shows 2.5, which matches the days + 1 - 0.5 formula in
            // updateDateInView. An empty result leaves tvRemaining unchanged.
            var days = Utility.calculateDayBwnTwoDays(tvFromDate!!.text.toString(), tvToDate!!.text.toString())
            if (!days.equals(""))
            {
                var day = NumberFormat.getInstance().parse(days).toInt()
                if( periodId == "3")
                {
                    day++
                    tvRemaining!!.text = day.toString()
                }
                else
                {
                    tvRemaining!!.text = (day.toDouble() + 0.5).toString()
                }
            }
        }

        return view
    }
    /**
     * Posts UserId and CompanyId read from preferences, and update handles the
     * LeaveBalanceInfoModel result. Without a connection, only a toast is shown and the spinners
     * stay empty.
     */
    private fun loadLeaveDetailForForm() {
        if (Utility.haveInternet(activity!!))
        {
            val strUserId = MainApp.getPreference("UserId","",activity!!)
            val strCompanyId = MainApp.getPreference("CompanyId","",activity!!)
            var map = HashMap<String,String>()
            map["UserId"] = strUserId
            map["CompanyId"] = strCompanyId
            serviceModel.doPostRequest(map,"LeaveBalanceInfo")
        }
        else
        {
            Toast.makeText(activity,"No Internet Available",Toast.LENGTH_LONG).show()
        }
    }

    private fun initV(view: View)
    {
        tvRemaining = view.findViewById(R.id.tvRemaining)
        tvOutOf = view.findViewById(R.id.tvOutOf)
        spnLeaveReson = view.findViewById(R.id.spnLeaveReson)
        tvFromDate = view.findViewById(R.id.tvFromDate)
        tvToDate = view.findViewById(R.id.tvToDate)
        edtRemark = view.findViewById(R.id.edtRemark)
        btnApply = view.findViewById(R.id.btnApply)
        spnLeaveType = view.findViewById(R.id.spnLeaveType)
        radioGroup = view.findViewById(R.id.radioGroup)
        radioButton3 = view.findViewById(R.id.radioButton3)
        radioButton1 = view.findViewById(R.id.radioButton1)
        linearLayout = view.findViewById(R.id.linearLayout)

        // currentDate is formatted from cal, the same Calendar the date picker later writes into.
        currentDate = sdf.format(cal.time)
        edtRemark!!.clearFocus()
    }

    private fun initClick()
    {
        tvFromDate!!.setOnClickListener(this)
        tvToDate!!.setOnClickListener(this)
        btnApply!!.setOnClickListener(this)
        // Defaults for the form; they are overwritten once the spinners report a selection.
        leaveTypeID = "1"
        leaveResonID = "100"

        // Runs on every layout pass of linearLayout to detect the soft keyboard, and hides the
        // host's bottom bars while it is open. It does nothing when the host is not a
        // MainActivity.
        linearLayout!!.viewTreeObserver
                .addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (activity is MainActivity)
                        {
                            val r = Rect()
                            linearLayout!!.getWindowVisibleDisplayFrame(r)
                            val screenHeight = linearLayout!!.rootView.height
                            // r.bottom is the position above soft keypad or device button.
                            // if keypad is shown, the r.bottom is smaller than that before.
                            val keypadHeight = screenHeight - r.bottom

                            // The keyboard counts as shown when it takes more than 15% of the root
                            // height. With a 2000 px root and r.bottom at 1200, keypadHeight is
                            // 800, which is above 300, so both bars are hidden.
                            if (keypadHeight > screenHeight * 0.15)
                            {
                                (activity as MainActivity).bottonView!!.visibility = View.GONE
                                (activity as MainActivity).bottonNavView!!.visibility = View.GONE
                            }
                            else
                            {
                                (activity as MainActivity).bottonView!!.visibility = View.VISIBLE
                                (activity as MainActivity).bottonNavView!!.visibility = View.VISIBLE
                            }
                        }
                    }
                })
    }

    override fun onClick(v: View?) {
        if(v != null)
        {
            when (v.id) {
                // The From picker opens only when checkLeaveBalance allows it and arLeaveType is
                // loaded. For "OTHER/UNPAID", a backDateNoOfRequest of "0" makes both date fields
                // non-clickable instead of opening the picker, and a null backDateNoOfRequest does
                // nothing. Every other type opens the picker.
                R.id.tvFromDate -> {

                    if(checkLeaveBalance!!)
                    {
                        from = "from"
                        if(arLeaveType != null)
                        {
                            if(arLeaveType!!.get(spnLeaveType!!.selectedItemPosition) == "OTHER/UNPAID")
                            {
                                if(backDateNoOfRequest != null)
                                {
                                    if (backDateNoOfRequest == "0")
                                    {
                                        tvFromDate!!.isClickable = false
                                        tvToDate!!.isClickable = false
                                    }
                                    else
                                    {
                                        callCalendar()
                                    }
                                }

                            }
                            else
                            {
                                callCalendar()
                            }
                        }
                    }
                    else
                    {
                        Toast.makeText(activity,"You don't have sufficient Leave to Apply",Toast.LENGTH_SHORT).show()
                    }

                }
                // The To date needs a From date first, because updateDateInView measures the range
                // from it.
                R.id.tvToDate -> {
                    if (tvFromDate!!.text.length > 0)
                    {
                        from = "to"
                        callCalendar()
                    }
                    else
                    {
                        Toast.makeText(activity,"Please Select From Date",Toast.LENGTH_LONG).show()
                    }
                }
                R.id.btnApply -> {
                    saveLeave()
                }
            }
        }
    }

    /**
     * Writes cal into the field named by from, then validates. Picking a new From date clears the
     * To date, so a range is always completed by the To pick. Each rejection clears the offending
     * field and returns early.
     */
    private fun updateDateInView() {
        if (from.equals("from"))
        {
            tvFromDate!!.setText(sdf.format(cal.getTime()))
            tvToDate!!.setText("")
        }
        else
        {
            tvToDate!!.setText(sdf.format(cal.getTime()))
        }

        // Leave named "OTHER/UNPAID" gets the From-date limits but no To-date limit and no balance
        // check. All other types also bound the To date and compare the count with tvOutOf.
        if(arLeaveType!!.get(spnLeaveType!!.selectedItemPosition) == "OTHER/UNPAID")
        {
            if (tvFromDate!!.text.length > 0)
            {
                // When backDateNoOfRequest is above zero, the From date may lie up to
                // backDateRequest days before currentDate: a helper result of 4 against a limit of
                // 3 clears it. When it is zero or below, any From date that gives a negative
                // result against currentDate is cleared.
                if(backDateRequest != null)
                {
                    if (Integer.parseInt(backDateNoOfRequest!!) > 0)
                    {
                        if (Integer.parseInt(Utility.calculateDayBwnTwoDays1(tvFromDate!!.text.toString(),currentDate!!))
                                > Integer.parseInt(backDateRequest!!.toString()))
                        {
                            Toast.makeText(activity, "You cannot apply more than " +
                                    Integer.parseInt(backDateRequest!!.toString()) + " days before current date", Toast.LENGTH_LONG).show()
                            tvFromDate!!.setText("")
                            return
                        }
                    }
                    else
                    {
                        if (Integer.parseInt(Utility.calculateDayBwnTwoDays1(currentDate!!,tvFromDate!!.text.toString())) < 0)
                        {
                            tvFromDate!!.setText("")
                            Toast.makeText(activity, "You cannot apply back date request", Toast.LENGTH_LONG).show()
                            return
                        }
                    }
                }

                // noOfMaxDays bounds how far after currentDate the From date may be; a helper
                // result above it clears the field.
                if(noOfMaxDays != null)
                {
                    if (Integer.parseInt(Utility.calculateDayBwnTwoDays1(currentDate!!,tvFromDate!!.text.toString())) >
                            Integer.parseInt(noOfMaxDays!!.toString()))
                    {
                        Toast.makeText(activity, "You cannot apply more than $noOfMaxDays days after current date", Toast.LENGTH_LONG).show()
                        tvFromDate!!.setText("")
                        return
                    }
                }

            }

            if (tvToDate!!.text.length > 0)
            {
                if(noOfMaxDays != null)
                {

                }
            }

            // checkDateOrTime returning false for unequal dates is taken as From falling after To,
            // which clears To and the count.
            if (tvFromDate!!.text.length > 0 && tvToDate!!.text.length > 0)
            {
                if (!Utility.checkDateOrTime(tvFromDate!!.text.toString(),tvToDate!!.text.toString(),"dd/MM/yyyy")
                        && tvFromDate!!.text.toString() != tvToDate!!.text.toString())
                {
                    Toast.makeText(activity,"From Date should be less than or equal to To Date",Toast.LENGTH_LONG).show()
                    tvToDate!!.setText("")
                    tvRemaining!!.setText("--")
                    return
                }

                var days = Utility.calculateDayBwnTwoDays(tvFromDate!!.text.toString(), tvToDate!!.text.toString())
                // Checking radioButton3 when it was unchecked fires the group listener, which sets
                // periodId to "3". A multi-day range then hides the buttons, so only a single day
                // can be a half day.
                if (!radioButton3!!.isChecked)
                {
                    radioButton3!!.isChecked = true
                }
                if (Integer.parseInt(days) > 0)
                {
                    radioGroup!!.visibility = View.GONE
                }
                else
                {
                    periodId = "3"
                    radioGroup!!.visibility = View.VISIBLE
                }

                // The count adds one to the helper result, so 4 becomes 5. This branch never
                // subtracts a half period.
                tvRemaining!!.text = (Integer.valueOf(days)+1).toString()
            }
        }
        else
        {
            // The same From-date limits as the "OTHER/UNPAID" branch, applied to every other leave
            // type.
            if (tvFromDate!!.text.length > 0)
            {
                if(backDateRequest != null)
                {
                    if (Integer.parseInt(backDateNoOfRequest!!) > 0)
                    {
                        if (Integer.parseInt(Utility.calculateDayBwnTwoDays1(tvFromDate!!.text.toString(),currentDate!!)) > Integer.parseInt(backDateRequest!!.toString()))
                        {
                            Toast.makeText(activity, "You cannot apply more than " +
                                    Integer.parseInt(backDateRequest!!.toString()) + " days before current date", Toast.LENGTH_LONG).show()
                            tvFromDate!!.setText("")
                            return
                        }
                    }
                    else
                    {
                        if (Integer.parseInt(Utility.calculateDayBwnTwoDays1(currentDate!!,tvFromDate!!.text.toString())) < 0)
                        {
                            tvFromDate!!.setText("")
                            Toast.makeText(activity, "You cannot apply back date request", Toast.LENGTH_LONG).show()
                            return
                        }
                    }
                }

                if(noOfMaxDays != null)
                {
                    if (Integer.parseInt(Utility.calculateDayBwnTwoDays1(currentDate!!,tvFromDate!!.text.toString())) > Integer.parseInt(noOfMaxDays!!.toString()))
                    {
                        Toast.makeText(activity, "You cannot apply more than $noOfMaxDays days after current date", Toast.LENGTH_LONG).show()
                        tvFromDate!!.setText("")
                        return
                    }
                }

            }

            // Here the To date is also held within noOfMaxDays of currentDate; exceeding that
            // limit clears To and the count.
            if (tvToDate!!.text.length > 0)
            {
                if(noOfMaxDays != null)
                {
                    if (Integer.parseInt(Utility.calculateDayBwnTwoDays1(currentDate!!,tvToDate!!.text.toString())) > Integer.parseInt(noOfMaxDays!!.toString()))
                    {
                        Toast.makeText(activity, "You cannot apply more than $noOfMaxDays days after current date", Toast.LENGTH_LONG).show()
                        tvToDate!!.setText("")
                        tvRemaining!!.setText("--")
                        return
                    }
                }
            }

            if (tvFromDate!!.text.length > 0 && tvToDate!!.text.length > 0)
            {
                if (!Utility.checkDateOrTime(tvFromDate!!.text.toString(),tvToDate!!.text.toString(),"dd/MM/yyyy")
                    && tvFromDate!!.text.toString() != tvToDate!!.text.toString())
                {
                    Toast.makeText(activity,"From Date should be less than or equal to To Date",Toast.LENGTH_LONG).show()
                    tvToDate!!.setText("")
                    tvRemaining!!.setText("--")
                    return
                }

                var days = Utility.calculateDayBwnTwoDays(tvFromDate!!.text.toString(), tvToDate!!.text.toString())
                // Type "6" keeps its half-day selection instead of being forced back to
                // radioButton3.
                if (!radioButton3!!.isChecked && leaveTypeID != "6")
                {
                    radioButton3!!.isChecked = true
                }
                if (Integer.parseInt(days) > 0)
                {
                    radioGroup!!.visibility = View.GONE
                }
                else
                {
                    // With a balance of exactly 0.5, a single day can only be a half day.
                    // radioButton1 is checked, which fires the group listener to set periodId from
                    // its label, and the full-day button is hidden.
                    if (tvOutOf!!.text.toString().toFloat() != 0.5.toFloat())
                    {
                        periodId = "3"
                    }
                    else
                    {
                        radioButton1!!.isChecked = true
                        radioButton3!!.visibility = View.GONE
                    }
                    radioGroup!!.visibility = View.VISIBLE
                }

                // A half period subtracts 0.5 from the inclusive count: a helper result of 0 gives
                // 1 for a full day and 0.5 for a half.
                if( periodId == "3")
                {
                    tvRemaining!!.text = (Integer.valueOf(days)+1).toString()
                }
                else
                {
                    tvRemaining!!.text = (Integer.valueOf(days)+1.toDouble() - 0.5).toString()
                }

                // With 2 in tvOutOf and 3 in tvRemaining the difference is -1, so To and the count
                // are cleared. If either text fails to parse, toFloat throws and the catch skips
                // the check.
                try
                {
                    if (tvOutOf!!.text.toString().toFloat() - tvRemaining!!.text.toString().toFloat() < 0)
                    {
                        Toast.makeText(activity,"You have no sufficient leave balance",Toast.LENGTH_LONG).show()
                        tvToDate!!.setText("")
                        tvRemaining!!.setText("--")
                    }
                }
                catch (ex:NumberFormatException)
                {

                }
            }
        }
    }

    /**
     * One Calendar is shared by both pickers and by initV. Each pick moves it, so the next picker
     * opens on the last chosen date.
     */
    var cal = Calendar.getInstance()
    /**
     * Copies the picked day into cal before updateDateInView formats it. The month is zero-based,
     * as both Calendar and DatePickerDialog use it.
     */
    val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateDateInView()
    }

    /**
     * The checks run in a fixed order, and the first failure shows a toast and stops: type, reason
     * (rejecting "100"), both dates, a non-empty remark, then periodId. The balance check repeats
     * the one in updateDateInView for every type except "OTHER/UNPAID", and is skipped when a
     * value fails to parse, as "--" does.
     */
    private fun saveLeave() {

        if (Utility.haveInternet(activity!!))
        {
            if (leaveTypeID!!.length <= 0)
            {
                Toast.makeText(activity,"Please Select Leave Type",Toast.LENGTH_LONG).show()
                return
            }

            if (leaveResonID!!.length <= 0 || leaveResonID == "100")
            {
                Toast.makeText(activity,"Please Select Leave Reason",Toast.LENGTH_LONG).show()
                return
            }

            if (tvFromDate!!.text.length <= 0)
            {
                Toast.makeText(activity,"Please Select From Date",Toast.LENGTH_LONG).show()
                return
            }

            if (tvToDate!!.text.length <= 0)
            {
                Toast.makeText(activity,"Please Select To Date",Toast.LENGTH_LONG).show()
                return
            }

            if (edtRemark!!.text.length <= 0)
            {
                Toast.makeText(activity,"Please Fill Remark",Toast.LENGTH_LONG).show()
                edtRemark!!.error =  "Required"
                return
            }

            if (periodId == "")
            {
                Toast.makeText(activity,"Please Check Period",Toast.LENGTH_LONG).show()
                return
            }

            try
            {
                if(arLeaveType!!.get(spnLeaveType!!.selectedItemPosition) != "OTHER/UNPAID")
                {
                    if (tvOutOf!!.text.toString().toFloat() - tvRemaining!!.text.toString().toFloat() < 0)
                    {
                        Toast.makeText(activity,"You have no sufficient leave balance",Toast.LENGTH_LONG).show()
                        tvToDate!!.setText("")
                        tvRemaining!!.setText("--")
                        return
                    }
                }
            }
            catch (ex:NumberFormatException)
            {

            }

            // Days is sent as the displayed text, so it may be a whole number or a half such as
            // "0.5". Both dates pass through Utility.convertmmddyyyytoyyyymmdd first.
            val strUserId = MainApp.getPreference("UserId","",activity!!)
            val strCompanyId = MainApp.getPreference("CompanyId","",activity!!)
            var map = HashMap<String,String>()
            map["UserId"] = strUserId
            map["CompanyId"] = strCompanyId
            map["Period"] = periodId!!
            map["FromDate"] = Utility.convertmmddyyyytoyyyymmdd(tvFromDate!!.text.toString())
            map["ToDate"] = Utility.convertmmddyyyytoyyyymmdd(tvToDate!!.text.toString())
            map["Remark"] = edtRemark!!.text.toString()
            map["LeaveId"] = ""
            map["LeaveRid"] = leaveResonID!!
            map["LeaveTypeId"] = leaveTypeID!!
            map["Days"] = tvRemaining!!.text.toString()

            serviceModel.doPostRequest(map,"SaveLeave")
        }
        else
        {
            Toast.makeText(activity,"No Internet Available",Toast.LENGTH_LONG).show()
        }

    }
    var radioButton1: RadioButton? = null
    /**
     * Opens the picker on cal's current date, and only after a balance response has set
     * backDateRequest. Integer.parseInt throws for non-numeric text, and then no picker appears.
     */
    private fun callCalendar() {
        if (backDateRequest != null)
        {
            Integer.parseInt(backDateRequest!!)
            DatePickerDialog(
                this.context!!, dateSetListener,
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }

    /**
     * A LeaveBalanceInfoModel is tested before BaseModels, so a balance reply is always handled by
     * the first branch.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is LeaveBalanceInfoModel)
        {
            leaveInfo = arg
            if (leaveInfo.status =="Success" )
            {
                // The limits are stored before the adapters are set, because a new adapter can
                // make the leave-type listener report a selection, and the later date checks read
                // these limits.
                backDateRequest = leaveInfo.backDateRequest
                backDateNoOfRequest = leaveInfo.backDateNoOfRequest
                noOfMaxDays = leaveInfo.noOfMaxDays
                arLeaveType = ArrayList()
                if(arLeaveType != null)
                {
                    arLeaveType!!.clear()
                }

                // Adds one name per leaveBalanceInfo entry in the same order, which keeps spinner
                // positions aligned with that list.
                for (Data in arg.data!!.leaveBalanceInfo!!)
                {
                    if(arLeaveType != null)
                    {
                        arLeaveType!!.add(Data.leaveType.toString())
                    }
                }

                var arLeaveReason = ArrayList<String>()
                arLeaveReason.clear()
                // "Select" goes first, which is why the reason listener subtracts one from the
                // position.
                arLeaveReason.add("Select")
                for (Data in arg.data!!.leaveReason!!)
                {
                    arLeaveReason.add(Data.name.toString())
                }

                val adapterLeaveType = ArrayAdapter(activity!!, android.R.layout.simple_list_item_1, arLeaveType as List<String>)
                adapterLeaveType.setDropDownViewResource(android.R.layout.simple_list_item_1)
                spnLeaveType!!.adapter = adapterLeaveType

                val adapterReason = ArrayAdapter(activity!!, android.R.layout.simple_list_item_1, arLeaveReason as List<String>)
                adapterReason.setDropDownViewResource(android.R.layout.simple_list_item_1)
                spnLeaveReson!!.adapter = adapterReason

                return
            }
            else
            {
                Toast.makeText(activity,arg.message,Toast.LENGTH_LONG).show()
            }
        }
        else if ( arg is BaseModels)
        {
            val baseModel = arg
            // On success the message is shown. Unless the message contains "leave already" in any
            // letter case, the pending-requests screen opens with for=pending and the host
            // activity finishes.
            if(baseModel.status == "Success")
            {
                Toast.makeText(activity,baseModel.message,Toast.LENGTH_LONG).show()

                val message = baseModel.message
                if (!(message?.contains("leave already", true)!!))
                {
                    val intent = Intent(activity, LeaveRequestActivity::class.java)
                    intent.putExtra("for", "pending")
                    startActivity(intent)
                    activity!!.finish()
                }
                return
            }
            else
            {
                Toast.makeText(activity,baseModel.message,Toast.LENGTH_LONG).show()
            }
        }
    }
}
