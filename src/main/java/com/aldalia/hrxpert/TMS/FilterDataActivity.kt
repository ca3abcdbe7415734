/*
 * Lets the user pick ticket filters on four tabs (status, priority, due by and more) and saves the
 * choice to preferences. On create it restores a cached filter master, with its check_status
 * ticks, from the "filter" preference. If nothing is cached or restoring throws, it sends a
 * "GetMasters" request, and update() fills the same lists when the response arrives. Each tab puts
 * a new adapter into the one RecyclerView, and the adapters report taps through onChecked, which
 * keeps the model flags and the id lists in step. Apply joins the lists, saves them with the dates
 * and the ticked master, then finishes; Clear resets everything.
 */
package com.aldalia.hrxpert.TMS

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.eretail.Webservices.ServiceModel
import com.aldalia.hrxpert.Activity.BaseActivity
import com.aldalia.hrxpert.Models.GetFilterResponse
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Observable

/**
 * Serves as the IFilterInterface callback for all four adapters (onChecked) and as the receiver of
 * service responses (getModel/update).
 */
class FilterDataActivity : BaseActivity(), IFilterInterface {
    var tv_filter_status: TextView? = null
    var tv_filter_prioity: TextView? = null
    var tv_filter_bueBy: TextView? = null
    var tv_filter_more: TextView? = null
    var tv_clearFilter: TextView? = null
    var tv_fromDate: TextView? = null
    var tv_ToDate: TextView? = null
    var ll_dateView: LinearLayout? = null
    var recyclerview_filter: RecyclerView? = null
    var btnApply: Button? = null
    var ivBack_filter: ImageView? = null

    var serviceModel: ServiceModel = ServiceModel()
    /**
     * Holds the tktsmstid of each ticked status in tick order; onChecked adds on tick and removes
     * the first equal entry on untick.
     */
    var ticketStatusList = arrayListOf<String>()
    var priorityList = arrayListOf<String>()
    var filterMoreList = arrayListOf<String>()
    /**
     * These two lists hold at most one entry each, because the DueBy branch of onChecked clears
     * them before adding.
     */
    var filterDateMoreList = arrayListOf<String>()
    var filterDateToList = arrayListOf<String>()
    /**
     * The joined comma strings are built only by Apply; for example, ids "2", "7" and "9" become
     * "2,7,9".
     */
    var str_status = ""
    var str_priority = ""
    var str_More = ""
    /**
     * Holds dates in yyyy-MM-dd form, while tv_fromDate and tv_ToDate show the same days as
     * dd/MM/yyyy.
     */
    var from_Date = ""
    var To_Date = ""
    var currentDate: String?=null
    /**
     * The two calendars are kept apart so the from and to pickers each reopen on their own last
     * picked day instead of sharing one.
     */
    var cal_from = Calendar.getInstance()
    var cal = Calendar.getInstance()
    val myFormat = "dd/MM/yyyy"
    /**
     * Locale.US keeps the formatted digits and separators the same whatever the device locale.
     */
    val sdf = SimpleDateFormat(myFormat, Locale.US)
    var getFilterResponse: GetFilterResponse?=null
    private var dialog: DatePickerDialog? = null
    var filterBy : ArrayList<GetFilterResponse.FilterBy>? = null
    var ticketStatus  : ArrayList<GetFilterResponse.TicketStatus>? = null
    var priority : ArrayList<GetFilterResponse.Priority>? = null
    var filterMore : ArrayList<GetFilterResponse.FilterMore>? = null
    var filterDue  : ArrayList<GetFilterResponse.FilterDue>? = null
    var adapter : FilterDataAdapter?=null
    var adapter_priority : FilterPriorityAdapter?=null
    var adapter_more : FilterMoreAdapter?=null
    var adapter_dueBy : FilterDueByAdapter?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter)

        tv_filter_status=findViewById(R.id.tv_filter_status)
        tv_filter_prioity=findViewById(R.id.tv_filter_prioity)
        tv_filter_bueBy=findViewById(R.id.tv_filter_bueBy)
        tv_filter_more=findViewById(R.id.tv_filter_more)
        tv_clearFilter=findViewById(R.id.tv_clearFilter)
        tv_fromDate=findViewById(R.id.tv_fromDate)
        tv_ToDate=findViewById(R.id.tv_ToDate)
        ll_dateView=findViewById(R.id.ll_dateView)
        recyclerview_filter=findViewById(R.id.recyclerview_filter)
        btnApply=findViewById(R.id.btnApply)
        ivBack_filter=findViewById(R.id.ivBack_filter)

        currentDate = sdf.format(cal.time)
        currentDate = sdf.format(cal_from.time)

        recyclerview_filter!!.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        try {
            // Any missing part of the cached master throws at a !! below; the catch then falls
            // back to the same GetMasters request as an empty cache.
            if (MainApp.getArrayPreference("filter", this) != null) {
                getFilterResponse=MainApp.getArrayPreference("filter", this)
                filterBy=getFilterResponse!!.details!!.filterBy!!
                ticketStatus=getFilterResponse!!.details!!.ticketStatus!!
                priority=getFilterResponse!!.details!!.priority!!
                filterMore=getFilterResponse!!.details!!.filterMore!!
                filterDue=getFilterResponse!!.details!!.filterDue!!
                // The lists and dates that feed the request are rebuilt from the restored ticks.
                for (s in ticketStatus!!) if (s.check_status!!) ticketStatusList.add(s.tktsmstid!!)
                for (p in priority!!) if (p.check_status!!) priorityList.add(p.tktpmstid!!)
                for (m in filterMore!!) if (m.check_status!!) filterMoreList.add(m.FMoreID!!)
                from_Date = MainApp.getPreference("from_Date", "", this)
                To_Date = MainApp.getPreference("To_Date", "", this)
                tv_fromDate!!.text = MainApp.getPreference("from_Date_view", "", this)
                tv_ToDate!!.text = MainApp.getPreference("To_Date_view", "", this)
                // The status tab opens first; a white background marks the active tab and grey
                // marks the others, the same scheme every tab click uses.
                adapter= FilterDataAdapter(this,ticketStatus!!,this)
                recyclerview_filter!!.setAdapter(adapter)
                tv_filter_status!!.setBackgroundColor(resources.getColor(R.color.white))
                tv_filter_prioity!!.setBackgroundColor(resources.getColor(R.color.tms_grey))
                tv_filter_bueBy!!.setBackgroundColor(resources.getColor(R.color.tms_grey))
                tv_filter_more!!.setBackgroundColor(resources.getColor(R.color.tms_grey))
            } else {
                // The request carries one empty "p" parameter; the answer arrives later in
                // update(), so the lists stay null until then.
                val map = HashMap<String, String?>()
                map["p"] = ""
                serviceModel.doPostRequest(map, "GetMasters")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The fallback runs even after some fields were already filled from the cache;
            // update() overwrites them when the response comes.
            val map = HashMap<String, String?>()
            map["p"] = ""
            serviceModel.doPostRequest(map, "GetMasters")
        }

        // The tab listeners dereference the model lists with !!, so they rely on the cache or
        // update() having filled them first.
        setOnClick()
    }

    fun setOnClick(){
        tv_filter_status!!.setOnClickListener {
            tv_filter_status!!.setBackgroundColor(resources.getColor(R.color.white))
            tv_filter_prioity!!.setBackgroundColor(resources.getColor(R.color.tms_grey))
            tv_filter_bueBy!!.setBackgroundColor(resources.getColor(R.color.tms_grey))
            tv_filter_more!!.setBackgroundColor(resources.getColor(R.color.tms_grey))
             // A fresh adapter is built on each click, but the ticks live in check_status on the
             // shared model items, so they survive tab switches.
             adapter= FilterDataAdapter(this,ticketStatus!!,this)
            recyclerview_filter!!.setAdapter(adapter)
        }
        tv_filter_prioity!!.setOnClickListener {
            tv_filter_status!!.setBackgroundColor(resources.getColor(R.color.tms_grey))
            tv_filter_prioity!!.setBackgroundColor(resources.getColor(R.color.white))
            tv_filter_bueBy!!.setBackgroundColor(resources.getColor(R.color.tms_grey))
            tv_filter_more!!.setBackgroundColor(resources.getColor(R.color.tms_grey))
            adapter_priority= FilterPriorityAdapter(this,priority!!,this)
            recyclerview_filter!!.setAdapter(adapter_priority)
        }
        tv_filter_bueBy!!.setOnClickListener {
            tv_filter_status!!.setBackgroundColor(resources.getColor(R.color.tms_grey))
            tv_filter_prioity!!.setBackgroundColor(resources.getColor(R.color.tms_grey))
            tv_filter_bueBy!!.setBackgroundColor(resources.getColor(R.color.white))
            tv_filter_more!!.setBackgroundColor(resources.getColor(R.color.tms_grey))
            // the seventh "due by" entry is the custom date range
            if(filterDue!!.get(6).check_status!!){
                // When the custom range is ticked, the dates are reloaded from the saved
                // preferences, so this replaces any from or to pick made since the last Apply.
                ll_dateView!!.visibility=View.VISIBLE
                from_Date = MainApp.getPreference("from_Date", "",this)
                To_Date = MainApp.getPreference("To_Date", "",this )
                tv_fromDate!!.text=MainApp.getPreference("from_Date_view", "",this)
                tv_ToDate!!.text=MainApp.getPreference("To_Date_view", "",this)
            }
            adapter_dueBy= FilterDueByAdapter(this,filterDue!!,this)
            recyclerview_filter!!.setAdapter(adapter_dueBy)
        }
        tv_filter_more!!.setOnClickListener {
            tv_filter_status!!.setBackgroundColor(resources.getColor(R.color.tms_grey))
            tv_filter_prioity!!.setBackgroundColor(resources.getColor(R.color.tms_grey))
            tv_filter_bueBy!!.setBackgroundColor(resources.getColor(R.color.tms_grey))
            tv_filter_more!!.setBackgroundColor(resources.getColor(R.color.white))
            adapter_more= FilterMoreAdapter(this,filterMore!!,this)
            recyclerview_filter!!.setAdapter(adapter_more)
        }

        tv_fromDate!!.setOnClickListener {
            loadCalendar()
        }
        tv_ToDate!!.setOnClickListener {
            loadToCalendar()
        }

        // Clear saves the empty dates at once, but "TicketStatus", "Priority", "More" and "filter"
        // stay as they were until Apply overwrites them.
        tv_clearFilter!!.setOnClickListener {
            ticketStatusList.clear()
            priorityList.clear()
            filterMoreList.clear()
            filterDateMoreList.clear()
            filterDateToList.clear()

            str_status = ""
            str_priority = ""
            str_More = ""
            from_Date = ""
            To_Date = ""
            ll_dateView!!.visibility=View.GONE

            MainApp.savePreference("from_Date", "", this)
            MainApp.savePreference("To_Date", "", this)
            MainApp.savePreference("from_Date_view", "", this)
            MainApp.savePreference("To_Date_view", "", this)


            // orEmpty turns these loops into no-ops while the master is not loaded; only adapters
            // already created need refreshing.
            for (i in ticketStatus.orEmpty().indices) {
                ticketStatus!!.get(i).check_status=false
            }
            if (adapter!=null) {
                adapter!!.notifyDataSetChanged()
            }

            for (i in priority.orEmpty().indices) {
                priority!!.get(i).check_status=false
            }
            if (adapter_priority!=null) {
                adapter_priority!!.notifyDataSetChanged()
            }

            for (i in filterMore.orEmpty().indices) {
                filterMore!!.get(i).check_status=false
            }
            if (adapter_more!=null) {
                adapter_more!!.notifyDataSetChanged()
            }

            for (i in filterDue.orEmpty().indices) {
                filterDue!!.get(i).check_status=false
            }
            if (adapter_dueBy!=null) {
                adapter_dueBy!!.notifyDataSetChanged()
            }
        }

        btnApply!!.setOnClickListener {
            // Without a loaded master there is nothing to save, so Apply neither writes nor
            // finishes.
            if (getFilterResponse == null || ticketStatus == null) return@setOnClickListener

            // An empty list leaves str_status at its previous value, which is "" on a new screen
            // or after Clear.
            for (i in ticketStatusList.indices) {
                if (i == 0) {
                    str_status = ticketStatusList.get(i)
                } else {
                    str_status += "," + ticketStatusList.get(i)
                }
            }
            MainApp.savePreference("TicketStatus", str_status, this)
            // Writes back the same list objects, so the saved master carries the current ticks for
            // the next restore.
            getFilterResponse!!.details!!.ticketStatus=ticketStatus!!

            for (i in priorityList.indices) {
                if (i == 0) {
                    str_priority = priorityList.get(i)
                } else {
                    str_priority += "," + priorityList.get(i)
                }
            }
            MainApp.savePreference("Priority", str_priority, this)
            getFilterResponse!!.details!!.priority=priority!!

            for (i in filterMoreList.indices) {
                if (i == 0) {
                    str_More = filterMoreList.get(i)
                } else {
                    str_More += "," + filterMoreList.get(i)
                }
            }
            MainApp.savePreference("More", str_More, this)
            getFilterResponse!!.details!!.filterMore=filterMore!!

            // Both forms are saved: the yyyy-MM-dd values for the filter and the dd/MM/yyyy text
            // that onCreate and the due-by tab put back into the views.
            MainApp.savePreference("from_Date", from_Date, this)
            MainApp.savePreference("To_Date", To_Date, this)
            MainApp.savePreference("from_Date_view", tv_fromDate!!.text.toString(), this)
            MainApp.savePreference("To_Date_view", tv_ToDate!!.text.toString(), this)

            getFilterResponse!!.details!!.filterDue=filterDue!!
            // This is the cache that onCreate reads on the next visit.
            MainApp.saveArrayPreference("filter",getFilterResponse!!,this)


            // No result is set; the chosen filter reaches other screens only through the saved
            // preferences.
            finish()
        }

        ivBack_filter!!.setOnClickListener {
            finish()
        }
    }


    /**
     * The picker opens on cal_from, which is today at first and the last from date picked after
     * that.
     */
    private fun loadCalendar() {
        dialog =  DatePickerDialog(this, dateSetListener, cal_from.get(Calendar.YEAR), cal_from.get(Calendar.MONTH),
            cal_from.get(Calendar.DAY_OF_MONTH)
        )
        dialog!!.show()
    }
     /**
      * DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored unchanged.
      */
     val dateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        cal_from!!.set(Calendar.YEAR, year)
        cal_from!!.set(Calendar.MONTH, monthOfYear)
        cal_from!!.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateDateInView()
    }

    fun updateDateInView() {
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)

        val myFormat1 = "yyyy-MM-dd"
        val sdf1 = SimpleDateFormat(myFormat1, Locale.US)
        // Fills both the request value and the view text from the same calendar, so the two always
        // name the same day.
        from_Date=sdf1.format(cal_from!!.time)
        tv_fromDate!!.text = sdf.format(cal_from!!.time)
    }

    private fun loadToCalendar() {
        // Mirrors loadCalendar for the to date, using the separate cal instance.
        dialog =  DatePickerDialog(this, dateSetListenerToLoad, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )
        dialog!!.show()
    }
     val dateSetListenerToLoad = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        cal!!.set(Calendar.YEAR, year)
        cal!!.set(Calendar.MONTH, monthOfYear)
        cal!!.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        updateDateInViewToDate()
    }

    fun updateDateInViewToDate() {
        val myFormat = "dd/MM/yyyy"
        val sdf = SimpleDateFormat(myFormat, Locale.US)

        val myFormat1 = "yyyy-MM-dd"
        val sdf1 = SimpleDateFormat(myFormat1, Locale.US)
        // Sets To_Date and the to view text from cal, as updateDateInView does for the from date.
        To_Date =sdf1.format(cal!!.time)
        tv_ToDate!!.text = sdf.format(cal!!.time)

    }

    /**
     * The from argument chooses the model list, and pos indexes that list as shown by the calling
     * adapter; status, more and priority allow several ticks at once.
     */
    override fun onChecked(pos: Int, check_status: Boolean, from: String) {
        if (from.equals("Status", ignoreCase = true)) {
            if (check_status){
                ticketStatus!!.get(pos).check_status=true
                ticketStatusList.add(ticketStatus!!.get(pos).tktsmstid!!)
            }else{
                ticketStatus!!.get(pos).check_status=false
                ticketStatusList.remove(ticketStatus!!.get(pos).tktsmstid!!)
            }
        } else if (from.equals("DueBy", ignoreCase = true)){

            // Due by is single-select. Any tap clears the custom range and all other ticks, then
            // marks only pos and takes its dates. The check_status argument is not read here.
            ll_dateView!!.visibility=View.GONE
            tv_fromDate!!.text=""
            tv_ToDate!!.text=""

            // For the custom entry these are the dates the master supplies, until a pick in either
            // date picker overwrites them.
            from_Date=filterDue!!.get(pos).FromDate!!
            To_Date=filterDue!!.get(pos).ToDate!!

            filterDateMoreList.clear()
            filterDateToList.clear()


            for (i in filterDue!!.indices) {
                filterDue!!.get(i).check_status=false
            }

            filterDue!!.get(pos).check_status=true
            filterDateMoreList.add(filterDue!!.get(pos).FromDate!!)
            filterDateToList.add(filterDue!!.get(pos).ToDate!!)
            // Index 6 is the same custom-range entry that the due-by tab click checks.
            if(pos==6){
                ll_dateView!!.visibility=View.VISIBLE
            }
            adapter_dueBy!!.notifyDataSetChanged()
        } else if (from.equals("More", ignoreCase = true)) {
            // Works like the status branch, but on FMoreID values in filterMoreList.
            if (check_status){
                filterMore!!.get(pos).check_status=true
                filterMoreList.add(filterMore!!.get(pos).FMoreID!!)
            }else{
                filterMore!!.get(pos).check_status=false
                filterMoreList.remove(filterMore!!.get(pos).FMoreID!!)
            }
        } else if (from.equals("Priority", ignoreCase = true)) {
            // Works like the status branch, but on tktpmstid values in priorityList.
            if (check_status){
                priority!!.get(pos).check_status=true
                priorityList.add(priority!!.get(pos).tktpmstid!!)
            }else{
                priority!!.get(pos).check_status=false
                priorityList.remove(priority!!.get(pos).tktpmstid!!)
            }
        }
    }

    /**
     * Exposes serviceModel, the object that sends GetMasters, as the Observable whose responses
     * update() handles.
     */
    override fun getModel(): Observable = serviceModel


    /**
     * Only a GetFilterResponse is handled. It is stored even when its status is not exactly
     * "Success", but the lists are filled only on success, so Apply still returns early while
     * ticketStatus is null.
     */
    override fun update(o: Observable?, arg: Any?) {
        val status="Success"
        if (arg is GetFilterResponse){
            getFilterResponse=arg
            if (arg.details!!.status.equals(status)) {
                filterBy=arg.details!!.filterBy!!
                ticketStatus=arg.details!!.ticketStatus!!
                priority=arg.details!!.priority!!
                filterMore=arg.details!!.filterMore!!
                filterDue=arg.details!!.filterDue!!
                adapter= FilterDataAdapter(this,ticketStatus!!,this)
                recyclerview_filter!!.setAdapter(adapter)
                tv_filter_status!!.setBackgroundColor(resources.getColor(R.color.white))
                tv_filter_prioity!!.setBackgroundColor(resources.getColor(R.color.tms_grey))
                tv_filter_bueBy!!.setBackgroundColor(resources.getColor(R.color.tms_grey))
                tv_filter_more!!.setBackgroundColor(resources.getColor(R.color.tms_grey))
            }
        }
    }

}
