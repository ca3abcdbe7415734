package com.aldalia.hrxpert.TMS

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import com.app.eretail.Webservices.ServiceModel
import com.aldalia.hrxpert.Fragment.BaseFragment
import com.aldalia.hrxpert.Models.GetShareToResponse
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.interface_.InterfaceEmployee
import com.aldalia.hrxpert.interface_.InterfaceTicketModule
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Observable

class ForOtherTicketFragment : BaseFragment(), InterfaceEmployee, InterfaceTicketModule, IFilterInterface, ISubjectInterface {
    private var edt_Subject: EditText? = null
    private var edt_other_CC: EditText? = null
    private var edtRemark: EditText? = null

    private var spn_other_priority: Spinner? = null
    private var tv_otherDate: TextView? = null
    private var tv_other_file: TextView? = null
    private var rd_ismeeting: RadioButton? = null
    private var radioGroup: RadioGroup? = null
    private var ll_meeting: LinearLayout? = null
    private var tv_meetingTime: TextView? = null
    private var tv_description: TextView? = null
    private var tv_meetingDate: TextView? = null
    private var btn_otherContinue: Button? = null
    private var radio_person: RadioGroup? = null
    private var rb_specificPerson: RadioButton? = null
    private var rb_ticketIncharge: RadioButton? = null
    private var serviceModel: ServiceModel = ServiceModel()
    private var cal = Calendar.getInstance()
    val myFormat = "dd/MM/yyyy"
    /**
     * Locale.US keeps the formatted digits the same whatever the device locale is.
     */
    val sdf = SimpleDateFormat(myFormat, Locale.US)
    var currentDate: String? = null
    private var dialog: DatePickerDialog? = null
    var myProgressDialog: Dialog? = null
    var pTicket: String = ""
    var priority_status: Boolean = true
    private var empList = ArrayList<GetShareToResponse.Staff>()
    private var spn_subDepartment: SearchableSpinner? = null
    var adapter_assigne: SpinnerAsigneeDepartmentAdapter? = null
    var assign_status: Boolean = false
    private var pSpecificPerson = ""
    private var iv_other_subject: ImageView? = null
    private var iv_attach_icon: ImageView? = null
    private var ShareIdList = ArrayList<String>()
    private var SharedNameList = ArrayList<String>()
    private var spn_department: SearchableSpinner? = null
    private var spnAsignee: SearchableSpinner? = null

    private var ll_other_accept: LinearLayout? = null
    private var ll_other_reject: LinearLayout? = null
    private var ll_mainSubDeparment: LinearLayout? = null

    private var iv_other_reject: ImageView? = null
    private var iv_other_accept: ImageView? = null
    private var iv_ticketClosed: ImageView? = null
    var selfStatus = "New"
    var click_status: Boolean = false
    private var spn_disposition: Spinner? = null
    private var ll_other_cc: LinearLayout? = null


    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val root = inflater!!.inflate(R.layout.fragment_ticket_forother, container, false)

        edt_Subject = root.findViewById(R.id.edt_other_Subject) as EditText
        edt_other_CC = root.findViewById(R.id.edt_other_CC) as EditText
        spn_subDepartment = root.findViewById(R.id.spn_subDepartment) as SearchableSpinner
        spn_disposition = root.findViewById(R.id.spn_disposition) as Spinner
        spn_department = root.findViewById(R.id.spn_department) as SearchableSpinner
        spnAsignee = root.findViewById(R.id.spnAsignee) as SearchableSpinner
        edtRemark = root.findViewById(R.id.edtRemark) as EditText
        spn_other_priority = root.findViewById(R.id.spn_other_priority) as Spinner
        tv_otherDate = root.findViewById(R.id.tv_otherDate) as TextView
        tv_other_file = root.findViewById(R.id.tv_other_file) as TextView
        btn_otherContinue = root.findViewById(R.id.btn_otherContinue) as Button
        rd_ismeeting = root.findViewById(R.id.rd_ismeeting) as RadioButton
        radioGroup = root.findViewById(R.id.radioGroup) as RadioGroup
        ll_meeting = root.findViewById(R.id.ll_meeting) as LinearLayout
        tv_meetingTime = root.findViewById(R.id.tv_meetingTime) as TextView

        tv_description = root.findViewById(R.id.tv_description) as TextView
        tv_meetingDate = root.findViewById(R.id.tv_meetingDate) as TextView
        radio_person = root.findViewById(R.id.radio_person) as RadioGroup
        rb_specificPerson = root.findViewById(R.id.rb_specificPerson) as RadioButton
        rb_ticketIncharge = root.findViewById(R.id.rb_ticketIncharge) as RadioButton
        iv_other_subject = root.findViewById(R.id.iv_other_subject) as ImageView
        iv_attach_icon = root.findViewById(R.id.iv_attach_icon) as ImageView
        ll_other_accept = root.findViewById(R.id.ll_other_accept) as LinearLayout
        ll_other_reject = root.findViewById(R.id.ll_other_reject) as LinearLayout
        ll_mainSubDeparment = root.findViewById(R.id.ll_mainSubDeparment) as LinearLayout
        ll_other_cc = root.findViewById(R.id.ll_other_cc) as LinearLayout

        iv_other_reject = root.findViewById(R.id.iv_other_reject) as ImageView
        iv_other_accept = root.findViewById(R.id.iv_other_accept) as ImageView
        iv_ticketClosed = root.findViewById(R.id.iv_ticketClosed) as ImageView

        // activity must be attached here; the !! throws otherwise.
        myProgressDialog = MyProgressDialog().progressDialog(activity!!)

        // cal starts at the moment of creation, so the date field opens on today.
        currentDate = sdf.format(cal.time)
        tv_otherDate!!.text = currentDate

        spn_department!!.setTitle("Department")
        spnAsignee!!.setTitle("Asignee")
        spn_subDepartment!!.setTitle("Sub Department")

        val detailsString = HashMap<String, String>()
        // GetDepartments is posted with an empty "p" value; the reply arrives through
        // serviceModel, not as a return value.
        detailsString["p"] = ""
        serviceModel.doPostRequest(detailsString, "GetDepartments")
        // The checked button and pSpecificPerson = "1" must agree, because the radio state alone
        // does not set the flag.
        rb_specificPerson!!.isChecked = true

        pSpecificPerson = "1"

        // Listeners are attached only after every view above has been bound, since they
        // dereference these fields with !!.
        onClick()

        return root

    }

    /**
     * The picker's month is zero-based like Calendar.MONTH, so it is stored unchanged; the first
     * month arrives as 0.
     */
    val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        // Only the header date follows the picked value; currentDate keeps the date formatted when
        // the view was built.
        updateDateInView()
    }

    private fun loadCalendar() {
        // The dialog opens on the date held in cal, so reopening it starts from the last picked
        // date rather than today.
        dialog = DatePickerDialog(activity!!, dateSetListener,
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )

        // Past dates cannot be picked
        dialog!!.datePicker.minDate = System.currentTimeMillis() - 1000

        dialog!!.show()
    }



    /**
     * Shows cal as day/month/year with two-digit day and month; the 7th of the first month shows
     * as 07/01 followed by the four-digit year.
     */
    fun updateDateInView() {
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        tv_otherDate!!.text = sdf.format(cal.time)
    }

    override fun sendEmployee(pos: Int, status: Boolean) {
        if (status) {
            // Both lists grow and shrink together, so an id and its name share an index until a
            // removal; remove() drops the first equal entry from each list. pos indexes empList
            // and must be within its bounds.
            ShareIdList.add(empList.get(pos).tktstaffid!!)
            SharedNameList.add(empList.get(pos).tktempname!!)
        } else {
            ShareIdList.remove(empList.get(pos).tktstaffid!!)
            SharedNameList.remove(empList.get(pos).tktempname!!)
        }

    }


}
