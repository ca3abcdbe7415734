/*
 * Shows the tickets shared with the current TMS user in a list and lets the user open a ticket or
 * change its status. onResume calls getList, which posts GetTickets and GetDepartments through the
 * ServiceModel; getModel exposes that model, and its responses come back into update, which
 * branches on the response type. Adapter clicks arrive in onClick, which either requests GetTicket
 * (its response opens CreateTicketActivity) or opens statusDialog, whose button posts
 * ChangeTicketStatus and reloads the list on success. Fields such as pTicketID, tktTicketType and
 * ticketStatusList carry state from a click or an earlier response to the later response that
 * needs it.
 */
package com.aldalia.hrxpert.TMS

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.eretail.Webservices.ServiceModel
import com.aldalia.hrxpert.Fragment.BaseFragment
import com.aldalia.hrxpert.Models.GetDepartmentsResponse
import com.aldalia.hrxpert.Models.GetTicketResposne
import com.aldalia.hrxpert.Models.GetTicketsModule
import com.aldalia.hrxpert.Models.TicketStatusResponse
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.interface_.InterfaceTmsClick
import java.io.Serializable
import java.util.Observable

class SharedFragment:BaseFragment(),InterfaceTmsClick {
    var recyclerview_todo:RecyclerView? = null
    var serviceModel: ServiceModel = ServiceModel()
    var myProgressDialog: Dialog? = null
    /**
     * Holds the rows the adapter shows; onClick indexes it with adapter positions, so it must be
     * the same list the current adapter was built from.
     */
    var sharedList:ArrayList<GetTicketsModule.Tickets> = ArrayList()
    var adapter:TmsMainAdapter? = null
    var progressDialog: ProgressDialog? = null
    /**
     * Id of the last clicked ticket, read later when the GetTicket response arrives and used for
     * the status change request.
     */
    var pTicketID:String = ""
    /**
     * Filled only by a successful GetDepartments response; until then the status dialog's spinner
     * has no entries.
     */
    var ticketStatusList:ArrayList<GetDepartmentsResponse.TicketStatus> = ArrayList()
    var pStatusID:String = ""
    var pStatusPos = 0
    /**
     * Set on a "main" click and passed to CreateTicketActivity as the "from" extra via toString,
     * so a null value is sent as "null".
     */
    var tktTicketType:Long? = null

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater!!.inflate(R.layout.fragment_todoo,container,false)
        initView(view)
        return view
    }

    private fun initView(view: View) {
        recyclerview_todo = view.findViewById(R.id.recyclerview_todo)
        recyclerview_todo!!.layoutManager = LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
        // Created once here; getList shows it and the GetTickets response dismisses it.
        myProgressDialog = MyProgressDialog().progressDialog(activity!!)
    }


    fun loadApprovalData(activ: Activity, searchText: String) {

        // The adapter is only created when a GetTickets response with details arrives, so calling
        // this earlier throws on the !! access.
        adapter!!.filter.filter(searchText)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {
                // The result is ignored; activity!! throws while the fragment is detached, and the
                // catch absorbs that.
                Utility.haveInternet(activity!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getList(){
        // When offline nothing is sent and the progress dialog is not shown.
        if (Utility.haveInternet(activity!!)) {
            myProgressDialog!!.show()
            val pUser = MainApp.getPreference("TmsUserId", "", activity!!)
            val param: HashMap<String, String> = HashMap()
            param["UserId"] = pUser
            // Fixed value sent along with the user's filter preferences below.
            param["pStatusID"] = "6"
            // Each filter follows the same pattern: the stored preference is sent when non-empty,
            // otherwise an empty string, so every key is always present; for example an empty
            // "Priority" preference gives pMultiPriorityID = "".
            if (MainApp.getPreference("TicketStatus", "", activity!!) != null) {
                if (MainApp.getPreference("TicketStatus", "", activity!!).length > 0) {
                    param["pMultiStatusID"] = MainApp.getPreference("TicketStatus", "", activity!!)
                } else {
                    param["pMultiStatusID"] = ""
                }
            } else {
                param["pMultiStatusID"] = ""
            }


            if (MainApp.getPreference("Priority", "", activity!!) != null) {
                if (MainApp.getPreference("Priority", "", activity!!).length > 0) {
                    param["pMultiPriorityID"] = MainApp.getPreference("Priority", "", activity!!)
                } else {
                    param["pMultiPriorityID"] = ""
                }
            } else {
                param["pMultiPriorityID"] = ""
            }


            if (MainApp.getPreference("More", "", activity!!) != null) {
                if (MainApp.getPreference("More", "", activity!!).length > 0) {
                    param["pMore"] = MainApp.getPreference("More", "", activity!!)
                } else {
                    param["pMore"] = ""
                }
            } else {
                param["pMore"] = ""
            }


            if (MainApp.getPreference("from_Date", "", activity!!) != null) {
                if (MainApp.getPreference("from_Date", "", activity!!).length > 0) {
                    param["pFromDate"] = MainApp.getPreference("from_Date", "", activity!!)
                } else {
                    param["pFromDate"] = ""
                }
            } else {
                param["pFromDate"] = ""
            }


            if (MainApp.getPreference("To_Date", "", activity!!) != null) {
                if (MainApp.getPreference("To_Date", "", activity!!).length > 0) {
                    param["pToDate"] = MainApp.getPreference("To_Date", "", activity!!)
                } else {
                    param["pToDate"] = ""
                }
            } else {
                param["pToDate"] = ""
            }

            // Both requests are posted back to back and their responses may arrive in any order;
            // update tells them apart by type.
            serviceModel.doPostRequest(param, "GetTickets")
            val paramDept: HashMap<String, String> = HashMap()
            paramDept["p"] = ""
            // GetDepartments only supplies ticketStatusList, which the status dialog needs.
            serviceModel.doPostRequest(paramDept, "GetDepartments")


        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning from CreateTicketActivity or another screen reloads
        // the list.
        if (Utility.haveInternet(activity!!)){
            getList()
        }
    }

    override fun getModel(): Observable {
       return serviceModel
    }

    override fun update(o: Observable?, arg: Any?) {
        // The list is cleared first and replaced only by a non-empty ticket list; for example a
        // response with zero tickets leaves it empty and the new adapter shows no rows. A new
        // adapter tagged "Shared" is built on each response with details, while null details only
        // refresh the existing adapter, if any.
        if(arg is GetTicketsModule){
            myProgressDialog!!.dismiss()
            sharedList.clear()
            val mDetail = arg.details
            if(mDetail != null){
                if (mDetail.tickets!=null){
                    if (mDetail.tickets!!.size > 0){
                        sharedList = mDetail.tickets!!
                    }
                }
                adapter = TmsMainAdapter(activity!!,sharedList,this,"Shared")
                recyclerview_todo!!.adapter=adapter
            }else{
                adapter?.notifyDataSetChanged()
            }
        }


        // Opens the ticket screen with the fetched details plus the type and id saved by the click
        // that requested it.
        if(arg is GetTicketResposne){
            val mDetail = arg.details
            if (mDetail!!.status == "Success"){
                val i = Intent(activity!!,CreateTicketActivity::class.java)
                i.putExtra("TicketsModule",arg.details as Serializable)
                i.putExtra("from",tktTicketType.toString())
                i.putExtra("pTicketID",pTicketID)
                startActivity(i)
            }
        }

        if(arg is GetDepartmentsResponse){
            val detail = arg.details
            if (detail!!.status == "Success"){
                ticketStatusList = detail.ticketStatus!!
            }
        }

        // This progressDialog is the one created by the status dialog's button; on success the
        // user sees the server message and the list is fetched again.
        if(arg is TicketStatusResponse){
            progressDialog!!.cancel()
            val detail = arg.details
            if (detail!!.status == "Success"){
                Toast.makeText(activity,detail.message,Toast.LENGTH_LONG).show()
                getList()
            }
        }
    }

    /**
     * The adapter reports which part was tapped: "main" fetches the ticket for viewing, "ticket"
     * opens the status change dialog.
     */
    override fun onClick(pos: Int, from: String) {
        if (from == "main"){
            val mDetail = sharedList[pos]
            tktTicketType = mDetail.tktTicketType!!
            val params: HashMap<String, String> = HashMap()
            params["pTicketID"] = mDetail.tktid.toString()
            pTicketID = mDetail.tktid.toString()
            serviceModel.doPostRequest(params, "GetTicket")
        }else if (from == "ticket"){
            val mDetail = sharedList[pos]
            // A status id of "4" stops with a closed-ticket message; otherwise the current status
            // is saved so the dialog can preselect it, or cleared when the ticket has none.
            if (mDetail.tktstatusid != null && mDetail.tktstatusid.toString() == "4"){
                Toast.makeText(activity!!,"This ticket is closed",Toast.LENGTH_LONG).show()
                return
            }else if (mDetail.tktstatusid != null){
                pStatusID = mDetail.tktstatusid.toString()
            }else{
                pStatusID = ""
            }
            pTicketID = mDetail.tktid.toString()
            statusDialog(pTicketID)
        }
    }

    /**
     * Builds a non-cancelable dialog with a status spinner and reply field; only the cross icon or
     * the send button closes it.
     */
    fun statusDialog(pTktid:String) {
        val inflater   = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.ticket_staus_dialog, null)
        val alertDialog = AlertDialog.Builder(activity).create()
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog.setCancelable(false)
        val spStatus = dialogView.findViewById<Spinner>(R.id.sp_status)
        val edReply = dialogView.findViewById<EditText>(R.id.ed_reply)
        val ivCross = dialogView.findViewById<ImageView>(R.id.iv_status_cross)
        val btnTicket = dialogView.findViewById<Button>(R.id.btn_ticket)

        spStatus.adapter = SpinnerTicketStatus(context!!,ticketStatusList)
        // Preselect the ticket's current status in the spinner
        pStatusPos = 0
        // Finds the spinner index whose id matches pStatusID, staying at 0 when none matches; for
        // example pStatusID "3" with ids ["1","3"] gives position 1.
        for (i in 0 until ticketStatusList.size){
            if (pStatusID == ticketStatusList[i].tktsmstid){
                pStatusPos = i
                break
            }
        }
        spStatus.setSelection(pStatusPos)

        // Filled when the spinner reports a selection; if it never does, an empty status id is
        // sent.
        var selectedStatusId = ""
        spStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedStatusId = ticketStatusList[position].tktsmstid.toString()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }


        ivCross.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                alertDialog.cancel()
            }
        })

        btnTicket.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // The dialog closes before the request is posted, and the progress dialog shown
                // afterwards is cancelled by the TicketStatusResponse branch of update.
                alertDialog.cancel()
                val pUser = MainApp.getPreference("TmsUserId", "", activity!!)
                val param: HashMap<String, String> = HashMap()
                param["pUserID"] = pUser
                param["pTktid"] = pTktid
                param["pStatusID"] = selectedStatusId
                param["pMessage"] = edReply.text.toString()

                serviceModel.doPostRequest(param, "ChangeTicketStatus")

                progressDialog = ProgressDialog(activity)
                progressDialog!!.setMessage("Please wait..")
                progressDialog!!.show()
            }

        })

        // The view must be set before show so the inflated layout is the dialog's content.
        alertDialog.setView(dialogView)
        alertDialog.show()
    }
}
