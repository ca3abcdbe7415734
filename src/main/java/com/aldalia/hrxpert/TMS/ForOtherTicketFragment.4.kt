package com.aldalia.hrxpert.TMS

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.aldalia.hrxpert.Fragment.BaseFragment
import com.aldalia.hrxpert.Models.GetDepartmentsResponse
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.interface_.InterfaceEmployee
import com.aldalia.hrxpert.interface_.InterfaceTicketModule
import com.toptoche.searchablespinnerlibrary.SearchableSpinner

/**
 * Form for raising a ticket for another person, or updating an existing one. Department,
 * sub-department and assignee choices fill each other's lists through service requests.
 */
class ForOtherTicketFragment : BaseFragment(), InterfaceEmployee, InterfaceTicketModule, IFilterInterface,
    ISubjectInterface {
    private var btn_otherContinue: Button? = null
    private var edtRemark: EditText? = null
    private var edt_Subject: EditText? = null
    private var edt_other_CC: EditText? = null
    private var iv_attach_icon: ImageView? = null
    private var iv_other_accept: ImageView? = null
    private var iv_other_reject: ImageView? = null
    private var iv_other_subject: ImageView? = null
    private var iv_ticketClosed: ImageView? = null
    private var ll_meeting: LinearLayout? = null
    private var myProgressDialog: Dialog? = null
    private var radioGroup: RadioGroup? = null
    private var radio_person: RadioGroup? = null
    private var spnAsignee: SearchableSpinner? = null
    private var spn_department: SearchableSpinner? = null
    private var spn_other_priority: Spinner? = null
    private var spn_subDepartment: SearchableSpinner? = null
    private var tv_meetingDate: TextView? = null
    private var tv_meetingTime: TextView? = null
    private var tv_otherDate: TextView? = null
    private var tv_other_file: TextView? = null
    private var departmentList = ArrayList<GetDepartmentsResponse.Departments>()
    private var staffList = ArrayList<GetDepartmentWiseMastersResponse.Staff>()
    private var staffList_name = ArrayList<String>()
    private var staffNewList = ArrayList<GetSubDepartmentWiseMastersResponse.Staff>()
    private var subDeptList = ArrayList<GetDepartmentWiseMastersResponse.SubDepartment>()
    private var pDepartmentID = ""
    private var pSubDepartmentID = ""
    private var pAssignedtoID = ""
    private var meetingStatus: Int? = 0
    private var mattingDate = ""
    private var mettingTime = ""
    private var image_list = ArrayList<String>()

    /**
     * Every view must be bound before this runs. Each one is dereferenced with !!, so a missing
     * view throws.
     */
    fun onClick() {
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
        this.iv_other_accept!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val fragment = this@ForOtherTicketFragment
                // "1" is passed for accept and "0" for reject on the current ticket.
                fragment.statusDialog("1", fragment.getPTicket())
            }
        })
        this.iv_other_reject!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val fragment = this@ForOtherTicketFragment
                fragment.statusDialog("0", fragment.getPTicket())
            }
        })
        this.tv_other_file!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val image_list = this@ForOtherTicketFragment.getImage_list()
                // The attachment viewer opens only when at least one image has been added.
                if (image_list.size > 0) {
                    this@ForOtherTicketFragment.ImageShow_Dialog()
                }
            }
        })
        this.iv_ticketClosed!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val activity = this@ForOtherTicketFragment.getActivity()!!
                // The user ID defaults to an empty string when the preference is missing, and it
                // is sent as is.
                val preference = MainApp.getPreference("TmsUserId", "", activity)
                var map1 = HashMap<String, String>()
                map1.put("pUserID", preference)
                map1.put("pTktid", this@ForOtherTicketFragment.getPTicket())
                this@ForOtherTicketFragment.getServiceModel().doPostRequest(map1, "CloseMeeting")
                this@ForOtherTicketFragment.getMyProgressDialog().show()
            }
        })
        this.spn_other_priority!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is never taken as a choice, and priorityList is indexed by the same
                // position as the spinner.
                if (position > 0) {
                    val fragment = this@ForOtherTicketFragment
                    val priorityList = fragment.getPriorityList()
                    // The ID is stored before the flag check, so a selection made from code still
                    // updates pPriorityID.
                    fragment.setPPriorityID(priorityList.get(position).getTktpmstid())
                    // A selection made from code only resets the flag
                    if (this@ForOtherTicketFragment.getPriority_status()) {
                        this@ForOtherTicketFragment.setPriority_status(false)
                        return
                    }
                    // An existing ticket is saved as soon as its priority changes. A "New" ticket
                    // waits for Continue.
                    if (this@ForOtherTicketFragment.getSelfStatus() != "New") {
                        this@ForOtherTicketFragment.EdiTicket()
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
        this.spn_department!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    val fragment = this@ForOtherTicketFragment
                    val departmentList = fragment.getDepartmentList()
                    // departmentList is indexed by the spinner position, so it must match the
                    // adapter entry for entry.
                    fragment.setPDepartmentID(departmentList.get(position).getTktcatmstid())
                    var map1 = HashMap<String, String>()
                    val pDepartmentID = this@ForOtherTicketFragment.getPDepartmentID()
                    map1.put("pDepartmentID", pDepartmentID)
                    this@ForOtherTicketFragment.getServiceModel().doPostRequest(map1, "GetDepartmentWiseMasters")
                    this@ForOtherTicketFragment.getMyProgressDialog().show()
                    // With the flag cleared, the assignee listener reads IDs from staffNewList
                    // instead of staffList and no longer moves the sub-department spinner.
                    this@ForOtherTicketFragment.setAssign_status(false)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
        this.spn_subDepartment!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The counter is used only when the rebuild below runs.
                var i = 0
                if (position > 0) {
                    val fragment = this@ForOtherTicketFragment
                    val subDeptList = fragment.getSubDeptList()
                    // The ID is stored before the flag check, the same as for priority.
                    fragment.setPSubDepartmentID(subDeptList.get(position).getTktSubcatmstid())
                    // A selection made from code only resets the flag
                    if (this@ForOtherTicketFragment.getClick_status()) {
                        this@ForOtherTicketFragment.setClick_status(false)
                        return
                    }
                    var map1 = HashMap<String, String>()
                    val pSubDepartmentID = this@ForOtherTicketFragment.getPSubDepartmentID()
                    map1.put("pSubDepartmentID", pSubDepartmentID)
                    this@ForOtherTicketFragment.getServiceModel().doPostRequest(map1, "GetSubDepartmentWiseMasters")
                } else {
                    // No sub-department: list the whole department staff again
                    this@ForOtherTicketFragment.getStaffList_name().clear()
                    if (this@ForOtherTicketFragment.getSpnAsignee() != null && this@ForOtherTicketFragment.getStaffList() != null) {
                        val staffList = this@ForOtherTicketFragment.getStaffList()
                        val size = staffList.size
                        while (i < size) {
                            val staffList_name = this@ForOtherTicketFragment.getStaffList_name()
                            val tktempname = this@ForOtherTicketFragment.getStaffList().get(i).getTktempname()
                            // A staff member with a null name throws here and stops the rebuild.
                            staffList_name.add(tktempname!!)
                            i++
                        }
                        val spnAsignee = this@ForOtherTicketFragment.getSpnAsignee()
                        if (spnAsignee != null) {
                            val context: Context = this@ForOtherTicketFragment.getContext()!!
                            val staffList_name2: List<String> = this@ForOtherTicketFragment.getStaffList_name()
                            // The rebuilt adapter lists every staff name in staffList order. That
                            // keeps assignee positions lined up with staffList.
                            spnAsignee.setAdapter(SpineerAsgineeAdapter(context, android.R.layout.simple_spinner_item, staffList_name2))
                        }
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
        this.spnAsignee!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (position > 0) {
                    // While the flag is set, assignee positions index staffList, and picking
                    // someone also selects that person's sub-department.
                    if (this@ForOtherTicketFragment.getAssign_status()) {
                        if (this@ForOtherTicketFragment.getStaffList().size > 0) {
                            val fragment = this@ForOtherTicketFragment
                            val staffList = fragment.getStaffList()
                            // The spinner position is used directly as a staffList index, so the
                            // adapter's names must come from staffList in the same order.
                            fragment.setPAssignedtoID(staffList.get(position).getTktstaffid())
                            // Select the sub-department the chosen staff member belongs to
                            var i = 0
                            val subDeptList = this@ForOtherTicketFragment.getSubDeptList()
                            val size = subDeptList.size
                            while (i < size) {
                                val tktSubcatname = this@ForOtherTicketFragment.getSubDeptList().get(i).getTktSubcatname()
                                // The first sub-department whose name matches the staff member's
                                // sub-department, ignoring case, is selected; later matches are
                                // never checked.
                                if (tktSubcatname!!.equals(this@ForOtherTicketFragment.getStaffList().get(position).getTktSubDepartment(), true)) {
                                    val spn_subDepartment = this@ForOtherTicketFragment.getSpn_subDepartment()!!
                                    spn_subDepartment.setSelection(i)
                                    // This flag makes the sub-department listener keep the new ID
                                    // but skip the GetSubDepartmentWiseMasters request for this
                                    // selection made from code.
                                    this@ForOtherTicketFragment.setClick_status(true)
                                    return
                                }
                                i++
                            }
                            // If no sub-department name matches, only the assignee ID changes.
                            return
                        }
                    } else if (this@ForOtherTicketFragment.getStaffNewList().size > 0) {
                        val fragment = this@ForOtherTicketFragment
                        val staffNewList = fragment.getStaffNewList()
                        fragment.setPAssignedtoID(staffNewList.get(position).getTktstaffid())
                    }
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        })
        this.radioGroup!!.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, i: Int) {
                val activity = this@ForOtherTicketFragment.getActivity()!!
                val view = activity.findViewById<View>(i)
                // This matches the button's visible label, so the check stops matching if that
                // text changes.
                if ((view as RadioButton).text == "Is Meeting") {
                    this@ForOtherTicketFragment.setMeetingStatus(1)
                    // 0 is View.VISIBLE. Nothing in this listener sets meetingStatus back to 0 or
                    // hides the layout.
                    this@ForOtherTicketFragment.getLl_meeting().visibility = 0
                }
            }
        })
        this.tv_meetingTime!!.setOnClickListener(OnMeetingTimeClickListener(this))
        this.tv_meetingDate!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@ForOtherTicketFragment.monthCalendar()
            }
        })
        this.radio_person!!.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup?, i: Int) {
                val activity = this@ForOtherTicketFragment.getActivity()!!
                val view = activity.findViewById<View>(i)
                val button = view as RadioButton
                // "1" means a specific person and "2" the ticket incharge. Any other label leaves
                // the value unchanged.
                if (button.text == "Specific person") {
                    this@ForOtherTicketFragment.setPSpecificPerson("1")
                } else if (button.text == "Ticket Incharge") {
                    this@ForOtherTicketFragment.setPSpecificPerson("2")
                }
            }
        })
        this.btn_otherContinue!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val edt_Subject = this@ForOtherTicketFragment.getEdt_Subject()
                // The checks run in form order. The first one that fails shows its message and
                // stops the submit.
                if (edt_Subject.text.toString().length == 0) {
                    val activity = this@ForOtherTicketFragment.getActivity()!!
                    // A duration of 1 is Toast.LENGTH_LONG.
                    Toast.makeText(activity, "Please enter Subject", 1).show()
                    return
                }
                val tv_otherDate = this@ForOtherTicketFragment.getTv_otherDate()
                if (tv_otherDate.text.toString().length == 0) {
                    val activity = this@ForOtherTicketFragment.getActivity()!!
                    Toast.makeText(activity, "Please enter Expected Date", 1).show()
                    return
                }
                val s = this@ForOtherTicketFragment.getPPriorityID()
                // Only the exact value "00" is taken as no priority selected.
                if (s == "00") {
                    val activity = this@ForOtherTicketFragment.getActivity()!!
                    Toast.makeText(activity, "Please select Priority", 1).show()
                    return
                }
                val pDepartmentID = this@ForOtherTicketFragment.getPDepartmentID()
                val s1 = pDepartmentID.toString()
                // Only the exact value "00" is taken as no department selected.
                if (s1 == "00") {
                    val activity = this@ForOtherTicketFragment.getActivity()!!
                    Toast.makeText(activity, "Please select Department", 1).show()
                    return
                }
                val pAssignedtoID = this@ForOtherTicketFragment.getPAssignedtoID()
                // Here an empty ID means no assignee has been chosen.
                if (pAssignedtoID.length == 0) {
                    val activity = this@ForOtherTicketFragment.getActivity()!!
                    Toast.makeText(activity, "Please select Asignee ", 1).show()
                    return
                }
                val edtRemark = this@ForOtherTicketFragment.getEdtRemark()
                if (edtRemark.text.toString().length == 0) {
                    val activity = this@ForOtherTicketFragment.getActivity()!!
                    Toast.makeText(activity, "Please enter Description", 1).show()
                    return
                }
                val meetingStatus = this@ForOtherTicketFragment.getMeetingStatus()
                // For a meeting, the submit is blocked only when both date and time are empty.
                // Either one alone passes.
                if (meetingStatus != null && meetingStatus == 1) {
                    val mattingDate = this@ForOtherTicketFragment.getMattingDate()
                    if (mattingDate.length == 0) {
                        val mettingTime = this@ForOtherTicketFragment.getMettingTime()
                        if (mettingTime.length == 0) {
                            val activity = this@ForOtherTicketFragment.getActivity()!!
                            Toast.makeText(activity, "Please select Metting Date and Time", 1).show()
                            return
                        }
                    }
                }
                // A new ticket goes through the confirmation dialog. Any other status sends a
                // reply to the existing ticket.
                if (this@ForOtherTicketFragment.getSelfStatus() == "New") {
                    this@ForOtherTicketFragment.conitnue_dialog()
                } else {
                    this@ForOtherTicketFragment.ReplyTicket()
                }
            }
        })
    }
}
