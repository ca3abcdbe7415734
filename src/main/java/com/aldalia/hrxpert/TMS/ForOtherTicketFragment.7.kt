package com.aldalia.hrxpert.TMS

import android.app.Dialog
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import com.aldalia.hrxpert.Fragment.BaseFragment
import com.aldalia.hrxpert.Models.GetTicketResposne
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.interface_.InterfaceEmployee
import com.aldalia.hrxpert.interface_.InterfaceTicketModule
import com.toptoche.searchablespinnerlibrary.SearchableSpinner
import java.text.SimpleDateFormat
import java.util.ArrayList

class ForOtherTicketFragment : BaseFragment(), InterfaceEmployee, InterfaceTicketModule,IFilterInterface,ISubjectInterface {

    var tv_otherDate: TextView? = null
    var tv_meetingDate: TextView? = null
    var tv_meetingTime: TextView? = null
    var iv_other_accept: ImageView? = null
    var iv_other_reject: ImageView? = null
    var iv_other_subject: ImageView? = null
    var iv_attach_icon: ImageView? = null
    var btn_otherContinue: Button? = null
    var tv_other_file: TextView? = null
    var edtRemark: EditText? = null
    var edt_Subject: EditText?=null
    var edt_other_CC: EditText?=null
    var tv_description:TextView?=null
    var spn_department: SearchableSpinner? = null
    var spn_subDepartment: SearchableSpinner? = null
    var spnAsignee: SearchableSpinner? = null
    var spn_other_priority: Spinner? = null
    var rb_ticketIncharge:RadioButton?=null
    var rb_specificPerson:RadioButton?=null
    var rd_ismeeting:RadioButton?=null
    var radioGroup:RadioGroup?=null
    var ll_meeting:LinearLayout?=null
    var ll_other_cc:LinearLayout?=null
    var ll_other_reject:LinearLayout?=null
    var ll_other_accept:LinearLayout?=null
    var click_status=false
    var myProgressDialog: Dialog? = null
    var empId="";

    var pDepartmentID: String = ""
    var pAssignedtoID: String = ""
    var pPriorityID: String = ""

    var meetingStatus:Int?=0
    var mattingDate=""
    var mettingTime=""
    var pSpecificPerson=""

    var ShareIdList: ArrayList<String> = ArrayList()
    var SharedNameList: ArrayList<String> = ArrayList()

    var pStaffName: String = ""
    var pSubDeptName: String = ""

    var selfStatus="New"
    var pTicket=""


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


        selfStatus="already"

        var CCName = ""
        // This builds comma-joined names and ids with no leading comma, for example "A,B" and
        // "1,2". Both lists are appended to and not reset here.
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
        // Only the first entry of tickets is ever read.
        edt_Subject!!.setText(ticketResposne.tickets!![0].tktsubject)
        tv_description!!.setText("Reply")

        // The CC row is shown only when at least one subscriber exists.
        if(CCName.length>0){
            ll_other_cc!!.visibility=View.VISIBLE
            edt_other_CC!!.setText(CCName)
        }

        try {
            if(ticketResposne.tickets!![0].tktcreatedon!=null){
                val converted_date = getDate(ticketResposne.tickets!![0].tktcreatedon!!)
                // This pattern matches the text form of java.util.Date. If the text doesn't match,
                // parse throws, the catch runs, and the date field keeps its previous text.
                var parserSDF =
                    SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy")
                val dat=parserSDF.parse(converted_date!!.toString())
                val formatter = SimpleDateFormat("dd/MM/yyyy = HH:mm:ss")
                val DateTime = formatter.format(dat)
                // Only the date part before "=" is shown. The time is dropped.
                val separated = DateTime.split("=")
                val dateParts = separated.map { it.trim() }
                tv_otherDate!!.setText(dateParts[0])
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
        if(ticketResposne.tickets!![0].tktcatname!=null){
            // The department is chosen by name through getdepartmentIndex, but its id is taken
            // directly from tktcategoryid.
            spn_department!!.setSelection(getdepartmentIndex(ticketResposne.tickets!![0].tktcatname!!))
            pDepartmentID=ticketResposne.tickets!![0].tktcategoryid.toString()
            myProgressDialog!!.show()
            click_status=true

        }

        try {
            // A null name throws at the !! and the exception is swallowed, leaving pStaffName
            // unchanged.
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

        // If tktpname is null, the !! throws. The catch then also skips setting pPriorityID.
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


        try {
            // A non-empty meetingUser list marks the ticket as a meeting. Without one, the meeting
            // radio group is hidden.
            if(ticketResposne.meetingUser!!.size>0){
                meetingStatus=1

                ll_meeting!!.visibility=View.VISIBLE
                rd_ismeeting!!.isChecked=true

                if(ticketResposne.tickets!![0].tktmeetingdate!=null){
                    val converted_date =getDate(ticketResposne.tickets!![0].tktmeetingdate!!)
                    var parserSDF =
                        SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy")
                    val dat=parserSDF.parse(converted_date!!.toString())
                    val formatter = SimpleDateFormat("dd/MM/yyyy = HH:mm:ss")
                    val DateTime = formatter.format(dat)
                    val separated = DateTime.split("=")
                    // The formatted string has the shape "dd/MM/yyyy = HH:mm:ss", so splitting on
                    // "=" and trimming gives exactly two parts: the date and a time such as
                    // "14:30:00".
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

        val TmsUserId = MainApp.getPreference("TmsUserId", "", activity!!)
        // Only the entry whose tktstaffid matches the stored TmsUserId decides the accept panel.
        // It appears only while that user's response is still "-1" and the ticket is not closed.
        for(i in 0 until ticketResposne.meetingUser!!.size){
            if (ticketResposne.meetingUser!![i].tktstaffid.equals(TmsUserId)){
                if (ticketResposne.meetingUser!![i].tktacceptreject.equals("-1")){

                    if(!ticketResposne.tickets!![0].tktstatusid.toString().equals("4")){
                        ll_other_accept!!.visibility=View.VISIBLE
                        ll_other_reject!!.visibility=View.GONE
                    }

                }
                // Returning here skips the assignee check below, so when the current user is a
                // meeting participant, pAssignedtoID and the specific-person radio are never set
                // from the ticket.
                return
            }
            else if (ticketResposne.meetingUser!![i].tktacceptreject.equals("-1")){
                if(!ticketResposne.tickets!![0].tktstatusid.toString().equals("4")){
                    ll_other_reject!!.visibility=View.VISIBLE
                    ll_other_accept!!.visibility=View.GONE
                }
            }
        }
        // An assignee id of "0" is treated the same as no assignee, and the specific-person option
        // stays unchecked.
        if(ticketResposne.tickets!![0].tktassignedtoid!=null && !ticketResposne.tickets!![0].tktassignedtoid.toString().equals("0")){
            pAssignedtoID=ticketResposne.tickets!![0].tktassignedtoid.toString()
            rb_specificPerson!!.isChecked=true
            pSpecificPerson="1"
        }
    }

}
