/*
 * Shows the dates of one ticket. onCreate reads the ticket id from the launching intent and posts
 * a GetTicket request through serviceModel, which getModel exposes as an Observable. When a
 * GetTicketResposne with a Success status reaches update, its dates list becomes the data of a
 * TicketInformationAdapter on the vertical list.
 */
package com.aldalia.hrxpert.TMS

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.eretail.Webservices.ServiceModel
import com.aldalia.hrxpert.Activity.BaseActivity
import com.aldalia.hrxpert.Models.GetTicketResposne
import com.aldalia.hrxpert.R

import java.util.ArrayList
import java.util.HashMap
import java.util.Observable

class TicketIInformtionActivity : BaseActivity() {

    var adapter: TicketInformationAdapter? = null
    var toDateList: ArrayList<GetTicketResposne.Dates> = ArrayList()
    var ivBack_ticketInformation: ImageView? = null
    var recyclerview_ticketInfo: RecyclerView? = null

    var serviceModel: ServiceModel = ServiceModel()
    var pTicketID: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ticketinformation)

        ivBack_ticketInformation = findViewById(R.id.ivBack_ticketInformation)

        ivBack_ticketInformation!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        // The extra must be present, because without it the !! makes onCreate throw.
        pTicketID = intent.getStringExtra("pTicketID")!!

        var params: HashMap<String, String> = HashMap()
        params["pTicketID"] = pTicketID

        serviceModel.doPostRequest(params, "GetTicket")

        recyclerview_ticketInfo = findViewById(R.id.recyclerview_ticketInfo)
        recyclerview_ticketInfo!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

    }

    override fun getModel(): Observable {
        return serviceModel
    }

    override fun update(o: Observable?, arg: Any?) {
        // Any other argument type is ignored, and a status other than Success leaves the list
        // without an adapter, so it stays empty. A new adapter is built for each successful
        // response.
        when (arg) {

            is GetTicketResposne -> {
                val resposne = arg

                if (resposne.details!!.status.equals("Success")) {
                    adapter = TicketInformationAdapter(this@TicketIInformtionActivity, resposne.details!!.dates!!)
                    // recyclerview_ticketInfo is assigned in onCreate, and the !! relies on that.
                    recyclerview_ticketInfo!!.adapter = adapter
                }
            }
        }
    }
}
