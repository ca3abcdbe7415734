/*
 * Lets a user set a new password in one of two modes, chosen by the "action" intent extra. In
 * "change" mode the old password is checked against a stored hash; in "forget" mode the user's
 * companies are fetched first to fill a spinner. initV looks up and wires the views, and the Done
 * button runs resetPassword, which validates the fields and posts a "ChangePassword" request
 * through serviceModel. Replies arrive in update: a LoginModel reply fills the company spinner,
 * and a BaseModels reply shows the server message and, on success, returns to the login screen.
 * progressDialog is shown before each request and cancelled in update.
 */
package com.aldalia.hrxpert.Activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.Toast

import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.Models.LoginModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility

import java.util.ArrayList
import java.util.HashMap
import java.util.Observable

class ChangePasswordActivity : BaseActivity(), View.OnClickListener {
    var progressDialog : ProgressDialog?=null
    var btnDone: Button? = null
    var edtNewPwd: EditText? = null
    var edtConfirm: EditText? = null
    var edtOldPwd: EditText? = null
    var llOldPwd: LinearLayout? = null
    var spnCompany: Spinner? = null
    var ivDontShowPwdOld: ImageView? = null
    var ivShowPwdOld: ImageView? = null
    var ivDontShowPwdNew: ImageView? = null
    var ivShowPwdNew: ImageView? = null
    var ivDontShowPwdConfirm: ImageView? = null
    var ivShowPwdConfirm: ImageView? = null
    var ivBack: ImageView? = null

    /**
     * getModel hands this object out as the Observable, so the replies to the requests posted
     * through it are what reach update.
     */
    var serviceModel: ServiceModel = ServiceModel()
    /**
     * Holds the last LoginModel reply. The spinner listener indexes its company list, so if data
     * or company is still missing, the !! throws and the catch resets companyID to "0".
     */
    var loginDetailR: LoginModel = LoginModel()

    override fun getModel(): Observable {
        return serviceModel
    }

    /**
     * Sent as CompanyId only in "forget" mode. It stays "0" until a spinner position maps to a
     * real company.
     */
    var companyID: String? = "0"
    private var firebaseAnalytics: FirebaseAnalytics? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        initV()
        initOnClick()
    }

    private fun initV() {
        btnDone = findViewById(R.id.btnDone)
        edtNewPwd = findViewById(R.id.edtNewPwd)
        edtConfirm = findViewById(R.id.edtConfirm)
        edtOldPwd = findViewById(R.id.edtOldPwd)
        llOldPwd = findViewById(R.id.llOldPwd)
        spnCompany = findViewById(R.id.spnCompany)
        ivDontShowPwdOld = findViewById(R.id.ivDontShowPwdOld)
        ivShowPwdOld = findViewById(R.id.ivShowPwdOld)
        ivDontShowPwdNew = findViewById(R.id.ivDontShowPwdNew)
        ivShowPwdNew = findViewById(R.id.ivShowPwdNew)
        ivDontShowPwdConfirm = findViewById(R.id.ivDontShowPwdConfirm)
        ivShowPwdConfirm = findViewById(R.id.ivShowPwdConfirm)
        ivBack = findViewById(R.id.ivBack)
        // Each field has a pair of icons that acts as one toggle. Tapping the visible icon hides
        // it and shows its partner. The "don't show" icon masks the text with
        // PasswordTransformationMethod, and the "show" icon reveals it with
        // HideReturnsTransformationMethod. setSelection then puts the cursor back at the end of
        // the text.
        ivDontShowPwdOld!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ivShowPwdOld!!.setVisibility(View.VISIBLE)
                ivDontShowPwdOld!!.setVisibility(View.GONE)
                edtOldPwd!!.setTransformationMethod(PasswordTransformationMethod.getInstance())
                edtOldPwd!!.setSelection(edtOldPwd!!.text.length)
            }
        })
        ivShowPwdOld!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ivShowPwdOld!!.setVisibility(View.GONE)
                ivDontShowPwdOld!!.setVisibility(View.VISIBLE)
                edtOldPwd!!.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                edtOldPwd!!.setSelection(edtOldPwd!!.text.length)
            }
        })

        ivDontShowPwdNew!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ivShowPwdNew!!.setVisibility(View.VISIBLE)
                ivDontShowPwdNew!!.setVisibility(View.GONE)
                edtNewPwd!!.setTransformationMethod(PasswordTransformationMethod.getInstance())
                edtNewPwd!!.setSelection(edtNewPwd!!.text.length)
            }
        })
        ivShowPwdNew!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ivShowPwdNew!!.setVisibility(View.GONE)
                ivDontShowPwdNew!!.setVisibility(View.VISIBLE)
                edtNewPwd!!.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                edtNewPwd!!.setSelection(edtNewPwd!!.text.length)
            }
        })

        ivDontShowPwdConfirm!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ivShowPwdConfirm!!.setVisibility(View.VISIBLE)
                ivDontShowPwdConfirm!!.setVisibility(View.GONE)
                edtConfirm!!.setTransformationMethod(PasswordTransformationMethod.getInstance())
                edtConfirm!!.setSelection(edtConfirm!!.text.length)
            }
        })
        ivShowPwdConfirm!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                ivShowPwdConfirm!!.setVisibility(View.GONE)
                ivDontShowPwdConfirm!!.setVisibility(View.VISIBLE)
                edtConfirm!!.setTransformationMethod(HideReturnsTransformationMethod.getInstance())
                edtConfirm!!.setSelection(edtConfirm!!.text.length)
            }
        })
        // The dialog must exist before checkCompany runs just below, because checkCompany shows
        // it.
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("Please wait..")
        // In "forget" mode the company spinner replaces the old-password row, and the company list
        // is requested at once. In other modes both keep their layout visibility.
        if (intent.getStringExtra("action") == "forget") {
            spnCompany!!.setVisibility(View.VISIBLE)
            llOldPwd!!.setVisibility(View.GONE)
            checkCompany()
        }
        spnCompany!!.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            // Example: with 3 companies the adapter holds the placeholder plus 3 names, so
            // position 2 maps to company[1]. Position 0, the placeholder, gives index -1, which
            // throws and sets companyID back to "0". With a single company there is no
            // placeholder, so index 0 is used directly.
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                try {
                    // With several companies the first entry is the "Select Company" placeholder
                    if (loginDetailR.data!!.company!!.size > 1) companyID =
                        loginDetailR.data!!.company!![position - 1].companyID else companyID =
                        loginDetailR.data!!.company!![0].companyID
                } catch (e: Exception) {
                    companyID = "0"
                    e.printStackTrace()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        })
    }

    private fun initOnClick() {
        btnDone!!.setOnClickListener(this)
        ivBack!!.setOnClickListener(this)
    }

    /**
     * A null view yields a null id, which matches no branch, so nothing happens.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnDone -> resetPassword()
            R.id.ivBack -> finish()
        }
    }

    /**
     * The mode-specific check runs first, then the new and confirm checks. Any failure stops
     * before a request is sent, and only one error is flagged per tap.
     */
    private fun resetPassword() {
        if (intent.getStringExtra("action") == "change") {
            // The part of the stored value before the first ":" is passed as the salt, and the
            // freshly computed hash is compared with the whole stored string. If the stored value
            // has no ":", substringBefore returns the whole string.
            var password: String =
                MainApp.getPreference("PasswordHash", "", this@ChangePasswordActivity)
            if (edtOldPwd!!.length() <= 0) {
                edtOldPwd!!.setError("* Required")
                Toast.makeText(this, "Please fill old password", Toast.LENGTH_SHORT).show()
                return
            } else if (password != Utility.passwordHash(edtOldPwd!!.getText().toString(), password.substringBefore(":"))) {
                Toast.makeText(this, "Old password is wrong", Toast.LENGTH_SHORT).show()
                return
            }
        } else if (intent.getStringExtra("action") == "forget") {
            // This blocks only when the placeholder text is selected. With no adapter set,
            // getSelectedItem is null and the check passes.
            if (spnCompany!!.getSelectedItem() != null && spnCompany!!.getSelectedItem()
                    .equals("Select Company")
            ) {
                Toast.makeText(this, "Please select company", Toast.LENGTH_SHORT).show()
                return
            }
        }
        if (edtNewPwd!!.length() <= 0) {
            edtNewPwd!!.setError("* Required")
        } else if (edtConfirm!!.length() <= 0) {
            edtConfirm!!.setError("* Required")
        } else if (edtNewPwd!!.getText().toString() != edtConfirm!!.getText().toString()) {
            Toast.makeText(
                this,
                "New password should be same as Confirm password",
                Toast.LENGTH_SHORT
            ).show()
        } else {
            // When offline, only a toast is shown; the progress dialog is not opened and no
            // request is made.
            if (Utility.haveInternet(this)) {
                progressDialog!!.show()
                if (intent.getStringExtra("action") == "change") {
                    // "change" mode takes the user and company from saved preferences rather than
                    // from the spinner, which stays hidden in this mode.
                    var emailID = MainApp.getPreference("EmailId", "", this@ChangePasswordActivity)
                    var checkCompanyId =
                        MainApp.getPreference("CompanyId", "", this@ChangePasswordActivity)
                    var body = HashMap<String, String>()
                    body["UserId"] = emailID
                    body["CompanyId"] = checkCompanyId
                    // The confirm field is sent, which equals the new password after the match
                    // check above.
                    body["Password"] = edtConfirm!!.getText().toString()
                    serviceModel.doPostRequest(body, "ChangePassword")
                } else if (intent.getStringExtra("action") == "forget") {
                    var body = HashMap<String, String>()
                    // The user id comes from the same "user_Id" extra that checkCompany sent with
                    // GetCompanies.
                    body["UserId"] = intent.getStringExtra("user_Id")
                    body["CompanyId"] = companyID!!
                    body["Password"] = edtConfirm!!.getText().toString()
                    serviceModel.doPostRequest(body, "ChangePassword")
                }
            } else Utility.showToast(this, "No Internet Connection", 2000).show()
        }
    }

    /**
     * Replies are told apart by their runtime type: LoginModel is the company list, and BaseModels
     * is the password-change result.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is LoginModel) {
            progressDialog!!.cancel()
            loginDetailR = arg
            if (loginDetailR.status.equals("Success")) {
                // If the company list is empty, the spinner is left without an adapter.
                if (loginDetailR.data!!.company!!.size > 0) {
                    val typeList =
                        ArrayList<String?>()
                    typeList.clear()
                    // The placeholder is added only when there is more than one company, which is
                    // what the position - 1 offset in the spinner listener depends on. With a
                    // single company the spinner background is cleared instead.
                    if (loginDetailR.data!!.company!!.size > 1) typeList.add("Select Company") else spnCompany!!.setBackground(
                        null
                    )
                    // Names are added in the same order as the company list, so a spinner position
                    // maps back to the same company index.
                    for (i in loginDetailR.data!!.company!!) typeList.add(i.companyName.toString())
                    val dataAdapter = ArrayAdapter(
                        this,
                        android.R.layout.simple_list_item_1,
                        typeList
                    )
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1)
                    spnCompany!!.setAdapter(dataAdapter)
                }
            }
        } else if (arg is BaseModels) {
            progressDialog!!.cancel()
            val data = arg
            // On success, the fields are cleared according to the mode, then LoginActivity opens
            // and this screen finishes. On failure, the server message is shown and the entered
            // values remain.
            if (data.status.equals("Success")) {
                Toast.makeText(
                    this@ChangePasswordActivity,
                    data.message,
                    Toast.LENGTH_LONG
                )
                    .show()
                if (intent.getStringExtra("action") == "change") {
                    edtOldPwd!!.setText("")
                    edtNewPwd!!.setText("")
                    edtConfirm!!.setText("")
                } else if (intent.getStringExtra("action") == "forget") {
                    // Removing the adapter also clears the spinner's selection.
                    spnCompany!!.setAdapter(null)
                    edtNewPwd!!.setText("")
                    edtConfirm!!.setText("")
                }
                // This local val shadows the activity's own intent for the rest of this block.
                val intent =
                    Intent(this@ChangePasswordActivity, LoginActivity::class.java)
                startActivity(intent)
                finish()
            } else Toast.makeText(
                applicationContext,
                data.message,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Requests GetCompanies for the user id from the intent. When offline, only a toast is shown
     * and the spinner keeps no adapter, so the placeholder check in resetPassword passes and
     * companyID stays "0".
     */
    private fun checkCompany() {
        if (Utility.haveInternet(this)) {
            progressDialog!!.show()
            var body = HashMap<String, String>()
            body["UserId"] = intent.getStringExtra("user_Id")
            serviceModel.doPostRequest(body, "GetCompanies")
        } else Toast.makeText(
            applicationContext,
            "Internet is not Available",
            Toast.LENGTH_LONG
        ).show()
    }
}
