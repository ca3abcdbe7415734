/*
 * Shows one existing leave request handed over by CancelLeaveActivity and lets the user cancel
 * chosen or all days of an approved request, or edit or delete a request in any other status.
 * onViewCreated asks for the leave balance, reads the request's fields from the activity and fills
 * the screen. Each button then builds a string map and posts it through serviceModel under an
 * operation name ("CancelLeave", "DeleteLeave", "SaveLeave" or "LeaveBalanceInfo"). Replies are
 * handled in update: a LeaveBalanceInfoModel fills mapLeaveTypeWithBalance, which the later
 * balance checks read, and a BaseModels reply with status "Success" closes the activity. leaveData
 * is read by fixed index throughout, so its order must match what the activity sends.
 */
package com.aldalia.hrxpert.Fragment.LeaveRequest

import android.app.Activity
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Activity.CancelLeaveActivity
import com.aldalia.hrxpert.Fragment.BaseFragment
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.Models.CheckUncheckModel
import com.aldalia.hrxpert.Models.LeaveBalanceInfoModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.Utils.showDialog
import com.aldalia.hrxpert.adapter.CancelLeaveAdapter

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Observable

class EditLoanAndAdvanceRequestFragment : BaseFragment(), View.OnClickListener {
    var serviceModel: ServiceModel = ServiceModel()

    /**
     * Returns the same serviceModel instance that every request in this class posts through.
     */
    override fun getModel(): Observable {
        return serviceModel
    }

    companion object {
        /**
         * setCancelData fills this list and gives it to CancelLeaveAdapter, and cancelLeave later
         * reads each row's check flag from it, so the adapter and this fragment work on one list.
         * Because it sits in the companion object, every instance of the fragment shares it.
         */
        val arDates = ArrayList<CheckUncheckModel>()
    }

    private var firebaseAnalytics: FirebaseAnalytics? = null
    var tvFromDate: TextView? = null
    var tvToDate: TextView? = null
    var radioGroup: RadioGroup? = null
    var llDelete: LinearLayout? = null
    var btnDeleteAll: TextView? = null
    var btnCancelAll: TextView? = null
    var btnSave: Button? = null
    /**
     * Positions used here: 0 LeaveId, 1 from date, 2 to date, 3 days, 4 status, 5 applied-on text,
     * 6 leave type, 7 LeaveTypeId, 8 LeaveRid, 10 period code.
     */
    var leaveData = ArrayList<String>()
    var tvStatus: TextView? = null
    var tvAppliedOn: TextView? = null
    var tvType: TextView? = null
    var tvDate: TextView? = null
    var tvDays: TextView? = null
    var llOne: LinearLayout? = null
    var recyclerViewOne: RecyclerView? = null
    var remarkData: Serializable? = null
    var llCancel: LinearLayout? = null
    var edtRemarkCancel: EditText? = null
    var edtRemark: EditText? = null
    /**
     * Both date pickers share this Calendar. It starts at the current time, and each pick moves
     * it, so the next picker opens on the date picked last.
     */
    var cal = Calendar.getInstance()
    var radioButton1: RadioButton? = null
    var radioButton2: RadioButton? = null
    var radioButton3: RadioButton? = null
    /**
     * Holds "from" or "to". onClick sets it before opening the picker, and updateDateInView reads
     * it to choose which field gets the picked date.
     */
    var from = ""
    /**
     * Period code sent as Period. The radio listener sets "1" or "2" for the two half-day buttons
     * and "3" for anything else.
     */
    var periodId: String? = ""
    /**
     * Maps leave type to current balance, both as strings. It stays empty until the
     * LeaveBalanceInfo reply arrives; until then the balance loops find no entries and never
     * block.
     */
    var mapLeaveTypeWithBalance = HashMap<String, String>()

    /**
     * Writes the picked date into cal first, so updateDateInView formats the new value.
     */
    val dateSetListener =
        DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, monthOfYear)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateDateInView()
        }

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater!!.inflate(R.layout.fragment_cancel_leave, container, false);
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)

        // initV must run before initClick, because initClick dereferences the views with !! and
        // would throw on null.
        initV(v)
        initClick()

        return v;
    }

    private fun initClick() {
        tvToDate!!.setOnClickListener(this)
        tvFromDate!!.setOnClickListener(this)
        btnSave!!.setOnClickListener(this)
        btnDeleteAll!!.setOnClickListener(this)
        btnCancelAll!!.setOnClickListener(this)

        // The period comes from the button's exact text, so "1 st Half" must keep its space. Any
        // other text, the third button's included, gives "3". Setting isChecked in code also fires
        // this listener, so setCancelData's choice ends up passing through here.
        radioGroup!!.setOnCheckedChangeListener { _, checkedId ->
            val radio: RadioButton = view!!.findViewById(checkedId)
            if (radio.text == "1 st Half") {
                periodId = "1"
            } else if (radio.text == "2nd Half") {
                periodId = "2"
            } else {
                periodId = "3"
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = activity as CancelLeaveActivity

        // The balance request goes out first, so its reply can arrive while the user is still
        // looking at the form.
        loadLeaveDetailForValidate(activity)
        remarkData = activity.sendRemark()
        leaveData = activity.sendLeave()!!


        // An approved request opens in cancel mode: the day list is shown and Save is relabelled
        // "Cancel". Any other status opens in edit and delete mode.
        if (leaveData.get(4) == "Approved") {
            llOne!!.visibility = (View.VISIBLE)
            btnSave!!.text = ("Cancel")
            setCancelData("0")
        } else {
            setCancelData("1")
        }

    }

    private fun initV(view: View) {

        recyclerViewOne = view.findViewById(R.id.recyclerViewOne)
        llOne = view.findViewById(R.id.llOne)
        tvDate = view.findViewById(R.id.tvDate)
        tvType = view.findViewById(R.id.tvType)
        tvStatus = view.findViewById(R.id.tvStatus)
        tvAppliedOn = view.findViewById(R.id.tvAppliedOn)
        tvDays = view.findViewById(R.id.tvDays)
        llCancel = view.findViewById(R.id.llCancel)
        llDelete = view.findViewById(R.id.llDelete)
        tvToDate = view.findViewById(R.id.tvToDate)
        tvFromDate = view.findViewById(R.id.tvFromDate)
        radioGroup = view.findViewById(R.id.radioGroup)
        btnDeleteAll = view.findViewById(R.id.btnDeleteAll)
        btnCancelAll = view.findViewById(R.id.btnCancelAll)
        btnSave = view.findViewById(R.id.btnSave)
        edtRemark = view.findViewById(R.id.edtRemark)
        edtRemarkCancel = view.findViewById(R.id.edtRemarkCancel)

        radioButton1 = view.findViewById(R.id.radioButton1)
        radioButton2 = view.findViewById(R.id.radioButton2)
        radioButton3 = view.findViewById(R.id.radioButton3)

    }

    /**
     * from "0" builds the per-day cancel checklist. Any other value shows the delete and edit
     * controls instead. Both paths fill the summary fields and preselect the period.
     */
    private fun setCancelData(from: String) {
        tvDate!!.text =
            (leaveData.get(1).toString() + "-" + leaveData.get(2).toString())
        tvDays!!.text = (leaveData.get(3) + "\nDay")
        tvStatus!!.text = (leaveData.get(4))
        tvAppliedOn!!.text = ("Applied on : " + leaveData.get(5))
        tvType!!.text = (leaveData.get(6))
        tvFromDate!!.text = (leaveData.get(1).toString())
        tvToDate!!.text = (leaveData.get(2).toString())
        if (from == "0") {
            llCancel!!.visibility = (View.VISIBLE)
            llDelete!!.visibility = (View.GONE)
            tvStatus!!.setTextColor(resources.getColor(R.color.green))

            // Each date returned becomes one unchecked row, so a cancel that sends only checked
            // rows needs at least one tick.
            var ar1 =
                Utility.calculateDatesBtwnTwoDate(leaveData.get(1), leaveData.get(2))
            // Clearing first keeps a second call from adding each date twice.
            arDates.clear()
            for (i in ar1.indices) {
                var md = CheckUncheckModel()
                md.date = (ar1.get(i).toString())
                md.check = (false)
                arDates.add(md)
            }


            recyclerViewOne!!.layoutManager = LinearLayoutManager(activity)
            val adapter = CancelLeaveAdapter(
                activity!!,
                arDates
            )
            recyclerViewOne!!.adapter = (adapter)

        } else {
            tvStatus!!.setTextColor(resources.getColor(R.color.orange))
            llCancel!!.visibility = (View.GONE)
            llDelete!!.visibility = (View.VISIBLE)
        }

        // Any stored period other than "1" or "2", including an empty one, checks the third
        // button.
        periodId = leaveData.get(10)
        if (periodId == "1") {
            radioButton1!!.isChecked = true
        } else if (periodId == "2") {
            radioButton2!!.isChecked = true
        } else {
            radioButton3!!.isChecked = true
        }

        // A day gap above zero between the dates hides the period buttons. When the gap is zero
        // they stay visible so a half day can be chosen.
        if (tvFromDate!!.text.length > 0 && tvToDate!!.text.length > 0) {
            var ar1 =
                Utility.calculateDayBwnTwoDays(
                    tvFromDate!!.text.toString(),
                    tvToDate!!.text.toString()
                )
            if (ar1.toInt() > 0) {
                radioGroup!!.visibility = View.GONE
            } else {
                radioGroup!!.visibility = View.VISIBLE
            }
        }
    }

    override fun onClick(p0: View?) {
        if (p0 != null) {
            when (p0.id) {
                R.id.btnCancelAll -> {
                    context?.let {
                        it.showDialog(
                            "Are you sure you want to cancel all?",
                            false
                        ) {
                            // The block passed to showDialog checks the cancel remark. With a
                            // remark, every listed date is cancelled. Without one, the field is
                            // marked and nothing is sent.
                            if (edtRemarkCancel!!.text.isNotEmpty()) {
                                cancelLeave(true)
                            } else {
                                edtRemarkCancel!!.error = "Required"
                                Toast.makeText(activity, "Fill Remark", Toast.LENGTH_LONG).show()
                            }
                        }
                    }

                }
                R.id.btnDeleteAll -> {
                    context?.let {
                        it.showDialog(
                            "Are you sure you want to delete?",
                            false
                        ) {
                            if (edtRemark!!.text.isNotEmpty()) {
                                deleteLeave()
                            } else {
                                edtRemark!!.error = "Required"
                                Toast.makeText(activity, "Fill Remark", Toast.LENGTH_LONG).show()
                            }
                        }
                    }
                }
                // The same button cancels only the ticked days of an approved request, and saves
                // the edited dates of any other request.
                R.id.btnSave -> {
                    if (leaveData.get(4) == "Approved") {
                        cancelLeave(false)
                    } else {
                        updateLeave()
                    }
                }
                R.id.tvToDate -> {
                    from = "to"
                    callCalendar()
                }
                R.id.tvFromDate -> {
                    from = "from"
                    callCalendar()
                }
            }
        }
    }

    /**
     * With all=true, every date in arDates is joined with commas, with no tick or remark check
     * here; the caller already checked the remark. With all=false, only ticked dates are joined,
     * in list order. For example, rows d1, d2 and d3 with d2 and d3 ticked give "d2,d3". There
     * must be at least one tick and a remark.
     */
    private fun cancelLeave(all: Boolean) {
        if (Utility.haveInternet(activity!!)) {
            var ar1 = ""
            if (all) {
                for (i in arDates.indices) {
                    if (i == 0) {
                        ar1 = ar1 +  (arDates.get(i).date)
                    } else {
                        ar1 = ar1 + (",")+ arDates.get(i).date
                            .toString();
                    }
                }
            } else {
                var we = false
                for (i in arDates.indices) {
                    // check is set to false for every row in setCancelData, so the !! relies on
                    // the adapter never setting it to null.
                    if (arDates.get(i).check!!) {
                        we = true
                        if (ar1 == "") {
                            ar1 = ar1 + (arDates.get(i).date)
                        } else {
                            ar1 = ar1 + (",")+ arDates.get(i).date
                        }
                    }
                }
                if (!we) {
                    Toast.makeText(
                        activity,
                        "Please select date",
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }

                if (edtRemarkCancel!!.text.isEmpty()) {
                    edtRemarkCancel!!.error = "Required"
                    Toast.makeText(
                        activity,
                        "Fill Remark",
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }


            }
            val UserId = MainApp.getPreference("UserId", "", activity!!)
            val CompanyId = MainApp.getPreference("CompanyId", "", activity!!)
            val body: MutableMap<String, String> = HashMap()
            body["UserId"] = UserId
            body["CompanyId"] = CompanyId
            body["LeaveId"] = leaveData.get(0).toString()
            body["Remark"] = edtRemarkCancel!!.text.toString()
            // Date holds the comma-joined list built above, with no spaces.
            body["Date"] = ar1.toString()

            serviceModel.doPostRequest(body, "CancelLeave")

        } else {
            Toast.makeText(
                activity,
                "No Internet Available",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun deleteLeave() {
        if (Utility.haveInternet(activity!!)) {
            val body: MutableMap<String, String> = HashMap()
            // The body carries only LeaveId, and no user or company fields.
            body["LeaveId"] = leaveData.get(0)

            serviceModel.doPostRequest(body, "DeleteLeave")
        } else {
            Toast.makeText(
                activity,
                "No Internet Available",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Checks run in this order: balance, then remark, then To date. The first failure shows a
     * toast and stops. The balance check applies only when leaveData[6], upper-cased, equals a map
     * key and is not "OTHER/UNPAID". It compares the request's own day count plus the current
     * balance against 0.5 for a half day or 1 for a full day. For example, days "1" and balance
     * "-0.5" give 0.5, which passes a half day but fails a full day.
     */
    private fun updateLeave() {
        if (Utility.haveInternet(activity!!)) {
            for ((key, value) in mapLeaveTypeWithBalance) {
                if (leaveData.get(6).toUpperCase() != "OTHER/UNPAID") {
                    if (leaveData.get(6).toUpperCase() == key) {
                        if (periodId == "1" || periodId == "2") {
                            if (0.5 > leaveData.get(3).toFloat() + value.toFloat()) {
                                Toast.makeText(
                                    context,
                                    "You have no sufficient leave balance",
                                    Toast.LENGTH_LONG
                                ).show()
                                // Clearing To date forces a new pick, and on a later tap the
                                // empty-date check below also blocks the save.
                                tvToDate!!.text = ("")
                                return
                            }
                        }
                        if (periodId == "3") {
                            if (1 > leaveData.get(3).toFloat() + value.toFloat()) {
                                Toast.makeText(
                                    context,
                                    "You have no sufficient leave balance",
                                    Toast.LENGTH_LONG
                                ).show()
                                tvToDate!!.text = ("")
                                return
                            }
                        }
                    }
                }
            }

            if (edtRemark!!.text.isEmpty()) {
                Toast.makeText(
                    activity,
                    "Fill Remark",
                    Toast.LENGTH_LONG
                ).show()
                edtRemark!!.error = "Required"
                return
            }

            if (tvToDate!!.text.isEmpty()) {
                Toast.makeText(
                    activity,
                    "Please select date",
                    Toast.LENGTH_LONG
                ).show()
                return
            }

            val UserId = MainApp.getPreference("UserId", "", activity!!)
            val CompanyId = MainApp.getPreference("CompanyId", "", activity!!)
            val body: MutableMap<String, String> = HashMap()
            body["UserId"] = UserId
            body["CompanyId"] = CompanyId
            body["Period"] = periodId!!
            // Both displayed dates pass through Utility.convertmmddyyyytoyyyymmdd before sending.
            body["FromDate"] = Utility.convertmmddyyyytoyyyymmdd(tvFromDate!!.text.toString())
            body["ToDate"] = Utility.convertmmddyyyytoyyyymmdd(tvToDate!!.text.toString())
            body["Remark"] = edtRemark!!.text.toString()
            body["LeaveId"] = leaveData.get(0).toString()
            body["LeaveRid"] = leaveData.get(8).toString()
            body["LeaveTypeId"] = leaveData.get(7).toString()
            // Days is sent from leaveData[3] as received; it is not recomputed from the dates now
            // on screen.
            body["Days"] = leaveData.get(3).toString()

            serviceModel.doPostRequest(body, "SaveLeave")
        } else {
            Toast.makeText(
                activity,
                "No Internet Available",
                Toast.LENGTH_LONG
            ).show()
        }
    }


    /**
     * The dialog opens on cal's current value, which is the last date picked in either field.
     */
    private fun callCalendar() {
        DatePickerDialog(
            activity!!,
            dateSetListener,
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ).show()
    }

    /**
     * Choosing a From date clears To date, so a range is always finished by picking To. Once both
     * fields are set, the method hides or shows the period buttons, then rejects a To date that
     * comes before From, then checks the balance for full-day requests.
     */
    private fun updateDateInView() {
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        if (from == "from") {
            tvFromDate!!.text = sdf.format(cal.getTime())
            tvToDate!!.text = ""
        } else {
            tvToDate!!.text = sdf.format(cal.getTime())
        }

        if (tvFromDate!!.text.isNotEmpty() && tvToDate!!.length() > 0) {
            var ar1 =
                Utility.calculateDayBwnTwoDays(
                    tvFromDate!!.text.toString(),
                    tvToDate!!.text.toString()
                )

            if (ar1.toInt() > 0) {
                radioGroup!!.visibility = View.GONE
            } else {
                radioGroup!!.visibility = View.VISIBLE
            }

            // Equal dates always pass. Otherwise the range is rejected when checkDateOrTime
            // returns false for the two dd/MM/yyyy strings, and To date is cleared.
            if (!Utility.checkDateOrTime(
                    tvFromDate!!.text.toString(),
                    tvToDate!!.text.toString(),
                    "dd/MM/yyyy"
                ) && tvFromDate!!.text.toString() != tvToDate!!.text.toString()
            ) {
                Toast.makeText(
                    context,
                    "From Date should be less than or equal to To Date",
                    Toast.LENGTH_LONG
                ).show()
                tvToDate!!.text = ("")
                return
            }

            // This check runs only for full-day period "3". The days needed are the gap plus one:
            // a gap of 2 needs 3 days. That must not exceed the request's stored days plus the
            // current balance for the matching type.
            for ((key, value) in mapLeaveTypeWithBalance) {
                if (leaveData.get(6).toUpperCase() != "OTHER/UNPAID") {
                    if (periodId == "3") {
                        if (leaveData.get(6).toUpperCase() == key) {
                            if ((ar1.toInt() + 1).toFloat() > leaveData.get(3).toFloat() + value.toFloat()) {
                                Toast.makeText(
                                    context,
                                    "You have no sufficient leave balance",
                                    Toast.LENGTH_LONG
                                ).show()
                                tvToDate!!.text = ("")
                                return
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Every reply to this fragment's requests comes through here, told apart by the model type.
     * Any other type is ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        //callback from service
        when (arg) {
            is LeaveBalanceInfoModel -> {
                val md: LeaveBalanceInfoModel = arg
                val Data = md.data
                val LeaveBalanceInfo = Data!!.leaveBalanceInfo
                // Each entry stores leaveType as the key and current as the value. A repeated type
                // keeps the last value. Keys are stored as received but compared against an
                // upper-cased type, so only upper-case keys ever match.
                for (data in LeaveBalanceInfo!!) {
                    mapLeaveTypeWithBalance[data!!.leaveType.toString()] =
                        data.current.toString()
                }
            }
            is BaseModels -> {
                val basemodel: BaseModels = arg

                // On success the activity is finished, which closes this screen. On failure the
                // toast shows the server's message and the form stays open for another try.
                if (basemodel.status == "Success") {
                    Toast.makeText(
                        activity,
                        basemodel.message,
                        Toast.LENGTH_LONG
                    )
                        .show()
                    activity!!.finish()
                } else {
                    Toast.makeText(
                        activity,
                        basemodel.message,
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Without a connection no balance is fetched, so mapLeaveTypeWithBalance stays empty and the
     * balance checks in updateLeave and updateDateInView never block.
     */
    private fun loadLeaveDetailForValidate(activity: Activity) {
        if (Utility.haveInternet(activity)) {
            val UserId = MainApp.getPreference("UserId", "", activity)
            val CompanyId = MainApp.getPreference("CompanyId", "", activity)
            val body: MutableMap<String, String> = HashMap()
            body["UserId"] = UserId
            body["CompanyId"] = CompanyId
            serviceModel.doPostRequest(body, "LeaveBalanceInfo")
        } else {
            Toast.makeText(
                activity,
                "No Internet Available",
                Toast.LENGTH_LONG
            ).show()
        }
    }


}
