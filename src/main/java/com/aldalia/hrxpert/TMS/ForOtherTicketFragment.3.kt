package com.aldalia.hrxpert.TMS

import android.app.Dialog
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.app.eretail.Webservices.ServiceModel
import com.aldalia.hrxpert.Fragment.BaseFragment
import com.aldalia.hrxpert.Models.GetDepartmentsResponse
import com.aldalia.hrxpert.Models.GetShareToResponse
import com.aldalia.hrxpert.Models.SubmitTicketResponse
import com.aldalia.hrxpert.Models.TicketStatusResponse
import com.aldalia.hrxpert.Models.TmsFileUploadResponse
import com.aldalia.hrxpert.interface_.InterfaceEmployee
import com.aldalia.hrxpert.interface_.InterfaceTicketModule
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import java.util.Observable

class ForOtherTicketFragment : BaseFragment(), InterfaceEmployee, InterfaceTicketModule, IFilterInterface,
    ISubjectInterface {

    private var serviceModel: ServiceModel = ServiceModel()
    private var myProgressDialog: Dialog? = null
    private var ll_mainSubDeparment: LinearLayout? = null
    private var spn_department: SearchableSpinner? = null
    private var spn_other_priority: Spinner? = null
    private var spn_subDepartment: SearchableSpinner? = null
    private var spnAsignee: SearchableSpinner? = null
    private var spn_disposition: Spinner? = null
    private var recyclerView_cc: RecyclerView? = null
    private var departmentList = ArrayList<GetDepartmentsResponse.Departments>()
    private var PriorityList = ArrayList<GetDepartmentsResponse.Priority>()
    private var staffList = ArrayList<GetDepartmentWiseMastersResponse.Staff>()
    private var staffList_name = ArrayList<String>()
    private var staffNewList = ArrayList<GetSubDepartmentWiseMastersResponse.Staff>()
    private var subDeptList = ArrayList<GetDepartmentWiseMastersResponse.SubDepartment>()
    private var TicketInchargeList = ArrayList<GetDepartmentWiseMastersResponse.TicketIncharge>()
    private var pDepartmentID = ""
    private var empList = ArrayList<GetShareToResponse.Staff>()
    private var tv_other_file: TextView? = null
    private var image_list = ArrayList<String>()
    private var imagename = ""
    private var createTicketActivity: CreateTicketActivity? = null
    private var pStaffName = ""
    private var pSubDeptName = ""
    private var selfStatus = "New"
    private var assign_status = false
    private var rb_ticketIncharge: RadioButton? = null

    override fun update(o: Observable?, arg: Any?) {

        // This dismisses the dialog for every response type, so myProgressDialog must be set
        // before any request completes. The later dismiss calls in each branch repeat it.
        myProgressDialog!!.dismiss()
        if (arg is GetShareToResponse) {
            when {
                // Only a "Success" status updates the share-to list. Any other status leaves
                // empList and the adapter as they were.
                arg.details!!.status == "Success" -> {
                    empList = arg.details!!.staff!!
                    recyclerView_cc!!.adapter = GetShareToAdapter(context!!, arg.details!!.staff!!,this)
                }
            }
        }

        if (arg is GetDepartmentsResponse) {
            myProgressDialog!!.dismiss()
            when {
                arg.details!!.status == "Success" -> {
                    departmentList = arg.details!!.departments!!
                    var disFilterModel = GetDepartmentsResponse.Departments()
                    disFilterModel.setTktcatname("Select Department")
                    disFilterModel.setTktcatmstid("00")
                    // A placeholder with id "00" sits at index 0, so real departments start at
                    // position 1. Selecting position 0 means no department has been chosen.
                    departmentList.add(0, disFilterModel)
                    PriorityList = arg.details!!.priority!!
                    var disPriorityFilterModel = GetDepartmentsResponse.Priority()
                    disPriorityFilterModel.setTktpname("Select Priority")
                    disPriorityFilterModel.setTktpmstid("00")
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
                        // Index 2 counts the placeholder at 0, so this preselects the second
                        // priority returned by the server.
                        spn_other_priority!!.setSelection(2)
                    }

                    // The ticket listener is registered only after departments load, and this cast
                    // requires the host to be a CreateTicketActivity.
                    createTicketActivity = activity as CreateTicketActivity
                    createTicketActivity!!.setTicketListner(this)

                }
            }
        }
        if (arg is GetDepartmentWiseMastersResponse) {
            myProgressDialog!!.dismiss()
            // These lists are cleared before the status check, so a failed response leaves the
            // assignee name list empty.
            staffNewList.clear()
            staffList.clear()
            staffList_name.clear()
            when {
                arg.details!!.status == "Success" -> {
                    staffList = arg?.details!!.staff!!
                    TicketInchargeList = arg.details!!.ticketIncharge!!
                    subDeptList = arg.details!!.subDepartment!!
                    var disFilterModel = GetDepartmentWiseMastersResponse.Staff()
                    disFilterModel.setTktempname("Select Asignee")
                    // The placeholder at index 0 keeps staffList_name aligned by index with
                    // staffList, so a spinner position maps straight back to a staff entry.
                    staffList.add(0, disFilterModel)
                    assign_status = true
                    if (spnAsignee != null) {

                        if (staffList != null) {
                            for (i in 0 until staffList.size) {
                                // Every staff entry needs a non-null tktempname, or this throws.
                                // The placeholder always has one.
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
                    // The placeholder is added only when sub-departments exist, so an empty list
                    // hides the whole row instead of showing a lone prompt.
                    if (subDeptList!!.size > 0 && spn_subDepartment != null) {
                        ll_mainSubDeparment!!.visibility = View.VISIBLE
                        val department = GetDepartmentWiseMastersResponse.SubDepartment()
                        department.setTktSubcatname("Select Sub Department")
                        subDeptList.add(0, department)
                        spn_subDepartment!!.adapter = SpineerSubDepartmentAdapter(
                            context!!,
                            android.R.layout.simple_spinner_item,
                            subDeptList as List<GetDepartmentWiseMastersResponse.SubDepartment>
                        )
                    } else {
                        ll_mainSubDeparment!!.visibility = View.GONE
                    }

                    // For a ticket that is not "New", the earlier assignee and sub-department are
                    // restored by matching their names against the rebuilt lists.
                    if (!selfStatus.equals("New")) {
                        if (pStaffName.length > 0) {
                            spnAsignee!!.setSelection(getstaffListIndex(pStaffName))
                        }
                        if (pSubDeptName.length > 0) {
                            spn_subDepartment!!.setSelection(getSubDeptListIndex(pSubDeptName))
                        }

                    }

                    spn_disposition!!.adapter = SpineerDispositionAdapter(context!!, arg.details!!.disposition!!)

                    // The ticket-incharge option can be chosen only when the server returned at
                    // least one incharge.
                    if (TicketInchargeList.size > 0) {
                        rb_ticketIncharge!!.setEnabled(true)
                    } else {
                        rb_ticketIncharge!!.setEnabled(false)
                    }
                }
            }
        }

        if (arg is TmsFileUploadResponse) {
            myProgressDialog!!.dismiss()
            when {
                arg.status == "Success" -> {
                    image_list.add(arg.fileName!!)
                    // The display string is rebuilt from every uploaded name each time. For
                    // example, ["a.jpg", "b.pdf"] gives "a.jpg,\nb.pdf". image_list keeps growing
                    // with each upload.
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

        if (arg is SubmitTicketResponse) {
            myProgressDialog!!.dismiss()
            when {
                arg.details!!.status == "Success" ->  {
                    Toast.makeText(activity!!, arg.details!!.message, Toast.LENGTH_LONG).show()
                    // A successful submit closes the screen. On any other status nothing is shown
                    // beyond the dismissed dialog.
                    activity!!.finish()
                }
            }

        }

        if (arg is TicketStatusResponse) {
            myProgressDialog!!.dismiss()
            when {
                arg.details!!.status == "Success" ->  {
                    Toast.makeText(activity, arg.details!!.message, Toast.LENGTH_LONG).show()
                    activity!!.finish()
                }
            }
        }

        // If the status is not "Success", or the sub-department list is null, this falls back to
        // loading department-wise masters for pDepartmentID. A non-null empty list does neither.
        if (arg is GetSubDepartmenntResponse) {
            when {
                arg.details!!.status == "Success" -> {
                    if (arg.details!!.subDepartments != null) {
                        if (arg.details!!.subDepartments!!.size > 0) {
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

        if (arg is GetSubDepartmentWiseMastersResponse) {
            // staffNewList is cleared here, so the null-staff branch below always rebuilds an
            // empty name list and sets an empty assignee adapter.
            staffNewList.clear()
            staffList_name.clear()
            when {
                arg.details!!.staff != null -> {
                    when {
                        // A non-null but empty staff list leaves the existing assignee adapter in
                        // place, even though its name list was just cleared.
                        arg.details!!.staff!!.size > 0 -> {
                            if (arg.details!!.staff != null) {
                                staffNewList = arg.details!!.staff!!
                                var disFilterModel = GetSubDepartmentWiseMastersResponse.Staff()
                                disFilterModel.setTktempname("Select Asignee")
                                staffNewList.add(0,disFilterModel)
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
                else -> {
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
}
