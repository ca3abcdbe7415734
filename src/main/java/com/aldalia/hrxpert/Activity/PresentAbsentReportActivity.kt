/*
 * Shows a monthly attendance report: present, absent, on-leave and on-duty counts, plus an
 * expandable list, for a month picked in a spinner that previous and next arrows step through.
 * onCreate inflates the layout, then initV binds the views before initClick attaches listeners,
 * because initClick dereferences those views with !!. The screen supplies a ServiceModel as its
 * Observable, and update hides the progress bar that callToLoadPresentAbsent shows when a
 * connection is available.
 */
package com.aldalia.hrxpert.Activity

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.Utility
import java.util.Observable

class PresentAbsentReportActivity : BaseActivity(), View.OnClickListener {

    var ivBack: ImageView? = null
    var tvPresentsCount: TextView? = null
    var tvAbsentsCount: TextView? = null
    var tvOnLeaveCount: TextView? = null
    var tvOnDutyCount: TextView? = null
    var expandableListView: ExpandableListView? = null
    var serviceModel = ServiceModel()
    var ivPrev: ImageView? = null
    var ivNext: ImageView? = null
    var spinnerMonth: Spinner? = null
    var progressBar: ProgressBar? = null
    /**
     * Its size is the upper bound for the spinner indices the arrow buttons step through.
     */
    var arSpinner = ArrayList<String>()
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Returns the single serviceModel field, so every caller gets the same Observable instance.
     */
    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_present_absent_report)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        initV()
        initClick()
    }

    fun initV() {
        ivBack = findViewById(R.id.ivBack)
        tvPresentsCount = findViewById(R.id.tvPresentsCount)
        tvAbsentsCount = findViewById(R.id.tvAbsentsCount)
        tvOnLeaveCount = findViewById(R.id.tvOnLeaveCount)
        tvOnDutyCount = findViewById(R.id.tvOnDutyCount)
        expandableListView = findViewById(R.id.expandableListView)
        ivPrev = findViewById(R.id.ivPrev)
        ivNext = findViewById(R.id.ivNext)
        spinnerMonth = findViewById(R.id.spinnerMonth)
        progressBar = findViewById(R.id.progressBar)
        // The spinner starts at index 0, the newest month, so there is nothing newer to step to
        // yet.
        ivNext!!.visibility = View.GONE
    }

    fun initClick() {
        ivBack!!.setOnClickListener(this)
        ivPrev!!.setOnClickListener(this)
        ivNext!!.setOnClickListener(this)
        spinnerMonth!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
    }


    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.ivBack -> {
                    finish()
                }
                // "Previous" moves to the next spinner index (older month)
                R.id.ivPrev -> {
                    try {
                        // With three entries and position 1, the selection moves to 2, and then
                        // the check below hides ivPrev because 2 equals size minus 1.
                        if (spinnerMonth?.selectedItemPosition!! < arSpinner.size - 1) {
                            spinnerMonth!!.setSelection(spinnerMonth!!.selectedItemPosition + 1)
                        }
                        // After any step back, a newer month exists again, so the next arrow is
                        // restored.
                        if (ivNext?.visibility!! == View.GONE) {
                            ivNext!!.visibility = View.VISIBLE
                        }
                        if (spinnerMonth?.selectedItemPosition!! == arSpinner.size - 1) {
                            ivPrev!!.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                R.id.ivNext -> {
                    try {
                        // With position 1, the selection moves to 0, ivPrev is restored and ivNext
                        // is hidden because index 0 is the newest month.
                        if (spinnerMonth?.selectedItemPosition!! > 0) {
                            spinnerMonth!!.setSelection(spinnerMonth!!.selectedItemPosition - 1)
                        }
                        if (ivPrev?.visibility!! == View.GONE) {
                            ivPrev!!.visibility = View.VISIBLE
                        }
                        if (spinnerMonth?.selectedItemPosition!! == 0) {
                            ivNext!!.visibility = View.GONE
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    private fun callToLoadPresentAbsent() {
        if (Utility.haveInternet(this@PresentAbsentReportActivity)) {
            // The bar stays visible until update hides it.
            progressBar!!.visibility = View.VISIBLE
        } else {
            Utility.showToast(this@PresentAbsentReportActivity,
                    resources.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
        }
    }

    override fun update(observable: Observable?, data: Any?) {
        // Hides the bar whatever the observable or data is, including null.
        progressBar!!.visibility = View.GONE
    }
}
