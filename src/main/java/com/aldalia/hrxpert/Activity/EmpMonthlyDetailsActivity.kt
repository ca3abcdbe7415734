/*
 * Runs an employee monthly details screen built around a month Spinner, a list and prev/next
 * arrows. initV binds the views, attaches an autocomplete adapter backed by arAutoText and gives
 * the RecyclerView a vertical list with dividers; initClick must follow it, since it dereferences
 * those views with !!. The arrows step the Spinner selection within the bounds given by
 * arSpinner's size: ivPrev moves to a higher position and ivNext to a lower one, and each arrow
 * hides itself at its end. callToLoadEmpDetails shows the progress bar only when a connection
 * exists, and update hides it again whenever serviceModel notifies.
 */
package com.aldalia.hrxpert.Activity

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.Utility
import java.util.Observable

class EmpMonthlyDetailsActivity : BaseActivity(), View.OnClickListener {

    var ivBack: ImageView? = null
    var spinnerMonth: Spinner? = null
    var progressBar: ProgressBar? = null
    var recyclerView: RecyclerView? = null
    var ivPrev: ImageView? = null
    var ivNext: ImageView? = null
    var autoTextView: AutoCompleteTextView? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun getModel(): Observable {
        return serviceModel
    }

    var serviceModel = ServiceModel()
    /**
     * Its size sets the upper bound for arrow navigation, with positions running from 0 to size -
     * 1.
     */
    var arSpinner: java.util.ArrayList<String> = java.util.ArrayList()
    var arAutoText: java.util.ArrayList<String> = java.util.ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_emp_monthly_details)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        initV()
        initClick()
    }

    fun initV() {
        ivBack = findViewById(R.id.ivBack)
        ivPrev = findViewById(R.id.ivPrev)
        ivNext = findViewById(R.id.ivNext)
        spinnerMonth = findViewById(R.id.spinnerMonth)
        autoTextView = findViewById(R.id.autoTextView)
        recyclerView = findViewById(R.id.recyclerView)
        progressBar = findViewById(R.id.progressBar)

        // ivNext starts hidden, which matches the rule in onClick that hides it whenever position
        // 0 is selected.
        ivNext!!.visibility = View.GONE

        // The adapter works on the arAutoText list itself, so later additions show up only after
        // the adapter is notified.
        val adapter = ArrayAdapter(
            this,
            android.R.layout.select_dialog_item, arAutoText
        )
        // A threshold of 1 makes suggestions appear after the first typed character.
        autoTextView!!.setThreshold(1)
        autoTextView!!.setAdapter(adapter)

        recyclerView!!.layoutManager = LinearLayoutManager(this)
        recyclerView!!.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    fun initClick() {
        ivBack!!.setOnClickListener(this)
        ivPrev!!.setOnClickListener(this)
        ivNext!!.setOnClickListener(this)

        spinnerMonth!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }

        }

        autoTextView!!.onItemClickListener =
            AdapterView.OnItemClickListener { parent, arg1, pos, id ->
            }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> finish()
            // With 12 entries, position 10 steps to 11, ivNext is shown, and since 11 == 12 - 1
            // ivPrev is hidden. The end check reads the position after the step.
            R.id.ivPrev ->
                try {
                    if (spinnerMonth!!
                            .selectedItemPosition < arSpinner.size - 1
                    ) spinnerMonth!!.setSelection(
                        spinnerMonth!!
                            .selectedItemPosition + 1
                    )
                    if (ivNext!!.visibility == View.GONE) ivNext!!.visibility = View.VISIBLE
                    if (spinnerMonth!!
                            .selectedItemPosition == arSpinner.size - 1
                    ) ivPrev!!.visibility =
                        View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            // From position 1 the selection moves to 0, ivPrev is shown again and ivNext is hidden
            // because position 0 is the lower end.
            R.id.ivNext ->
                try {
                    if (spinnerMonth!!
                            .selectedItemPosition > 0
                    ) spinnerMonth!!.setSelection(
                        spinnerMonth!!
                            .selectedItemPosition - 1
                    )
                    if (ivPrev!!.visibility == View.GONE) ivPrev!!.visibility = View.VISIBLE
                    if (spinnerMonth!!.selectedItemPosition == 0) ivNext!!.visibility =
                        View.GONE
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }
    }

    /**
     * With no connection only the no_internet_connection toast appears and the progress bar stays
     * as it was.
     */
    private fun callToLoadEmpDetails() {
        if (Utility.haveInternet(this)) {
            progressBar!!.visibility = View.VISIBLE
        } else {
            Utility.showToast(
                this,
                resources.getString(R.string.no_internet_connection),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * The progress bar is hidden on every notification, whatever arg holds, including failures.
     */
    override fun update(o: Observable?, arg: Any?) {
        progressBar!!.visibility = View.GONE
    }
}
