/*
 * Hosts the main screen: a toolbar with a drawer toggle, a side navigation drawer and a bottom
 * navigation bar, all of which swap screens by passing a fresh fragment to setFragment, which adds
 * it to R.id.frameLayout and to the back stack. onCreate must call initV before
 * setSupportActionBar and the drawer toggle, because those read the view fields that initV fills.
 * Bottom-bar taps make every bottom item checkable again, while drawer entries without a tab call
 * setBottomMenu(false) so that no tab looks selected. Back first closes the drawer, then unwinds
 * to the bottom back-stack entry, and only at that depth asks whether to exit.
 */
package com.aldalia.hrxpert.Activity

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.MenuItemImpl
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import com.crashlytics.android.Crashlytics
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.aldalia.hrxpert.CustomUtilActivity.RateDialogHelper
import com.aldalia.hrxpert.Fragment.DashboardFragment
import com.aldalia.hrxpert.Fragment.FeedbackFragment
import com.aldalia.hrxpert.Fragment.HolidayFragment
import com.aldalia.hrxpert.Fragment.LeaveApplyFragment
import com.aldalia.hrxpert.Fragment.LiveAttendanceFragment
import com.aldalia.hrxpert.Fragment.MyApprovalFragment
import com.aldalia.hrxpert.Fragment.MyAttendanceFragment
import com.aldalia.hrxpert.Fragment.MyRequestFragment
import com.aldalia.hrxpert.Fragment.SalaryFragment
import com.aldalia.hrxpert.Models.UserDetailModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.TMS.TmsMainActivity
import com.aldalia.hrxpert.Utils.AppConstants
import com.aldalia.hrxpert.Utils.MainApp
import io.fabric.sdk.android.Fabric

class MainActivity : AppCompatActivity() {
/**
 * View references stay null until initV runs; later code dereferences them with !!, so nothing may
 * touch them before onCreate calls initV.
 */
var toolbar: Toolbar? = null
var navigation_view: NavigationView? = null
var drawer_header: LinearLayout? = null
var drawer_layout: DrawerLayout? = null
var bottonNavView: BottomNavigationView? = null
private lateinit var firebaseAnalytics: FirebaseAnalytics

var DashboardFragmnt=DashboardFragment()
var MyApprovalFragment=MyApprovalFragment()
var MyRequestFragment=MyRequestFragment()
var HolidayFragment=HolidayFragment()
/**
 * Created on the first "rate us" tap and reused for every later tap.
 */
var rateDialogHelper: RateDialogHelper?=null
var bottonView: View? = null
// Getter renamed on the JVM so it does not clash with Activity.getActionBar()
@get:JvmName("getActionBar_2")
var actionBar: ActionBar? = null
/**
 * Each tap first calls setBottomMenu(true), which undoes a drawer entry having made all tabs
 * uncheckable, then sets a white HTML title and adds a new fragment instance.
 */
val mOnNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        setBottomMenu(true)
        when (item.itemId) {
            R.id.menu_home -> {
                actionBar?.setTitle(Html.fromHtml("<font color='#ffffff'>My Dashboard</font>"))
                // A new instance is added on every tap, so tapping Home, Leave, Home leaves four
                // back-stack entries, counting the initial dashboard.
                setFragment(DashboardFragment())
            }
            R.id.menu_leave -> {
                actionBar?.setTitle(Html.fromHtml("<font color='#ffffff'>Apply Leave</font>"))
                setFragment(LeaveApplyFragment())
            }
            R.id.menu_holidays -> {
                actionBar?.setTitle(Html.fromHtml("<font color='#ffffff'>Holidays</font>"))
                setFragment(HolidayFragment())
            }
            R.id.menu_attendance -> {
                actionBar?.setTitle(Html.fromHtml("<font color='#ffffff'>Live Attendance</font>"))
                setFragment(LiveAttendanceFragment())
            }
            R.id.menu_salary -> {
                actionBar?.setTitle(Html.fromHtml("<font color='#ffffff'>Salary</font>"))
                setFragment(SalaryFragment())

            }
        }

        // Returning true for any id, including ones not matched above, lets the tapped tab show as
        // selected.
        return true
    }

}
override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_main)
    firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    Fabric.with(this, Crashlytics())
    initV()
    setSupportActionBar(toolbar)
    // Titles are set through this cached reference with ?., so they are skipped if no support
    // action bar exists.
    actionBar = supportActionBar
    // The user JSON extra is parsed and only printed; if the extra is absent, Gson returns null
    // for the null input.
    var GsonObj=intent.getStringExtra("userDetailArray")
    val gson = Gson()
    val lo = gson.fromJson(GsonObj, UserDetailModel::class.java)
    print(lo)

    // Ties the toolbar's navigation icon to the drawer; the two overrides only call super.
    val toggle: ActionBarDrawerToggle = object : ActionBarDrawerToggle(this, drawer_layout, toolbar, R.string.drawer_open, R.string.drawer_close) {
        override fun onDrawerClosed(drawerView: View) {
            super.onDrawerClosed(drawerView)
        }

        override fun onDrawerOpened(drawerView: View) {
            super.onDrawerOpened(drawerView)
        }

    }
    toggle.setDrawerSlideAnimationEnabled(true)

    drawer_layout!!.addDrawerListener(toggle)
    // Syncing after the listener is added makes the icon match the drawer's current open or closed
    // state.
    toggle.syncState()

    // Every branch falls through to closing the drawer and returning true, including branches that
    // start another activity.
    navigation_view!!.setNavigationItemSelectedListener(object : NavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(it: MenuItem): Boolean {
            when (it.itemId) {
                R.id.action_my_profile -> {
                    val i = Intent(this@MainActivity, MyProfileActivity::class.java)
                    startActivity(i)
                }

                R.id.action_tms -> {
                    val i = Intent(this@MainActivity, TmsMainActivity::class.java)
                    i.putExtra("from","HR")
                    startActivity(i)
                }

                R.id.action_attendance -> {
                    actionBar?.setTitle(Html.fromHtml("<font color='#ffffff'>My Attendance</font>"))
                    // These screens have no bottom tab, so all tabs are made uncheckable and none
                    // appears selected.
                    setBottomMenu(false)
                    setFragment(MyAttendanceFragment())
                }
                R.id.action_approval -> {
                    actionBar?.setTitle(Html.fromHtml("<font color='#ffffff'>My Approvals</font>"))
                    setBottomMenu(false)
                    setFragment(MyApprovalFragment())
                }
                R.id.action_my_request -> {
                    actionBar?.setTitle(Html.fromHtml("<font color='#ffffff'>My Request</font>"))
                    setBottomMenu(false)
                    setFragment(MyRequestFragment())
                }
                R.id.action_dashboard -> {
                    actionBar?.setTitle(Html.fromHtml("<font color='#ffffff'>My Dashboard</font>"))
                    // Dashboard and Holidays have tabs, so the matching tab is made checkable and
                    // checked here while the fragment is added directly.
                    bottonNavView!!.menu.findItem(R.id.menu_home).setCheckable(true)
                    bottonNavView!!.menu.findItem(R.id.menu_home).setChecked(true)
                    setFragment(DashboardFragment())

                }
                R.id.action_holidays -> {
                    actionBar?.setTitle(Html.fromHtml("<font color='#ffffff'>Holidays</font>"))
                    bottonNavView!!.menu.findItem(R.id.menu_holidays).setCheckable(true)
                    bottonNavView!!.menu.findItem(R.id.menu_holidays).setChecked(true)
                    setFragment(HolidayFragment())
                }
                // Feedback leaves the bottom bar untouched, so whichever tab was checked stays
                // highlighted.
                R.id.action_feedback -> {
                    actionBar?.setTitle(Html.fromHtml("<font color='#ffffff'>Feedback</font>"))
                    setFragment(FeedbackFragment())
                }

                R.id.action_change_pass -> {
                    val intent=Intent(this@MainActivity,ChangePasswordActivity::class.java)
                    intent.putExtra("action","change")
                    startActivity(intent)
                }

                R.id.action_rate_us -> {
                    if (rateDialogHelper == null) {
                        rateDialogHelper = RateDialogHelper(this@MainActivity)
                    }
                    rateDialogHelper?.openDialogRateUs()
                }


                // Logout is confirmed first; YES clears the stored preferences, then writes
                // ISLOGIN false, so the flag is stored after the clear and not wiped by it.
                R.id.action_logout -> {

                    val alertDialog = AlertDialog.Builder(this@MainActivity)
                    alertDialog.setMessage("Are you sure you want to logout ?").setPositiveButton("YES") { dialog, id ->
                        dialog.dismiss()
                        MainApp.clearPreference(this@MainActivity)
                        MainApp.saveBoolean(this@MainActivity,AppConstants.ISLOGIN,false)
                        val intent = Intent(this@MainActivity, LoginActivity::class.java)
                        startActivity(intent)
                        // Finishing removes this screen, so back from the login screen does not
                        // return here.
                        finish()
                    }.setNegativeButton("NO") { dialog, _ ->
                        dialog.dismiss()
                    }
                    val dialog = alertDialog.create()
                    dialog.show()
                }



            }
            drawer_layout!!.closeDrawer(Gravity.START)
            return true
        }
    })



    // The title is set on every create, but the dashboard is added only on a fresh start, since
    // after recreation the fragment manager restores the fragments and adding again would stack a
    // duplicate.
    actionBar?.setTitle(Html.fromHtml("<font color='#ffffff'>My Dashboard</font>"))
    if (savedInstanceState == null) {
        setFragment(DashboardFragment())
    }

}
private fun initV() {
    toolbar = findViewById(R.id.toolbar)
    navigation_view = findViewById(R.id.navigation_view)
    drawer_header = findViewById(R.id.drawer_header)
    drawer_layout = findViewById(R.id.drawer_layout)
    bottonNavView = findViewById(R.id.bottonNavView)
    bottonView = findViewById(R.id.bottonView)
    // The bottom listener is attached here, so bottom taps work only once initV has run.
    bottonNavView!!.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)

    // A null tint list makes the icons draw in their own colours instead of the selection tint.
    bottonNavView!!.setItemIconTintList(null);

    // The bar's first child is taken as the menu view; each item view gets shifting mode and is
    // re-synced with its menu item's checked flag.
    val menuView = bottonNavView!!.getChildAt(0) as BottomNavigationMenuView

    for (i in 0 until menuView.childCount) {
        val itemView = menuView.getChildAt(i) as BottomNavigationItemView
        itemView.setShifting(true)
        val itemData = itemView.getItemData()
        itemView.setChecked((itemData as MenuItemImpl).isChecked())
    }

    // Any stored value other than "1", including a missing key that falls back to the default,
    // hides the approvals entry.
    val navMenu = navigation_view!!.getMenu();
    // The approvals entry is only shown to users with a hierarchy
    if(MainApp.getPreference("Heirarchy", "", this).equals("1"))
        navMenu.findItem(R.id.action_approval).setVisible(true);
    else
        navMenu.findItem(R.id.action_approval).setVisible(false);



}
/**
 * Changes only whether items can show as checked, not which item is checked; false on all items
 * hides the selection highlight.
 */
fun setBottomMenu(bol:Boolean){
    val size = bottonNavView!!.menu.size()

    for (i in 0 until size) {
        bottonNavView!!.menu.getItem(i).setCheckable(bol)
    }
}






override fun onDestroy() {
    super.onDestroy()
}


/**
 * With the drawer open, back only closes it; otherwise the back stack decides between unwinding
 * and the exit dialog.
 */
override fun onBackPressed() {

    if (drawer_layout!!.isDrawerOpen(Gravity.START)) {
        drawer_layout!!.closeDrawer(Gravity.START)
    } else {
        // Example: dashboard, Leave, Holidays gives a count of 3, so two pops are queued, leaving
        // the first entry; the title and Home tab are reset to match it.
        if (supportFragmentManager.getBackStackEntryCount() > 1) {
            actionBar?.setTitle(Html.fromHtml("<font color='#ffffff'>My Dashboard</font>"))

            val count=supportFragmentManager.getBackStackEntryCount()
            for(i in 0 until count-1){
                supportFragmentManager.popBackStack()
            }

            bottonNavView!!.menu.findItem(R.id.menu_home).setCheckable(true)
            bottonNavView!!.menu.findItem(R.id.menu_home).setChecked(true)

        } else {
            // At one entry or none, back shows the exit dialog instead of popping, so the
            // container is never emptied by back.
            closeApplication();
        }
    }
}


/**
 * Uses add rather than replace, so earlier fragments stay in the container beneath the new one;
 * each call adds an unnamed back-stack entry and a null argument does nothing.
 */
fun setFragment(newFragment: Fragment?) {
    if (newFragment != null) {
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.frameLayout, newFragment)

        ft.addToBackStack(null)
        ft.commit()
    }
}

/**
 * YES finishes this activity; NO only dismisses the dialog and leaves the current fragment
 * showing.
 */
private fun closeApplication() {
    val alertDialog = AlertDialog.Builder(this@MainActivity)
    alertDialog.setMessage("Exit from the App").setPositiveButton("YES") { dialog, id ->
        dialog.dismiss()
        finish()
    }.setNegativeButton("NO") { dialog, _ ->
        dialog.dismiss()
    }
    val dialog = alertDialog.create()
    dialog.show()
}


}
