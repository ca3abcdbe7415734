/*
 * Lets a user who is resetting a forgotten password confirm a one-time code or ask for a new one.
 * Both the sign-in button and the not-received text post to serviceModel with the id from the
 * "user_Id" extra. Before posting, onClick records in forWhat which request went out. In update, a
 * successful verify opens ChangePasswordActivity and closes this screen, a successful resend only
 * shows the server message, and any failure marks the code field.
 */
package com.aldalia.hrxpert.Activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility

import java.util.Observable

class EnterOTPActivity : BaseActivity(), View.OnClickListener {
    var btnSignIn:Button? = null
    var edtOTP:EditText? = null
    var tvOTPNotRcv:TextView? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var progressDialog:ProgressDialog? = null
    /**
     * Set by onClick before each request. update reads it to tell a verify reply from a resend
     * reply, since both arrive as BaseModels.
     */
    var forWhat:String?="verify" // "resend"
    var serviceModel: ServiceModel = ServiceModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_otp)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        initV()
        initOnClick()
    }

    private fun initV() {
        btnSignIn = findViewById(R.id.btnSignIn)
        edtOTP = findViewById(R.id.edtOTP)
        tvOTPNotRcv = findViewById(R.id.tvOTPNotRcv)
        // One dialog is reused: it is shown before each request and cancelled in update.
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("Please wait..")
    }

    private fun initOnClick() {
        btnSignIn!!.setOnClickListener(this)
        tvOTPNotRcv!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v?.id){
                R.id.btnSignIn -> {
                    forWhat = "verify"
                    verifyOTP()
                }
                R.id.tvOTPNotRcv -> {
                    forWhat = "resend"
                    reSendOTP()
                }
            }
        }
    }

    private fun reSendOTP() {
        // Resend, like verify, takes the user id from the "user_Id" intent extra: nobody is logged
        // in while a forgotten password is reset.
        val uId = intent.getStringExtra("user_Id")
        // Connectivity is checked before the id, so with no network the toast appears even when
        // the id is missing.
        if (Utility.haveInternet(this@EnterOTPActivity)) {
            // With no user id, nothing is sent and no message is shown.
            if (uId != null && uId.isNotEmpty()) {
                progressDialog!!.show()
                var hm = HashMap<String, String>()
                hm.put("UserId", uId)
                // The resend uses the same ForgetPassword endpoint that ForgetPasswordActivity
                // posts to for the first code.
                serviceModel.doPostRequest(hm, "ForgetPassword")
            }
        } else{
            Utility.showToast(this@EnterOTPActivity, "No Internet Connection", 2000).show()
        }
    }

    private fun verifyOTP() {
        var otp = edtOTP!!.text.toString()
        val uId = intent.getStringExtra("user_Id")
        var hm = HashMap<String, String>()
        if (Utility.haveInternet(this@EnterOTPActivity)) {
            progressDialog!!.show()
            hm.put("UserId", uId)
            hm.put("Otp", otp)
            serviceModel.doPostRequest(hm, "OtpVerification")
        }
        else
            Utility.showToast(this@EnterOTPActivity, "No Internet Connection", 2000).show()
    }

    override fun getModel(): Observable {
        return serviceModel
    }

    override fun update(o: Observable?, arg: Any?) {
        // Only a BaseModels argument is acted on. The dialog is cancelled before the status check,
        // so it closes on success and failure alike.
        if(arg is BaseModels) {
            progressDialog!!.cancel()
            var model = arg
            // Status must equal exactly "Success"; any other value takes the error branch.
            if (model.status.equals("Success")) {
                if (forWhat.equals("resend")) {
                    Toast.makeText(this, model.message.toString(), Toast.LENGTH_LONG).show()
                }
                else {
                    val uId = intent.getStringExtra("user_Id")
                    // The id is passed on under the same "user_Id" key, with action set to
                    // "forget". finish then removes this screen, so Back from the next one does
                    // not return here.
                    val i = Intent(this@EnterOTPActivity, ChangePasswordActivity::class.java)
                    i.putExtra("action", "forget")
                    i.putExtra("user_Id", uId)
                    startActivity(i)
                    finish()
                }
            } else{
                // A failure is shown twice, as the code field's error and as a toast, whether it
                // answers a verify or a resend.
                edtOTP!!.error = model.message
                Toast.makeText(this,model.message.toString(),Toast.LENGTH_LONG).show()
            }
        }
    }
}
