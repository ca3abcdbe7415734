/*
 * Shows a list of tickets that the server returns for status "4", and lets the user open a ticket
 * or change its status. getList posts the GetTickets and GetDepartments requests through
 * serviceModel, and each reply comes back to update, which branches on the response's type. A
 * "main" tap sends GetTicket, and its reply opens CreateTicketActivity. A "ticket" tap opens
 * statusDialog, whose button sends ChangeTicketStatus, and that reply triggers a reload. The click
 * handlers store state such as pTicketID and tktTicketType for the later callbacks to read, and
 * statusDialog relies on ticketStatusList, which a GetDepartments reply fills.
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

class MettingFragment : BaseFragment(), InterfaceTmsClick {

    var recyclerview_todo: RecyclerView? = null
    /**
     * Backs the adapter, and onClick indexes into it with adapter positions. update replaces it
     * with the list from each GetTickets reply.
     */
    var mettingList = ArrayList<GetTicketsModule.Tickets>()
    var adapter: TmsMainAdapter? = null
    var myProgressDialog: Dialog? = null
    var serviceModel = ServiceModel()
    /**
     * Set on a "main" tap and sent as the "from" extra once the GetTicket reply arrives.
     */
    var tktTicketType : Long? = null
    /**
     * Only created when a status change is submitted. The TicketStatusResponse branch of update
     * cancels it.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Holds the ticket of the latest tap. It is read by the GetTicket reply and by the status
     * dialog.
     */
    var pTicketID = ""
    var pStatusID = ""
    var ticketStatusList = ArrayList<GetDepartmentsResponse.TicketStatus>()
    /**
     * Spinner index of the tapped ticket's current status, which statusDialog recomputes on each
     * call.
     */
    var pStatusPos = 0
    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater!!.inflate(R.layout.fragment_todoo, container, false)
        initView(view)
        return view

    }

    /**
     * Reloads the list on every resume, so it is refreshed after returning from
     * CreateTicketActivity.
     */
    override fun onResume() {
        super.onResume()
        this.getList()
    }

    /**
     * myProgressDialog is created here, and getList and update dereference it with !!, so this
     * must run before either of them.
     */
    private fun initView(view: View) {
        recyclerview_todo = view.findViewById(R.id.recyclerview_todo)
        recyclerview_todo!!.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        val progressDialog = MyProgressDialog()
        myProgressDialog = progressDialog.progressDialog(requireActivity())
    }

    /**
     * The result of the connectivity check is discarded. The try block keeps requireActivity from
     * throwing when the fragment is not attached to an activity.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {
                Utility.haveInternet(requireActivity())
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getModel(): Observable {
        return serviceModel
    }

    /**
     * The loading dialog is dismissed first for every response type, including status and
     * department replies.
     */
    override fun update(o: Observable?, arg: Any?) {
        myProgressDialog!!.dismiss()
        if (arg is GetTicketsModule) {
            myProgressDialog!!.dismiss()
            mettingList.clear()
            if (arg.details != null) {
                if (arg.details!!.tickets != null) {
                    // An empty ticket array leaves mettingList cleared, so a new adapter is built
                    // over zero rows.
                    if ((arg.details!!.tickets!!.size > 0)) {
                        mettingList = arg.details!!.tickets!!
                    }
                }
                adapter = TmsMainAdapter(requireActivity(), mettingList, this, "Metting")
                recyclerview_todo!!.adapter = adapter
            } else {
                adapter?.notifyDataSetChanged()
            }
        }

        if (arg is GetTicketResposne) {
            // The status must equal "Success" exactly. The tapped ticket's id and type, stored by
            // onClick, travel with the details.
            if (arg.details!!.status.equals("Success")){
                var intent = Intent(requireActivity(), CreateTicketActivity::class.java)
                intent.putExtra("TicketsModule",arg.details as Serializable)
                intent.putExtra("from",tktTicketType.toString());
                intent.putExtra("pTicketID",pTicketID)
                startActivity(intent)
            }
        }
        if (arg is GetDepartmentsResponse) {
            if (arg.details!!.status.equals("Success")) {
                // Fills the choices that statusDialog offers in its spinner. If that reply has not
                // arrived yet, the spinner is empty.
                ticketStatusList = arg.details!!.ticketStatus!!
            }
        }
        if (arg is TicketStatusResponse) {
            // progressDialog was created by the dialog's submit button before this reply was
            // requested.
            progressDialog!!.cancel()
            if (arg.details!!.status.equals("Success")) {
                Toast.makeText(activity, arg.details!!.message, Toast.LENGTH_LONG).show()
                getList()
            }
        }
    }


    /**
     * Without internet, nothing is sent and no dialog appears. Each filter comes from a stored
     * preference.
     */
    fun getList() {
        if (Utility.haveInternet(requireActivity())) {
            val empid = MainApp.getPreference("TmsUserId", "", requireActivity())
            val param = HashMap<String, String>()
            param["UserId"] = empid
            // Each key is always sent. A missing or empty preference becomes "". For example, an
            // empty "Priority" gives pMultiPriorityID = "".
            if (MainApp.getPreference("TicketStatus", "", requireActivity()) != null) {
                if (MainApp.getPreference("TicketStatus", "", requireActivity()).isNotEmpty()) param["pMultiStatusID"] = MainApp.getPreference("TicketStatus", "", requireActivity()) else param["pMultiStatusID"] = ""

            } else {
                param["pMultiStatusID"] = ""
            }
            if (MainApp.getPreference("Priority", "", requireActivity()) != null) {
                if (MainApp.getPreference("Priority", "", requireActivity()).isNotEmpty()) param["pMultiPriorityID"] = MainApp.getPreference("Priority", "", requireActivity()) else param["pMultiPriorityID"] = ""

            } else {
                param["pMultiPriorityID"] = ""
            }
            if (MainApp.getPreference("More", "", requireActivity()) != null) {
                if (MainApp.getPreference("More", "", requireActivity()).isNotEmpty()) param["pMore"] = MainApp.getPreference("More", "", requireActivity()) else param["pMore"] = ""

            } else {
                param["pMore"] = ""
            }
            if (MainApp.getPreference("from_Date", "", requireActivity()) != null) {
                if (MainApp.getPreference("from_Date", "", requireActivity()).isNotEmpty()) param["pFromDate"] = MainApp.getPreference("from_Date", "", requireActivity()) else param["pFromDate"] = ""

            } else {
                param["pFromDate"] = ""
            }
            if (MainApp.getPreference("To_Date", "", requireActivity()) != null) {
                if (MainApp.getPreference("To_Date", "", requireActivity()).isNotEmpty()) param["pToDate"] = MainApp.getPreference("To_Date", "", requireActivity()) else param["pToDate"] = ""

            } else {
                param["pToDate"] = ""
            }
            // Fixed at "4", the same status id that onClick treats as closed.
            param["pStatusID"] = "4"
            serviceModel.doPostRequest(param, "GetTickets")
            myProgressDialog!!.show()

            // GetDepartments is sent with one empty parameter. Its reply refreshes
            // ticketStatusList for the status dialog.
            val map = HashMap<String, String>()
            map["p"] = ""
            serviceModel.doPostRequest(map, "GetDepartments")

        }
    }

    /**
     * "main" fetches the full ticket. "ticket" opens the status dialog unless the ticket's status
     * id is 4.
     */
    override fun onClick(pos: Int, from: String) {
        if (from.equals("main")) {
            var ticketsModule = mettingList[pos]
            tktTicketType = ticketsModule!!.tktTicketType!!
            val param = HashMap<String, String>()
            param["pTicketID"] = ticketsModule.tktid.toString()
            pTicketID = ticketsModule.tktid.toString()
            serviceModel.doPostRequest(param, "GetTicket")
        } else if (from.equals("ticket")) {
            var ticketsModule = mettingList[pos]
            if (ticketsModule!!.tktstatusid != null && ticketsModule.tktstatusid.toString().equals("4")){
                Toast.makeText(activity!!, "This ticket is closed", Toast.LENGTH_LONG).show()
            }else {
                // Reset first so that a status left over from an earlier tap is never preselected.
                pStatusID = ""
                if (ticketsModule.tktstatusid != null) {
                    pStatusID = ticketsModule.tktstatusid.toString()

                }
                pTicketID = ticketsModule.tktid.toString()
                statusDialog(pTicketID)
            }
        }
    }

    /**
     * Filters the visible rows through the adapter's filter. It does nothing before the first
     * GetTickets reply builds an adapter.
     */
    fun loadApprovalData(activ: Activity, searchText: String) {
        if (adapter != null) adapter!!.filter.filter(searchText)
    }


    /**
     * The dialog cannot be dismissed by touching outside it, only by its cross or its button.
     * selectedStatusId starts as "" and changes only through the spinner listener.
     */
    fun statusDialog(pTktid: String) {
        val dialogBuilder: AlertDialog
        var selectedStatusId = ""
        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialogView = inflater.inflate(R.layout.ticket_staus_dialog, null)
        dialogBuilder = AlertDialog.Builder(activity).create()
        val window = dialogBuilder.window // to remove square corners for the dialog
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogBuilder.setCancelable(false)
        val spinner = dialogView.findViewById<View>(R.id.sp_status) as Spinner
        val edReply = dialogView.findViewById<View>(R.id.ed_reply) as EditText
        val imageView = dialogView.findViewById<View>(R.id.iv_status_cross) as ImageView
        val button = dialogView.findViewById<View>(R.id.btn_ticket) as Button
        spinner.adapter = SpinnerTicketStatus(requireContext(), ticketStatusList)
        val size = ticketStatusList.size
        // Finds the spinner position of the ticket's current status. pStatusPos is reset here,
        // so when there is no match, the first position is used.
        pStatusPos = 0
        for (i in 0 until size) {
            if (pStatusID.equals(ticketStatusList[i].tktsmstid)) {
                pStatusPos = i
                break
            }
        }
        spinner.setSelection(pStatusPos)
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Maps the spinner position back to the status entry at the same index in
                // ticketStatusList.
                val ticketStatus = ticketStatusList[position];
                selectedStatusId = ticketStatus.tktsmstid.toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        imageView.setOnClickListener { dialogBuilder.cancel() }
        // Closes the dialog, then sends the user id, the ticket id, the chosen status id and the
        // reply text. A progress dialog stays up until update receives the TicketStatusResponse.
        button.setOnClickListener {
            dialogBuilder.cancel()
            val prefTmsUserId = MainApp.getPreference("TmsUserId", "", requireActivity())

            val param = HashMap<String, String>()
            param["pUserID"] = prefTmsUserId
            param["pTktid"] = pTktid
            param["pStatusID"] = selectedStatusId
            param["pMessage"] = edReply.text.toString()
            serviceModel.doPostRequest(param, "ChangeTicketStatus")
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage("Please wait..")
            progressDialog!!.show()

        }
        // The view is attached just before the dialog is shown, after all listeners are wired.
        dialogBuilder.setView(dialogView)
        dialogBuilder.show()
    }

}
