/*
 * Shows a form for requesting or updating a missed-punch attendance correction and submits it to a
 * web service. onCreate binds the views, attaches listeners, then fills the form from Intent
 * extras. That order matters because loadForm writes to views found in initView, and its radio
 * checks rely on the listener set in initClick. Tapping a time field opens a time picker, and
 * Apply validates the form and posts it as "MissedPunchSave" through serviceModel. Results arrive
 * in update(), which acts on a leave-balance model or a plain BaseModels reply.
 */
package com.aldalia.hrxpert.Activity

import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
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

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Observable

class ApplyRegularisePunchActivity : BaseActivity(), View.OnClickListener {

    var ivBack: ImageView? = null
    var tvHeading: TextView? = null
    var btnApply: Button? = null
    var tvType: TextView? = null
    var tvDate: TextView? = null
    var spnLeaveType: Spinner? = null
    var spnLeaveReson: Spinner? = null
    var radioGroup: RadioGroup? = null
    var radioButton: RadioButton? = null
    var radioButton1: RadioButton? = null
    var radioButton2: RadioButton? = null
    var radioButton3: RadioButton? = null

    var tvFromDate: TextView? = null
    var tvToDate: TextView? = null
    var tvOutOf: TextView? = null
    var tvRemaining: TextView? = null

    var edtRemark: EditText? = null

    var tvMarkIn: TextView? = null
    var tvMarkOut: TextView? = null

    /**
     * Sends the request in saveAttendance and is returned by getModel, so its replies reach
     * update().
     */
    var serviceModel = ServiceModel()
    /**
     * Read only for the picker's starting time and never refreshed, so the picker opens at the
     * moment this activity was created.
     */
    var cal = Calendar.getInstance()

    /**
     * Set to "inTime" or "outTime" just before loadTime so the picker callback knows which field
     * to fill.
     */
    var from = ""

    /**
     * Each of these holds an Intent extra read in loadForm; markIn and markOut keep the original
     * values even after the user picks new times.
     */
    var type: String? = null
    var date: String? = null
    var markIn: String? = null
    var markOut: String? = null
    var typeID: String? = null
    var Id: String? = null
    var punched: String? = null
    var action: String? = null
    var remark: String? = null

    var leaveTypeID: String? = null
    var leaveResonID: String? = null
    var leaveInfo = LeaveBalanceInfoModel()
    var checkLeaveBalance: Boolean = true

    /**
     * Sent as "Punched": "1" for a button labelled "Mark In", "2" for "Mark Out", "3" for any
     * other label. It stays "" when loadForm checks no button.
     */
    var markInMarkOutId: String? = ""

    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_attendance)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        initView()
        initClick()
        loadForm()
    }

    private fun loadForm() {
        type = getIntent().getStringExtra("type")
        date = getIntent().getStringExtra("date")
        markIn = getIntent().getStringExtra("markIn")
        markOut = getIntent().getStringExtra("markOut")
        typeID = getIntent().getStringExtra("typeID")
        Id = getIntent().getStringExtra("Id")
        punched = getIntent().getStringExtra("punched")
        action = getIntent().getStringExtra("action")
        remark = getIntent().getStringExtra("remark")
        tvMarkIn!!.text = markIn
        tvMarkOut!!.text = markOut
        // A missing extra and the literal text "null" both give an empty remark; otherwise the
        // remark is shown with the cursor placed after its last character.
        if (remark.equals("null") || remark == null) edtRemark!!.setText("") else {
            edtRemark!!.setText(remark.toString())
            edtRemark!!.setSelection(remark.toString().length)
        }
        if (type.equals("Manual")) {
            radioGroup!!.visibility = View.GONE
        } else {
            radioGroup!!.visibility = View.VISIBLE
        }
        if (action.equals("new")) {
            // "--:--" marks a side with no punch: both missing checks radioButton2, a missing
            // in-time checks radioButton, and a missing out-time checks radioButton1.
            if (markIn.equals("--:--") && markOut.equals("--:--")) {
                radioButton2!!.isChecked = true
            } else {
                if (markIn.equals("--:--")) {
                    radioButton!!.isChecked = true
                }
                if (markOut.equals("--:--")) {
                    radioButton1!!.isChecked = true
                }
            }
        } else {
            tvHeading!!.text = "Update Attendance"
            btnApply!!.text = "Update"
            // Codes "1", "2" and "3" select the same buttons as the new-request branch above, so
            // markInMarkOutId is rebuilt by the listener; any other code leaves it "".
            if (punched.equals("3")) {
                radioButton2!!.isChecked = true
            } else if (punched.equals("1")) {
                radioButton!!.isChecked = true
            } else if (punched.equals("2")) {
                radioButton1!!.isChecked = true
            }
        }
        tvType!!.text = type
        tvDate!!.text = date
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.getId()) {
                R.id.btnApply -> {
                    saveAttendance()
                }
                R.id.ivBack -> {
                    finish()
                }
                R.id.tvMarkIn -> {
                    // A new request only lets the user set a side that arrived as "--:--"; updates
                    // can edit either side. The check uses the original extra, so once a time has
                    // been picked it can be picked again.
                    if (action.equals("new")) {
                        if (markIn.equals("--:--")) {
                            from = "inTime"
                            loadTime()
                        } else {
                            Toast.makeText(applicationContext, "Already punched", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        from = "inTime"
                        loadTime()
                    }
                }
                R.id.tvMarkOut -> {
                    if (action.equals("new")) {
                        if (markOut.equals("--:--")) {
                            from = "outTime"
                            loadTime()
                        } else {
                            Toast.makeText(applicationContext, "Already punched", Toast.LENGTH_LONG).show()
                        }
                    } else {
                        from = "outTime"
                        loadTime()
                    }
                }
            }
        }
    }

    private fun saveAttendance() {
        if (Utility.haveInternet(this)) {
            // Checks run in order and stop at the first failure, so only one error is flagged per
            // tap; the time fields fail while they still show the "--:--" placeholder.
            if (edtRemark!!.text.length <= 0) {
                Toast.makeText(applicationContext, "Fill Remark", Toast.LENGTH_LONG).show()
                edtRemark!!.setError("Required")
            } else if (tvMarkIn!!.text.equals("--:--")) {
                tvMarkIn!!.setError("Required")
            } else if (tvMarkOut!!.text.equals("--:--")) {
                tvMarkOut!!.setError("Required")
            } else {
                val UserId = MainApp.getPreference("UserId", "", this)
                val CompanyId = MainApp.getPreference("CompanyId", "", this)
                // New requests send an empty Id; updates send the Id received in the Intent.
                if (action.equals("new")) {
                    Id = ""
                }
                val param: MutableMap<String, String?> = HashMap()
                param["UserId"] = UserId
                param["CompanyId"] = CompanyId
                param["InTime"] = tvMarkIn!!.text.toString()
                param["OutTime"] = tvMarkOut!!.text.toString()
                param["Remark"] = edtRemark!!.text.toString()
                param["Id"] = Id.toString()
                param["Punched"] = markInMarkOutId.toString()
                // The check ignores letter case, so "update" or "Update" sends the displayed date
                // unchanged. Every other action, "new" included, sends it through
                // Utility.convertDDMMYYYYtoYYYYMMDD.
                if (action?.uppercase(Locale.getDefault()).equals("UPDATE")) {
                    param["Date"] = tvDate!!.text.toString()
                } else {
                    param["Date"] = Utility.convertDDMMYYYYtoYYYYMMDD(tvDate!!.text.toString())
                }
                param["Type"] = typeID.toString()
                // Returns without a result; the outcome arrives later through update().
                serviceModel!!.doPostRequest(param, "MissedPunchSave")
            }
        } else {
            Toast.makeText(applicationContext, "No Internet Available", Toast.LENGTH_LONG).show()
        }
    }


    private fun loadTime() {
        var mHour = cal[Calendar.HOUR_OF_DAY]
        var mMinute = cal[Calendar.MINUTE]
        // Uses a 24-hour picker. Choosing hour 9, minute 5 writes "09:05", since %02d pads with
        // zeros and Locale.US keeps Western digits.
        val timePickerDialog = TimePickerDialog(this, { view: TimePicker?, hourOfDay: Int, minute: Int ->
            val hour = String.format(Locale.US, "%02d", hourOfDay)
            val min = String.format(Locale.US, "%02d", minute)
            if (from == "inTime") {
                tvMarkIn!!.text = "$hour:$min"
            } else {
                tvMarkOut!!.text = "$hour:$min"
            }
        }, mHour, mMinute, true)
        timePickerDialog.show()
    }

    private fun initClick() {
        ivBack!!.setOnClickListener(this)
        btnApply!!.setOnClickListener(this)

        tvMarkIn!!.setOnClickListener(this)
        tvMarkOut!!.setOnClickListener(this)

        // Registered before loadForm runs, so the buttons it checks in code also set
        // markInMarkOutId. The button is found by id and mapped by its displayed label.
        radioGroup!!.setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener { group, checkedId ->
            val checkedRadioButton = findViewById<RadioButton>(checkedId)
            if (checkedRadioButton.text.equals("Mark In")) {
                markInMarkOutId = "1"
            } else if (checkedRadioButton.text.equals("Mark Out")) {
                markInMarkOutId = "2"
            } else {
                markInMarkOutId = "3"
            }
        })
    }

    private fun initView() {
        tvType = findViewById(R.id.tvName)
        tvDate = findViewById(R.id.tvDate)

        radioGroup = findViewById(R.id.radioGroup)
        radioButton = findViewById(R.id.radioButton)
        // The buttons cannot be clicked, so the selection only ever comes from loadForm.
        radioButton!!.setClickable(false)
        radioButton1 = findViewById(R.id.radioButton1)
        radioButton1!!.setClickable(false)
        radioButton2 = findViewById(R.id.radioButton2)
        radioButton2!!.setClickable(false)

        btnApply = findViewById(R.id.btnApply)

        tvMarkIn = findViewById(R.id.tvMarkIn)
        tvMarkOut = findViewById(R.id.tvMarkOut)

        edtRemark = findViewById(R.id.edtRemark)

        tvHeading = findViewById(R.id.tvHeading)
        ivBack = findViewById(R.id.ivBack)
    }

    /**
     * Branches on the payload type: a LeaveBalanceInfoModel builds the spinner lists, and a
     * BaseModels is the reply to the "MissedPunchSave" post. Any other argument is ignored.
     */
    override fun update(observable: Observable?, arg: Any?) {
        if (arg is LeaveBalanceInfoModel) {
            leaveInfo = arg
            if (leaveInfo!!.status.equals("Success")) {
                val leaveTypeList = ArrayList<String?>()
                leaveTypeList.clear()
                // "Select" takes position 0, so a spinner position is one greater than the index
                // of the matching entry in leaveBalanceInfo or leaveReason.
                leaveTypeList.add("Select")
                val leaveReasonList = ArrayList<String?>()
                leaveReasonList.clear()
                leaveReasonList.add("Select")

                for (lb in leaveInfo!!.data!!.leaveBalanceInfo!!) {
                    leaveTypeList.add(lb!!.leaveType.toString())
                }
                for (lb in leaveInfo!!.data!!.leaveReason!!) {
                    leaveReasonList.add(lb!!.name.toString())
                }

                // Both adapters share the same item and drop-down layouts; the lists are copied
                // into them when each adapter is built.
                val dataAdapter: ArrayAdapter<String> = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, leaveTypeList as List<String?>)
                dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
                spnLeaveType!!.setAdapter(dataAdapter)

                // Creating adapter for spinner
                val dataAdapter1: ArrayAdapter<String> = ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, leaveReasonList as List<String?>)
                dataAdapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
                spnLeaveReson!!.setAdapter(dataAdapter1)
            } else {
                Toast.makeText(applicationContext, leaveInfo!!.message, Toast.LENGTH_LONG).show()
            }
        } else if (arg is BaseModels) {
            val baseModel = arg
            // On success the user sees the server message and lands on the request list with "for"
            // set to "pending". finish() removes this form from the back stack. On failure the
            // form stays open with its input intact.
            if (baseModel.status.equals("Success")) {
                Toast.makeText(applicationContext, baseModel.message, Toast.LENGTH_LONG).show()
                val intent = Intent(this@ApplyRegularisePunchActivity, RegularizationRequestActivity::class.java)
                intent.putExtra("for", "pending")
                startActivity(intent)
                finish()
            } else {
                Toast.makeText(applicationContext, baseModel.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Exposes the same serviceModel that saveAttendance posts through, which is how its replies
     * come back to update().
     */
    public override fun getModel(): Observable? {
        return serviceModel
    }
}
