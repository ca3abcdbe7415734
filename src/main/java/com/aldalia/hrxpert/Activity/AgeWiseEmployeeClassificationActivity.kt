/*
 * Shows an employee classification screen with a month spinner that the previous and next arrows
 * step through, plus a pie chart and two lists. onCreate binds every view first and then attaches
 * listeners, so the views are non-null before any click arrives. The activity hands its
 * ServiceModel to the base class through getModel, and update hides the progress bar whenever that
 * model notifies. The arrow handlers keep the spinner index between 0 and arSpinner.size - 1 and
 * hide the arrow that would step past either end.
 */
package com.aldalia.hrxpert.Activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.eretail.Webservices.ServiceModel
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Legend
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.Utility

import java.util.Observable

class AgeWiseEmployeeClassificationActivity : BaseActivity(), View.OnClickListener {

    var ivBack: ImageView? = null
    var tvHeadCount: TextView? = null
    var tvFemaleCount: TextView? = null
    var tvMaleCount: TextView? = null
    var pieChart: PieChart? = null
    var ivPrev: ImageView? = null
    var ivNext: ImageView? = null
    var spinnerMonth: Spinner? = null
    var recyclerViewTop: RecyclerView? = null
    var recyclerViewBottom: RecyclerView? = null
    var progressBar: ProgressBar? = null

    /**
     * Its size sets the highest index the previous arrow may reach.
     */
    var arSpinner: ArrayList<String> = ArrayList()

    private var firebaseAnalytics: FirebaseAnalytics? = null
    var serviceModel: ServiceModel = ServiceModel()

    /**
     * The base class observes this model, and its notifications arrive in update.
     */
    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_employee_classification)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // initClick dereferences the views with !!, so it must run after initV has looked them up.
        initV()
        initClick()
    }

    fun initV() {
        ivBack = findViewById(R.id.ivBack)
        tvHeadCount = findViewById(R.id.tvHeadCount)
        tvFemaleCount = findViewById(R.id.tvFemaleCount)
        tvMaleCount = findViewById(R.id.tvMaleCount)
        pieChart = findViewById(R.id.pi_chart)
        ivPrev = findViewById(R.id.ivPrev)
        ivNext = findViewById(R.id.ivNext)
        spinnerMonth = findViewById(R.id.spinnerMonth)
        recyclerViewTop = findViewById(R.id.recyclerViewTop)
        recyclerViewBottom = findViewById(R.id.recyclerViewBottom)
        progressBar = findViewById(R.id.progressBar)
        recyclerViewTop!!.layoutManager = LinearLayoutManager(this)
        recyclerViewBottom!!.layoutManager = LinearLayoutManager(this)
        recyclerViewBottom!!.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // The spinner starts at index 0, where next has nowhere lower to go, so next starts
        // hidden.
        ivNext!!.visibility = View.GONE
    }

    fun initClick() {
        ivBack!!.setOnClickListener(this)
        ivPrev!!.setOnClickListener(this)
        ivNext!!.setOnClickListener(this)
        // Selecting a month here does nothing beyond moving the selection.
        spinnerMonth!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    override fun onClick(view: View?) {
        if (view != null) {
            val i = view.id
            if (i == R.id.ivBack) {
                finish()
            } else if (i == R.id.ivNext) {
                // Any exception from these steps is printed rather than crashing the screen.
                try {
                    // Next steps toward index 0. For example, from position 2 it selects 1 and
                    // shows previous, and a second press selects 0 and hides next. The check below
                    // reads the position after setSelection.
                    if (spinnerMonth!!.selectedItemPosition > 0) {
                        spinnerMonth!!.setSelection(spinnerMonth!!.selectedItemPosition - 1)
                    }
                    if (ivPrev!!.visibility == View.GONE) {
                        ivPrev!!.visibility = View.VISIBLE
                    }
                    if (spinnerMonth!!.selectedItemPosition == 0) {
                        ivNext!!.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            } else if (i == R.id.ivPrev) {
                try {
                    // Previous steps toward the last index. With three items, from position 1 it
                    // selects 2, shows next and hides previous. If arSpinner is empty, the bound
                    // is -1.
                    if (spinnerMonth!!.selectedItemPosition < arSpinner.size - 1) {
                        spinnerMonth!!.setSelection(spinnerMonth!!.selectedItemPosition + 1)
                    }
                    if (ivNext!!.visibility == View.GONE) {
                        ivNext!!.visibility = View.VISIBLE
                    }
                    if (spinnerMonth!!.selectedItemPosition == arSpinner.size - 1) {
                        ivPrev!!.visibility = View.GONE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Builds three slices in a fixed order (worked, holidays, leaves), and they take the three
     * colors below by the same index.
     */
    private fun calltoDisplayGraph(workedInPercent: Float, holidaysInPercent: Float, leavesInPercent: Float) {
        val pieEntries = java.util.ArrayList<com.github.mikephil.charting.data.PieEntry>()

        pieEntries.add(com.github.mikephil.charting.data.PieEntry(workedInPercent, ""))
        pieEntries.add(com.github.mikephil.charting.data.PieEntry(holidaysInPercent, ""))
        pieEntries.add(com.github.mikephil.charting.data.PieEntry(leavesInPercent, ""))

        val dataSet = com.github.mikephil.charting.data.PieDataSet(pieEntries, "")
        // PieData.setValueTextSize further down applies to all of its data sets, so the slice
        // value text ends at 11.
        dataSet.setValueTextSize(0f)

        dataSet.setDrawIcons(false)

        dataSet.sliceSpace = 1f

        dataSet.iconsOffset = com.github.mikephil.charting.utils.MPPointF(0f, 40f)
        dataSet.selectionShift = 5f

        val colors = java.util.ArrayList<Int>()

        // These colors pair by position with the entries above, so the two lists must keep the
        // same order and length.
        colors.add(resources.getColor(R.color.color_workdays))
        colors.add(resources.getColor(R.color.color_holidays))
        colors.add(resources.getColor(R.color.red))

        dataSet.colors = colors

        val data = com.github.mikephil.charting.data.PieData(dataSet)
        data.setValueTextSize(11f)
        data.setValueTextColor(android.graphics.Color.WHITE)

        // Several chart settings below are set twice, such as the hole and the description. Only
        // the last value of each is used.
        pieChart!!.data = data
        pieChart!!.setCenterTextRadiusPercent(0f)

        pieChart!!.isDrawHoleEnabled = false;

        val legend = pieChart!!.legend
        // The legend stays disabled, so the alignment and spacing set on it later are not drawn.
        legend.isEnabled = false

        val description = pieChart!!.description
        description.isEnabled = true

        pieChart!!.isDrawHoleEnabled = true

        pieChart!!.centerText = " % "

        // Clears any slice highlighted by an earlier tap before the new data is shown.
        pieChart!!.highlightValues(null)

        // Slices display as shares of their sum. For example, 60, 20 and 20 show as 60%, 20% and
        // 20%, and 3, 1 and 1 show the same.
        pieChart!!.setUsePercentValues(true)
        pieChart!!.description.isEnabled = false
        pieChart!!.setExtraOffsets(5f, 10f, 5f, 5f)
        pieChart!!.dragDecelerationFrictionCoef = 0.95f
        pieChart!!.isDrawHoleEnabled = true
        pieChart!!.setHoleColor(Color.WHITE)
        pieChart!!.setTransparentCircleColor(Color.WHITE)
        pieChart!!.setTransparentCircleAlpha(110)
        pieChart!!.holeRadius = 40f
        pieChart!!.transparentCircleRadius = 40f
        pieChart!!.setDrawCenterText(true)
        pieChart!!.rotationAngle = 0f
        pieChart!!.isRotationEnabled = true
        pieChart!!.isHighlightPerTapEnabled = true
        // Sweeps the slices in over 1400 ms.
        pieChart!!.animateY(1400, com.github.mikephil.charting.animation.Easing.EaseInOutQuad)
        legend.verticalAlignment = Legend.LegendVerticalAlignment.TOP
        legend.horizontalAlignment = Legend.LegendHorizontalAlignment.RIGHT
        legend.orientation = Legend.LegendOrientation.VERTICAL
        legend.setDrawInside(false)
        legend.xEntrySpace = 7f
        legend.yEntrySpace = 0f
        legend.yOffset = 0f
        pieChart!!.setEntryLabelColor(Color.WHITE)
        pieChart!!.setEntryLabelTextSize(10f)
        // Forces a redraw so the new data and settings take effect.
        pieChart!!.invalidate()
    }

    /**
     * With a connection, the progress bar stays visible until update hides it. Without one, a
     * short toast shows instead.
     */
    private fun callToLoadEmployeeClassification() {
        if (Utility.haveInternet(this)) {
            progressBar!!.visibility = View.VISIBLE
        } else {
            Utility.showToast(this, resources.getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Runs on each notification from the observed model and hides the progress bar whatever arg
     * holds.
     */
    override fun update(o: Observable?, arg: Any?) {
        progressBar!!.visibility = View.GONE
    }
}
