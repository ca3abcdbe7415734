/*
 * Shows a form for requesting a travel advance, either as a new request or as an update of an
 * existing one, depending on the "purpose" extra. onCreate finds the views, fills them from intent
 * extras in update mode, then wires the back and save buttons. Saving validates the four text
 * fields in order and posts them through serviceModel, which BaseActivity has already subscribed
 * this activity to. The reply arrives in update, which on success clears the form and moves on to
 * the pending-request list.
 */
package com.aldalia.hrxpert.Activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility

import java.util.Calendar
import java.util.Observable

class ApplyAdvanceActivity : BaseActivity(), View.OnClickListener{
    var ivBack: ImageView? = null
    var tvHeading: TextView? = null
    var edit_fromplace: EditText? = null
    var edit_fromdate: TextView? = null
    var edit_toplace: EditText? = null
    var edit_todate: TextView? = null
    var edit_ammount: EditText? = null
    var btnSave: Button? = null
    var edit_Remark: EditText? = null
    var fromTime: String? = null
    var linear_from: LinearLayout? = null
    var linear_to: LinearLayout? = null
    /**
     * Either "apply" or "update". intv sets it once from the purpose extra, and ApplyTravelExpense
     * reads it to decide whether to send the existing Id.
     */
    var applyOrUpdate: String? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var fromDate: String? = null
    /**
     * Created as a field, so it already exists when super.onCreate calls getModel and subscribes
     * this activity to it.
     */
    var serviceModel: ServiceModel = ServiceModel()

    override fun getModel(): Observable {
        return serviceModel

    }

    /**
     * intv must run before initClick, because initClick dereferences the buttons that intv looks
     * up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_advance)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        intv()
        initClick()
    }

    private fun intv() {
        ivBack = findViewById(R.id.ivBack)
        edit_fromplace = findViewById(R.id.edit_fromplace)
        edit_toplace = findViewById(R.id.edit_toplace)
        edit_Remark = findViewById(R.id.edit_Remark)
        edit_ammount = findViewById(R.id.edit_ammount)
        linear_from = findViewById(R.id.linear_from)
        linear_to = findViewById(R.id.linear_to)
        tvHeading = findViewById(R.id.tvHeading)
        btnSave = findViewById(R.id.btnSave)
        // Any purpose other than exactly "update", including a missing extra (equals on null gives
        // false), falls into apply mode with empty fields.
        if (intent.getStringExtra("purpose").equals("update")) {
            applyOrUpdate = "update"
            edit_fromplace!!.setText(intent.getStringExtra("presentLoc")).toString()
            edit_toplace!!.setText(intent.getStringExtra("placeOfVisit")).toString()
            edit_ammount!!.setText(intent.getStringExtra("amount")).toString()
            edit_Remark!!.setText(intent.getStringExtra("remark")).toString()

            tvHeading!!.setText("Update Advance")
            btnSave!!.setText("Apply Update")
        } else {
            applyOrUpdate = "apply"
            tvHeading!!.setText("Apply Advance")
            btnSave!!.setText("Apply")
        }
    }

    private fun initClick() {
        ivBack!!.setOnClickListener(this)
        btnSave!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.getId()) {
                R.id.ivBack -> finish()
                R.id.btnSave -> ApplyTravelExpense()
            }
        }
    }

    var cal = Calendar.getInstance()

    /**
     * Only checks that each field is non-empty, so " " or "0" passes as an amount. Checks run in
     * the order connectivity, present location, place of visit, amount, remark. The first one that
     * fails shows its toast and marks that field, and nothing is sent.
     */
    private fun ApplyTravelExpense() {
        if (Utility.haveInternet(this)) {
            if (edit_fromplace!!.text.length > 0) {
                if (edit_toplace!!.text.length > 0) {
                    if (edit_ammount!!.text.length > 0) {
                        if (edit_Remark!!.text.length > 0) {
                            // Stays empty for a new request. In update mode it takes the "Id"
                            // extra, and if that extra is missing, the toString below turns it
                            // into the text "null".
                            var intentId: String? = ""
                            // Both preferences fall back to an empty string when unset, so the
                            // request is still sent with blank ids.
                            val userId: String = MainApp.getPreference("UserId", "", this@ApplyAdvanceActivity)
                            val companyId: String = MainApp.getPreference("CompanyId", "", this@ApplyAdvanceActivity)
                            if (applyOrUpdate.equals("update")) {
                                intentId = intent.getStringExtra("Id")
                            }
                            val model: MutableMap<String, String> = HashMap()
                            model["UserId"] = userId
                            model["CompanyId"] = companyId
                            model["Remark"] = edit_Remark!!.text.toString()
                            model["Id"] = intentId.toString()
                            model["PresentLocation"] = edit_fromplace!!.text.toString()
                            model["VisitPlace"] = edit_toplace!!.text.toString()
                            model["Amount"] = edit_ammount!!.text.toString()
                            // No result is returned here. The reply reaches update through the
                            // observer link set up in BaseActivity.
                            serviceModel.doPostRequest(model, "AdvanceExpenseApply")
                        } else {
                            Toast.makeText(applicationContext, "Please write something in remarks", Toast.LENGTH_LONG).show()
                            edit_Remark!!.error = "Required"
                        }
                    } else {
                        Toast.makeText(applicationContext, "Please Enter Amount", Toast.LENGTH_LONG).show()
                        edit_ammount!!.error = "Required"
                    }
                } else {
                    Toast.makeText(applicationContext, "Place of visit is required", Toast.LENGTH_LONG).show()
                    edit_toplace!!.error = "Required"
                }
            } else {
                Toast.makeText(applicationContext, "Present Location is required", Toast.LENGTH_LONG).show()
                edit_fromplace!!.error = "Required"
            }
        } else {
            Toast.makeText(applicationContext, "No Internet Available", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Reacts only to BaseModels notifications from serviceModel. Any other argument type is
     * ignored.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is BaseModels) {
            val model: BaseModels = arg

            // This is an exact, case-sensitive match. A null status compares false and takes the
            // failure branch, which shows the server message.
            if (model?.status.equals("Success")) {

                edit_Remark!!.setText("")
                edit_fromplace!!.setText("")
                edit_toplace!!.setText("")
                edit_ammount!!.setText("")
                Toast.makeText(applicationContext, model.message, Toast.LENGTH_LONG).show()
                // Opens TravelAdvanceRequestActivity with "for" set to "pending". The finish call
                // then drops this form, so pressing back does not return to it.
                val intent = Intent(this, TravelAdvanceRequestActivity::class.java)
                intent.putExtra("for", "pending")
                startActivity(intent)
                finish()
            } else {
                Toast.makeText(applicationContext, model?.message, Toast.LENGTH_LONG).show()
            }
        }
    }
}
