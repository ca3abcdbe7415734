/*
 * Lists the user's sent tickets and lets them open one or change its status. onResume calls
 * getList, which sends GetTickets, using filters read from stored preferences, and GetDepartments
 * through serviceModel. The replies come back in update and are handled by reply type: a ticket
 * list rebuilds the adapter, a departments reply fills TicketStatusList, a single-ticket reply
 * opens CreateTicketActivity, and a status-change reply reloads the list. Clicks from the adapter
 * reach onClick, and the fields pTicketID, pStatusID, pStatusPos and tktTicketType carry the
 * clicked row's data until the later reply or dialog uses it.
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
import java.util.HashMap
import java.util.Observable

class SentFragment : BaseFragment(), InterfaceTmsClick {
    var recyclerview_sent: RecyclerView? = null
    var myProgressDialog: Dialog? = null
    /**
     * Holds the rows the adapter shows, and the positions passed to onClick index into it. Each
     * reply that contains tickets replaces this list with the reply's own list.
     */
    var SentList = ArrayList<GetTicketsModule.Tickets>()
    /**
     * Filled only by a successful GetDepartments reply, so a status dialog opened before that
     * reply arrives has an empty spinner.
     */
    var TicketStatusList = ArrayList<GetDepartmentsResponse.TicketStatus>()
    /**
     * Set on a "main" click and sent as the "from" extra once the matching GetTicket reply
     * arrives.
     */
    var tktTicketType: Long? = null
    var serviceModel: ServiceModel = ServiceModel()
    var pTicketID: String = ""
    var pStatusID: String = ""
    var adapter: TmsMainAdapter? = null
    var progressDialog: ProgressDialog? = null
    /**
     * Spinner position to preselect in statusDialog. onClick resets it to 0, and the matching loop
     * may then move it.
     */
    var pStatusPos: Int = 0

    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater!!.inflate(R.layout.fragment_sent, container, false)

        initView(v)
        return v
    }

    /**
     * from is "main" when a row is opened and "ticket" when its status is to be changed. Any other
     * value does nothing.
     */
    override fun onClick(pos: Int, from: String) {
         if (from == "main"){
             // Throws if the row has no ticket type, before any request is sent.
             tktTicketType = SentList[pos].tktTicketType!!
             val params: HashMap<String, String> = HashMap()
             params["pTicketID"] = SentList[pos].tktid.toString()
             pTicketID = SentList[pos].tktid.toString()
             // The reply arrives later in update as a GetTicketResposne and is matched to this
             // click only through pTicketID and tktTicketType.
             serviceModel.doPostRequest(params, "GetTicket")
       }
        else if (from == "ticket"){
            // The status id is compared as text, so a row whose status id prints as "4" gets the
            // closed message instead of the dialog.
            if (SentList[pos].tktstatusid!=null && SentList[pos].tktstatusid.toString()=="4"){
                Toast.makeText(activity!!,"This ticket is closed",Toast.LENGTH_LONG).show()
            }
            else{
                // When the ticket has no status, pStatusID is cleared and the first position is
                // preselected.
                pStatusPos = 0
                if (SentList[pos].tktstatusid!=null){
                    pStatusID =  SentList[pos].tktstatusid.toString()
                } else {
                    pStatusID = ""
                }
                pTicketID = SentList[pos].tktid.toString()
                statusDialog(pTicketID)
            }
        }
    }

    /**
     * Each type check is separate, so exactly one branch runs for a given reply object.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is GetTicketsModule) {
            myProgressDialog!!.dismiss()
            // The list is emptied first. If details holds no tickets, the new adapter shows
            // nothing.
            SentList.clear()
            val result: GetTicketsModule = arg
            if (result.details != null) {
                if (result.details!!.tickets != null) {
                    if (result.details!!.tickets!!.size > 0) {
                        SentList = result.details!!.tickets!!
                    }
                }
                adapter = TmsMainAdapter(activity!!, SentList, this, "sent")
                recyclerview_sent!!.setAdapter(adapter)
            } else {
                // With no details, the list just cleared is the same object the current adapter
                // holds, so this refresh shows an empty list.
                adapter?.notifyDataSetChanged()
            }
        }

        // Uses tktTicketType and pTicketID from the most recent "main" click, so a later click
        // made before this reply arrives changes the values sent.
        if (arg is GetTicketResposne){
            val response = arg.details!!
            if (response.status=="Success"){
                    val intent = Intent(activity!!, CreateTicketActivity::class.java)
                    intent.putExtra("TicketsModule", arg.details as Serializable)
                    intent.putExtra("from",tktTicketType.toString())
                    intent.putExtra("pTicketID",pTicketID)
                    startActivity(intent)
            }
        }
        if (arg is GetDepartmentsResponse) {
            val response = arg.details!!
            if (response.status=="Success"){
                // Replaces the status choices each time the ticket list is loaded, because getList
                // requests departments as well.
                TicketStatusList = arg.details!!.ticketStatus!!
            }
        }
        if (arg is TicketStatusResponse) {
            // The wait dialog is cancelled before the status is checked, so it also closes when
            // the change fails. The wait dialog exists only after submit has been pressed in
            // statusDialog.
            progressDialog!!.cancel()
            val response = arg.details!!
            if (response.status=="Success"){
                Toast.makeText(activity,arg.details!!.message,Toast.LENGTH_LONG).show()
                // A successful status change reloads the list so the row shows its new status.
                getList()
            }
        }

    }
    fun statusDialog(pTktid : String) {
        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val promptView: View = inflater.inflate(R.layout.ticket_staus_dialog, null)
        val alertD = AlertDialog.Builder(activity).create()
        alertD.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alertD.setCancelable(false)
        val sp_status : Spinner = promptView.findViewById(R.id.sp_status)
        val ed_reply : EditText = promptView.findViewById(R.id.ed_reply)
        val img_cancel : ImageView = promptView.findViewById(R.id.iv_status_cross)
        val btn_submit : Button = promptView.findViewById(R.id.btn_ticket)


        sp_status.setAdapter(SpinnerTicketStatus(context!!,TicketStatusList))
        // Only the spinner listener sets this value. If the listener never fires, submit sends an
        // empty pStatusID.
        var selectedStatusId =""
        // Preselect the ticket's current status
        for (i in TicketStatusList.indices){
            // If no status matches, pStatusPos keeps the position set in onClick.
            if(pStatusID==TicketStatusList[i].tktsmstid){
                // For example, with pStatusID "2" and status ids "1", "2", "3", pStatusPos becomes
                // 1.
                pStatusPos = i
                break
            }
        }

        // The selection is set before the listener is attached.
        sp_status.setSelection(pStatusPos)
        sp_status.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, id: Long) {
                selectedStatusId = TicketStatusList[position].tktsmstid.toString()}

            override fun onNothingSelected(p0: AdapterView<*>?) {
            }
        }

        img_cancel.setOnClickListener{
            alertD.cancel()
        }

        btn_submit.setOnClickListener{
            // The dialog closes before the request is sent, so the typed reply is read from
            // ed_reply while the view still exists but is no longer shown.
            alertD.cancel()
            // If the user id was never stored, the empty default is sent as pUserID.
            var username = MainApp.getPreference("TmsUserId", "", activity!!)
            val params: HashMap<String, String> = HashMap()
            params["pUserID"] = username
            params["pTktid"] = pTktid
            params["pStatusID"] = selectedStatusId
            params["pMessage"] = ed_reply.text.toString()
            serviceModel.doPostRequest(params, "ChangeTicketStatus")
            // A new wait dialog is created for each submit and is cancelled when the
            // TicketStatusResponse arrives in update.
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage("Please wait..")
            progressDialog!!.show()
        }

        alertD.setView(promptView)
        alertD.show()
    }

    /**
     * Shows myProgressDialog, which initView creates, so initView must have run before this is
     * called. Sends nothing when there is no connection.
     */
    fun getList (){
        try {
            if (Utility.haveInternet(activity!!)) {
                myProgressDialog!!.show()
                val username = MainApp.getPreference("TmsUserId", "", activity!!)
                val params: HashMap<String, String> = HashMap()
                params["UserId"] = username
                // The status id is fixed at "3" here, while pMultiStatusID carries the user's
                // chosen filter.
                params["pStatusID"] = "3"

                // Each filter falls back to an empty value when its preference is unset
                if (MainApp.getPreference("TicketStatus", "", activity!!) != null) {
                    if (MainApp.getPreference("TicketStatus", "", activity!!).length > 0) {
                        params["pMultiStatusID"] = MainApp.getPreference("TicketStatus", "", activity!!)
                    } else {
                        params["pMultiStatusID"] = ""
                    }
                } else {
                    params["pMultiStatusID"] = ""
                }
                if (MainApp.getPreference("Priority", "", activity!!) != null) {
                    if (MainApp.getPreference("Priority", "", activity!!).length > 0) {
                        params["pMultiPriorityID"] = MainApp.getPreference("Priority", "", activity!!)
                    } else {
                        params["pMultiPriorityID"] = ""
                    }
                } else {
                    params["pMultiPriorityID"] = ""
                }

                if (MainApp.getPreference("More", "", activity!!) != null) {
                    if (MainApp.getPreference("More", "", activity!!).length > 0) {
                        params["pMore"] = MainApp.getPreference("More", "", activity!!)
                    } else {
                        params["pMore"] = ""
                    }
                } else {
                    params["pMore"] = ""
                }
                if (MainApp.getPreference("from_Date", "", activity!!) != null) {
                    if (MainApp.getPreference("from_Date", "", activity!!).length > 0) {
                        params["pFromDate"] = MainApp.getPreference("from_Date", "", activity!!)
                    } else {
                        params["pFromDate"] = ""
                    }
                } else {
                    params["pFromDate"] = ""
                }
                if (MainApp.getPreference("To_Date", "", activity!!) != null) {
                    if (MainApp.getPreference("To_Date", "", activity!!).length > 0) {
                        params["pToDate"] = MainApp.getPreference("To_Date", "", activity!!)
                    } else {
                        params["pToDate"] = ""
                    }
                } else {
                    params["pToDate"] = ""
                }

                // The ticket and department requests go out back to back, and update handles their
                // replies separately in whatever order they arrive.
                serviceModel.doPostRequest(params, "GetTickets")
                val params2 : HashMap<String,String> = HashMap()
                params2["p"] =""
                serviceModel.doPostRequest(params2,"GetDepartments")
            }
        }
        catch (e:java.lang.Exception){
            e.printStackTrace()
        }
    }

    private fun initView(view: View) {
        recyclerview_sent = view.findViewById(R.id.recyclerview_sent)
        recyclerview_sent!!.setLayoutManager(LinearLayoutManager(activity, RecyclerView.VERTICAL, false))
        var dialog = MyProgressDialog()
        // Creates the loading dialog that getList shows and that the ticket-list reply in update
        // dismisses.
        myProgressDialog = dialog.progressDialog(activity!!)


    }

    /**
     * Filters the rows of the current adapter by searchText. Before the first ticket reply there
     * is no adapter, so the call does nothing.
     */
    fun loadApprovalData(activ: Activity, searchText: String) {
        if (adapter != null) {
            adapter!!.getFilter().filter(searchText)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {
                Utility.haveInternet(activity!!)
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            if (Utility.haveInternet(activity!!)) {
                // Reloads tickets and statuses every time the fragment resumes, which also picks
                // up filter preferences changed elsewhere.
                getList()
            }
        }
        catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * Returns serviceModel, the Observable whose replies reach update.
     */
    override fun getModel(): Observable? {
        return serviceModel
    }
}
