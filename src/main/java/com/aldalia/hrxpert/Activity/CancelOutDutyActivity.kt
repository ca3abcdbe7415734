/*
 * Shows a two-tab cancel screen for one out-duty entry, built from data passed in the launching
 * intent. onCreate reads a serializable remark and a string list from the intent extras, then
 * binds the views, wires the back button and builds the pager with the heading "Cancel". initV has
 * to run before intiClick and configureTablayout, because both dereference the views it finds
 * using !!. sendRemark and sendLeave hand out the two stored extras, and update reacts only to
 * LeaveDetailsModel notifications from serviceModel.
 */
package com.aldalia.hrxpert.Activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.app.eretail.Webservices.ServiceModel
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Models.LeaveDetailsModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.adapter.CancelOutDutyPagerAdapter
import java.io.Serializable
import java.util.Observable

class CancelOutDutyActivity : BaseActivity(), View.OnClickListener {

    var topHeading: String? = null
    var leaveId: String? = null
    var leaveRemark: Serializable? = null
    var ivBack: ImageView? = null
    var title: TextView? = null
    var toolbar: androidx.appcompat.widget.Toolbar? = null
    var tabs_main: TabLayout? = null
    var viewpager_main: ViewPager? = null
    /**
     * Holds the "leaveDetail" extra copied in onCreate, which sendLeave returns as is.
     */
    var stringHashMap: java.util.ArrayList<String> = java.util.ArrayList()
    private var firebaseAnalytics: FirebaseAnalytics? = null
    override fun getModel(): Observable {
        return serviceModel
    }

    var serviceModel = ServiceModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cancel_leave)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // Both extras are required: a launch without extras throws here, and a missing
        // "leaveDetail" list throws at the next assertion.
        val bundle = intent.extras!!
        leaveRemark = bundle.getSerializable("leaveRemark")
        stringHashMap = intent.getStringArrayListExtra("leaveDetail")!!
        System.out.print(stringHashMap)
        // This must be set before configureTablayout, which asserts topHeading is non-null when it
        // builds the adapter.
        topHeading = "Cancel"
        initV()
        intiClick()
        configureTablayout()
    }

    private fun intiClick() {
        ivBack!!.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> finish()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.toolbar_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        item!!.itemId
        return super.onOptionsItemSelected(item)
    }

    private fun loadCalendar() {
    }

    private fun configureTablayout() {
        // getTabAt returns null for an index past the last tab, so the icon calls below throw
        // unless the adapter supplies at least two pages.
        val adapter = CancelOutDutyPagerAdapter(supportFragmentManager, topHeading!!)
        viewpager_main!!.adapter = adapter
        tabs_main!!.setupWithViewPager(viewpager_main)

        tabs_main!!.getTabAt(0)!!.setIcon(R.drawable.cross_icon_small)

        tabs_main!!.getTabAt(1)!!.setIcon(R.drawable.remark_icon)
    }

    fun initV() {
        viewpager_main = findViewById(R.id.viewpager_main)
        tabs_main = findViewById<TabLayout>(R.id.tabs_main)
        ivBack = findViewById(R.id.ivBack)
        title = findViewById<TextView>(R.id.title)
        title!!.setText("Out Duty Details")
    }

    override fun update(o: Observable?, arg: Any?) {
        if (arg is LeaveDetailsModel) {
            // The second argument false makes this comparison case-sensitive, so "success" does
            // not match.
            if (arg.message.equals("Success", false)) {

            }
        }
    }

    /**
     * Returns the remark exactly as read in onCreate, or null if the "leaveRemark" extra was
     * absent.
     */
    fun sendRemark(): Serializable? {
        return leaveRemark
    }

    companion object {
        /**
         * Lives in the companion object, so a single list is shared by every instance for the life
         * of the process.
         */
        var arCompany = java.util.ArrayList<LeaveDetailsModel>()
    }

    fun sendLeave(): java.util.ArrayList<String> {
        return stringHashMap
    }

}
