/*
 * Shows the signed-in employee's profile screen. onCreate binds the views and, when online, loads
 * the profile photo with Picasso and posts the stored UserId and CompanyId to "EmployeeProfile"
 * through serviceModel. The reply reaches update, which fills the name, code, mobile and email
 * header views. A two-tab pager for personal and organization details is set up whether or not a
 * request was sent.
 */
package com.aldalia.hrxpert.Activity

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.viewpager.widget.ViewPager
import com.app.eretail.Webservices.ServiceModel
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Models.MyProfileModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.MyProfilePagerAdapter
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import java.util.Observable

class MyProfileActivity : BaseActivity(), View.OnClickListener {
    var ivBack: ImageView? = null
    var tv_username: TextView? = null
    var tv_empcode: TextView? = null
    var tv_mobile: TextView? = null
    var tv_email: TextView? = null
    var serviceModel = ServiceModel()
    var iv_profile: CircleImageView? = null
    var viewpager_main: ViewPager? = null
    var tabs_main: TabLayout? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Returns the field instance rather than a new one, so this is the same serviceModel that
     * onCreate sends the EmployeeProfile request through.
     */
    override fun getModel(): Observable? {
        return serviceModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_profile)
        val context: Context = this
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // initV must run before the photo load and configureTablayout, because iv_profile,
        // viewpager_main and tabs_main stay null until it binds them, and the !! calls in
        // configureTablayout would throw.
        initV()

        // When offline, no photo or profile request is issued, so the header views keep their
        // layout defaults, but the tabs are still configured below.
        if (Utility.haveInternet(context)) {
            val PhotoDomain = MainApp.getPreference("PhotoDomain", "", context)
            val photodm = MainApp.getPreference("Photo", "", context)
            // Both preferences default to empty, so the load is skipped only when both are
            // missing; if just one is set, Picasso still gets the partial string.
            val finalurl = PhotoDomain + photodm
            if (finalurl.length != 0) {
                Picasso.get()
                    .load(finalurl)
                    .resize(60, 60)
                    .placeholder(resources.getDrawable(com.aldalia.hrxpert.R.drawable.placeholder_user))
                    .centerCrop()
                    .into(iv_profile)
            }
            val UserId = MainApp.getPreference("UserId", "", context)
            val CompanyId = MainApp.getPreference("CompanyId", "", context)

            val map = HashMap<String, String>()
            map["UserId"] = UserId
            map["CompanyId"] = CompanyId

            // The response is not returned here; it arrives later through update.
            serviceModel.doPostRequest(map, "EmployeeProfile")
       }
        configureTablayout()
    }

    fun initV() {
        viewpager_main = findViewById(R.id.viewpager_main) as ViewPager
        tabs_main = findViewById(R.id.tabs_main) as TabLayout

        ivBack = findViewById(R.id.ivBack) as ImageView
        ivBack!!.setOnClickListener(this)
        tv_username = findViewById(R.id.tv_username) as TextView
        tv_empcode = findViewById(R.id.tv_empcode) as TextView
        tv_mobile = findViewById(R.id.tv_mobile) as TextView
        tv_email = findViewById(R.id.tv_email) as TextView
        iv_profile = findViewById(R.id.iv_profile) as CircleImageView
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> {
                finish()
            }
        }
    }

    /**
     * Titles are set after setupWithViewPager because that call rebuilds the tabs from the
     * adapter. getTabAt(0) and getTabAt(1) with !! require the adapter to supply at least two
     * pages.
     */
    private fun configureTablayout() {
        val myProfilePagerAdapter = MyProfilePagerAdapter(
            supportFragmentManager
        )
        viewpager_main!!.adapter = myProfilePagerAdapter
        tabs_main!!.setupWithViewPager(viewpager_main)
        tabs_main!!.getTabAt(0)!!.setText("Personal Details")
        tabs_main!!.getTabAt(1)!!.setText("Organization Details")

    }


    /**
     * Only a MyProfileModel whose message equals "Success" exactly, case-sensitive, updates the
     * header. Any other message is shown as a toast. Every entry in the list is checked, and each
     * one matching the stored UserId overwrites the views, so the last match wins.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is MyProfileModel) {
            val model = arg
            val Message = model.message
            if (Message.equals(
                    "Success",
                    ignoreCase = false
                )
            ) {
                val UserId = MainApp.getPreference("UserId", "", this)
                for (i in model.data!!.empProfileList!!.indices) {
                    // data, empProfileList and every entry's UserId must be non-null. A null at
                    // any of them throws NullPointerException before the comparison.
                    model.data!!.empProfileList!!.get(i).UserId!!
                    if (model.data!!.empProfileList!!.get(i).UserId.equals(UserId)) {
                        tv_username!!.text =
                            (model.data!!.empProfileList!!.get(i).Name)
                        tv_empcode!!.text = "Emp. Code : " + (model.data!!.empProfileList!!
                            .get(i).CODE)
                        tv_mobile!!.text = "Mobile : " + (model.data!!.empProfileList!!
                            .get(i).MOBILE)
                        tv_email!!.text = "Email : " + (model.data!!.empProfileList!!
                            .get(i).EMP_EMAIL)
                    }
                }

            } else {
                Toast.makeText(this,model.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Uses the application context instead of the activity passed in.
     */
    private fun toast(mContext: Context, message: String) {
        Toast.makeText(mContext.applicationContext, message, Toast.LENGTH_SHORT).show()
    }
}
