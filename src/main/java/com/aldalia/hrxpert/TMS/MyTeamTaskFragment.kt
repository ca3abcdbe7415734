/*
 * Shows the team's tickets in a list and lets the user open a ticket or change its status. Every
 * server call goes through one ServiceModel, and each reply comes back in update, which branches
 * on the reply's type. Ticket lists refill the RecyclerView, a single ticket opens
 * CreateTicketActivity, department data fills the status choices, and a status change reloads the
 * list. onResume calls getlist, which requests both the tickets and the status choices. Row taps
 * arrive in onClick, and the fields pTicketID, tktTicketType and pStatusID carry the tapped
 * ticket's data to the dialog or the reply handler.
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

class MyTeamTaskFragment : BaseFragment(), InterfaceTmsClick {
    var myProgressDialog: Dialog? = null
    var recyclerview_todo: RecyclerView? = null
    var adapter: TmsMainAdapter? = null
    var serviceModel = ServiceModel()
    /**
     * Positions passed to onClick index into this list; a GetTickets reply replaces it.
     */
    var myteamList = ArrayList<GetTicketsModule.Tickets>()
    var tktTicketType: Long? = null
    var pTicketID = ""
    var progressDialog: ProgressDialog? = null
    /**
     * Status choices for the dialog spinner, replaced by each successful GetDepartments reply and
     * empty until then.
     */
    var TicketStatusList = ArrayList<GetDepartmentsResponse.TicketStatus>()
    /**
     * The tapped ticket's current status, used only to preselect the spinner; it stays empty when
     * the ticket has no status.
     */
    var pStatusID = ""
    var pStatusPos = 0
    override fun onClick(pos: Int, from: String) {
        // A "main" tap requests the full ticket. The reply is handled in update, which opens the
        // edit screen using the type and id saved here.
        if (from == "main") {
            tktTicketType = myteamList.get(pos).tktTicketType!!
            val paramObj = HashMap<String, String>()
            paramObj["pTicketID"] = "${myteamList[pos].tktid}"
            pTicketID = "${myteamList[pos].tktid}"
            serviceModel.doPostRequest(paramObj, "GetTicket")
        } else if (from == "ticket") {
            // The status id is compared as text, so a ticket whose status reads "4" counts as
            // closed and gets no dialog.
            if (myteamList.get(pos).tktstatusid != null && "${myteamList[pos].tktstatusid}".equals(
                    "4"
                )
            ) {

                Toast.makeText(activity!!, "This ticket is closed", Toast.LENGTH_LONG).show()
            } else {
                pStatusID = ""
                if (myteamList.get(pos).tktstatusid != null) {
                    pStatusID = "${myteamList[pos].tktstatusid}"
                }
                pTicketID = "${myteamList[pos].tktid}"

                statusDialog(pTicketID)

            }

        }
    }

    /**
     * Builds a modal dialog for the given ticket id. Because setCancelable is false, back and
     * outside taps don't close it; only the cross icon or the submit button do.
     */
    fun statusDialog(pTktid: String) {

        val layoutInflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.ticket_staus_dialog, null)
        val alertDialogBuilder = AlertDialog.Builder(activity)
        val alertDialog = alertDialogBuilder.create()
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog.setCancelable(false)
        val spSStatus = view.findViewById<Spinner>(R.id.sp_status)
        val edReply = view.findViewById<EditText>(R.id.ed_reply)
        val iv_statusCros = view.findViewById<ImageView>(R.id.iv_status_cross)
        val btnTicket = view.findViewById<Button>(R.id.btn_ticket)




        // If no GetDepartments reply has arrived yet, TicketStatusList is empty and so is the
        // spinner.
        spSStatus.adapter = SpinnerTicketStatus(context!!, TicketStatusList)

        // Preselects the ticket's current status. If nothing matches, the first status is
        // preselected.
        pStatusPos = 0
        for (i in 0 until TicketStatusList.size) {
            if (pStatusID.equals(TicketStatusList[i].tktsmstid)) {
                pStatusPos = i
                break
            }
        }
        spSStatus.setSelection(pStatusPos)

        // Status picked in this dialog; sent with the reply
        var pStatusID = ""

        // Each selection stores the chosen id in the local pStatusID, which shadows the field; the
        // submit button reads this local.
        spSStatus.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                pStatusID = "${TicketStatusList[position]!!.tktsmstid}"


            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }



        iv_statusCros.setOnClickListener {
            alertDialog.cancel()
        }

        // Closes the dialog, then posts the chosen status and the reply text for pTktid with the
        // "TmsUserId" preference as the user. The wait dialog shown here is closed when the
        // TicketStatusResponse reaches update.
        btnTicket.setOnClickListener {
            alertDialog.cancel()
            val pUserID = MainApp.getPreference("TmsUserId", "", activity!!)
            val paramObj = HashMap<String, String>()
            val pTktid = pTktid
            paramObj["pUserID"] = pUserID
            paramObj["pTktid"] = pTktid

            paramObj["pStatusID"] = pStatusID
            paramObj["pMessage"] = edReply.getText().toString()
            serviceModel.doPostRequest(paramObj, "ChangeTicketStatus")
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage("Please wait..")
            progressDialog!!.show()
        }
        alertDialog.setView(view)
        alertDialog.show()
    }

    override fun getModel(): Observable? {
        return serviceModel
    }

    /**
     * Each type check matches the reply to one request: GetTickets, GetTicket, GetDepartments or
     * ChangeTicketStatus.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is GetTicketsModule) {
            myProgressDialog!!.dismiss()
            myteamList.clear()

            val modelGetuserList = arg
            val details = modelGetuserList.details
            // With details present, a new adapter is built over the list. If tickets is null,
            // myteamList stays the cleared list and no rows show.
            if (details != null) {
                var totalLeaveList = details.tickets
                if (totalLeaveList != null) {
                    myteamList = totalLeaveList
                }
                adapter = TmsMainAdapter(activity!!, myteamList, this, "MyTeam")
                recyclerview_todo!!.adapter = adapter


            } else {
                adapter?.notifyDataSetChanged()
            }

        }
        if (arg is GetTicketResposne) {
            val response = arg.details
            // On success the details go to CreateTicketActivity with the type and id saved by the
            // "main" tap in onClick; any other status does nothing.
            if (response!!.status.equals("Success")) {


                val i = Intent(activity!!, CreateTicketActivity::class.java)
                i.putExtra("TicketsModule", arg.details as Serializable)
                i.putExtra("from", "$tktTicketType")
                i.putExtra("pTicketID", "$pTicketID")
                startActivity(i)
            }

        }
        if (arg is GetDepartmentsResponse) {

            val response = arg.details
            if (response!!.status.equals("Success")) {
                // A reply that isn't a success keeps the old choices.
                TicketStatusList = response.ticketStatus!!

            }

        }
        if (arg is TicketStatusResponse) {
            // The wait dialog is closed whatever the result; only success shows the server message
            // and reloads the list.
            progressDialog!!.cancel()
            val response = arg.details
            if (response!!.status.equals("Success")) {
                Toast.makeText(activity, response.message, Toast.LENGTH_LONG).show()

                getlist()

            }

        }
    }

    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater!!.inflate(R.layout.fragment_todoo, container, false)
        initView(v)
        return v
    }


    /**
     * Applies the search text through the adapter's filter. Before the first list loads there is
     * no adapter, so nothing happens; activ is not read.
     */
    fun loadApprovalData(activ: Activity, searchText: String) {
        if (adapter != null) {
            adapter!!.getFilter().filter(searchText)
        }


    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // activity!! throws if the fragment is not attached when the hint arrives; that
            // exception is printed and ignored.
            try {
                Utility.haveInternet(activity!!)


            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Runs only when Utility.haveInternet reports a connection; otherwise nothing is sent and the
     * list stays as it is. It sends GetTickets with the user id, the fixed status "5" and the
     * saved filters, then sends GetDepartments to refresh the status choices.
     */
    fun getlist() {
        if (Utility.haveInternet(activity!!)) {
            myProgressDialog!!.show()
            val userID = MainApp.getPreference("TmsUserId", "", activity!!)
            val paramObj = HashMap<String, String>()
            paramObj["UserId"] = userID
            paramObj["pStatusID"] = "5"
            // Each filter preference is read with "" as its default and is sent as stored when it
            // is not empty, else as "", so every filter key is always in the request. For example,
            // with no saved "Priority" the request carries pMultiPriorityID = "".
            if (MainApp.getPreference("TicketStatus", "", activity!!) != null) {
                if (MainApp.getPreference("TicketStatus", "", activity!!).length > 0) {
                    paramObj["pMultiStatusID"] = MainApp.getPreference("TicketStatus", "", activity!!)
                } else {
                    paramObj["pMultiStatusID"] = ""
                }
            } else {
                paramObj["pMultiStatusID"] = ""
            }
            if (MainApp.getPreference("Priority", "", activity!!) != null) {
                if (MainApp.getPreference("Priority", "", activity!!).length > 0) {
                    paramObj["pMultiPriorityID"] = MainApp.getPreference("Priority", "", activity!!)
                } else {
                    paramObj["pMultiPriorityID"] = ""
                }
            } else {
                paramObj["pMultiPriorityID"] = ""
            }
            if (MainApp.getPreference("More", "", activity!!) != null) {
                if (MainApp.getPreference("More", "", activity!!).length > 0) {
                    paramObj["pMore"] = MainApp.getPreference("More", "", activity!!)
                } else {
                    paramObj["pMore"] = ""
                }
            } else {
                paramObj["pMore"] = ""
            }
            if (MainApp.getPreference("from_Date", "", activity!!) != null) {
                if (MainApp.getPreference("from_Date", "", activity!!).length > 0) {
                    paramObj["pFromDate"] = MainApp.getPreference("from_Date", "", activity!!)
                } else {
                    paramObj["pFromDate"] = ""
                }
            } else {
                paramObj["pFromDate"] = ""
            }
            if (MainApp.getPreference("To_Date", "", activity!!) != null) {
                if (MainApp.getPreference("To_Date", "", activity!!).length > 0) {
                    paramObj["pToDate"] = MainApp.getPreference("To_Date", "", activity!!)
                } else {
                    paramObj["pToDate"] = ""
                }
            } else {
                paramObj["pToDate"] = ""
            }
            serviceModel.doPostRequest(paramObj, "GetTickets")
            val pMsg = ""
            val paramObj1 = HashMap<String, String>()
            paramObj1["p"] = pMsg
            serviceModel.doPostRequest(paramObj1, "GetDepartments")
        }

    }

    /**
     * Reloading on every resume means coming back from CreateTicketActivity shows fresh tickets.
     */
    override fun onResume() {
        super.onResume()

        getlist()
    }

    /**
     * getlist and update use myProgressDialog with !!, so it has to be set first. The view is
     * created before onResume, so the first getlist finds it set.
     */
    private fun initView(v: View) {
        recyclerview_todo = v.findViewById<View>(R.id.recyclerview_todo) as RecyclerView
        recyclerview_todo!!.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        myProgressDialog = MyProgressDialog().progressDialog(activity!!)


    }
}
