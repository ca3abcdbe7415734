package com.aldalia.hrxpert.TMS

import android.app.DatePickerDialog
import android.app.Dialog
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.eretail.Webservices.ServiceModel
import com.aldalia.hrxpert.Fragment.BaseFragment
import com.aldalia.hrxpert.Models.GetDepartmentsResponse
import com.aldalia.hrxpert.Models.GetShareToResponse
import com.aldalia.hrxpert.interface_.InterfaceEmployee
import com.aldalia.hrxpert.interface_.InterfaceTicketModule
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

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
    var serviceModel: ServiceModel = ServiceModel()
    var departmentList: ArrayList<GetDepartmentsResponse.Departments> = ArrayList()
    var PriorityList: ArrayList<GetDepartmentsResponse.Priority> = ArrayList()
    var staffList: ArrayList<GetDepartmentWiseMastersResponse.Staff> = ArrayList()
    var staffList_name: ArrayList<String> = ArrayList()
    var staffNewList: ArrayList<GetSubDepartmentWiseMastersResponse.Staff> = ArrayList()
    var subDeptList: ArrayList<GetDepartmentWiseMastersResponse.SubDepartment> = ArrayList()
    var TicketInchargeList: ArrayList<GetDepartmentWiseMastersResponse.TicketIncharge> = ArrayList()
    var empName: String? = ""
    var empId: String? = ""
    /**
     * One Calendar is shared by all three date listeners, so each pick overwrites the date the
     * other views would read from cal.
     */
    var cal = Calendar.getInstance()
    var pDepartmentID: String? = ""
    var pSubDepartmentID: String? = ""
    var pAssignedtoID: String? = ""
    var pPriorityID: String? = ""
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
    var meetingStatus: Int? = 0
    var mattingDate: String? = ""
    var mettingTime: String? = ""
    var radio_person: RadioGroup? = null
    var rb_ticketIncharge: RadioButton? = null
    var rb_specificPerson: RadioButton? = null
    var pSpecificPerson: String? = ""
    var CheckInPicpath: String? = null
    var ShareIdList: ArrayList<String>? = ArrayList()
    var SharedNameList: ArrayList<String>? = ArrayList()
    var pRepeatType: String? = ""
    var pIsRepeat: String? = ""
    var pSelfDate: String? = ""
    var iv_ticketClosed: ImageView? = null
    var recyclerView_cc: RecyclerView? = null
    var tv_forSelf_date: TextView? = null
    var uri: Uri? = null
    var file: File? = null
    var image_list: ArrayList<String>? = ArrayList()
    var imagename: String? = ""
    var sharedname: String? = ""

    /**
     * Locale.US keeps the digits and separators fixed whatever the device locale; the fifth of
     * March formats as 05/03/ followed by the four-digit year.
     */
    val myFormat = "dd/MM/yyyy"
    /**
     * SimpleDateFormat keeps mutable state, so this instance is only for use from one thread.
     */
    val sdf = SimpleDateFormat(myFormat, Locale.US)
    private var click_status = false
    private var priority_status = true
    private var assign_status = false

    var createTicketActivity: CreateTicketActivity? = null
    var pTicket: String = ""
    /**
     * Reading this or the other lateinit fields before they are assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adapter_assigne: SpinnerAsigneeDepartmentAdapter
    private lateinit var myProgressDialog: Dialog
    private var dialog: DatePickerDialog? = null
    private lateinit var currentDate: String
    /**
     * Readable from outside but assigned only inside this fragment; it starts as "New".
     */
    var selfStatus: String = "New"
        private set

    var pStaffName: String = ""
    var pSubDeptName: String = ""

    // Each listener stores the picked date in cal and then refreshes its own date view.
    private val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        cal.set(Calendar.YEAR, year)
        // DatePickerDialog gives a zero-based month, the same scale as Calendar.MONTH, so March
        // arrives as 2 and is stored unchanged.
        cal.set(Calendar.MONTH, monthOfYear)
        // Calendar recomputes only when read, so setting year, month and day one after another
        // still yields the picked date when the old day does not exist in the new month.
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateDateInView()
    }

    private val dateSetListener2 = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateDate()
    }
    private val dateSetListener1 = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, monthOfYear)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateDateView()
    }

}
