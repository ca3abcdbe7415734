/*
 * Shows a list of holidays for the stored user and company. On creation it binds the views, wires
 * the back button, then posts a "holiday" request through a ServiceModel, which getModel exposes.
 * Its notifications arrive in update, which copies a successful HolidayList's rows into arrData,
 * the list the adapter was built with, and refreshes the RecyclerView. Failures and empty results
 * are reported as toasts.
 */
package com.aldalia.hrxpert

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Activity.BaseActivity
import com.aldalia.hrxpert.Models.AdapterHolidayList
import com.aldalia.hrxpert.Models.HolidayList
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import java.util.Observable

public class HolidayActivity : BaseActivity(), View.OnClickListener {

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    var ivBack: ImageView? = null
    var recyclerview_holiday_list: RecyclerView? = null
    var serviceModel = ServiceModel()
    /**
     * Shared by reference with AdapterHolidayList, so it must be changed in place and never
     * reassigned.
     */
    var arrData = ArrayList<HolidayList.Data.Table>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.holiday_list_activity)

        firebaseAnalytics= FirebaseAnalytics.getInstance(this@HolidayActivity)
        // initView must run first, because initClick dereferences ivBack and update dereferences
        // the adapter that initView sets.
        initView()
        initClick()
        callLoginService()

    }

    override fun onClick(v: View?) {
        when(v)
        {
            // when(v) compares by equality, so only the ivBack instance closes the screen.
            ivBack -> finish()
            else -> {}
        }
    }
    private fun initClick() {
        ivBack!!.setOnClickListener(this)
    }

    override fun getModel(): Observable {
        return serviceModel
    }

    private fun initView() {
        recyclerview_holiday_list = findViewById<RecyclerView>(R.id.recyclerview_holiday_list)
        ivBack = findViewById<ImageView>(R.id.ivBack)
        recyclerview_holiday_list!!.layoutManager = LinearLayoutManager(this)
        recyclerview_holiday_list!!.adapter = AdapterHolidayList(this,arrData)
    }
    private fun callLoginService() {
        if (Utility.haveInternet(this)) {
            val stringHashMap = HashMap<String, String>()
            // Missing preferences fall back to empty strings, which are still sent.
            val UserId=MainApp.getPreference("UserId","",this)
            val CompanyId= MainApp.getPreference("CompanyId", "",this)

            stringHashMap["UserId"] =UserId
            stringHashMap["CompanyId"] = CompanyId

            serviceModel.doPostRequest(stringHashMap, "holiday")
        } else {
            Utility.showToast(this, resources.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
        }
    }
    override fun update(o: Observable?, responce: Any?) {
        // Other payloads, such as the string from ServiceModel.onFail, are ignored here.
        if (responce is HolidayList) {
            val resultHoliday = responce

            // Case-sensitive match; any other status shows the server's message instead.
            if (resultHoliday.status.equals("Success")) {
                if(resultHoliday.data!=null&&resultHoliday.data!!.table!!.size>0){
                    // Clearing first replaces the list rather than appending to it, e.g. a second
                    // response of 3 rows leaves exactly 3.
                    arrData!!.clear()
                    for (myData in resultHoliday.data!!.table!!) {
                        arrData!!.add(myData)
                    }
                    recyclerview_holiday_list!!.adapter!!.notifyDataSetChanged()
                }else{
                    Utility.showToast(this, "No Data Found", Toast.LENGTH_SHORT).show()
                }

            } else {

                Utility.showToast(this, resultHoliday.message.toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }
}
