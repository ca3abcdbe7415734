/*
 * Lists check-in and check-out records for the user saved in preferences. onCreate sets up a
 * vertical RecyclerView and at once posts UserId, CompanyId and a Status of "0" to the
 * GetCheckInout endpoint. update handles a GetCheckInOutResponse. On success with a non-empty
 * list, it stores the list and attaches a new GetCheckInOutAdapter; that is the only place the
 * RecyclerView gets an adapter.
 */
package com.aldalia.hrxpert.Activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.eretail.Webservices.ServiceModel
import com.aldalia.hrxpert.Models.GetCheckInOutResponse
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.adapter.GetCheckInOutAdapter

import java.util.Observable

class GetCheckInOutActivity : BaseActivity() {
    var rcView_checkIn : RecyclerView? = null
    var ivBack_checkIn : ImageView? = null
    var checkInOutAdapter : GetCheckInOutAdapter?= null
    var checkInOutList : ArrayList<GetCheckInOutResponse.CheckInOutDetails>? = null
    var serviceModel: ServiceModel = ServiceModel()
    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_in_out)

        rcView_checkIn = findViewById(R.id.rcView_checkIn) as RecyclerView
        ivBack_checkIn = findViewById(R.id.ivBack_checkIn) as ImageView

        rcView_checkIn!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        var hmPost = HashMap<String, String>()
        // Both preferences default to an empty string, so with nothing stored an empty id is
        // posted. The !! below throws only if getPreference returns null.
        var userId = MainApp.getPreference("UserId", "", this@GetCheckInOutActivity)
        var compId = MainApp.getPreference("CompanyId", "", this@GetCheckInOutActivity)

        hmPost.put("UserId",userId!!)
        hmPost.put("CompanyId",compId!!)
        hmPost.put("Status","0")
        serviceModel.doPostRequest(hmPost, "GetCheckInout")

        // The request is already sent before this listener is set, and no progress dialog is shown
        // while it runs.
        ivBack_checkIn!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
    }

    override fun update(o: Observable?, arg: Any?) {
        when(arg) {
            is GetCheckInOutResponse -> {
                var model = arg
                if (model.status.equals("Success")) {
                    // A null or empty list, or a status other than "Success", leaves the
                    // RecyclerView without an adapter. The screen then stays blank with no
                    // message.
                    if (model.checkInOutDetails != null) {
                        if (model.checkInOutDetails!!.size > 0) {
                            checkInOutList = model.checkInOutDetails
                            // Each successful reply builds a fresh adapter over the stored list
                            // instead of updating the previous one.
                            checkInOutAdapter = GetCheckInOutAdapter(this, checkInOutList!!)
                            rcView_checkIn!!.adapter = checkInOutAdapter
                        }
                    }
                }
            }
        }
    }
}
