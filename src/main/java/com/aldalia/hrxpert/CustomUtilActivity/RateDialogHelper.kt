/*
 * Shows a dialog with a star rating and a remark, and on Submit posts them as JSON to "appRating"
 * with the user's name, email and app version. The helper's own ServiceModel delivers the reply to
 * the observer registered at construction, and that observer turns it into a toast.
 */
package com.aldalia.hrxpert.CustomUtilActivity

import android.app.Activity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import com.RateUsModel
import com.app.eretail.Webservices.ServiceModel
import com.aldalia.hrxpert.Models.RateUsModelRequest
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.toast

/**
 * The "Rate us" dialog: a star rating and a remark, sent as JSON to the appRating service. The
 * server's reply message is shown as a toast.
 */
class RateDialogHelper(val activity: Activity) {

    /**
     * There is one ServiceModel per helper, so only replies to this helper's requests reach the
     * observer below.
     */
    private val serviceModel = ServiceModel()

    init {
        // Only a RateUsModel reply produces a toast; any other argument is ignored.
        serviceModel.addObserver { _, arg ->
            if (arg is RateUsModel) activity.toast(arg.Message)
        }
    }

    fun openDialogRateUs() {
        // The view is inflated with no parent because the dialog takes it as its content through
        // setView.
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_rate_us, null)
        val rbRateUs = view.findViewById<RatingBar>(R.id.rbRateUs)
        val edtRateRemark = view.findViewById<EditText>(R.id.edtRateRemark)
        AlertDialog.Builder(activity)
            .setTitle("Rate us")
            .setView(view)
            .setPositiveButton("Submit") { dialog, _ ->
                dialog.dismiss()
                // versionName can be null, and then "" is sent instead.
                val version = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName ?: ""
                // The rating is truncated to whole stars, so 3.5 is sent as "3". Name and EmailId
                // come from preferences and are "" when unset.
                serviceModel.doPostJSonRequest(
                    RateUsModelRequest("Android", rbRateUs.rating.toInt().toString(), edtRateRemark.text.toString(),
                        MainApp.getPreference("Name", "", activity), "", MainApp.getPreference("EmailId", "", activity), version),
                    "appRating"
                )
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
