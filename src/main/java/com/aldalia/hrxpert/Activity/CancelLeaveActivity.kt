/*
 * Shows a two-tab pager for acting on one leave request passed in through the intent. onCreate
 * reads the remark and the leave detail list, derives a heading from the status at index 4, then
 * builds the views and tabs, passing the heading to CancelLeavePagerAdapter. The remark and the
 * list stay on the activity and are exposed through sendRemark and sendLeave. Like other
 * BaseActivity screens, it is subscribed to its ServiceModel, and loadLeaveData posts a
 * LeaveTracker request through it.
 */
package com.aldalia.hrxpert.Activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager

import com.app.eretail.Webservices.ServiceModel
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Models.LeaveDetailsModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.CancelLeavePagerAdapter

import java.io.Serializable
import java.util.Observable

class CancelLeaveActivity : BaseActivity(), View.OnClickListener {
    var viewpager_main: ViewPager? = null
    var tabs_main: TabLayout? = null
    var ivBack: ImageView? = null
    var leaveRemark: Serializable? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var topHeading: String? = null
    var leaveId: String? = null
    var stringHashMap: ArrayList<String> = ArrayList()
    var toolbar: Toolbar? = null
    var serviceModel: ServiceModel = ServiceModel()
    /**
     * Held in the companion object, so one list is shared by every instance for the life of the
     * process.
     */
    companion object{
        var arCompany = ArrayList<LeaveDetailsModel>()
    }
    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_leave)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        val bdl = intent.extras
        // Requires extras to be present; the !! throws when the activity is started without any.
        leaveRemark = bdl!!.getSerializable("leaveRemark")
        stringHashMap = intent.getStringArrayListExtra("leaveDetail")
        print(stringHashMap)

        // Index 4 holds the status, so the list needs at least five entries. "Approved" gives
        // "Cancel", "Pending" gives "Edit", and any other value leaves topHeading null.
        if (stringHashMap.get(4).equals("Approved")) {
            topHeading = "Cancel"
        } else if (stringHashMap.get(4).equals("Pending")) {
            topHeading = "Edit"
        }
        // Views are looked up before click wiring and tab setup, because both dereference them
        // with !!.
        initV()
        intiClick()
        configureTablayout()
    }

    private fun intiClick() {
        ivBack!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.getId()) {
                R.id.ivBack -> finish()
            }
        }
    }

    private fun loadCalendar() {
    }

    private fun loadLeaveData() {
        if (Utility.haveInternet(this)) {
            val model: MutableMap<String, String> = HashMap()
            val companyId: String = MainApp.getPreference("CompanyId", "", this@CancelLeaveActivity)
            val preferenceCompanyId: String = MainApp.getPreference("CompanyId", "", this@CancelLeaveActivity)
            model["UserId"] = companyId
            model["CompanyId"] = preferenceCompanyId
            // Status "99" and empty from and to dates are sent as fixed values on every call.
            model["Status"] = "99"
            model["FromDate"] = ""
            model["ToDate"] = ""
            serviceModel.doPostRequest(model, "LeaveTracker")
        } else {
            Toast.makeText(applicationContext, "No Internet Available", Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.toolbar_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item.itemId

        return super.onOptionsItemSelected(item)
    }

    private fun configureTablayout() {
        // The adapter decides the pages. The two getTabAt calls below need at least two tabs, or
        // their !! throws.
        val adapter = CancelLeavePagerAdapter(supportFragmentManager, topHeading!!)
        viewpager_main!!.setAdapter(adapter)
        tabs_main!!.setupWithViewPager(viewpager_main)
        tabs_main!!.getTabAt(0)!!.setIcon(R.drawable.cross_icon_small)  // set tab icons
        tabs_main!!.getTabAt(1)!!.setIcon(R.drawable.remark_icon)
    }

    fun initV() {
        viewpager_main = findViewById(R.id.viewpager_main)
        tabs_main = findViewById(R.id.tabs_main)
        ivBack = findViewById(R.id.ivBack)
    }

    /**
     * Only LeaveDetailsModel arguments are examined; any other notification is ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is LeaveDetailsModel) {
            val model: LeaveDetailsModel = arg
            if (model.message.equals("Success")) {
            }
        }
    }

    /**
     * Accessors for the data read in onCreate. They return the same objects held in the fields,
     * not copies.
     */
    fun sendRemark(): Serializable? {
        return leaveRemark
    }

    fun sendLeave(): ArrayList<String> {
        return stringHashMap
    }
}
