/*
 * Hosts the ticket screen: a horizontal RecyclerView of category tabs above a ViewPager of list
 * fragments. onCreate posts a "GetLeftMenu" request through serviceModel, and update receives the
 * LeftMenuModel reply, then builds both adapters and saves the TMS user id. Tab taps arrive in
 * onClick and move the pager, and page swipes move the tab highlight back. click_name tracks the
 * current tab's name, and search text is sent to that tab's fragment through calltoDisplayTabData.
 */
package com.aldalia.hrxpert.TMS

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.app.eretail.Webservices.ServiceModel
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.aldalia.hrxpert.Activity.BaseActivity
import com.aldalia.hrxpert.Models.LeftMenuModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility

import java.util.Observable

class TmsMainActivity : BaseActivity(),View.OnClickListener{
    var recyclerview_left_menu: RecyclerView? = null
    var viewpager_tms:ViewPager? = null
    var fb_add: FloatingActionButton? = null
    var iv_filter:ImageView? = null
    var adapter: TmsMenuAdapter?=null
    var menuList: ArrayList<LeftMenuModel.Menu> = ArrayList()
    var ivBack_tms:ImageView? = null
    var serviceModel: ServiceModel = ServiceModel()
    var myProgressDialog: Dialog? = null
    var iv_seach:ImageView? = null
    var searchView_tms:SearchView? = null
    var selectPos:Int=0
    /**
     * Holds the tktsname of the current tab. calltoDisplayTabData matches it against fixed names,
     * and it starts as "To Do".
     */
    var click_name = ""
    var from_name = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tms_main_activity)
        // The views must be looked up before any listener is attached below, because every field
        // is used with !!.
        initView()
        click_name = "To Do"
        // A missing "from" extra throws here. TmsHomeActivity always sends it.
        from_name = intent.getStringExtra("from")!!
        fb_add!!.setOnClickListener {
            val intent = Intent(this, CreateTicketActivity::class.java)
            intent.putExtra("from","add")
            startActivity(intent)
        }
        iv_filter!!.setOnClickListener {
            val intent = Intent(this, FilterDataActivity::class.java)
            startActivity(intent)
        }
        ivBack_tms!!.setOnClickListener { finish() }
        // With no connection, no request is made and neither adapter is set. Search then does
        // nothing, because calltoDisplayTabData returns when the pager has no adapter.
        if(Utility.haveInternet(this)){
            val userId = MainApp.getPreference("UserId", "", this@TmsMainActivity)
            val params = HashMap<String, String>()
            params["UserId"] = userId!!
            serviceModel.doPostRequest(params, "GetLeftMenu")
            myProgressDialog!!.show()
        }
        viewpager_tms!!.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keep the horizontal menu in step with the swiped page
            override fun onPageSelected(position: Int) {
                // This assumes menu position n and page n are the same category, since one index
                // drives both.
                adapter!!.selectedIndex(position)
                click_name = menuList.get(position).tktsname!!
                adapter!!.notifyDataSetChanged()
                recyclerview_left_menu!!.scrollToPosition(position)
            }

        })



    }

    private fun initView() {
        recyclerview_left_menu = findViewById(R.id.recyclerview_left_menu)
        viewpager_tms = findViewById(R.id.viewpager_tms)
        fb_add = findViewById(R.id.fb_add)
        iv_filter = findViewById(R.id.iv_filter)
        ivBack_tms = findViewById(R.id.ivBack_tms)
        iv_seach = findViewById(R.id.iv_seach)
        searchView_tms = findViewById(R.id.searchView_tms)

        // The dialog is shown when the request starts and dismissed in update once a LeftMenuModel
        // arrives.
        myProgressDialog = MyProgressDialog().progressDialog(this@TmsMainActivity)
        recyclerview_left_menu!!.layoutManager = LinearLayoutManager(this@TmsMainActivity, LinearLayoutManager.HORIZONTAL, false)


        iv_seach!!.setOnClickListener{
            searchView_tms!!.visibility = View.VISIBLE
            // This resets the query to empty. Per onQueryTextChange, an empty text reloads the
            // current tab with no filter.
            searchView_tms!!.setQuery("", true)
        }



        searchView_tms!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Only queries longer than two characters filter. For example, "ab" is ignored and
                // "abc" is searched.
                if(query!!.length>2){

                   calltoDisplayTabData(query)


                }

                return false
            }

            override fun onQueryTextChange(newText: String?): Boolean {

                // While typing, three or more characters filter and clearing to zero restores the
                // full list. At one or two characters the last results stay visible.
                if(newText!!.length>2){

                    calltoDisplayTabData(newText)


                }

                if(newText.length==0){
                    calltoDisplayTabData(newText)
                }
                // Returning false leaves SearchView's default handling in place.
                return false
            }

        })



    }

    /**
     * Supplies the ServiceModel whose results are delivered to update.
     */
    override fun getModel(): Observable {
        return serviceModel
    }

    override fun update(observable: Observable?, data: Any?) {
        if (data is LeftMenuModel){
            myProgressDialog!!.dismiss()
            // The match is case-sensitive. For any other message the dialog is closed and nothing
            // is shown.
            if (data.details!!.message.equals("Success", false)){

                // menuList is replaced so that onClick and onPageSelected index the same list the
                // menu adapter displays.
                menuList = data.details!!.menu!!
                adapter = TmsMenuAdapter(this@TmsMainActivity,data.details!!.menu!!)
                recyclerview_left_menu!!.adapter = adapter
                // Only the first userDetails entry is used. An empty list would throw here.
                MainApp.savePreference("TmsUserId",data.details!!.userDetails!!.get(0).TMSUserID.toString(),this@TmsMainActivity)
                val fm = supportFragmentManager
                // This local adapter shadows the menu adapter field, which keeps the
                // TmsMenuAdapter set above.
                val adapter = TmsPagerAdapter(fm)
                viewpager_tms!!.adapter = adapter
            }
        }
    }

    override fun onClick(v: View?) {

        // The clicked view must carry its menu position as an Int tag under R.string.key.
        var menuPos = v!!.getTag(R.string.key) as Int
        click_name = menuList.get(menuPos).tktsname!!
        searchView_tms!!.visibility = View.GONE
        // Changing the page fires onPageSelected, which updates the tab highlight and scrolls the
        // menu.
        viewpager_tms!!.setCurrentItem(menuPos,true)

    }

    private fun calltoDisplayTabData(searchText: String) {
        // This guards calls made before the menu reply has built the pager.
        if (viewpager_tms!!.adapter == null) return

        // Tabs map to fixed pages: To Do 0, Inbox 1, Sent 2, Meeting 3, Shared 4, My Team Task 5.
        // A name matching none of them does nothing, and a page holding a different fragment type
        // would fail the cast.
        if(click_name.equals("To Do")){
            val fragment : ToDoFragment = viewpager_tms!!.adapter!!.instantiateItem(viewpager_tms!!,0) as ToDoFragment
            fragment.loadApprovalData(this,searchText)
        }else  if(click_name.equals("Inbox")){
            val fragment : InboxFragment = viewpager_tms!!.adapter!!.instantiateItem(viewpager_tms!!,1) as InboxFragment
            fragment.loadApprovalData(this,searchText)
        }else  if(click_name.equals("Sent")){
            val fragment : SentFragment = viewpager_tms!!.adapter!!.instantiateItem(viewpager_tms!!,2) as SentFragment
            fragment.loadApprovalData(this,searchText)
        }else if(click_name.equals("Meeting")){
            val fragment : MettingFragment = viewpager_tms!!.adapter!!.instantiateItem(viewpager_tms!!,3) as MettingFragment
            fragment.loadApprovalData(this,searchText)
        }else if(click_name.equals("My Team Task")){
            val fragment : MyTeamTaskFragment = viewpager_tms!!.adapter!!.instantiateItem(viewpager_tms!!,5) as MyTeamTaskFragment
            fragment.loadApprovalData(this,searchText)
        }else  if(click_name.equals("Shared")){
            val fragment : SharedFragment = viewpager_tms!!.adapter!!.instantiateItem(viewpager_tms!!,4) as SharedFragment
            fragment.loadApprovalData(this,searchText)
        }
    }
}
