/*
 * Shows a list of tickets and lets the user open one or change its status. Work goes out as posts
 * on serviceModel and comes back through update, which checks the type of each reply. onResume
 * calls getList, which asks for the tickets and the status list. A tap on a row asks for that
 * ticket and then opens CreateTicketActivity. A tap on the ticket action opens statusDialog, and
 * once the change succeeds the list is loaded again. initView has to run before getList, because
 * getList uses myProgressDialog.
 */
package com.aldalia.hrxpert.TMS

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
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

/**
 * Rows are built by TmsMainAdapter, which is handed this fragment as its InterfaceTmsClick, so row
 * taps come back into onClick.
 */
class InboxFragment : BaseFragment(), InterfaceTmsClick {
    var progressDialog: ProgressDialog? = null
    var serviceModel = ServiceModel()
    var adapter: TmsMainAdapter? = null
    var recyclerview_index: RecyclerView? = null
    var inboxList: ArrayList<GetTicketsModule.Tickets> = ArrayList()
    var myProgressDialog: Dialog? = null
    /**
     * Holds the id of the ticket last fetched or last sent a status change, and is passed on to
     * CreateTicketActivity.
     */
    var pTicketID: String = ""
    /**
     * Filled from the GetDepartments reply, so it stays empty until that reply arrives, and the
     * status spinner is empty until then.
     */
    var TicketStatusList: ArrayList<GetDepartmentsResponse.TicketStatus> = ArrayList()
    var pStatusID: String = ""
    var pStatusPos = 0
    /**
     * Passed on as the "from" extra through toString(), so a null value would be sent as the text
     * "null".
     */
    var tktTicketType: Long? = null
    /**
     * Set just before a GetTicket post. It is cleared by a GetTicketResposne, by a String reply or
     * by onResume, so only one ticket fetch is in flight at a time.
     */
    var ticketRequestPending = false
    override fun onClick(pos: Int, from: String) {
        if (from.equals("main")) {
            // Extra taps are ignored while a ticket fetch is waiting for its reply.
            if (ticketRequestPending) return
            val tickets = inboxList.get(pos)
            // The tapped ticket must have a tktTicketType, because !! throws NullPointerException
            // on null.
            tktTicketType = tickets.tktTicketType!!
            var dataSet = HashMap<String, String>()
            dataSet.put("pTicketID", tickets.tktid.toString())
            pTicketID = tickets.tktid.toString()
            ticketRequestPending = true
            // The reply comes back to update as a GetTicketResposne.
            serviceModel.doPostRequest(dataSet, "GetTicket")
        } else if (from.equals("ticket")) {
            val tickets = inboxList.get(pos)

            // status "4" marks a closed ticket
            if (tickets.tktstatusid != null && tickets.tktstatusid.toString().equals("4")) {
                Toast.makeText(
                    activity!!, "This ticket is closed",
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // statusDialog uses this to preselect the current status. An empty value matches
                // no entry, so the first entry is shown.
                pStatusID = if (tickets.tktstatusid != null)
                    tickets.tktstatusid.toString() else ""
                pTicketID = tickets.tktid.toString()
                statusDialog(pTicketID)

            }
        }

    }

    /**
     * The type checks are separate ifs, each acting on its own kind of reply.
     */
    override fun update(o: Observable?, arg: Any?) {
        // A failed request answers with its message, so an unanswered ticket no longer blocks taps.
        if (arg is String) ticketRequestPending = false
        if (arg is GetTicketsModule) {
            // Closes the loader that getList showed.
            myProgressDialog!!.dismiss()
            inboxList.clear()
            if (arg.details != null) {
                if (arg.details!!.tickets != null) {
                    if (arg.details!!.tickets!!.size > 0) {
                        // Takes over the reply's list as it is. If that list is null or empty, the
                        // inbox stays cleared.
                        inboxList = arg.details!!.tickets!!
                    }
                }
                // A new adapter is built for every reply instead of updating the old one, so any
                // search filter applied earlier is lost.
                adapter = TmsMainAdapter(activity!!, inboxList, this, "Inbox")
                recyclerview_index!!.adapter = adapter
            } else {
                // Without details the list was just cleared, so the existing adapter, if any,
                // shows no rows.
                adapter?.notifyDataSetChanged()
            }
        }
        if (arg is GetTicketResposne) {
            ticketRequestPending = false
            val ticketResponse = arg
            // Navigation happens only on "Success". Any other status leaves the user on the inbox
            // without a message.
            if (ticketResponse.details!!.status.equals("Success")) {
                val intent = Intent(activity!!, CreateTicketActivity::class.java)
                intent.putExtra("TicketsModule", ticketResponse.details as Serializable)
                intent.putExtra("from", tktTicketType.toString())
                intent.putExtra("pTicketID", pTicketID)
                startActivity(intent)
            }
        }
        if (arg is GetDepartmentsResponse) {
            if (arg.details!!.status.equals("Success")) {
                TicketStatusList = arg.details!!.ticketStatus!!
            }
        }
        if (arg is TicketStatusResponse) {
            // progressDialog is created only when the dialog's button is tapped. A
            // TicketStatusResponse that arrives before that would throw here.
            progressDialog!!.cancel()
            if (arg.details!!.status.equals("Success")) {
                Toast.makeText(activity, arg.details!!.message, Toast.LENGTH_LONG).show()
                // Reloading also asks for the status list again.
                getList()
            }

        }


    }

    /**
     * Builds a dialog with a status spinner, a reply field, a close icon and a send button. The
     * spinner's items come from TicketStatusList.
     */
    fun statusDialog(pTktid: String) {
        val li = activity?.getSystemService(Activity.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val promptsView: View = li.inflate(R.layout.ticket_staus_dialog, null)
        var alertDialog: AlertDialog.Builder =
            AlertDialog.Builder(activity)
        val alertD = alertDialog.create()
        alertD.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alertD.setCancelable(false)

        val sp_status: Spinner = promptsView.findViewById(R.id.sp_status) as Spinner
        val ed_reply: EditText = promptsView.findViewById(R.id.ed_reply) as EditText
        val iv_status_cross: ImageView = promptsView.findViewById(R.id.iv_status_cross) as ImageView

        val btn_ticket: Button = promptsView.findViewById(R.id.btn_ticket) as Button
        // Set only by the spinner's selection listener. If no selection event fires, the post
        // sends an empty pStatusID.
        var selectedStatusId = ""

        sp_status.adapter = SpinnerTicketStatus(context!!, TicketStatusList)
        val size: Int = TicketStatusList.size
        // Preselects the ticket's current status. If no entry matches, the first is preselected.
        pStatusPos = 0
        // Linear scan for the first matching id. For example, with pStatusID "3" and ids "1", "3",
        // "4", the match is at index 1, so pStatusPos is 1.
        for (i in 0 until size) {
            if (pStatusID.equals(TicketStatusList.get(i).tktsmstid)) {
                pStatusPos = i
                break
            }
        }
        sp_status.setSelection(pStatusPos)
        sp_status.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                selectedStatusId =
                    TicketStatusList.get(position).tktsmstid.toString()


            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        iv_status_cross.setOnClickListener(View.OnClickListener {
            alertD.cancel()
        })
        // The dialog closes before the post. The reply arrives in update as a
        // TicketStatusResponse.
        btn_ticket.setOnClickListener(View.OnClickListener {
            alertD.cancel()
            // A missing preference gives the default "", which is sent as the user id.
            val TmsUserId = MainApp.getPreference("TmsUserId", "", activity!!)
            val dataSet = HashMap<String, String>()
            dataSet.put("pUserID", TmsUserId)
            dataSet.put("pTktid", pTktid)
            dataSet.put("pStatusID", selectedStatusId)
            dataSet.put("pMessage", ed_reply.text.toString())
            serviceModel.doPostRequest(dataSet, "ChangeTicketStatus")
            // Shown until update cancels it when the TicketStatusResponse arrives.
            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage("Please wait..")
            progressDialog!!.show()
        })


        alertD.setView(promptsView)

        alertD.show()

    }

    /**
     * Does nothing when there is no connection. It sends the list request together with the
     * filters stored in preferences.
     */
    fun getList() {
        try {
            if (Utility.haveInternet(activity!!)) {
                myProgressDialog!!.show()
                val TmsUserId = MainApp.getPreference("TmsUserId", "", activity!!)
                val dataSet = HashMap<String, String>()
                dataSet.put("UserId", TmsUserId)
                // The status id is always "2", while pMultiStatusID carries the stored status
                // filter.
                dataSet.put("pStatusID", "2")
                // Each filter is treated the same way: a non-empty stored value is sent as it is,
                // and an empty or null one is sent as "".
                if (MainApp.getPreference("TicketStatus", "", activity!!) != null) {
                    if (MainApp.getPreference("TicketStatus", "", activity!!).length > 0) {
                        dataSet.put(
                            "pMultiStatusID",
                            MainApp.getPreference("TicketStatus", "", activity!!)
                        )
                    } else {
                        dataSet.put("pMultiStatusID", "")
                    }
                } else {
                    dataSet.put("pMultiStatusID", "")

                }

                if (MainApp.getPreference("Priority", "", activity!!) != null) {
                    if (MainApp.getPreference("Priority", "", activity!!).length > 0) {
                        dataSet.put(
                            "pMultiPriorityID",
                            MainApp.getPreference("Priority", "", activity!!)
                        )
                    } else {
                        dataSet.put("pMultiPriorityID", "")
                    }
                } else {
                    dataSet.put("pMultiPriorityID", "")

                }

                if (MainApp.getPreference("More", "", activity!!) != null) {
                    if (MainApp.getPreference("More", "", activity!!).length > 0) {
                        dataSet.put("pMore", MainApp.getPreference("More", "", activity!!))
                    } else {
                        dataSet.put("pMore", "")
                    }
                } else {
                    dataSet.put("pMore", "")

                }

                if (MainApp.getPreference("from_Date", "", activity!!) != null) {
                    if (MainApp.getPreference("from_Date", "", activity!!).length > 0) {
                        dataSet.put(
                            "pFromDate",
                            MainApp.getPreference("from_Date", "", activity!!)
                        )
                    } else {
                        dataSet.put("pFromDate", "")
                    }
                } else {
                    dataSet.put("pFromDate", "")

                }

                if (MainApp.getPreference("To_Date", "", activity!!) != null) {
                    if (MainApp.getPreference("To_Date", "", activity!!).length > 0) {
                        dataSet.put("pToDate", MainApp.getPreference("To_Date", "", activity!!))
                    } else {
                        dataSet.put("pToDate", "")
                    }
                } else {
                    dataSet.put("pToDate", "")

                }
                // The two posts are separate, and their replies reach update in whatever order
                // they arrive.
                serviceModel.doPostRequest(dataSet, "GetTickets")
                var dataSets1 = HashMap<String, String>()
                dataSets1.put("p", "")
                serviceModel.doPostRequest(dataSets1, "GetDepartments")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {
                // The result of the connection check is not used here.
                Utility.haveInternet(activity!!)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears a fetch whose reply never came, so taps work again after coming back from
        // CreateTicketActivity.
        ticketRequestPending = false
        try {
            if (Utility.haveInternet(activity!!)) {
                getList()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Gives serviceModel out as this fragment's model. Its replies are handled by type in update.
     */
    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater!!.inflate(R.layout.fragment_inbox, container, false)
        initView(view)
        return view
    }

    /**
     * Filters through the current adapter's filter. It does nothing before the first list reply
     * has built an adapter.
     */
    fun loadApprovalData(activ: Activity, searchText: String) {
        if (adapter != null) {
            adapter!!.filter.filter(searchText)
        }
    }

    private fun initView(view: View) {
        recyclerview_index = view.findViewById(R.id.recyclerview_index)
        recyclerview_index!!.layoutManager =
            LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        // myProgressDialog must be set here before getList or update use it with !!.
        myProgressDialog = MyProgressDialog().progressDialog(activity!!)
    }

}
