/*
 * Runs a form for filing a new out-duty request or editing an existing one: from and to place,
 * from and to date, in and out time, city of origin and remark. onCreate binds the views, may lock
 * the start fields from stored check-in preferences, and overwrites fields from an "update"
 * intent. It then posts a "LeaveBalanceInfo" request whose reply, handled in update(), sets the
 * back-date and max-day limits. The date and time pickers share one Calendar and use the flags
 * fromDate and fromTime to pick the target field. Save validates the fields and posts
 * "SaveOutDuty"; a successful BaseModels reply clears the form and opens OutDutyRequestActivity.
 */
package com.aldalia.hrxpert.Activity

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.TimePicker
import android.widget.Toast

import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.Models.LeaveBalanceInfoModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.Observable

class ApplyOutDutyRequestActivity : BaseActivity(), View.OnClickListener
{
    // Both requests in this screen go through this object, and getModel() returns it, so its
    // replies reach update().
    var serviceModel = ServiceModel()
    // Set just before a date picker opens. "fromdate" makes updateDateInView fill the from date;
    // any other value fills the to date.
    var fromDate: String? = null
    // "from" makes onTimeSet fill the in time; any other value, including the empty string, fills
    // the out time.
    var fromTime: String? = null
    var edit_fromdate: TextView? = null
    var edit_todate: TextView? = null
    // Today in dd/MM/yyyy, set once in intv. It is the reference day for the back-date and
    // max-days checks in updateDateInView.
    var currentDate: String? = null
    // The four limits below stay null until a successful LeaveBalanceInfo reply arrives. The
    // checks that need them are skipped while they are null.
    var backDateRequest: String? = null
    var backDateNoOfRequest: String? = null
    var noOfMaxDays: String? = null
    var BackDateRequestOD: String? = null
    var edit_fromplace: EditText? = null
    var edit_toplace: EditText? = null
    var edit_inTime: TextView? = null
    var edit_outTime: TextView? = null
    var edit_cityOfOrigin: EditText? = null
    var edit_Remark: EditText? = null
    // Shared by both pickers. Each picked date overwrites its year, month and day, so the next
    // date picker opens on the last picked date.
    var cal = Calendar.getInstance()

    val myFormat = "dd/MM/yyyy"
    // Locale.US keeps the digits ASCII, so the dd/MM/yyyy text matches the pattern the Utility
    // helpers are given.
    val sdf = SimpleDateFormat(myFormat, Locale.US)
    var linear_from: LinearLayout? = null
    var linear_to: LinearLayout? = null
    var id: String? = null
    var action: String? = null
    // Filled only for "update": index 0 from place, 1 to place, 2 from date, 3 to date, 4 in time,
    // 5 out time, 6 city of origin, 7 remark.
    var arrrayUpdate = ArrayList<String>()
    var ivBack: ImageView? = null
    var btnSave: Button? = null
    var leaveInfo = LeaveBalanceInfoModel()
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_out_duty_tracker)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        intv()
        getDataFromIntent()
        loadLeaveDetailForForm()
    }

    private fun intv() {
        ivBack = findViewById<View>(R.id.ivBack) as ImageView
        edit_fromplace = findViewById<View>(R.id.edit_fromplace) as EditText
        linear_from = findViewById<View>(R.id.linear_from) as LinearLayout
        linear_to = findViewById<View>(R.id.linear_to) as LinearLayout

        ivBack!!.setOnClickListener(this)
        edit_toplace = findViewById<View>(R.id.edit_toplace) as EditText
        edit_todate = findViewById<View>(R.id.edit_todate) as TextView
        edit_todate!!.setOnClickListener(this)
        edit_fromdate = findViewById<View>(R.id.edit_fromdate) as TextView
        edit_inTime = findViewById<View>(R.id.edit_inTime) as TextView
        edit_outTime = findViewById<View>(R.id.edit_outTime) as TextView
        edit_cityOfOrigin = findViewById<View>(R.id.edit_cityOfOrigin) as EditText
        edit_Remark = findViewById<View>(R.id.edit_Remark) as EditText
        btnSave = findViewById<View>(R.id.btnSave) as Button
        btnSave!!.setOnClickListener(this)
        edit_fromdate!!.setOnClickListener(this)
        edit_inTime!!.setOnClickListener(this)
        linear_from!!.setOnClickListener(this)
        linear_to!!.setOnClickListener(this)
        edit_outTime!!.setOnClickListener(this)

        // Computed before the check-in prefill, so it is always today, even when the from date is
        // locked to a stored server date.
        currentDate = sdf.format(cal.time).toString()
        // When already checked in, the start place, date and time come from the check-in and are locked
        if (MainApp.getPreference("check_status", "", this) != null && MainApp.getPreference("check_status", "", this).length > 0 && MainApp.getPreference("check_status", "", this).equals("1"))
        {
            edit_fromplace!!.setText(MainApp.getPreference("location", "", this))
            edit_fromdate!!.text = MainApp.getPreference("serverDate", "", this)
            edit_inTime!!.text = MainApp.getPreference("serverTime", "", this)
            edit_fromplace!!.isEnabled = false
            edit_fromdate!!.isEnabled = false
            edit_inTime!!.isEnabled = false
        }
    }

    // Runs after intv. In update mode it overwrites any check-in prefill, but the fields that intv
    // disabled stay disabled. It reads indexes 0 to 7, so the "array" extra needs at least eight
    // entries.
    private fun getDataFromIntent() {
        action = intent.getStringExtra("action")
        if (action == "update")
        {
            id = intent.getStringExtra("Id")
            arrrayUpdate = intent.getStringArrayListExtra("array")

            edit_fromplace!!.setText(arrrayUpdate.get(0))
            edit_toplace!!.setText(arrrayUpdate.get(1))
            edit_fromdate!!.text = arrrayUpdate.get(2)
            edit_todate!!.text = arrrayUpdate.get(3)
            edit_inTime!!.setText(arrrayUpdate.get(4))
            edit_outTime!!.setText(arrrayUpdate.get(5))
            edit_cityOfOrigin!!.setText(arrrayUpdate.get(6))
            edit_Remark!!.setText(arrrayUpdate.get(7))
            // Puts the cursor after the existing remark text so that typing appends to it.
            edit_Remark!!.setSelection(arrrayUpdate.get(7).length)
            btnSave!!.text = "Update"
        }
    }

    // Returns the same serviceModel that both requests use.
    override fun getModel(): Observable = serviceModel

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.ivBack -> {
                finish()
            }
            // While backDateNoOfRequest is null, because the LeaveBalanceInfo reply has not
            // arrived or failed, tapping the from date does nothing.
            R.id.edit_fromdate ->
            {
                fromDate = "fromdate"

                if (backDateNoOfRequest != null)
                {
                    // A count of "0" turns off clicks on both dates instead of opening the
                    // picker.
                    if (backDateNoOfRequest == "0") {
                        edit_fromdate!!.isClickable = false
                        edit_todate!!.isClickable = false
                    } else {
                        loadCalendar()
                    }
                }
            }

            // Choosing an in time in onTimeSet also clears the out time, so the pair is always
            // re-entered in order.
            R.id.edit_inTime -> {

                fromTime = "from"
                loadTime()

            }
            // Only the text of the from date is checked, so a date filled from check-in or from
            // the update array also allows the to-date picker.
            R.id.edit_todate -> {
                if (edit_fromdate!!.text.length > 0)
                {
                    fromDate = "to"
                    loadCalendar()
                }
                else
                {
                    Toast.makeText(this, "Please Select From Date", Toast.LENGTH_LONG).show()
                }

            }

            R.id.edit_outTime -> {

                fromTime = ""
                loadTime()

            }

            R.id.btnSave -> {
                ApplyOutDuty()
            }
            else -> {

            }
        }
    }

    // Opens on cal's current date, which is today at first and the last picked date afterwards.
    // The choice goes to dateSetListener.
    private fun loadCalendar() {
        DatePickerDialog(
            this, dateSetListener,
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    // The dialog starts at the hour and minute cal held when the activity was created, because
    // date picks change only year, month and day. The false flag gives a 12-hour dial, but the
    // stored text is 24-hour: 2:05 PM becomes "14:05".
    private fun loadTime() {
        // Launch Time Picker Dialog
        val hour = cal.get(Calendar.HOUR_OF_DAY)
        val minute = cal.get(Calendar.MINUTE)
        val mTimePicker: TimePickerDialog
        mTimePicker = TimePickerDialog(this, object : TimePickerDialog.OnTimeSetListener {
            override fun onTimeSet(timePicker: TimePicker, selectedHour: Int, selectedMinute: Int) {

                if (fromTime == "from")
                {
                    edit_inTime!!.text = String.format(Locale.US, "%02d", selectedHour) + ":" + String.format(Locale.US, "%02d", selectedMinute)
                    edit_outTime!!.text = ""
                } else {
                    edit_outTime!!.text = String.format(Locale.US, "%02d", selectedHour) + ":" + String.format(Locale.US, "%02d", selectedMinute)
                }

                // Runs only when both times are set. A false result from Utility.checkDateOrTime
                // with "HH:mm" shows the toast and clears only the out time.
                if (edit_inTime!!.text.length > 0) {
                    if (edit_outTime!!.text.length > 0) {
                        if (!Utility.checkDateOrTime(edit_inTime!!.text.toString(), edit_outTime!!.text.toString(), "HH:mm")) {
                            Toast.makeText(applicationContext, "In Time should be less than Out Time", Toast.LENGTH_LONG).show()
                            edit_outTime!!.text = ""
                        }
                    }
                }
            }
        }, hour, minute,
            false
        )
        mTimePicker.show()

    }

    // Changes only year, month and day on cal, then hands off to updateDateInView to write and
    // check the field.
    val dateSetListener: DatePickerDialog.OnDateSetListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, monthOfYear)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateDateInView()
        }
    }

    // Writes the picked date into the field chosen by fromDate, then runs the checks in order.
    // Each failing check clears its field and returns, which skips the later checks. Picking a
    // from date always clears the to date.
    fun updateDateInView() {

        if (fromDate == "fromdate")
        {
            edit_fromdate!!.text = sdf.format(cal.time)
            edit_todate!!.text = ""
        }
        else
        {
            edit_todate!!.text = sdf.format(cal.time)

        }
        // Back-date limit: it applies only when backDateRequest is set and the request count is
        // above 0. For example, with BackDateRequestOD "3", a day count of 5 from the from date to
        // today fails 5 > 3, so the from date is cleared.
        if (edit_fromdate!!.text.length > 0) {
            if (backDateRequest != null) {
                if (Integer.parseInt(backDateNoOfRequest!!) > 0) {
                    if (Integer.parseInt(Utility.calculateDayBwnTwoDays1(edit_fromdate!!.text.toString(), currentDate!!).toString()) > Integer.parseInt(BackDateRequestOD!!.toString())) {
                        Toast.makeText(this, "You cannot apply more than " + Integer.parseInt(BackDateRequestOD!!.toString()) + " days before current date", Toast.LENGTH_LONG).show()
                        edit_fromdate!!.text = ""
                        return
                    }
                }
            }
            // Forward limit for the from date. The arguments are swapped compared with the
            // back-date check (today first), so the count runs from today to the chosen date.
            if (noOfMaxDays != null)

                if (Integer.parseInt(Utility.calculateDayBwnTwoDays1(currentDate!!, edit_fromdate!!.text.toString())) > Integer.parseInt(noOfMaxDays!!.toString())) {
                    Toast.makeText(this, "You cannot apply more than " + noOfMaxDays + " days after current date", Toast.LENGTH_LONG).show()
                    edit_fromdate!!.text = ""
                    return
                }
        }

        // The same forward limit is applied to the to date, measured from today to the to date.
        if (edit_todate!!.text.length > 0 && noOfMaxDays != null)
            if (Integer.parseInt(Utility.calculateDayBwnTwoDays1(currentDate!!, edit_todate!!.text.toString())) > Integer.parseInt(noOfMaxDays!!.toString()))
            {

                Toast.makeText(this, "You cannot apply more than " + noOfMaxDays + " days after current date", Toast.LENGTH_LONG).show()
                edit_todate!!.text = ""
                return
            }


        // Order check: a to date is cleared only when checkDateOrTime returns false and the two
        // strings differ, so identical from and to dates always pass.
        if (edit_fromdate!!.text.length > 0)
            if (edit_todate!!.text.length > 0)
                if (!Utility.checkDateOrTime(edit_fromdate!!.text.toString(), edit_todate!!.text.toString(), "dd/MM/yyyy"))
                {
                    if (edit_fromdate!!.text.toString() != edit_todate!!.text.toString())
                    {
                        Toast.makeText(this, "From Date should be less than or equal to To Date", Toast.LENGTH_LONG).show()
                        edit_todate!!.text = ""
                    }

                }

    }

    // Checks for internet first, then checks the fields in on-screen order. Only the first empty
    // field gets a toast and a "Required" error, and nothing is sent until all eight are filled.
    private fun ApplyOutDuty() {

        if (Utility.haveInternet(this)) {
            if (edit_fromplace!!.text.length <= 0) {
                Toast.makeText(applicationContext, "From Place is required", Toast.LENGTH_LONG).show()
                edit_fromplace!!.error = "Required"
            }
            else if (edit_toplace!!.text.length <= 0)
            {
                Toast.makeText(applicationContext, "To Place is required", Toast.LENGTH_LONG).show()
                edit_toplace!!.error = "Required"
            }
            else if (edit_fromdate!!.text.length <= 0)
            {
                Toast.makeText(applicationContext, "From Date is required", Toast.LENGTH_LONG).show()
                edit_fromdate!!.error = "Required"
            }
            else if (edit_todate!!.text.length <= 0)
            {
                Toast.makeText(applicationContext, "To Date is required", Toast.LENGTH_LONG).show()
                edit_todate!!.error = "Required"
            }
            else if (edit_inTime!!.text.length <= 0)
            {
                Toast.makeText(applicationContext, "In Time is required", Toast.LENGTH_LONG).show()
                edit_inTime!!.error = "Required"
            }
            else if (edit_outTime!!.text.length <= 0)
            {
                Toast.makeText(applicationContext, "Out Time is required", Toast.LENGTH_LONG).show()
                edit_outTime!!.error = "Required"
            }
            else if (edit_cityOfOrigin!!.text.length <= 0)
            {
                Toast.makeText(applicationContext, "Please Write your City Of Origin", Toast.LENGTH_LONG).show()
                edit_cityOfOrigin!!.error = "Required"
            }
            else if (edit_Remark!!.text.length <= 0)
            {
                Toast.makeText(applicationContext, "Please Write Something in Remarks", Toast.LENGTH_LONG).show()
                edit_Remark!!.error = "Required"
            } else {
                // The +1 counts both end days: a helper result of 2 gives Days "3". The helper
                // takes the same dd/MM/yyyy text that is shown on screen.
                val totalDays = (Integer.valueOf(Utility.calculateDayBwnTwoDays(edit_fromdate!!.text.toString(), edit_todate!!.text.toString())) + 1).toString()
                val UserId = MainApp.getPreference("UserId", "", this)
                val CompanyId = MainApp.getPreference("CompanyId", "", this)
                val map = HashMap<String, String>()
                map["UserId"] = UserId
                map["CompanyId"] = CompanyId
                // Both dates are converted from the displayed dd/MM/yyyy text by
                // Utility.convertmmddyyyytoyyyymmdd before they are sent.
                map["FromDate"] = Utility.convertmmddyyyytoyyyymmdd(edit_fromdate!!.text.toString())
                map["ToDate"] = Utility.convertmmddyyyytoyyyymmdd(edit_todate!!.text.toString())
                map["Remark"] = edit_Remark!!.text.toString()
                // In update mode, Id is sent only when the intent supplied one. A new request
                // always sends an empty Id.
                if (action == "update")
                {
                    if (id != null)
                        map["Id"] = id!!

                }
                else
                {
                    map["Id"]=""
                }
                map["FromPlace"] = edit_fromplace!!.text.toString()
                map["ToPlace"] = edit_toplace!!.text.toString()
                map["TimeIn"] = edit_inTime!!.text.toString()
                map["TimeOut"] = edit_outTime!!.text.toString()
                map["CityOrigin"] = edit_cityOfOrigin!!.text.toString()
                map["Days"] = totalDays
                // The reply arrives in update() as a BaseModels object.
                serviceModel.doPostRequest(map, "SaveOutDuty")
            }
        } else {
            Toast.makeText(applicationContext, "No Internet Available", Toast.LENGTH_LONG).show()
        }
    }

    // Dispatches on the reply type. LeaveBalanceInfoModel is tested first, so that type is handled
    // there even if it is also a BaseModels.
    override fun update(observable: Observable?, o: Any?) {

        if (o is LeaveBalanceInfoModel)
        {
            val leaveInfoModel = o
            leaveInfo = leaveInfoModel
            if (leaveInfoModel?.status == "Success")
            {
                // Kept as strings and parsed with Integer.parseInt each time updateDateInView
                // runs. From now on, from-date taps open the picker unless the count is "0".
                backDateRequest = leaveInfo.backDateRequest
                backDateNoOfRequest = leaveInfo.backDateNoOfRequest
                noOfMaxDays = leaveInfo.noOfMaxDays
                BackDateRequestOD = leaveInfo.backDateRequestOD
                val LeaveReason = ArrayList<String>()
                LeaveReason.clear()
                LeaveReason.add("Select")
                for (i in 0 until leaveInfoModel?.data?.leaveReason?.size!!)
                {
                    LeaveReason.add(leaveInfoModel?.data?.leaveReason!![i].name.toString())
                }

            }
            else
            {
                Toast.makeText(this, leaveInfoModel?.message, Toast.LENGTH_LONG).show()
            }
        } else if (o is BaseModels) {
            val baseModels = o
            // On success the form is cleared, the pending list is opened with "for" = "pending",
            // and finish() removes this screen from the back stack.
            if (baseModels?.status == "Success") {
                edit_fromdate!!.text = ""
                edit_todate!!.text = ""
                edit_Remark!!.setText("")
                edit_fromplace!!.setText("")
                edit_toplace!!.setText("")
                edit_inTime!!.text = ""
                edit_outTime!!.text = ""
                edit_cityOfOrigin!!.setText("")
                Toast.makeText(applicationContext, baseModels?.message, Toast.LENGTH_LONG).show()

                val intentBack = Intent(this, OutDutyRequestActivity::class.java)
                intentBack.putExtra("for", "pending")
                startActivity(intentBack)
                finish()
            } else {
                Toast.makeText(applicationContext, baseModels?.message, Toast.LENGTH_LONG).show()
            }
        }

    }

    // Called last in onCreate. Until its reply arrives, the limits stay null and from-date taps do
    // nothing. Without internet only a toast is shown, and no retry is made.
    private fun loadLeaveDetailForForm() {
        if (Utility.haveInternet(this)) {
            val UserId = MainApp.getPreference("UserId", "", this)
            val CompanyId = MainApp.getPreference("CompanyId", "", this)
            val map = HashMap<String, String>()
            map["UserId"] = UserId
            map["CompanyId"] = CompanyId
            serviceModel.doPostRequest(map, "LeaveBalanceInfo")
        } else {
            Toast.makeText(this, "No Internet Available", Toast.LENGTH_LONG).show()
        }
    }
}
