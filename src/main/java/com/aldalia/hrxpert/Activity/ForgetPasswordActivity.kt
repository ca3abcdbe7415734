/*
 * Starts a forgotten-password reset: the typed user id is posted to the ForgetPassword endpoint
 * through serviceModel. The id is saved in sentUid at send time. When update gets a successful
 * BaseModels reply, it opens EnterOTPActivity with that id; a failed reply only shows the server
 * message. This screen is not finished when the OTP screen opens, so Back returns to it.
 */
package com.aldalia.hrxpert.Activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.Utility

import java.util.Observable

class ForgetPasswordActivity : BaseActivity(), View.OnClickListener {
    var btnSendOTP:Button? = null
    var edtUid:EditText? = null
    var ivBack:ImageView? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var progressDialog:ProgressDialog? = null
    var serviceModel: ServiceModel = ServiceModel()
    var forAction:String? = ""
    /**
     * Holds the id of the last request sent. It stays empty until sendOTP posts one.
     */
    private var sentUid: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.forget_password)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        initV()
        initOnClick()
    }

    override fun getModel(): Observable {
        return serviceModel
    }

    private fun initV() {
        btnSendOTP = findViewById(R.id.btnSendOTP)
        edtUid = findViewById(R.id.edtUid)
        ivBack = findViewById(R.id.ivBack)
        forAction = intent.getStringExtra("for")
        forAction.equals("")
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("Please wait..")
    }

    private fun initOnClick() {
        btnSendOTP!!.setOnClickListener(this)
        ivBack!!.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        v?.let {
            when (v?.id){
                R.id.btnSendOTP -> {
                    sendOTP()
                }
                R.id.ivBack -> {
                finish()
                }
            }
        }
    }

    private fun sendOTP() {
        var uId = edtUid!!.text.toString()
        // Network is checked before the field, so when offline the toast appears even for an empty
        // id.
        if (Utility.haveInternet(this@ForgetPasswordActivity)) {
            // Only an empty string is refused here. An id with spaces passes and is posted
            // untrimmed.
            if (uId.isNotEmpty()){
                progressDialog!!.show()
                var hm = HashMap<String, String>()
                hm.put("UserId", uId)
                sentUid = uId
                serviceModel.doPostRequest(hm, "ForgetPassword")
            }else{
                edtUid!!.error = "Required"
            }
        }
        else
            Utility.showToast(this@ForgetPasswordActivity, "No Internet Connection", 2000).show()
    }

    override fun update(o: Observable?, arg: Any?) {
        if(arg is BaseModels) {
            // Cancelled before the status check, so the dialog closes whether the reply succeeded
            // or failed.
            progressDialog!!.cancel()
            var model = arg
            if (model.status.equals("Success")) {
                val i = Intent(this@ForgetPasswordActivity, EnterOTPActivity::class.java)
                // The id is the one saved when the request was sent, not read from the field again
                // when the reply arrives.
                val uId = sentUid
                // Trimming happens only here. For an input of " 42 ", the request carried " 42 "
                // while EnterOTPActivity receives "42".
                i.putExtra("user_Id", uId.trim().toString())
                startActivity(i)
            }
            else
                Toast.makeText(applicationContext, model.message, Toast.LENGTH_LONG).show()
        }
    }
}
