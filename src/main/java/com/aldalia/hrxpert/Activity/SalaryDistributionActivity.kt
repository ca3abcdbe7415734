/*
 * Salary distribution screen that binds its views, shows or hides a progress bar around a
 * connectivity check, and hides it again when serviceModel notifies update. The ivPrev and ivNext
 * arrows move the month spinner's selection one step at a time. They also switch each other's
 * visibility so that neither can step past either end of arSpinner. initV must run before
 * initClick and onClick, since every view field is dereferenced with !!.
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

class SalaryDistributionActivity : BaseActivity(), View.OnClickListener {

    var ivBack: ImageView? = null
    var ivPrev: ImageView? = null
    var ivNext: ImageView? = null

    var spinnerMonth: Spinner? = null
    var progressBar: ProgressBar? = null

    var tvTotalCount: TextView? = null
    var tvStrengthCount: TextView? = null

    var expandableListView: ExpandableListView? = null

    private var firebaseAnalytics: FirebaseAnalytics? = null

    var serviceModel = ServiceModel()

    /**
     * Hands serviceModel out as this screen's Observable; update below receives its notifications.
     */
    override fun getModel(): Observable = serviceModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_salary_distribution)
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        initV()
        initClick()
    }

    fun initV() {
        ivBack = findViewById(R.id.ivBack)
        tvTotalCount = findViewById(R.id.tvTotalCount)
        tvStrengthCount = findViewById(R.id.tvStrengthCount)

        expandableListView = findViewById(R.id.expandableListView)

        ivPrev = findViewById(R.id.ivPrev)
        ivNext = findViewById(R.id.ivNext)

        spinnerMonth = findViewById(R.id.spinnerMonth)

        progressBar = findViewById(R.id.progressBar)
        // ivNext starts hidden, so on opening only ivPrev can move the selection; ivNext reappears
        // after the first ivPrev step.
        ivNext!!.visibility = View.GONE
    }

    fun initClick() {
        ivBack!!.setOnClickListener(this)
        ivPrev!!.setOnClickListener(this)
        ivNext!!.setOnClickListener(this)
        // Both callbacks are empty, so picking a month directly in the spinner changes no arrow
        // visibility and loads nothing.
        spinnerMonth!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {

            }
        }
    }

    override fun onClick(view: View?) {
        if (view != null) {
            when (view.id) {

                R.id.ivBack -> finish()

                // ivNext moves the selection toward index 0 and always re-shows ivPrev, because
                // after this step there is at least one later item to return to.
                R.id.ivNext -> try {
                    if (spinnerMonth!!.selectedItemPosition > 0) {
                        spinnerMonth!!.setSelection(spinnerMonth!!.selectedItemPosition - 1)
                    }

                    if (ivPrev!!.visibility == View.GONE) {
                        ivPrev!!.visibility = View.VISIBLE
                    }
                    // Reads the position after the move: stepping from 1 to 0 hides ivNext, so it
                    // cannot be pressed at the first item.
                    if (spinnerMonth!!.selectedItemPosition == 0) {
                        ivNext!!.visibility = View.GONE
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

                // ivPrev moves the selection toward the last index, with bounds taken from
                // arSpinner.size rather than the spinner's adapter, so arSpinner must mirror the
                // spinner's entries.
                R.id.ivPrev -> try {
                    if (spinnerMonth!!.selectedItemPosition < arSpinner.size - 1) {
                        spinnerMonth!!.setSelection(spinnerMonth!!.selectedItemPosition + 1)
                    }
                    if (ivNext!!.visibility == View.GONE) {
                        ivNext!!.visibility = View.VISIBLE
                    }
                    // For example, with 3 entries at position 1 the step lands on 2, which equals
                    // size - 1, so ivPrev is hidden.
                    if (spinnerMonth!!.selectedItemPosition == arSpinner.size - 1) {
                        ivPrev!!.visibility = View.GONE
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    var arSpinner = ArrayList<String>()

    private fun callToLoadSalary() {

        if (Utility.haveInternet(this)) {

            progressBar!!.visibility = View.VISIBLE

        } else {
            // Without a connection the progress bar stays as it was and only a toast is shown.
            Utility.showToast(this, resources.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Hides the progress bar on any notification, whatever arg carries.
     */
    override fun update(o: Observable?, arg: Any?) {

        progressBar!!.visibility = View.GONE
    }
}
