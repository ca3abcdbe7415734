/*
 * Shows the user's to-do tickets in a list and lets them open a ticket or change its status. Every
 * server call goes through the shared ServiceModel with an action name, and every reply comes back
 * through update, which branches on the reply's type. onResume loads the ticket list and the
 * status options. Tapping a row either fetches that ticket and then opens CreateTicketActivity, or
 * opens a status dialog whose submit posts a status change and then reloads the list. initView
 * must run before getList, because it creates the progress dialog that getList shows and update
 * dismisses.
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

class ToDoFragment : BaseFragment(), InterfaceTmsClick {
    var toDoList = ArrayList<GetTicketsModule.Tickets>()
    var recyclerview_todo: RecyclerView? = null
    var myProgressDialog: Dialog? = null
    var adapter: TmsMainAdapter? = null
    var ticketStatusList = ArrayList<GetDepartmentsResponse.TicketStatus>()
    var progressDialog: ProgressDialog? = null
    var serviceModel = ServiceModel()
    var pStatusPos = 0
    /**
     * Set in onClick and read later in update to pass along to CreateTicketActivity. This works
     * because the GetTicket reply arrives after the click that set it.
     */
    var pTicketID = ""
    var pStatusID = ""
    /**
     * Copied from the tapped row in onClick and sent as the "from" extra. String concatenation
     * turns it into its decimal text.
     */
    var tktTicketType: Long? = null
    /**
     * The checks are separate ifs, so each reply type is tested in turn. Each branch uses the
     * fields that earlier calls have filled in.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is GetTicketsModule) {
            val mContext: Context? = activity
            // Closes the dialog that getList showed. This relies on initView having already
            // created it.
            myProgressDialog!!.dismiss()
            recyclerview_todo!!.visibility = View.VISIBLE
            toDoList.clear()
            val getTicketsModel = arg
            if (getTicketsModel.details != null) {
                if (getTicketsModel.details!!.tickets != null) {
                    if (getTicketsModel.details!!.tickets!!.size > 0) {
                        toDoList = getTicketsModel!!.details!!.tickets!!
                    }
                }
                adapter = TmsMainAdapter(mContext!!, toDoList, this, "ToDo")
                recyclerview_todo!!.adapter = adapter
            } else {
                // When details is null, the existing adapter is notified after the clear above. If
                // no adapter exists yet, the call is skipped.
                adapter?.notifyDataSetChanged()
            }
        }
        if (arg is GetTicketResposne) {
            val getTicketResposne = arg
            // The status must equal "Success" exactly, with the same case, or nothing opens.
            if (getTicketResposne.details!!.status.equals("Success")) {
                val intent =
                    Intent(activity!!, CreateTicketActivity::class.java)
                        .putExtra("TicketsModule", getTicketResposne.details as Serializable?)
                        .putExtra("from", "" + tktTicketType)
                        .putExtra("pTicketID", pTicketID)
                startActivity(intent)
            }
        }
        if (arg is GetDepartmentsResponse) {
            val getDepartmentsResponse = arg
            if (getDepartmentsResponse.details!!.status.equals("Success")) {
                // Replaces the options that statusDialog fills its spinner with. A dialog opened
                // before this reply arrives gets an empty spinner.
                ticketStatusList = getDepartmentsResponse.details!!.ticketStatus!!
            }
        }
        if (arg is TicketStatusResponse) {
            // The progress dialog from the status submit is cancelled whatever status comes back.
            // The list reloads only on "Success".
            progressDialog!!.cancel()
            val ticketStatusResponse = arg
            if (ticketStatusResponse.details!!.status.equals("Success")) {
                Toast.makeText(
                    activity,
                    ticketStatusResponse.details!!.message,
                    Toast.LENGTH_LONG
                ).show()
                getList()
            }
        }
    }

    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView: View = inflater!!.inflate(R.layout.fragment_todoo, container, false)
        initView(rootView)
        return rootView
    }

    /**
     * Builds the GetTickets request from saved filter preferences. pStatusID is always "1". Each
     * of the five filters is sent as its stored text, or as "" when the value is null or empty.
     * For example, if Priority is saved as "2,3", the request sends pMultiPriorityID="2,3"; if
     * Priority is unset, it sends pMultiPriorityID="".
     */
    fun getList() {
        val pUserId = MainApp.getPreference("TmsUserId", "", activity!!)
        val map = HashMap<String, String>()
        map.put("UserId", pUserId)
        map.put("pStatusID", "1")
        if (MainApp.getPreference("TicketStatus", "", activity!!) != null) {
            if (MainApp.getPreference("TicketStatus", "", activity!!).length > 0) {
                map.put(
                    "pMultiStatusID",
                    MainApp.getPreference("TicketStatus", "", activity!!)
                )
            } else map.put("pMultiStatusID", "")
        } else map.put("pMultiStatusID", "")
        if (MainApp.getPreference("Priority", "", activity!!) != null) {
            if (MainApp.getPreference("Priority", "", activity!!).length > 0) {
                map.put(
                    "pMultiPriorityID",
                    MainApp.getPreference("Priority", "", activity!!)
                )
            } else map.put("pMultiPriorityID", "")
        } else map.put("pMultiPriorityID", "")
        if (MainApp.getPreference("More", "", activity!!) != null) {
            if (MainApp.getPreference("More", "", activity!!).length > 0) {
                map.put(
                    "pMore",
                    MainApp.getPreference("More", "", activity!!)
                )
            } else map.put("pMore", "")
        } else map.put("pMore", "")
        if (MainApp.getPreference("from_Date", "", activity!!) != null) {
            if (MainApp.getPreference("from_Date", "", activity!!).length > 0) {
                map.put(
                    "pFromDate",
                    MainApp.getPreference("from_Date", "", activity!!)
                )
            } else map.put("pFromDate", "")
        } else map.put("pFromDate", "")
        if (MainApp.getPreference("To_Date", "", activity!!) != null) {
            if (MainApp.getPreference("To_Date", "", activity!!).length > 0) {
                map.put("pToDate", MainApp.getPreference("To_Date", "", activity!!))
            } else map.put("pToDate", "")
        } else map.put("pToDate", "")
        // This dialog stays open until update receives the GetTicketsModule reply.
        myProgressDialog!!.show()
        serviceModel.doPostRequest(map, "GetTickets")
    }

    fun loadApprovalData(activ: Activity, searchText: String) {
        // Filters the adapter with the search text. An adapter must already exist, which happens
        // only after the first list reply has been handled.
        adapter!!.getFilter().filter(searchText)
    }

    override fun onResume() {
        super.onResume()
        // Both requests run only when there is a connection; otherwise nothing is refreshed on
        // resume.
        if (Utility.haveInternet(activity!!)) {
            getList()
            var map = HashMap<String, String>()
            map["p"] = ""
            serviceModel.doPostRequest(map, "GetDepartments")
        }
    }

    private fun initView(rootView: View) {
        recyclerview_todo = rootView.findViewById(R.id.recyclerview_todo)
        myProgressDialog = MyProgressDialog().progressDialog(activity!!)
        recyclerview_todo!!.setLayoutManager(LinearLayoutManager(activity, RecyclerView.VERTICAL, false))
    }

    override fun onClick(pos: Int, from: String) {
        if (from == "main") {
            val getTicketsModeTicket = toDoList[pos]
            tktTicketType = getTicketsModeTicket.tktTicketType!!
            var map = HashMap<String, String>()
            map["pTicketID"] = getTicketsModeTicket.tktid.toString()
            pTicketID = getTicketsModeTicket.tktid.toString()
            serviceModel.doPostRequest(map, "GetTicket")
        } else if (from == "ticket") {
            val getTicketsModeTicket = toDoList[pos]
            // A ticket with status id "4" is stopped here with the closed message, before any
            // dialog opens.
            if (getTicketsModeTicket.tktstatusid != null && getTicketsModeTicket.tktstatusid.toString().equals("4")) {
                Toast.makeText(activity!!, "This ticket is closed", Toast.LENGTH_LONG).show()
                return
            }
            // The current status is remembered so statusDialog can preselect it in the spinner.
            pStatusID = if (getTicketsModeTicket.tktstatusid != null)
                getTicketsModeTicket.tktstatusid.toString() else ""
            pTicketID = getTicketsModeTicket.tktid.toString()
            statusDialog(pTicketID)
        }
    }

    /**
     * Builds a dialog that cannot be dismissed by tapping outside it. The dialog lets the user
     * choose a status from ticketStatusList and write a reply, then posts ChangeTicketStatus for
     * the ticket id it was given.
     */
    fun statusDialog(pTktid: String) {
        val li = activity?.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val dialog = li.inflate(R.layout.ticket_staus_dialog, null)
        val alertDialog = AlertDialog.Builder(activity).create()
        val window = alertDialog.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
        alertDialog.setCancelable(false)
        var tv_status = dialog.findViewById<Spinner>(R.id.sp_status)
        var ed_reply = dialog.findViewById<EditText>(R.id.ed_reply)
        var iv_status_cross = dialog.findViewById<ImageView>(R.id.iv_status_cross)
        var btn_ticket = dialog.findViewById<Button>(R.id.btn_ticket)
        // This stays "" unless onItemSelected runs before the user submits. In that case an empty
        // pStatusID is sent.
        var selectedStatusId = ""
        tv_status!!.adapter = SpinnerTicketStatus(context!!, ticketStatusList)
        // Preselect the ticket's current status in the spinner
        pStatusPos = 0
        // Finds the index of the current status. For example, with pStatusID "3" and ids
        // ["1","3","5"], pStatusPos becomes 1. With no match, it stays 0.
        for (i in ticketStatusList.indices) {
            if (pStatusID.equals(ticketStatusList[i].tktsmstid)) {
                pStatusPos = i
                break
            }
        }
        tv_status.setSelection(pStatusPos)
        tv_status!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                selectedStatusId = ticketStatusList[position].tktsmstid.toString()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        iv_status_cross!!.setOnClickListener { alertDialog.cancel() }
        // The dialog closes before the request is sent. The ProgressDialog created below is the
        // one update cancels when the TicketStatusResponse arrives.
        btn_ticket!!.setOnClickListener {
            alertDialog.cancel()
            val pUserId = MainApp.getPreference("TmsUserId", "", activity!!)
            var map = HashMap<String, String>()
            map["pUserID"] = pUserId
            map["pTktid"] = pTktid
            map["pStatusID"] = selectedStatusId
            map["pMessage"] = ed_reply!!.text.toString()
            serviceModel.doPostRequest(map, "ChangeTicketStatus")
            // Each submit creates a new ProgressDialog and replaces the field, so update always
            // cancels the most recent one.
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage("Please wait..")
            progressDialog!!.show()
        }
        alertDialog.setView(dialog)
        alertDialog.show()
    }
}
