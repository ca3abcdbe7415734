/*
 * Drives a form that raises a ticket assigned to a chosen staff member, or replies to and edits an
 * existing one. Requests go out through serviceModel.doPostRequest by action name, and update
 * branches on each reply's type to fill the spinners, list uploaded files or finish the activity.
 * Listeners chain the requests: a department fetches its staff and sub-departments, a
 * sub-department its own staff, and an assignee from department staff selects its sub-department.
 * Only after departments arrive does the fragment register for TicketModule, which prefills an
 * existing ticket and sets selfStatus so Continue replies instead of creating.
 */
package com.aldalia.hrxpert.TMS

import android.app.Activity.RESULT_OK
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SearchView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.eretail.Webservices.ServiceModel
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.aldalia.hrxpert.Fragment.BaseFragment
import com.aldalia.hrxpert.Models.GetDepartmentsResponse
import com.aldalia.hrxpert.Models.GetShareToResponse
import com.aldalia.hrxpert.Models.GetTicketResposne
import com.aldalia.hrxpert.Models.SubmitTicketResponse
import com.aldalia.hrxpert.Models.TicketStatusResponse
import com.aldalia.hrxpert.Models.TmsFileUploadResponse
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.AppConstants
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.interface_.InterfaceEmployee
import com.aldalia.hrxpert.interface_.InterfaceTicketModule
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import java.io.File
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.Observable
import java.util.TimeZone

class ForOtherTicketFragment : BaseFragment(), InterfaceEmployee, InterfaceTicketModule,
    IFilterInterface, ISubjectInterface {

    var tv_other_file: TextView? = null
    var adapter_subject: SubjectShowAdapter? = null
    var adapter_image: ImageShowAdapter? = null
    var edt_other_CC: EditText? = null
    var tv_description: TextView? = null
    var edt_Subject: EditText? = null
    var iv_other_subject: ImageView? = null
    var spn_subDepartment: SearchableSpinner? = null
    var ll_mainSubDeparment: LinearLayout? = null
    var spn_other_priority: Spinner? = null
    var spnAsignee: SearchableSpinner? = null
    var spn_department: SearchableSpinner? = null
    var spn_disposition: Spinner? = null
    var edtRemark: EditText? = null
    var ll_other_cc: LinearLayout? = null
    var tv_otherDate: TextView? = null
    var iv_attach_icon: ImageView? = null
    var btn_otherContinue: Button? = null
    /**
     * Sends every request and is also the Observable that getModel hands out; the typed replies
     * are handled in update.
     */
    var serviceModel: ServiceModel = ServiceModel()
    /**
     * Filled from the GetDepartments reply with a "Select Department" entry of id "00" inserted at
     * index 0, so spinner position n maps straight to index n and position 0 means nothing chosen.
     */
    var departmentList: ArrayList<GetDepartmentsResponse.Departments> = ArrayList()
    /**
     * Same layout as departmentList: a "Select Priority" entry with id "00" sits at index 0 ahead
     * of the server's priorities.
     */
    var PriorityList: ArrayList<GetDepartmentsResponse.Priority> = ArrayList()
    /**
     * Department staff with a "Select Asignee" entry at index 0; assignee spinner positions index
     * it only while assign_status is true.
     */
    var staffList: ArrayList<GetDepartmentWiseMastersResponse.Staff> = ArrayList()
    /**
     * Names the assignee spinner shows, rebuilt in order from whichever staff list is active, so
     * position i names entry i of that list.
     */
    var staffList_name: ArrayList<String> = ArrayList()
    /**
     * Sub-department staff from GetSubDepartmentWiseMasters, also led by a "Select Asignee" entry;
     * assignee positions index it while assign_status is false.
     */
    var staffNewList: ArrayList<GetSubDepartmentWiseMastersResponse.Staff> = ArrayList()
    /**
     * Gains a "Select Sub Department" entry at index 0 only when the server returns at least one
     * sub-department.
     */
    var subDeptList: ArrayList<GetDepartmentWiseMastersResponse.SubDepartment> = ArrayList()
    /**
     * Only its size is read, to enable or disable the Ticket Incharge option.
     */
    var TicketInchargeList: ArrayList<GetDepartmentWiseMastersResponse.TicketIncharge> = ArrayList()
    /**
     * Comma-joined CC names and matching ids built from SharedNameList and ShareIdList; empId is
     * sent as pShareTo.
     */
    var empName: String? = ""
    var empId: String? = ""
    /**
     * One Calendar shared by the due-date, repeat-date and meeting-date pickers, so each picker
     * opens on whatever date was picked last in any of them.
     */
    var cal = Calendar.getInstance()
    /**
     * Master ids copied from the selected list entry and sent unchanged; each stays "" until its
     * spinner gets a position above 0 or an existing ticket fills it.
     */
    var pDepartmentID: String = ""
    var pSubDepartmentID: String = ""
    var pAssignedtoID: String = ""
    var pPriorityID: String = ""
    /**
     * CC search results; the positions passed to sendEmployee index this list.
     */
    var empList: ArrayList<GetShareToResponse.Staff> = ArrayList()
    var ll_other_reject: LinearLayout? = null
    var iv_other_accept: ImageView? = null
    var iv_other_reject: ImageView? = null
    var ll_other_accept: LinearLayout? = null
    var radioGroup: RadioGroup? = null
    var ll_meeting: LinearLayout? = null
    var tv_meetingDate: TextView? = null
    var tv_meetingTime: TextView? = null
    var rd_ismeeting: RadioButton? = null
    /**
     * 1 while the "Is Meeting" option is checked or the loaded ticket has meeting users, else 0;
     * sent as pIsMeeting.
     */
    var meetingStatus: Int? = 0
    /**
     * Meeting date and time strings; while meetingStatus is 1, Continue refuses to go on if either
     * is empty.
     */
    var mattingDate: String = ""
    var mettingTime: String = ""
    var radio_person: RadioGroup? = null
    var rb_ticketIncharge: RadioButton? = null
    var rb_specificPerson: RadioButton? = null
    /**
     * "1" for a specific person, "2" for the ticket incharge, matched from the radio button text.
     */
    var pSpecificPerson: String = ""
    /**
     * Local path of the image last captured or picked, sent as the Photo parameter of
     * TMSFileUpload.
     */
    var CheckInPicpath: String? = null
    /**
     * Parallel lists of CC ids and names: index i of both is the same person, and every add or
     * remove touches both lists.
     */
    var ShareIdList: ArrayList<String> = ArrayList()
    var SharedNameList: ArrayList<String> = ArrayList()
    /**
     * Repeat settings from the continue sheet; an empty pIsRepeat stops its Submit, "0" skips
     * repeating and "1" needs a type and a date.
     */
    var pRepeatType: String? = ""
    var pIsRepeat: String? = ""
    var pSelfDate: String? = ""
    var iv_ticketClosed: ImageView? = null
    var recyclerView_cc: RecyclerView? = null
    var tv_forSelf_date: TextView? = null
    var uri: Uri? = null
    var file: File? = null
    /**
     * Server file names returned by TMSFileUpload, in upload order; only the first six are sent,
     * as pFile1 to pFile6.
     */
    var image_list: ArrayList<String> = ArrayList()
    var imagename: String? = ""
    var sharedname: String? = ""

    /**
     * Date format used for currentDate and the due date: two-digit day and month and a four-digit
     * year, separated by slashes, with US locale digits.
     */
    val myFormat = "dd/MM/yyyy"
    val sdf = SimpleDateFormat(myFormat, Locale.US)
    /**
     * Set true just before code selects a sub-department; the next positive sub-department
     * selection then only records its id and clears the flag instead of refetching staff.
     */
    private var click_status = false
    /**
     * Starts true, so whichever positive priority selection comes first only records the id and
     * clears the flag, without posting EditTicket.
     */
    private var priority_status = true
    /**
     * True while the assignee spinner lists staffList, false while it lists staffNewList.
     */
    private var assign_status = false

    /**
     * Set by casting the host activity once departments arrive; the cast throws if the host is not
     * a CreateTicketActivity.
     */
    var createTicketActivity: CreateTicketActivity? = null
    /**
     * Id of the existing ticket handed to TicketModule; stays "" for a new ticket.
     */
    var pTicket: String = ""
    lateinit var adapter_assigne: SpineerAsgineeAdapter
    private lateinit var myProgressDialog: Dialog
    private var dialog: DatePickerDialog? = null
    /**
     * Today's date captured once at view creation; later picks move cal but not this, so it stays
     * the base for the repeat day count.
     */
    private lateinit var currentDate: String
    /**
     * "New" until TicketModule sets it to "already"; it decides between CreateTicket and
     * ReplyTicket and whether priority changes post EditTicket.
     */
    var selfStatus: String = "New"
        private set

    /**
     * Names from an existing ticket, applied as assignee and sub-department selections when
     * department staff arrive in update.
     */
    var pStaffName: String = ""
    var pSubDeptName: String = ""

    // Each listener stores the picked date in cal and then refreshes its own date view.
    private val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateDateInView()
    }

    /**
     * Feeds the repeat-date picker opened by SelfCalendar; updateDate also stores the result in
     * pSelfDate.
     */
    private val dateSetListener2 = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateDate()
    }
    /**
     * Feeds the meeting-date picker opened by monthCalendar; updateDateView also stores the result
     * in mattingDate.
     */
    private val dateSetListener1 = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateDateView()
    }

    /**
     * Exposes serviceModel as the Observable whose replies update handles.
     */
    override fun getModel(): Observable {
        return serviceModel
    }

    /**
     * Binds every view, shows today as the due date, asks for departments and wires listeners;
     * onClick comes last because each listener setup dereferences a bound view with !!.
     */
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

        // Built before any request, so every handler below can show or dismiss it.
        myProgressDialog = MyProgressDialog().progressDialog(activity!!)

        // cal still holds the current time here, so the due date starts as today.
        currentDate = sdf.format(cal.time)
        tv_otherDate!!.text = currentDate

        spn_department!!.setTitle("Department")
        spnAsignee!!.setTitle("Asignee")
        spn_subDepartment!!.setTitle("Sub Department")

        // The GetDepartments request carries one key "p" with an empty value; its reply fills the
        // department and priority spinners in update.
        val detailsString = HashMap<String, String>()
        detailsString["p"] = ""
        serviceModel.doPostRequest(detailsString, "GetDepartments")
        // Checked before onClick registers the radio_person listener, so pSpecificPerson is set by
        // hand to match.
        rb_specificPerson!!.isChecked = true

        pSpecificPerson = "1"

        onClick()

        return root

    }

    /**
     * Opens the due-date picker at cal's date; the pick goes through dateSetListener and
     * updateDateInView into tv_otherDate, which is later sent as pDueDate.
     */
    private fun loadCalendar() {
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
     * Writes cal to tv_otherDate; day 5 of month index 2 prints as "05/03/" plus the four-digit
     * year, since Calendar months count from 0.
     */
    fun updateDateInView() {
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        tv_otherDate!!.text = sdf.format(cal.time)
    }

    /**
     * Adds or removes the empList entry at pos. Checking appends its id and name to the parallel
     * lists; unchecking removes by value, dropping the first equal id and the first equal name.
     */
    override fun sendEmployee(pos: Int, status: Boolean) {
        if (status) {
            ShareIdList.add(empList.get(pos).tktstaffid!!)
            SharedNameList.add(empList.get(pos).tktempname!!)
        } else {
            ShareIdList.remove(empList.get(pos).tktstaffid!!)
            SharedNameList.remove(empList.get(pos).tktempname!!)
        }

    }

    /**
     * Handles every reply from serviceModel; the checks are separate ifs keyed on the reply's
     * type, and most act only when the status is "Success", leaving the form unchanged otherwise.
     */
    override fun update(o: Observable?, arg: Any?) {

        // Dismissed first for every reply, including types not handled below.
        myProgressDialog!!.dismiss()
        // empList and the adapter take the same response list, so adapter positions index empList;
        // recyclerView_cc must already have been set by showDialog.
        if (arg is GetShareToResponse) {
            when {
                arg.details!!.status == "Success" -> {
                    empList = arg.details!!.staff!!
                    recyclerView_cc!!.adapter = GetShareToAdapter(context!!, arg.details!!.staff!!,this)
                }
            }
        }

        // Both lists get a placeholder with id "00" at index 0 before reaching their adapters.
        if (arg is GetDepartmentsResponse) {
            myProgressDialog!!.dismiss()
            when {
                arg.details!!.status == "Success" -> {
                    departmentList = arg.details!!.departments!!
                    var disFilterModel = GetDepartmentsResponse.Departments()
                    disFilterModel.tktcatname = "Select Department"
                    disFilterModel.tktcatmstid = "00"
                    departmentList.add(0, disFilterModel)
                    PriorityList = arg.details!!.priority!!
                    var disPriorityFilterModel = GetDepartmentsResponse.Priority()
                    disPriorityFilterModel.tktpname = "Select Priority"
                    disPriorityFilterModel.tktpmstid = "00"
                    PriorityList.add(0, disPriorityFilterModel)

                    if (spn_department != null && departmentList != null) {
                        spn_department!!.adapter =
                            SpineerDepartmentAdapter(
                                activity!!,
                                android.R.layout.simple_spinner_item,
                                departmentList as List<GetDepartmentsResponse.Departments>
                            )
                    }

                    if (spn_other_priority != null && PriorityList != null) {
                        spn_other_priority!!.adapter = SpinnerAdapter(context!!, PriorityList)
                        // Index 0 is the placeholder, so index 2 is the second server priority;
                        // priority_status absorbs this code-made selection.
                        spn_other_priority!!.setSelection(2)
                    }

                    // Registering here means TicketModule can only run after departmentList and
                    // PriorityList are filled, so its name lookups can find their entries.
                    createTicketActivity = activity as CreateTicketActivity
                    createTicketActivity!!.setTicketListner(this)

                }
            }
        }
        // Department-wise masters: staff, ticket incharges, sub-departments and dispositions for
        // the chosen department.
        if (arg is GetDepartmentWiseMastersResponse) {
            myProgressDialog!!.dismiss()
            // Cleared before the status check, so a failed reply leaves no stale staff names
            // behind.
            staffNewList.clear()
            staffList.clear()
            staffList_name.clear()
            when {
                arg.details!!.status == "Success" -> {
                    // The reply's own list replaces staffList and receives the placeholder;
                    // assign_status then points assignee positions at it.
                    staffList = arg?.details!!.staff!!
                    TicketInchargeList = arg.details!!.ticketIncharge!!
                    subDeptList = arg.details!!.SubDepartment!!
                    var disFilterModel = GetDepartmentWiseMastersResponse.Staff()
                    disFilterModel.tktempname = "Select Asignee"
                    staffList.add(0, disFilterModel)
                    assign_status = true
                    if (spnAsignee != null) {

                        if (staffList != null) {
                            // Names are added in list order, so spinner position i names
                            // staffList[i], including the placeholder at 0.
                            for (i in 0 until staffList.size) {
                                staffList_name.add(staffList[i].tktempname!!)
                            }
                            if (spnAsignee != null) {
                                spnAsignee!!.adapter = SpineerAsgineeAdapter(
                                    context!!,
                                    android.R.layout.simple_spinner_item,
                                    staffList_name as List<String>
                                )
                            }
                        }
                    }
                    // With no sub-departments the section is hidden and subDeptList stays without
                    // a placeholder.
                    if (subDeptList!!.size > 0 && spn_subDepartment != null) {
                        ll_mainSubDeparment!!.visibility = View.VISIBLE
                        val department = GetDepartmentWiseMastersResponse.SubDepartment()
                        department.tktSubcatname = "Select Sub Department"
                        subDeptList.add(0, department)
                        spn_subDepartment!!.adapter = SpineerSubDepartmentAdapter(
                            context!!,
                            android.R.layout.simple_spinner_item,
                            subDeptList as List<GetDepartmentWiseMastersResponse.SubDepartment>
                        )
                    } else {
                        ll_mainSubDeparment!!.visibility = View.GONE
                    }

                    // For an existing ticket the name lookups return 0, the placeholder, when no
                    // entry matches; click_status set in TicketModule keeps this sub-department
                    // selection from refetching staff.
                    if (!selfStatus.equals("New")) {
                        if (pStaffName.length > 0) {
                            spnAsignee!!.setSelection(getstaffListIndex(pStaffName))
                        }
                        if (pSubDeptName.length > 0) {
                            spn_subDepartment!!.setSelection(getSubDeptListIndex(pSubDeptName))
                        }

                    }

                    // Dispositions are shown as the server sends them, without a placeholder row.
                    spn_disposition!!.adapter = SpineerDispositionAdapter(context!!, arg.details!!.disposition!!)

                    // The Ticket Incharge option is usable only when the department has at least
                    // one incharge.
                    if (TicketInchargeList.size > 0) {
                        rb_ticketIncharge!!.setEnabled(true)
                    } else {
                        rb_ticketIncharge!!.setEnabled(false)
                    }
                }
            }
        }

        // Each upload appends its returned name and the text is rebuilt from the whole list:
        // ["a.jpg","b.jpg"] shows as "a.jpg,\nb.jpg", on two lines.
        if (arg is TmsFileUploadResponse) {
            myProgressDialog!!.dismiss()
            when {
                arg.status == "Success" -> {
                    image_list.add(arg.fileName!!)
                    for (i in image_list.indices) {
                        if (i == 0) {
                            val filePath = image_list[i]
                            imagename = filePath
                        } else {
                            imagename = imagename + ",\n" + image_list[i]
                        }
                    }
                    tv_other_file!!.text = imagename!!
                }
            }
        }

        // On success the server message is shown and the activity closes; on failure only the
        // progress dialog goes away.
        if (arg is SubmitTicketResponse) {
            myProgressDialog!!.dismiss()
            when {
                arg.details!!.status == "Success" ->  {
                    Toast.makeText(activity!!, arg.details!!.message, Toast.LENGTH_LONG).show()
                    activity!!.finish()
                }
            }

        }

        // Handled the same way as SubmitTicketResponse.
        if (arg is TicketStatusResponse) {
            myProgressDialog!!.dismiss()
            when {
                arg.details!!.status == "Success" ->  {
                    Toast.makeText(activity, arg.details!!.message, Toast.LENGTH_LONG).show()
                    activity!!.finish()
                }
            }
        }

        // A null SubDepartments or a non-success status hides the section and falls back to
        // GetDepartmentWiseMasters for pDepartmentID; a non-empty list only shows the section, and
        // an empty one changes nothing.
        if (arg is GetSubDepartmenntResponse) {
            when {
                arg.details!!.status == "Success" -> {
                    if (arg.details!!.SubDepartments != null) {
                        if (arg.details!!.SubDepartments!!.size > 0) {
                            ll_mainSubDeparment!!.visibility = View.VISIBLE
                        }
                    } else {
                        ll_mainSubDeparment!!.visibility = View.GONE
                        val map = HashMap<String, String>()
                        map["pDepartmentID"] = pDepartmentID
                        serviceModel.doPostRequest(map, "GetDepartmentWiseMasters")
                    }
                }
                else -> {
                    ll_mainSubDeparment!!.visibility = View.GONE
                    val map = HashMap<String, String>()
                    map["pDepartmentID"] = pDepartmentID
                    serviceModel.doPostRequest(map, "GetDepartmentWiseMasters")
                }
            }
        }

        // Sub-department staff replace the assignee list; names are cleared first so the spinner
        // shows only this list.
        if (arg is GetSubDepartmentWiseMastersResponse) {
            staffNewList.clear()
            staffList_name.clear()
            when {
                arg.details!!.Staff != null -> {
                    when {
                        arg.details!!.Staff!!.size > 0 -> {
                            if (arg.details!!.Staff != null) {
                                staffNewList = arg.details!!.Staff!!
                                var disFilterModel = GetSubDepartmentWiseMastersResponse.Staff()
                                disFilterModel.tktempname = "Select Asignee"
                                staffNewList.add(0,disFilterModel)
                                for (i in 0 until staffNewList.size) {
                                    staffList_name.add(staffNewList[i].tktempname!!)
                                }
                                if (spnAsignee != null) {
                                    spnAsignee!!.adapter = SpineerAsgineeAdapter(context!!, android.R.layout.simple_spinner_item, staffList_name)
                                }
                                // The assignee list now shows staffNewList, so positions index it.
                                assign_status = false
                            }
                        }
                    }
                }
                else -> {
                    // staffNewList was cleared above, so with a null Staff the loop adds nothing
                    // and the assignee spinner gets an empty list.
                    for (i in 0 until staffNewList.size) {
                        staffList_name.add(staffNewList[i].tktempname!!)
                    }
                    if (spnAsignee != null) {
                        spnAsignee!!.adapter = SpineerAsgineeAdapter(context!!, android.R.layout.simple_spinner_item, staffList_name)
                    }
                }
            }
        }
    }

    /**
     * Registers every listener; the spinner listeners ignore position 0, the placeholder row,
     * except the sub-department one, which restores department staff there.
     */
    fun onClick() {
        // The subject icon opens the CC search dialog, and tapping the CC field opens the sheet
        // for removing chosen names.
        this.iv_other_subject!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@ForOtherTicketFragment.showDialog()
            }
        })
        this.edt_other_CC!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@ForOtherTicketFragment.Subject_Dialog()
            }
        })
        this.tv_otherDate!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@ForOtherTicketFragment.loadCalendar()
            }
        })
        this.iv_attach_icon!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@ForOtherTicketFragment.cameraDialog()
            }
        })
        // Accept sends "1" and reject "0" as pAccReject, both for the current pTicket.
        this.iv_other_accept!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                statusDialog("1", pTicket)
            }
        })
        this.iv_other_reject!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                statusDialog("0", pTicket)
            }
        })
        // The attachment sheet opens only when at least one file has been uploaded.
        this.tv_other_file!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (image_list.size > 0) {
                    this@ForOtherTicketFragment.ImageShow_Dialog()
                }
            }
        })
        // Posts CloseMeeting with the stored TmsUserId preference and the current ticket id.
        this.iv_ticketClosed!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val preference = MainApp.getPreference("TmsUserId", "", activity!!)
                var map1 = HashMap<String, String>()
                map1.put("pUserID", preference)
                map1.put("pTktid", this@ForOtherTicketFragment.pTicket)
                this@ForOtherTicketFragment.serviceModel.doPostRequest(map1, "CloseMeeting")
                this@ForOtherTicketFragment.myProgressDialog.show()
            }
        })
        this.spn_other_priority!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    pPriorityID = PriorityList.get(position).tktpmstid!!
                    // A selection made from code only resets the flag
                    if (this@ForOtherTicketFragment.priority_status) {
                        this@ForOtherTicketFragment.priority_status = false
                        return
                    }
                    // For an existing ticket each user change of priority posts EditTicket at
                    // once; a new ticket only keeps the id.
                    if (this@ForOtherTicketFragment.selfStatus != "New") {
                        this@ForOtherTicketFragment.EdiTicket()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
        this.spn_department!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // A new department stores its id, fetches its masters and marks the assignee list
                // inactive until the reply sets assign_status back to true.
                if (position > 0) {
                    pDepartmentID = departmentList.get(position).tktcatmstid!!
                    var map1 = HashMap<String, String>()
                    map1.put("pDepartmentID", pDepartmentID)
                    this@ForOtherTicketFragment.serviceModel.doPostRequest(map1, "GetDepartmentWiseMasters")
                    this@ForOtherTicketFragment.myProgressDialog.show()
                    this@ForOtherTicketFragment.assign_status = false
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
        this.spn_subDepartment!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var i = 0
                if (position > 0) {
                    pSubDepartmentID = subDeptList.get(position).tktSubcatmstid!!
                    // A selection made from code only resets the flag
                    if (this@ForOtherTicketFragment.click_status) {
                        this@ForOtherTicketFragment.click_status = false
                        return
                    }
                    // A user-chosen sub-department fetches its own staff; that reply sets
                    // assign_status to false.
                    var map1 = HashMap<String, String>()
                    map1.put("pSubDepartmentID", pSubDepartmentID)
                    this@ForOtherTicketFragment.serviceModel.doPostRequest(map1, "GetSubDepartmentWiseMasters")
                } else {
                    // No sub-department: list the whole department staff again
                    this@ForOtherTicketFragment.staffList_name.clear()
                    // Assignee positions index staffList again, whose names are rebuilt below.
                    this@ForOtherTicketFragment.assign_status = true
                    if (this@ForOtherTicketFragment.spnAsignee != null && this@ForOtherTicketFragment.staffList != null) {
                        while (i < staffList.size) {
                            staffList_name.add(staffList.get(i).tktempname!!)
                            i++
                        }
                        if (spnAsignee != null) {
                            spnAsignee!!.setAdapter(SpineerAsgineeAdapter(context!!, android.R.layout.simple_spinner_item, staffList_name))
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
        this.spnAsignee!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    // With department staff active, the id comes from staffList, and the
                    // sub-department whose name equals the staff member's tktSubDepartment,
                    // ignoring case, is selected with click_status set so that selection does not
                    // refetch staff.
                    if (this@ForOtherTicketFragment.assign_status) {
                        if (this@ForOtherTicketFragment.staffList.size > 0) {
                            pAssignedtoID = staffList.get(position).tktstaffid!!
                            // Select the sub-department the chosen staff member belongs to
                            var i = 0
                            while (i < subDeptList.size) {
                                val tktSubcatname = subDeptList.get(i).tktSubcatname
                                // A staff member in "accounts" selects the entry named "Accounts";
                                // with no match nothing is selected and click_status stays as it
                                // was.
                                if (tktSubcatname!!.equals(this@ForOtherTicketFragment.staffList.get(position).tktSubDepartment, true)) {
                                    spn_subDepartment!!.setSelection(i)
                                    this@ForOtherTicketFragment.click_status = true
                                    return
                                }
                                i++
                            }
                            // Position 0 of the assignee spinner never reaches this code, so
                            // pAssignedtoID keeps its earlier value there.
                            return
                        }
                    } else if (this@ForOtherTicketFragment.staffNewList.size > 0) {
                        pAssignedtoID = staffNewList.get(position).tktstaffid!!
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
        this.radioGroup!!.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, i: Int) {
                // The checked button is found through the activity and judged by its text; any
                // text other than "Is Meeting" turns the meeting off and hides its fields.
                val view = activity!!.findViewById<View>(i)
                if ((view as RadioButton).text == "Is Meeting") {
                    this@ForOtherTicketFragment.meetingStatus = 1
                    this@ForOtherTicketFragment.ll_meeting!!.visibility = View.VISIBLE
                } else {
                    this@ForOtherTicketFragment.meetingStatus = 0
                    this@ForOtherTicketFragment.ll_meeting!!.visibility = View.GONE
                }
            }
        })
        this.tv_meetingTime!!.setOnClickListener(ForOtherTicketMeetingTimeClickListener(this))
        this.tv_meetingDate!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@ForOtherTicketFragment.monthCalendar()
            }
        })
        // Only the texts "Specific person" and "Ticket Incharge" change pSpecificPerson; any other
        // text leaves it as it was.
        this.radio_person!!.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, i: Int) {
                val view = activity!!.findViewById<View>(i)
                val button = view as RadioButton
                if (button.text == "Specific person") {
                    this@ForOtherTicketFragment.pSpecificPerson = "1"
                } else if (button.text == "Ticket Incharge") {
                    this@ForOtherTicketFragment.pSpecificPerson = "2"
                }
            }
        })
        // Checks run in order and the first failure shows a toast and stops; subject, date,
        // description and meeting fields are judged by text length only.
        this.btn_otherContinue!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (edt_Subject!!.text.toString().length == 0) {
                    Toast.makeText(activity!!, "Please enter Subject", Toast.LENGTH_LONG).show()
                    return
                }
                if (tv_otherDate!!.text.toString().length == 0) {
                    Toast.makeText(activity!!, "Please enter Expected Date", Toast.LENGTH_LONG).show()
                    return
                }
                if (pPriorityID == "00") {
                    Toast.makeText(activity!!, "Please select Priority", Toast.LENGTH_LONG).show()
                    return
                }
                if (pDepartmentID.toString() == "00") {
                    Toast.makeText(activity!!, "Please select Department", Toast.LENGTH_LONG).show()
                    return
                }
                if (pAssignedtoID.length == 0) {
                    Toast.makeText(activity!!, "Please select Asignee ", Toast.LENGTH_LONG).show()
                    return
                }
                if (edtRemark!!.text.toString().length == 0) {
                    Toast.makeText(activity!!, "Please enter Description", Toast.LENGTH_LONG).show()
                    return
                }
                // For a meeting, the submit is blocked while the date or the time is empty.
                if (meetingStatus != null && meetingStatus == 1) {
                    if (mattingDate.length == 0 || mettingTime.length == 0) {
                        Toast.makeText(activity!!, "Please select Metting Date and Time", Toast.LENGTH_LONG).show()
                        return
                    }
                }
                // New tickets go through the repeat sheet first; existing ones reply straight
                // away, without repeat fields.
                if (this@ForOtherTicketFragment.selfStatus == "New") {
                    this@ForOtherTicketFragment.conitnue_dialog()
                } else {
                    this@ForOtherTicketFragment.ReplyTicket()
                }
            }
        })
    }

    /**
     * Shows the repeat sheet; its Submit checks the repeat choice and date before SubmmitTicket
     * posts CreateTicket. Because pIsRepeat, pRepeatType and pSelfDate are fields, choices from an
     * earlier opening of the sheet carry over into the next.
     */
    fun conitnue_dialog() {

        val view = layoutInflater.inflate(R.layout.dialog_forself_continue, null)
        val dialog_forSelf_continue = BottomSheetDialog(activity!!)

        dialog_forSelf_continue.setContentView(view)
        dialog_forSelf_continue.show()

        val cross: ImageView? = dialog_forSelf_continue.findViewById(R.id.iv_forSelf_cross)

        val radio_group: RadioGroup? = dialog_forSelf_continue.findViewById(R.id.radio_repeat)

        val spn_repeat: Spinner? = dialog_forSelf_continue.findViewById(R.id.spn_forSelf_repeat)

        tv_forSelf_date = dialog_forSelf_continue.findViewById(R.id.tv_forSelf_date)

        val Submit: Button? = dialog_forSelf_continue.findViewById(R.id.btn_forself_Submit)


        // The repeat array's texts decide the type codes, and the radio handler below relies on
        // its entries at index 0 and index 1.
        val ar = resources.getStringArray(R.array.repeat)

        val aa = ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, ar)

        spn_repeat!!.setAdapter(aa)

        // Maps "Daily", "Weckly", "Bi-Monthly" and "Monthly" to D, W, B and M by exact text; any
        // other entry leaves pRepeatType unchanged.
        spn_repeat.onItemSelectedListener=object :AdapterView.OnItemSelectedListener{
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
               if (ar[position].equals("Daily")){
                   pRepeatType = "D"

               }else if (ar[position].equals("Weckly")){
                   pRepeatType = "W"
               }else if (ar[position].equals("Bi-Monthly")){
                   pRepeatType = "B"
               }else if (ar[position].equals("Monthly")){
                   pRepeatType = "M"
               }
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {

            }
        }

        cross!!.setOnClickListener { dialog_forSelf_continue.dismiss() }

        // "Skip" clears the repeat type and sets pIsRepeat to "0"; "Repeat this Activity" sets "1"
        // with type D; the BCC option changes nothing.
        radio_group!!.setOnCheckedChangeListener { group, i ->

            val cb = dialog_forSelf_continue.findViewById<View>(i)!! as RadioButton

            if (cb.text.equals("Skip")) {
                pIsRepeat = "0"
                spn_repeat.setSelection(0)
                pRepeatType = ""
            } else if (cb.text.equals("Visible to Hierarchy(BCC)")) {

            } else if (cb.text.equals("Repeat this Activity")) {
                pIsRepeat = "1"
                pRepeatType = "D"
                spn_repeat.setSelection(1)
            }
        }

        // The date chosen here, via SelfCalendar and updateDate, becomes pSelfDate and is sent as
        // pRepeatDate.
        tv_forSelf_date!!.setOnClickListener {
            SelfCalendar()
        }

        // A "0" repeat submits at once; a "1" repeat needs a type and a date far enough ahead for
        // that type.
        Submit!!.setOnClickListener {

            if(pIsRepeat!!.length>0){
                if (pIsRepeat.equals("1")){
                    if (pRepeatType!!.length>0){
                        if (pSelfDate!!.length>0){

                            // Days from today to the chosen date; each repeat type needs a minimum gap
                            val calculateDays =Utility.calculateDayBwnTwoDays1(currentDate!!,pSelfDate!!)



                            // Minimum gaps: D needs more than 0 days, W at least 7, B at least 15
                            // and M at least 30. A count of 9 passes D and W and is refused for B
                            // and M.
                            if(pRepeatType!!.equals("D")){
                                // Integer.parseInt throws if the count is not a plain integer.
                                if (Integer.parseInt(calculateDays)>0){
                                    dialog_forSelf_continue.dismiss()
                                    SubmmitTicket()
                                }else{
                                    Toast.makeText(activity, "Please select day after current date", Toast.LENGTH_LONG).show()
                                }

                            }else if (pRepeatType!!.equals("W")){

                                if (Integer.parseInt(calculateDays)>=7){
                                    dialog_forSelf_continue.dismiss()
                                    SubmmitTicket()
                                }else{
                                    Toast.makeText(activity, "Please select day after 7 day of current date", Toast.LENGTH_LONG).show()
                                }
                            }else if (pRepeatType!!.equals("B")){
                                if (Integer.parseInt(calculateDays)>=15){
                                    dialog_forSelf_continue.dismiss()
                                    SubmmitTicket()
                                }else{
                                    Toast.makeText(activity, "Please select day after 15 day of current date", Toast.LENGTH_LONG).show()
                                }
                            }else if (pRepeatType!!.equals("M")){
                                if (Integer.parseInt(calculateDays)>=30){
                                    dialog_forSelf_continue.dismiss()
                                    SubmmitTicket()
                                }else{
                                    Toast.makeText(activity, "Please select day after 30 day of current date", Toast.LENGTH_LONG).show()
                                }
                            }



                        }else{
                            Toast.makeText(activity, "Please select Date", Toast.LENGTH_LONG).show()
                        }

                    }else{
                        Toast.makeText(activity, "Please select Date", Toast.LENGTH_LONG).show()
                    }

                }else{
                    // With pIsRepeat "0" neither a type nor a date is needed.
                    dialog_forSelf_continue.dismiss()
                    SubmmitTicket()
                }
            }else{
                Toast.makeText(activity, "Please select atleast one option", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Repeat-date picker starting from cal, with its minimum set to the current moment less one
     * second.
     */
    private fun SelfCalendar() {
        dialog = DatePickerDialog(activity!!, dateSetListener2, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH))
        dialog!!.datePicker.minDate = System.currentTimeMillis() - 1000
        dialog!!.show()
    }

    /**
     * Writes cal into both pSelfDate and tv_forSelf_date, the date view of the latest repeat
     * sheet.
     */
    fun updateDate() {
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        pSelfDate = sdf.format(cal.time)
        tv_forSelf_date!!.text = sdf.format(cal.time)
    }

    /**
     * Opens the CC search dialog; typed queries fetch staff, sendEmployee fills ShareIdList and
     * SharedNameList as rows are toggled, and Done joins them into empName and empId.
     */
    fun showDialog() {
        val factory = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = factory.inflate(R.layout.dialog_subject_cc, null)
        val dialog = AlertDialog.Builder(activity).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(false)

        // Kept in a field because update attaches the search results adapter to it.
        recyclerView_cc = view.findViewById(R.id.recyclerView_CC)
        recyclerView_cc!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val search_cc: SearchView? = view.findViewById(R.id.search_name)
        val tvDone: TextView? = view.findViewById(R.id.tv_Done)
        val close: ImageView? = view.findViewById(R.id.iv_subject_cross)

        tvDone!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Joined with plain commas: names ["A","B"] give "A,B". With an empty list the
                // loop does not run and empName and empId keep their earlier values.
                for (i in 0 until SharedNameList!!.size) {

                    if (i == 0) {
                        empName = SharedNameList!![i]
                        empId = ShareIdList!![i]
                    } else {
                        empName += "," + SharedNameList!![i]
                        empId += "," + ShareIdList!![i]
                    }
                }
                ll_other_cc!!.visibility = View.VISIBLE
                edt_other_CC!!.setText(empName)
                dialog.dismiss()
            }
        })

        close!!.setOnClickListener { dialog.dismiss() }

        search_cc!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Queries shorter than 3 characters send nothing; submit and each text change both
                // post under the action name "pEmpname". Returning false keeps SearchView's
                // default handling.
                if (query.length >= 3) {
                    val arrayMap = HashMap<String, String>()
                    arrayMap.put("pEmpname", query)
                    serviceModel.doPostRequest(arrayMap, "pEmpname")
                }
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {

                if (newText.length >= 3) {
                    val arrayMap = HashMap<String, String>()
                    arrayMap.put("pEmpname", newText)
                    serviceModel.doPostRequest(arrayMap, "pEmpname")
                }

                return false
            }
        })
        dialog.setView(view)
        dialog.show()
    }

    /**
     * Offers camera, gallery or cancel; alertDialog is assigned before show, so the button lambdas
     * that capture it see a non-null dialog.
     */
    fun cameraDialog() {
        var alertDialog: AlertDialog? = null
        val alertDialogBuilder = AlertDialog.Builder(activity)
        alertDialogBuilder.setTitle("Add Photo!")
        alertDialogBuilder.setMessage("Please select option")
        alertDialogBuilder.setPositiveButton("Take Photo") { _, _ ->
            alertDialog!!.dismiss()
            takeImageFromCamera()
        }
        alertDialogBuilder.setNeutralButton("Cancel") { _, _ ->
            alertDialog!!.dismiss()
        }
        alertDialogBuilder.setNegativeButton("Choose from Gallery") { _, _ ->
            pickPicFromGallery()
            alertDialog!!.dismiss()
        }

        alertDialog = alertDialogBuilder.create()
        alertDialog!!.setCancelable(false)
        alertDialog!!.show()
    }

    /**
     * Launches the camera with a fresh temp file as its output; if the file cannot be created,
     * nothing is launched.
     */
    private fun takeImageFromCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // An IOException leaves file null, which skips the launch below.
        try {
            file = createImageFile()
        } catch (e: IOException) {
            file = null
        }

        if (file != null) {
            // Below API 24 a file Uri is passed; from 24 on, a FileProvider content Uri with
            // authority packageName + ".provider", which must match a provider the app declares.
            if (Build.VERSION.SDK_INT < 24)
                uri = Uri.fromFile(file)
            else
                uri = FileProvider.getUriForFile(context!!, context!!.packageName + ".provider", file!!)

            // With EXTRA_OUTPUT the camera app writes the photo to uri, so onActivityResult reads
            // file rather than the returned Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            startActivityForResult(intent, AppConstants.CAMERA_REQUEST)
        }
    }

    /**
     * File.createTempFile puts random digits between the prefix and ".jpg", so each capture gets
     * its own file.
     */
    private fun createImageFile(): File {
        // Create an image file name
        val imageFileName = "CheckInSelfie"
        // getExternalFilesDir may return null, and createTempFile then falls back to the default
        // temporary directory.
        val storageDir: File? = context!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        val image = File.createTempFile(imageFileName, ".jpg", storageDir)

        // Return the created File object
        return image
    }

    /**
     * Picks from the internal images collection, filtered to image types; the result returns to
     * onActivityResult under GALLERY_REQUEST.
     */
    private fun pickPicFromGallery() {

        val photoPickerIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        startActivityForResult(
            Intent.createChooser(photoPickerIntent, "Select Picture"),
            AppConstants.GALLERY_REQUEST
        );
    }

    /**
     * Both branches post TMSFileUpload with the local Photo path and the CompanyId and UserCode
     * preferences; the TmsFileUploadResponse in update then adds the server name to image_list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == AppConstants.CAMERA_REQUEST && resultCode == RESULT_OK) {
            // Relies on file set by takeImageFromCamera before the camera started.
            CheckInPicpath = file!!.path
            val params: HashMap<String, String?> = HashMap()
            params["Photo"] = CheckInPicpath!!
            params["CompanyId"] = MainApp.getPreference("CompanyId", "", activity!!)
            params["UserCode"] = MainApp.getPreference("TmsUserId", "", activity!!)!!
            serviceModel.doPostRequest(params, "TMSFileUpload")
            myProgressDialog!!.show()

        } else if (requestCode == AppConstants.GALLERY_REQUEST && resultCode == RESULT_OK) {
            // A result without a data Uri is ignored.
            val returnUri: Uri? = data?.data
            if (returnUri != null) {
                // Convert the Uri to a file path
                CheckInPicpath = getPathFromUri(returnUri!!) ?: return
                // Reached only when a path was found; otherwise the method has already returned
                // without uploading.
                val params: HashMap<String, String?> = HashMap()
                params["Photo"] = CheckInPicpath!!
                params["CompanyId"] = MainApp.getPreference("CompanyId", "", activity!!)
                params["UserCode"] = MainApp.getPreference("TmsUserId", "", activity!!)!!
                serviceModel.doPostRequest(params, "TMSFileUpload")
                myProgressDialog!!.show()


            }
        }
    }

    /**
     * Reads the MediaStore DATA column for the Uri; returns null when there is no context, no row
     * or no such column, and use closes the cursor.
     */
    private fun getPathFromUri(uri: Uri): String? {
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val context: Context? = this.context
        val cursor = if (context != null && context.contentResolver != null) {
            context.contentResolver.query(uri, projection, null, null, null)
        } else {
            // Handle the case where the context or content resolver is null
            null
        }

        val path = cursor?.use {
            val columnIndex = it.getColumnIndex(projection[0])
            if (it.moveToFirst() && columnIndex >= 0) it.getString(columnIndex) else null
        }
        return path
    }

    /**
     * Meeting-date picker; the pick reaches updateDateView through dateSetListener1.
     */
    private fun monthCalendar() {
        dialog = DatePickerDialog(
            activity!!,
            dateSetListener1,
            cal[Calendar.YEAR],
            cal[Calendar.MONTH],
            cal[Calendar.DAY_OF_MONTH]
        )
        val date = dialog!!.datePicker
        date.minDate = System.currentTimeMillis() - 1000

        dialog!!.show()
    }

    /**
     * Stores the meeting date in mattingDate and shows it; mattingDate is what the Continue check
     * and the requests read.
     */
    fun updateDateView() {
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        mattingDate = sdf.format(cal.time)
        tv_meetingDate!!.text = sdf.format(cal.time)
    }

    /**
     * Posts EditTicket with only the assignee, priority and ticket id; called from the priority
     * listener for an existing ticket.
     */
    fun EdiTicket() {

        val params: HashMap<String, String?> = HashMap()
        params["pType"] = "2"
        params["pAssignedtoID"] = pAssignedtoID
        params["pPriorityID"] = pPriorityID
        params["pTktID"] = pTicket
        params["pUID"] = MainApp.getPreference("TmsUserId", "", activity!!)



        serviceModel.doPostRequest(params, "EditTicket")
        myProgressDialog!!.show()

    }

    /**
     * Posts ReplyTicket with the same form fields as SubmmitTicket plus pTktID, and without the
     * repeat fields or pVisibleH.
     */
    fun ReplyTicket() {

        val params: HashMap<String, String?> = HashMap()

        params["pTktID"] = pTicket
        params["pType"] = "2"
        params["pDepartmentID"] = pDepartmentID
        params["pSpecificPerson"] = pSpecificPerson
        params["pAssignedtoID"] = pAssignedtoID
        params["pPriorityID"] = pPriorityID
        params["pDueDate"] = tv_otherDate!!.text.toString()
        params["pIsMeeting"] = meetingStatus.toString()
        params["pMeetingDate"] = mattingDate
        params["pMeetingTime"] = mettingTime
        params["pSubject"] = edt_Subject!!.text.toString()
        params["pShareTo"] = empId
        // Line breaks become "<br/>": "a\nb" is sent as "a<br/>b".
        var msg: String = edtRemark!!.text.toString()
        if (msg.contains("\n")) {
            msg = msg.replace("\n", "<br/>", true)
        }
        params["pReply"] = msg
        // Six fixed slots: with two uploads pFile1 and pFile2 carry names and pFile3 to pFile6 are
        // "".
        if (image_list.size > 0) params["pFile1"] = image_list.get(0)!!
        else params["pFile1"] = ""
        if (image_list.size > 1) params["pFile2"] = image_list.get(1)!!
        else params["pFile2"] = ""
        if (image_list.size > 2) params["pFile3"] = image_list.get(2)!!
        else params["pFile3"] = ""
        if (image_list.size > 3) params["pFile4"] = image_list.get(3)!!
        else params["pFile4"] = ""
        if (image_list.size > 4) params["pFile5"] = image_list.get(4)!!
        else params["pFile5"] = ""
        if (image_list.size > 5) params["pFile6"] = image_list.get(5)!!
        else params["pFile6"] = ""

        params["pUID"] = MainApp.getPreference("TmsUserId", "", activity!!)
        params["pSubDepartmentID"] = pSubDepartmentID


        serviceModel.doPostRequest(params, "ReplyTicket")
        myProgressDialog!!.show()


    }

    /**
     * Posts CreateTicket from the form plus the repeat choices; reached only through the repeat
     * sheet's Submit.
     */
    fun SubmmitTicket() {

        val params: HashMap<String, String?> = HashMap()
        params["pType"] = "2"
        params["pDepartmentID"] = pDepartmentID
        params["pSpecificPerson"] = pSpecificPerson
        params["pAssignedtoID"] = pAssignedtoID
        params["pPriorityID"] = pPriorityID
        params["pDueDate"] = tv_otherDate!!.text.toString()
        params["pIsMeeting"] = meetingStatus.toString()
        params["pMeetingDate"] = mattingDate
        params["pMeetingTime"] = mettingTime
        params["pSubject"] = edt_Subject!!.text.toString()
        params["pShareTo"] = empId
        var msg: String = edtRemark!!.text.toString()
        if (msg.contains("\n")) {
            msg = msg.replace("\n", "<br/>", true)
        }
        params["pReply"] = msg
        if (image_list.size > 0) params["pFile1"] = image_list.get(0)!!
        else params["pFile1"] = ""
        if (image_list.size > 1) params["pFile2"] = image_list.get(1)!!
        else params["pFile2"] = ""
        if (image_list.size > 2) params["pFile3"] = image_list.get(2)!!
        else params["pFile3"] = ""
        if (image_list.size > 3) params["pFile4"] = image_list.get(3)!!
        else params["pFile4"] = ""
        if (image_list.size > 4) params["pFile5"] = image_list.get(4)!!
        else params["pFile5"] = ""
        if (image_list.size > 5) params["pFile6"] = image_list.get(5)!!
        else params["pFile6"] = ""

        params["pUID"] = MainApp.getPreference("TmsUserId", "", activity!!)
        // A skipped repeat sends pIsRepeat "0", an empty type and whatever pSelfDate holds.
        params["pIsRepeat"] = pIsRepeat
        params["pRepeatType"] = pRepeatType
        params["pRepeatDate"] = pSelfDate
        // pVisibleH is always sent empty.
        params["pVisibleH"] = ""
        params["pSubDepartmentID"] = pSubDepartmentID


        serviceModel.doPostRequest(params, "CreateTicket")
        myProgressDialog!!.show()


    }

    /**
     * Called by CreateTicketActivity for an existing ticket; reads only the first entry of
     * tickets, prefills every field, locks the form for status 4, and sets selfStatus so later
     * edits go to EditTicket and ReplyTicket.
     */
    override fun TicketModule(from:String,ticketResposne: GetTicketResposne.Details,pTicketID:String) {
        println("ab"+ticketResposne)
        pTicket=pTicketID
        // status 4 means the ticket is closed: lock the whole form
        if (ticketResposne.tickets!![0].tktstatusid.toString().equals("4")){
            edt_Subject!!.isEnabled=false
            edt_other_CC!!.isEnabled=false
            edtRemark!!.isEnabled=false
            iv_other_subject!!.isClickable=false

            spn_department!!.isClickable=false
            spn_department!!.isEnabled=false
            spn_subDepartment!!.isClickable=false
            spn_subDepartment!!.isEnabled=false
            spnAsignee!!.isClickable=false
            spn_other_priority!!.isClickable=false
            spn_other_priority!!.isEnabled=false
            rb_specificPerson!!.isClickable=false
            rb_ticketIncharge!!.isClickable=false
            tv_otherDate!!.isClickable=false
            tv_other_file!!.isClickable=false
            iv_attach_icon!!.isClickable=false
            btn_otherContinue!!.isEnabled=false
            btn_otherContinue!!.isFocusable=false
            btn_otherContinue!!.setBackgroundColor(resources.getColor(R.color.gray))
            btn_otherContinue!!.setText("Ticket Closed")
            tv_meetingTime!!.isClickable=false
            tv_meetingDate!!.isClickable=false
            iv_other_reject!!.isClickable=false
            iv_other_accept!!.isClickable=false
            rd_ismeeting!!.isClickable=false

            ll_other_accept!!.visibility=View.GONE
            ll_other_reject!!.visibility=View.GONE
        }


        // Set even for a closed ticket; Continue would then call ReplyTicket, but the button was
        // disabled above.
        selfStatus="already"

        // Subscribers are appended to ShareIdList and SharedNameList so the CC sheet can remove
        // them, and joined into CCName and empId with plain commas.
        var CCName = ""
        for(i in 0 until (ticketResposne.subscribers!!.size)){
            if (i == 0) {
                CCName = ticketResposne.subscribers!![i].tktempname!!
                empId = ticketResposne.subscribers!![i].tktsubscriberid!!
                SharedNameList.add(ticketResposne.subscribers!![i].tktempname!!)
                ShareIdList.add(ticketResposne.subscribers!![i].tktsubscriberid!!)

            } else {
                CCName = CCName + "," + ticketResposne.subscribers!![i].tktempname!!
                empId = empId + "," + ticketResposne.subscribers!![i].tktsubscriberid!!
                SharedNameList.add(ticketResposne.subscribers!![i].tktempname!!)
                ShareIdList.add(ticketResposne.subscribers!![i].tktsubscriberid!!)

            }
        }
        edt_Subject!!.setText(ticketResposne.tickets!![0].tktsubject)
        tv_description!!.setText("Reply")

        if(CCName.length>0){
            ll_other_cc!!.visibility=View.VISIBLE
            edt_other_CC!!.setText(CCName)
        }

        // The due string is parsed by getDate, printed by Date.toString, parsed back in that
        // layout, reformatted as "dd/MM/yyyy = HH:mm:ss" and split at "=", keeping the trimmed
        // date part. If getDate returns null the !! throws, is caught, and the due date stays
        // today.
        try {
            if(ticketResposne.tickets!![0].tktduedate!=null){
                val converted_date = ticketResposne.tickets!![0].tktduedate!!.getDate()
                var parserSDF =
                    SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US)
                val dat=parserSDF.parse(converted_date!!.toString())
                val formatter = SimpleDateFormat("dd/MM/yyyy = HH:mm:ss", Locale.US)
                val DateTime = formatter.format(dat)
                val separated = DateTime.split("=")
                val dateParts = separated.map { it.trim() }
                tv_otherDate!!.setText(dateParts[0])
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
        // Selects the department by name and takes its id from the ticket; click_status keeps the
        // coming code-made sub-department selection from refetching staff.
        if(ticketResposne.tickets!![0].tktcatname!=null){
            spn_department!!.setSelection(getdepartmentIndex(ticketResposne.tickets!![0].tktcatname!!))
            pDepartmentID=ticketResposne.tickets!![0].tktcategoryid.toString()
            myProgressDialog!!.show()
            click_status=true

        }

        try {
            // A null name throws at the !! and is caught, leaving pStaffName unchanged.
            if(ticketResposne.tickets!![0].tktempname!!!=null){
                pStaffName= ticketResposne.tickets!![0].tktempname!!

            }
        }catch (e:Exception){
            e.printStackTrace()
        }
        try {
            if(ticketResposne.tickets!![0].tktSubDepartment!=null){
                pSubDeptName= ticketResposne.tickets!![0].tktSubDepartment!!

            }
        }catch (e:Exception){
            e.printStackTrace()
        }

        // Priority is selected by name, and its id is taken from the ticket's priority field.
        try {
            if(ticketResposne.tickets!![0].tktpname!!!=null){
                spn_other_priority!!.setSelection(getPriorityIndex(ticketResposne.tickets!![0].tktpname!!))
            }
            if(ticketResposne.tickets!![0].tktpriority!!!=null){
                pPriorityID= ticketResposne.tickets!![0].tktpriority!!.toString()

            }
        }catch (e:Exception){
            e.printStackTrace()
        }


        // Meeting users turn the meeting on and fill its date and time the same way as the due
        // date; with none, the meeting option is hidden.
        try {
            if(ticketResposne.meetingUser!!.size>0){
                meetingStatus=1

                ll_meeting!!.visibility=View.VISIBLE
                rd_ismeeting!!.isChecked=true

                if(ticketResposne.tickets!![0].tktmeetingdate!=null){
                    val converted_date =ticketResposne.tickets!![0].tktmeetingdate!!.getDate()
                    var parserSDF =
                        SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US)
                    val dat=parserSDF.parse(converted_date!!.toString())
                    val formatter = SimpleDateFormat("dd/MM/yyyy = HH:mm:ss", Locale.US)
                    val DateTime = formatter.format(dat)
                    val separated = DateTime.split("=")
                    // Destructuring takes the first two trimmed parts, so the text before "="
                    // becomes the date and the text after it the time, such as "14:30:00".
                    val (meetingDate, meetingTime) = separated.map { it.trim() }
                    tv_meetingDate!!.setText(meetingDate)
                    tv_meetingTime!!.setText(meetingTime)
                    mattingDate = meetingDate
                    mettingTime = meetingTime
                }
            }
            else{
                radioGroup!!.visibility=View.GONE
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

        // Scans meeting users in order against the stored TmsUserId; a "-1" entry for the current
        // user shows accept, a "-1" entry for another user met before it shows reject, and a
        // closed ticket shows neither.
        val TmsUserId = MainApp.getPreference("TmsUserId", "", activity!!)
        for(i in 0 until ticketResposne.meetingUser!!.size){
            if (ticketResposne.meetingUser!![i].tktstaffid.equals(TmsUserId)){
                if (ticketResposne.meetingUser!![i].tktacceptreject.equals("-1")){

                    if(!ticketResposne.tickets!![0].tktstatusid.toString().equals("4")){
                        ll_other_accept!!.visibility=View.VISIBLE
                        ll_other_reject!!.visibility=View.GONE
                    }

                }
                // The current user's entry ends the scan; the assignee check below still runs.
                break
            }
            else if (ticketResposne.meetingUser!![i].tktacceptreject.equals("-1")){
                if(!ticketResposne.tickets!![0].tktstatusid.toString().equals("4")){
                    ll_other_reject!!.visibility=View.VISIBLE
                    ll_other_accept!!.visibility=View.GONE
                }
            }
        }
        // A non-zero assigned id is kept as pAssignedtoID and marks the ticket as assigned to a
        // specific person.
        if(ticketResposne.tickets!![0].tktassignedtoid!=null && !ticketResposne.tickets!![0].tktassignedtoid.toString().equals("0")){
            pAssignedtoID=ticketResposne.tickets!![0].tktassignedtoid.toString()
            rb_specificPerson!!.isChecked=true
            pSpecificPerson="1"
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's locale and time zone; returns null on a
     * ParseException.
     */
    fun String.getDate(): Date? {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        simpleDateFormat.timeZone = TimeZone.getDefault()

        return try {
            simpleDateFormat.parse(this)
        } catch (e: ParseException) {
            null
        }

    }

    /**
     * Returns the first index whose name matches after trimming both sides, or 0, the placeholder
     * row, when none does.
     */
    fun getdepartmentIndex(myString: String): Int {
        for (i in departmentList.indices) {
            if (departmentList[i].tktcatname!!.trim() == myString.trim()) {
                return i
            }
        }
        return 0
    }

    /**
     * Exact name match; returns 0 when nothing matches.
     */
    fun getPriorityIndex(myString: String): Int {
        for (i in PriorityList.indices) {
            if (PriorityList[i].tktpname == myString) {
                return i
            }
        }
        return 0
    }

    /**
     * Searches staffList only, whatever assign_status says; returns 0 when nothing matches.
     */
    fun getstaffListIndex(myString: String): Int {
        for (i in staffList.indices) {
            if (staffList[i].tktempname!! == myString) {
                return i
            }
        }
        return 0
    }

    /**
     * Exact name match; returns 0 when nothing matches or the list is empty.
     */
    fun getSubDeptListIndex(myString: String): Int {
        for (i in subDeptList.indices) {
            if (subDeptList[i].tktSubcatname == myString) {
                return i
            }
        }
        return 0
    }

    /**
     * Drops the entry at pos from image_list and rebuilds the display: removing index 0 of
     * ["a","b","c"] shows "b,\nc". adapter_image is set only by ImageShow_Dialog, so this must
     * follow it.
     */
    override fun onChecked(pos: Int, check_status: Boolean, from: String) {
        image_list.removeAt(pos)
        imagename = ""

        for (i in image_list.indices) {
            if (i == 0) {
                imagename = image_list[i]
            } else {
                imagename = imagename + ",\n" + image_list[i]
            }
        }
        tv_other_file!!.text = imagename
        adapter_image!!.notifyDataSetChanged()
    }

    /**
     * Drops pos from both CC lists and rejoins: names ["A","B","C"], ids ["1","2","3"] and pos 1
     * give "A,\nC" in the field and "1,3" in empId.
     */
    override fun onSubjectChecked(pos: Int, check_status: Boolean, from: String) {
        ShareIdList.removeAt(pos)
        SharedNameList.removeAt(pos)
        sharedname = ""
        empId = ""

        for (i in SharedNameList.indices) {
            if (i == 0) {
                sharedname = SharedNameList[i]
                empId = ShareIdList[i]
            } else {
                sharedname = sharedname + ",\n" + SharedNameList[i]
                empId = empId + "," + ShareIdList[i]
            }
        }
        edt_other_CC!!.setText(sharedname)
        adapter_subject!!.notifyDataSetChanged()
    }

    /**
     * Lists current CC names, passing this fragment to SubjectShowAdapter as its callback; closing
     * or Done rebuilds empName and empId.
     */
    fun Subject_Dialog() {
        val view = layoutInflater.inflate(R.layout.dialog_show_subject, null)
        val bottomsheetdialog = BottomSheetDialog(activity!!)
        bottomsheetdialog.setContentView(view)
        bottomsheetdialog.show()

        val tv_Done = bottomsheetdialog.findViewById<TextView>(R.id.tv_Done)
        val iv_subject_cross = bottomsheetdialog.findViewById<ImageView>(R.id.iv_subject_cross)
        val recyclerview = bottomsheetdialog.findViewById<RecyclerView>(R.id.recyclerView_image)!!
        recyclerview.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        adapter_subject = SubjectShowAdapter(activity!!, "ForSelf", SharedNameList, this)
        recyclerview.adapter = adapter_subject

        iv_subject_cross!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Joins with a plain comma, unlike the ",\n" used in the CC field. Names ["A","B"]
                // with ids ["7","9"] give "A,B" and "7,9". An empty list gives "" for both.
                empName = ""
                empId = ""
                for (i in SharedNameList.indices) {
                    if (i == 0) {
                        empName = SharedNameList[i]
                        empId = ShareIdList[i]
                    } else {
                        empName = empName + "," + SharedNameList[i]
                        empId = empId + "," + ShareIdList[i]
                    }
                }
                bottomsheetdialog.dismiss()

            }

        })

        // Done rebuilds the joined strings the same way as the close icon.
        tv_Done!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                empName = ""
                empId = ""
                for (i in SharedNameList.indices) {
                    if (i == 0) {
                        empName = SharedNameList[i]
                        empId = ShareIdList[i]
                    } else {
                        empName = empName + "," + SharedNameList[i]
                        empId = empId + "," + ShareIdList[i]
                    }
                }
                bottomsheetdialog.dismiss()
            }

        })
    }

    /**
     * Lists image_list in a sheet, passing this fragment to ImageShowAdapter as its callback;
     * onChecked then refreshes adapter_image.
     */
    fun ImageShow_Dialog() {
        val view = layoutInflater.inflate(R.layout.dilaog_image_show, null)
        val bottomsheetdialog = BottomSheetDialog(activity!!)
        bottomsheetdialog.setContentView(view)
        bottomsheetdialog.show()

        val iv_user_cross = bottomsheetdialog.findViewById<ImageView>(R.id.iv_user_cross)
        val recyclerview = bottomsheetdialog.findViewById<RecyclerView>(R.id.recyclerView_image)!!

        recyclerview.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        adapter_image = ImageShowAdapter(activity!!, "ForSelf", image_list, this)
        recyclerview.adapter = adapter_image
        iv_user_cross!!.setOnClickListener { bottomsheetdialog.dismiss() }
    }

    /**
     * Confirms a meeting accept ("1") or reject ("0") with an optional remark, then posts
     * AcceptRejectMeeting with the stored user id and the given ticket id.
     */
    fun statusDialog(pAccReject: String, pTicketID: String) {
        var dialog: AlertDialog
        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.ticket_accept_dialog, null)

        dialog = AlertDialog.Builder(activity).create()
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.setCancelable(false)

        val edAcceptReply: EditText? =
            view.findViewById(R.id.ed_accept_reply)
        val iv_status_cross = view.findViewById<ImageView>(R.id.iv_status_cross)
        val btn_accept_ticket: Button? =
            view.findViewById(R.id.btn_accept_ticket)

        iv_status_cross!!.setOnClickListener { dialog.dismiss() }

        // The dialog closes before the request is posted; the progress dialog then stays until a
        // reply reaches update.
        btn_accept_ticket!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.cancel()
                val lDefaultUid: String = MainApp.getPreference("TmsUserId", "", activity!!)
                val hashMap = HashMap<String, String>()
                // The remark is sent as typed and may be empty.
                hashMap["pAccReject"] = pAccReject
                hashMap["pRemarks"] = edAcceptReply!!.text.toString()
                hashMap["pUserID"] = lDefaultUid
                hashMap["pTktid"] = pTicketID
                serviceModel.doPostRequest(hashMap, "AcceptRejectMeeting")
                myProgressDialog!!.show()
            }
        })
        dialog.setView(view)
        dialog.show()
    }
}
