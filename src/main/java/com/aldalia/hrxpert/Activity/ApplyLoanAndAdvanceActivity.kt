/*
 * Shows a form for applying for a loan or advance, or for updating an existing request when
 * started with the "actionFor" extra set to "update". onCreate binds the views and prefills them
 * in update mode (intv), wires the listeners (initClick), then posts a request for the loan types
 * and months through serviceModel. update receives the replies: a LoanTypeModel fills both
 * spinners and sets LoanTypeId, and a BaseModels is the reply to the apply request. LoanTypeId,
 * cal, actionFor and arDataForUpdation are shared state that the listeners, the picker and the
 * save step read and write between these calls.
 */
package com.aldalia.hrxpert.Activity

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.Models.LoanTypeModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Observable

class ApplyLoanAndAdvanceActivity : BaseActivity(), View.OnClickListener {

    private var firebaseAnalytics: FirebaseAnalytics? = null
    var spType: Spinner? = null
    var tvDate: TextView? = null
    var etAmount: EditText? = null
    var etNoOfEMI: EditText? = null
    var etEMIAmount: EditText? = null
    var etPurpose: EditText? = null
    var spStartMonth: Spinner? = null
    var etRemark: EditText? = null
    var btnSave: Button? = null
    var ivBack: ImageView? = null
    /**
     * Returns the same serviceModel instance that loadType and ApplyLoanAndAdvance post their
     * requests through.
     */
    override fun getModel(): Observable {
        return serviceModel
    }

    /**
     * Both requests go through this one instance, so update tells their replies apart only by the
     * type of arg.
     */
    var serviceModel: ServiceModel = ServiceModel()
    /**
     * Must run before initClick, which dereferences every view with !!. In update mode,
     * "loanDetail" must hold at least eight entries: 0 type name and 6 start month name (both
     * matched later in update), 1 date, 2 amount, 3 EMI count, 4 EMI amount, 5 purpose and 7
     * remark. Because these setText calls run before the TextWatchers are added, the prefilled EMI
     * amount is shown as passed in and is not recomputed.
     */
    private fun intv() {
        spType = findViewById<View?>(R.id.spType) as Spinner?
        tvDate = findViewById<View?>(R.id.tvDate) as TextView?
        etAmount = findViewById<View?>(R.id.etAmount) as EditText?
        etNoOfEMI = findViewById<View?>(R.id.etNoOfEMI) as EditText?
        etEMIAmount = findViewById<View?>(R.id.etEMIAmount) as EditText?
        etPurpose = findViewById<View?>(R.id.etPurpose) as EditText?
        spStartMonth = findViewById<View?>(R.id.spStartMonth) as Spinner?
        etRemark = findViewById<View?>(R.id.etRemark) as EditText?
        btnSave = findViewById<View?>(R.id.btnSave) as Button?
        ivBack = findViewById<View?>(R.id.ivBack) as ImageView?

        actionFor = intent.getStringExtra("actionFor")
        // actionFor is nullable, and Kotlin's equals on a null String? returns false, so a missing
        // extra means create mode.
        if (actionFor.equals("update")) {

            btnSave!!.text = "Update"

            arDataForUpdation = intent.getStringArrayListExtra("loanDetail")
            tvDate!!.text = arDataForUpdation!!.get(1).toString()
            etAmount!!.setText(arDataForUpdation!!.get(2).toString())
            etNoOfEMI!!.setText(arDataForUpdation!!.get(3).toString())
            etEMIAmount!!.setText(arDataForUpdation!!.get(4).toString())
            etPurpose!!.setText(arDataForUpdation!!.get(5).toString())
            etRemark!!.setText(arDataForUpdation!!.get(7).toString())

        } else {

            btnSave!!.text = "Save"

        }
    }

    private fun initClick() {
        btnSave!!.setOnClickListener(this)
        ivBack!!.setOnClickListener(this)
        tvDate!!.setOnClickListener(this)

        // Maps the spinner position to a LoanId by index. This relies on the adapter built in
        // update from the same loanAndAdvanceType list in the same order. If the list is not
        // loaded, the exception is printed and LoanTypeId keeps its previous value.
        spType!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>, view: View, position: Int, id: Long) {
                try {
                    LoanTypeId = LoanTypeModel.data!!.loanAndAdvanceType!![position].LoanId!!
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {
            }
        }

        // The same calculation is attached to both amount fields, so editing either one refreshes
        // the EMI amount.
        etNoOfEMI!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                try {
                    // EMI amount = amount / number of EMIs, e.g. 10000 / 3 = 3333.33, which
                    // roundOff turns into 3333. Empty or non-numeric text in either field, or no
                    // EMIs, throws, and the catch clears the EMI amount.
                    val EMIAmount = (etAmount!!.text.toString().toDouble()) / etNoOfEMI!!.text.toString().toDouble()
                    // Dividing a Double by zero yields Infinity or NaN rather than throwing, so
                    // this require is what sends a zero EMI count to the catch.
                    require(EMIAmount.isFinite())
                    etEMIAmount!!.setText(roundOff(EMIAmount).toString())

                } catch (e: Exception) {
                    etEMIAmount!!.setText("")

                }
            }
        })

        etAmount!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                try {
                    val EMIAmount = (etAmount!!.text.toString().toDouble()) / etNoOfEMI!!.text.toString().toDouble()
                    require(EMIAmount.isFinite())
                    etEMIAmount!!.setText(roundOff(EMIAmount).toString())

                } catch (e: Exception) {
                    etEMIAmount!!.setText("")
                }
            }
        })
    }

    private fun roundOff(value: Double): Int {
        var newDecimal = String.format(Locale.US, "%.3f", value)
        var truncatedDouble = newDecimal.toDouble()
        newDecimal = String.format(Locale.US, "%.2f", truncatedDouble)
        truncatedDouble = newDecimal.toDouble()
        newDecimal = String.format(Locale.US, "%.1f", truncatedDouble)
        truncatedDouble = newDecimal.toDouble()
        return Math.round(truncatedDouble).toInt()
    }


    /**
     * Sends the stored CompanyId. Offline, only a toast appears and the spinners stay empty, so
     * Save later stops at "Please select type".
     */
    private fun loadType() {
        if (Utility.haveInternet(this)) {

            val CompanyId = MainApp.getPreference("CompanyId", "", this)

            var params = HashMap<String, String>()
            params["CompanyId"] = CompanyId
            serviceModel.doPostRequest(params, "LoanAndAdvanceType")

        } else {
            Toast.makeText(applicationContext, "No Internet Available", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * The order matters: views are bound and prefilled, listeners are attached, and only then is
     * data requested.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_loan_and_advance)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)


        intv()
        initClick()
        loadType()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvDate -> {
                loadCalendar()
            }
            R.id.btnSave -> {
                ApplyLoanAndAdvance()
            }
            R.id.ivBack ->{
                finish()
            }
        }
    }

    /**
     * Starts at the current time and is changed only by dateSetListener, so in update mode the
     * picker opens at today, not at the prefilled date.
     */
    var cal = Calendar.getInstance()
    val dateSetListener = object : DatePickerDialog.OnDateSetListener {
        override fun onDateSet(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
            cal.set(Calendar.YEAR, year)
            cal.set(Calendar.MONTH, monthOfYear)
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
            updateDateInView()
        }
    }


    private fun loadCalendar() {
        val dialog = DatePickerDialog(
            this, dateSetListener,
            // open the picker at the date currently held in cal
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )
        // Sets the earliest pickable moment to one second before now, which blocks days before
        // today.
        dialog.datePicker.minDate = System.currentTimeMillis()-1000
        dialog.show()
    }

    /**
     * Written by three paths: the type spinner listener, the name match in update mode, or the
     * first-type default. It is sent unchanged as LoanTypeId.
     */
    var LoanTypeId = ""

    var capturedDate = ""
    /**
     * Writes the date as zero-padded dd/MM/yyyy. ApplyLoanAndAdvance passes this text to
     * Utility.convertDDMMYYYYtoYYYYMMDD, so the pattern here and that conversion must stay in
     * step.
     */
    fun updateDateInView() {
        val format = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        tvDate!!.text = format.format(cal.time)
        capturedDate = format.format(cal.time).toString()

    }

    var actionFor: String? = null
    var arDataForUpdation: java.util.ArrayList<String>? = null

    /**
     * Checks the fields in a fixed order and stops at the first one that fails, with a toast and,
     * for text fields, an error marker. A spinner's selectedItem is null while its adapter is
     * unset or empty. The request is posted only when every check passes.
     */
    private fun ApplyLoanAndAdvance() {
        if (Utility.haveInternet(this)) {
            if (spType!!.selectedItem == null) {
                Toast.makeText(applicationContext, "Please select type", Toast.LENGTH_LONG).show()
            } else if (tvDate!!.text.toString().equals("")) {
                Toast.makeText(applicationContext, "Date is required", Toast.LENGTH_LONG).show()
                tvDate!!.error = "*Required"
            } else if (etAmount!!.text.toString().equals("")) {
                Toast.makeText(applicationContext, "Enter Amount", Toast.LENGTH_LONG).show()
                etAmount!!.error = "*Required"
            } else if (etNoOfEMI!!.text.toString().equals("")) {
                Toast.makeText(applicationContext, "Please enter number of EMI", Toast.LENGTH_LONG).show()
                etNoOfEMI!!.error = "*Required"
            } else if (etEMIAmount!!.text.toString().equals("")) {
                Toast.makeText(applicationContext, "Please enter amount", Toast.LENGTH_LONG).show()
                etEMIAmount!!.error = "*Required"
            } else if (etPurpose!!.text.toString().equals("")) {
                Toast.makeText(applicationContext, "Please enter purpose", Toast.LENGTH_LONG).show()
                etPurpose!!.error = "*Required"
            } else if (spStartMonth!!.selectedItem == null) {
                Toast.makeText(applicationContext, "Please select start month", Toast.LENGTH_LONG).show()
            } else if (etRemark!!.text.toString().equals("")) {
                Toast.makeText(applicationContext, "Please Write Something in Remarks", Toast.LENGTH_LONG).show()
                etRemark!!.error = "*Required"

            } else {
                val UserId = MainApp.getPreference("UserId", "", this)
                val CompanyId = MainApp.getPreference("CompanyId", "", this)
                var PKId =""
                // New requests send an empty Id. Updates send the "Id" extra from the launching
                // intent.
                if(actionFor.equals("update")) {
                  PKId = intent.getStringExtra("Id").toString()
                }
                var params = HashMap<String, String>()
                params["UserId"] = UserId
                params["CompanyId"] = CompanyId
                params["Remark"] = etRemark!!.text.toString()
                params["Id"] = PKId
                params["LoanTypeId"] = LoanTypeId
                params["Date"] = Utility.convertDDMMYYYYtoYYYYMMDD(tvDate!!.text.toString())
                // Sends the month's display name as shown in the spinner.
                params["Month"] = spStartMonth!!.selectedItem.toString()
                params["EMI"] = etNoOfEMI!!.text.toString()
                params["Purpose"] = etPurpose!!.text.toString()
                params["EMIAmount"] = etEMIAmount!!.text.toString()
                params["Amount"] = etAmount!!.text.toString()
                serviceModel.doPostRequest(params, "LoanAdvanceApply")

            }
        } else {
            Toast.makeText(applicationContext, "No Internet Available", Toast.LENGTH_LONG).show()

        }
    }

    /**
     * Holds the latest type reply. The type spinner listener reads this field by position.
     */
    var LoanTypeModel: LoanTypeModel = com.aldalia.hrxpert.Models.LoanTypeModel()


    /**
     * The field is replaced before the adapters are built, so later spinner selections index into
     * the same list that produced the labels.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is LoanTypeModel) {
            LoanTypeModel = arg
            if (LoanTypeModel.status.equals("Success")) {
                val lables = ArrayList<String>()
                lables.clear()
                LoanTypeModel.data!!.loanAndAdvanceType!!.forEach {
                    lables.add("${it.loan_advance}")
                }
                val dataAdapter: ArrayAdapter<String> = ArrayAdapter(this, android.R.layout.simple_spinner_item, lables)
                dataAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
                spType!!.adapter = dataAdapter


                val lables1 = ArrayList<String>()
                lables1.clear()
                LoanTypeModel.data!!.month!!.forEach {
                    lables1.add("${it.name}")
                }
                val dataAdapter1: ArrayAdapter<String> = ArrayAdapter(this, android.R.layout.simple_spinner_item, lables1)
                dataAdapter1.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line)
                spStartMonth!!.adapter = dataAdapter1

                if(actionFor.equals("update")){

                    // The loop does not break, so if type names repeat, the last match wins. If
                    // nothing matches, the spinner stays at its first item and this loop leaves
                    // LoanTypeId unchanged.
                    for (i in LoanTypeModel.data!!.loanAndAdvanceType!!.indices){
                        if(arDataForUpdation!!.get(0).equals(LoanTypeModel.data!!.loanAndAdvanceType!![i].loan_advance)){
                            spType!!.setSelection(i)
                            LoanTypeId = LoanTypeModel.data!!.loanAndAdvanceType!![i].LoanId!!
                        }
                    }

                    // Matches the start month by name in the same way, and again the last match
                    // wins.
                    for (i in LoanTypeModel.data!!.month!!.indices){
                        if(arDataForUpdation!!.get(6).equals(LoanTypeModel.data!!.month!![i].name)){
                            spStartMonth!!.setSelection(i)
                        }
                    }

                }else{
                    // New requests default to the first type, matching the spinner's first item;
                    // an empty type list leaves none, and Save then asks for a type.
                    LoanTypeId = LoanTypeModel.data!!.loanAndAdvanceType!!.firstOrNull()?.LoanId ?: ""
                }

            } else {
                Toast.makeText(applicationContext, LoanTypeModel.message, Toast.LENGTH_SHORT).show()
            }
        } else if (arg is BaseModels) {
            // On success, opens the request list with "for" set to "pending" and finishes, so Back
            // does not return to the submitted form. On failure, only the server message is shown
            // and the form is kept.
            val baseModelsModel = arg
            if (baseModelsModel.status.equals("Success")) {
                Toast.makeText(applicationContext, baseModelsModel.message, Toast.LENGTH_LONG).show()
                val intent = Intent(this, LoanAndAdvanceRequestActivity::class.java)
                intent.putExtra("for", "pending")
                startActivity(intent)
                finish()
            } else {
                Toast.makeText(applicationContext, baseModelsModel.message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
