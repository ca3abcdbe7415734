/*
 * Hosts a two-page ticket screen ("For Self" and "For Other") and uses the "from" extra to decide
 * whether it creates a new ticket or shows an existing one. onCreate binds the views, wires the
 * back and conversation buttons and attaches CreateTicketPagerAdapter. For any "from" other than
 * "add", it then locks tab and swipe navigation and reads the ticket id and details from the
 * intent. Those two fields are shared by the conversation button, the information menu item and
 * setTicketListner, which hands the details to a registered InterfaceTicketModule. getModel
 * exposes the service model, and update ignores every notification.
 */
package com.aldalia.hrxpert.TMS

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.app.eretail.Webservices.ServiceModel
import com.google.android.material.tabs.TabLayout
import com.aldalia.hrxpert.Activity.BaseActivity
import com.aldalia.hrxpert.Models.GetTicketResposne
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.interface_.InterfaceTicketModule
import java.util.Observable

class CreateTicketActivity : BaseActivity() {

    var tabs_ticket_main: TabLayout? = null
    var viewpager_ticket: ViewPager? = null
    var ivBack_tic: ImageView? = null
    var ivBack_ticket: ImageView? = null
    var ll_ticket_view: LinearLayout? = null
    var iv_conversaction: ImageView? = null
    /**
     * Returned by getModel as this screen's Observable.
     */
    var serviceModel: ServiceModel = ServiceModel()
    /**
     * Launch mode from the "from" extra: "add" means a new ticket, "1" and "2" open an existing
     * one on page 0 or 1, and any other value keeps the default page 1.
     */
    var from: String = ""
    /**
     * Stays empty for "add" launches, so the conversation and information screens then receive an
     * empty "pTicketID".
     */
    var pTicketID: String = ""
    var tickets: GetTicketResposne.Details? = null
    var interfaceTicketsModule: InterfaceTicketModule? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_ticket)

        tabs_ticket_main = findViewById(R.id.tabs_ticket_main)
        viewpager_ticket = findViewById(R.id.viewpager_ticket)
        ivBack_tic = findViewById(R.id.ivBack_tic)
        ll_ticket_view = findViewById(R.id.ll_ticket_view)
        iv_conversaction = findViewById(R.id.iv_conversaction)
        from = intent.getStringExtra("from")
        
        
        ivBack_tic!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
               finish()
            }
        })

        iv_conversaction!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                var intent_ticket = Intent(this@CreateTicketActivity, ConversactionActivity::class.java)
                intent_ticket.putExtra("pTicketID",pTicketID)
                startActivity(intent_ticket)
            }
        })

        println("abc" + tickets)
        configureTablayout()
        // The default page is "For Other" (index 1); the branches below may move it for existing
        // tickets.
        viewpager_ticket!!.setCurrentItem(1, true)

        if (from != "add") {
            iv_conversaction!!.visibility = View.VISIBLE
            // Removing the tab listener added by setupWithViewPager and disabling every touchable
            // tab view together stop the tabs from changing the page.
            tabs_ticket_main!!.clearOnTabSelectedListeners()

            for (i in tabs_ticket_main!!.touchables) {
                i.isEnabled = false
            }

            pTicketID = intent.getStringExtra("pTicketID")
            // Both extras are read only here; tickets must be set before setTicketListner runs,
            // because it dereferences it with !!.
            tickets = intent.getSerializableExtra("TicketsModule") as GetTicketResposne.Details
            if (from == "1") {
                viewpager_ticket!!.setCurrentItem(0, true)
                // While a fake drag is active and not ended, ViewPager consumes real touches, so
                // the user cannot swipe away from the chosen page.
                viewpager_ticket!!.beginFakeDrag()
            } else if (from == "2") {
                viewpager_ticket!!.setCurrentItem(1, true)
                viewpager_ticket!!.beginFakeDrag()
            }
        }
    }

    override fun getModel(): Observable {
        return serviceModel
    }

    override fun update(o: Observable?, arg: Any?) {

    }


    private fun configureTablayout() {
        val ticketFragmentPageAdapter = CreateTicketPagerAdapter(supportFragmentManager)
        viewpager_ticket!!.adapter = ticketFragmentPageAdapter
        tabs_ticket_main!!.setupWithViewPager(viewpager_ticket)
        tabs_ticket_main!!.getTabAt(0)!!.setIcon(R.drawable.my_team_icon)
        tabs_ticket_main!!.getTabAt(1)!!.setIcon(R.drawable.other_icon)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.ticket_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.ticket_information) {
            startActivity(Intent(this, TicketIInformtionActivity::class.java).putExtra("pTicketID", pTicketID))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * Stores the receiver and at once pushes "To", the ticket details and the id to it; for "add"
     * launches nothing is stored or sent.
     */
    fun setTicketListner(interfaceTicket: InterfaceTicketModule) {
        if (from != "add") {
            interfaceTicketsModule = interfaceTicket
            interfaceTicketsModule!!.TicketModule("To", tickets!!,pTicketID)
        }
    }
}
