/*
 * Runs a two-step sign-in screen. While the button reads "Next", only the user id is posted as
 * "GetCompanies"; a successful LoginModel reply in update shows the hidden rows, fills the company
 * spinner and relabels the button "Sign In". The next press posts the user id, password and cmpId
 * as "UserLogin"; a successful UserDetailModel reply is saved to preferences before the screen
 * hands over to TmsHomeActivity or MainActivity and finishes. The button label, the visibility of
 * layoutTwo and layoutThree, loginDetailR and cmpId carry state between the steps, so checkCompany
 * and the spinner listener rely on update having run first.
 */
package com.aldalia.hrxpert.Activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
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
import com.google.gson.Gson
import com.aldalia.hrxpert.Models.LoginModel
import com.aldalia.hrxpert.Models.UserDetailModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.TMS.TmsHomeActivity
import com.aldalia.hrxpert.Utils.AppConstants
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import java.util.Observable

/**
 * The activity is the click listener for the button, the two clear icons, both password-visibility
 * icons and the forget-password link, and onClick tells them apart by view id.
 */
class LoginActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Each holds the last reply of its type; the spinner listener maps a selected position back
     * through loginDetailR's company list, so that list must be the one the current adapter was
     * built from in update.
     */
    var userDetailR: UserDetailModel = UserDetailModel()
    var loginDetailR: LoginModel = LoginModel()

    private var firebaseAnalytics: FirebaseAnalytics? = null


    var btnNext: Button? = null
    var edtUid: EditText? = null

    var edtPwd: EditText? = null
    var ivDontShowPwd: ImageView? = null
    var ivShowPwd: ImageView? = null

    var spnCompany: Spinner? = null
    var viewSpinner: View? = null
    var tvForgetPwd: View? = null

    var layoutOne: LinearLayout? = null
    var layoutTwo: LinearLayout? = null
    var layoutThree: LinearLayout? = null

    var progressDialog: ProgressDialog? = null

    /**
     * companyID is taken from the spinner selection or from the sign-in reply, while cmpId is the
     * value sent as CompanyId; update resets cmpId to "0" on each successful company lookup.
     */
    var companyID: String? = null
    var cmpId: String? = null
    /**
     * Both requests go through this one instance, and update tells their replies apart only by the
     * type of arg.
     */
    var serviceModel: ServiceModel = ServiceModel()

    var iv_rewrite_email: ImageView? = null
    var iv_rewrite_password: ImageView? = null

    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this@LoginActivity)
        // initV must run before onclickV, because onclickV dereferences edtUid and edtPwd with !!,
        // and those are only assigned in initV.
        initV()
        onclickV()
    }

    private fun initV() {

        btnNext = findViewById<Button>(R.id.btnNext)
        iv_rewrite_email = findViewById(R.id.iv_rewrite_email)
        iv_rewrite_password = findViewById(R.id.iv_rewrite_password)
        edtUid = findViewById<EditText>(R.id.edtUid)
        edtPwd = findViewById<EditText>(R.id.edtPwd)
        spnCompany = findViewById<Spinner>(R.id.spnCompany)
        viewSpinner = findViewById<View>(R.id.viewSpinner)
        tvForgetPwd = findViewById<View>(R.id.tvForgetPwd)
        ivDontShowPwd = findViewById<ImageView>(R.id.ivDontShowPwd)
        ivShowPwd = findViewById<ImageView>(R.id.ivShowPwd)
        layoutOne = findViewById<LinearLayout>(R.id.layoutOne)
        layoutTwo = findViewById<LinearLayout>(R.id.layoutTwo)
        layoutThree = findViewById<LinearLayout>(R.id.layoutThree)

        // Step one starts with only the id row showing; update reveals these rows once a company
        // list arrives.
        layoutThree!!.setVisibility(View.GONE)
        layoutTwo!!.setVisibility(View.GONE)

        ivDontShowPwd?.setOnClickListener(this)
        ivShowPwd?.setOnClickListener(this)
        spnCompany!!
            .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    adapterView: AdapterView<*>,
                    view: View, position: Int, id: Long
                ) {
                    try {
                        if (!spnCompany!!.getSelectedItem().equals("Select Company")) {
                            // With several companies the first spinner entry is the "Select Company" placeholder
                            if (loginDetailR!!.data!!.company!!.size > 1) {
                                // The position is shifted by one to skip the first entry: with
                                // companies [A, B] the adapter holds ["Select Company", "A", "B"],
                                // so position 2 maps to index 1, company B.
                                companyID = loginDetailR!!.data!!.company!!.get(position - 1)
                                    .companyID
                            } else {
                                companyID = loginDetailR!!.data!!.company!!.get(0).companyID
                            }
                            cmpId = companyID
                        } else {
                            // While the first entry is selected, cmpId stays "0", and checkCompany
                            // then stops sign-in with a toast because layoutTwo is visible.
                            cmpId = "0"
                        }

                    } catch (e: Exception) {
                        // An exception here, for instance when loginDetailR has no data yet, is
                        // only printed and leaves companyID and cmpId unchanged.
                        e.printStackTrace()
                    }
                }

                override fun onNothingSelected(adapterView: AdapterView<*>) {}
            })
    }

    private fun onclickV() {
        btnNext?.setOnClickListener(this@LoginActivity)
        tvForgetPwd?.setOnClickListener(this@LoginActivity)
        iv_rewrite_email?.setOnClickListener(this)
        iv_rewrite_password?.setOnClickListener(this)
        edtUid!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The clear icon shows only while the field holds text; clearing it from onClick
                // fires this watcher again with length 0, which hides the icon.
                if(s!!.length >= 1){
                    iv_rewrite_email!!.visibility = View.VISIBLE
                }else{
                    iv_rewrite_email?.visibility = View.GONE
                }
            }
        })

        edtPwd!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if(s!!.length >= 1){
                    iv_rewrite_password!!.visibility = View.VISIBLE
                }else{
                    iv_rewrite_password?.visibility = View.GONE
                }
            }
        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnNext -> {
                checkCompany()
            }

            R.id.iv_rewrite_email ->{
                // Emptying the text also hides the clear icon through the watcher, and the hint is
                // restored so the empty field still shows its label.
                edtUid!!.setText("")
                edtUid!!.hint = resources.getString(R.string.official_email_id)
            }

            R.id.iv_rewrite_password ->{
                edtPwd!!.setText("")
                edtPwd!!.hint = resources.getString(R.string.password)
            }

            R.id.ivDontShowPwd -> {
                // Swapping the transformation method can move the cursor, so setSelection puts it
                // back at the end of the text.
                edtPwd!!.transformationMethod = PasswordTransformationMethod.getInstance()
                edtPwd!!.setSelection(edtPwd!!.text.length)
                ivDontShowPwd!!.setVisibility(View.GONE)
                ivShowPwd!!.setVisibility(View.VISIBLE)
            }
            R.id.ivShowPwd -> {
                // HideReturnsTransformationMethod shows the password as plain text; the two icons
                // swap so only the one offering the opposite action is visible.
                edtPwd!!.transformationMethod = HideReturnsTransformationMethod.getInstance()
                edtPwd!!.setSelection(edtPwd!!.text.length)
                ivDontShowPwd!!.setVisibility(View.VISIBLE)
                ivShowPwd!!.setVisibility(View.GONE)
            }
            R.id.tvForgetPwd -> {
                val i: Intent = Intent(this@LoginActivity, ForgetPasswordActivity::class.java)
                // The screen is finished after launching, so it is not on the back stack behind
                // ForgetPasswordActivity.
                i.putExtra("for", "forgot")
                startActivity(i)
                finish()
            }
        }
    }

    /**
     * The button label decides the step: "Next" requests the company list, any other label
     * attempts sign-in, and without internet neither request is made.
     */
    private fun checkCompany() {
        if (Utility.haveInternet(this@LoginActivity)) {
            val uId = edtUid!!.text.toString()
            val pwd = edtPwd!!.text.toString()
            if (btnNext!!.text.equals("Next")) {
                if (uId.length <= 0) {
                    edtUid!!.error = "Required"
                    return
                } else if ((layoutThree!!.visibility == View.VISIBLE) && pwd.length <= 0) {
                    edtPwd!!.error = "Required"
                    return
                } else {
                    // The dialog is cancelled in update through progressDialog!!, which relies on
                    // this assignment having happened before any reply arrives.
                    progressDialog = ProgressDialog(this@LoginActivity)
                    progressDialog!!.setMessage("Please wait..")
                    progressDialog!!.show()
                    val hmap = java.util.HashMap<String, String>()
                    hmap.put("UserId", uId)
                    serviceModel.doPostRequest(hmap, "GetCompanies")
                }
            } else {
                if (uId.length <= 0) {
                    edtUid!!.error = "Required"
                    return
                }
                if (pwd.length <= 0) {
                    edtPwd!!.error = "Required"
                    return
                }
                // The company check applies only once layoutTwo has been shown; a user id with one
                // company never shows the placeholder, so this check passes.
                if (layoutTwo!!.visibility == View.VISIBLE) {
                    if (spnCompany!!.getSelectedItem().equals("Select Company")) {
                        Toast.makeText(this@LoginActivity, "Please select company", Toast.LENGTH_SHORT).show()
                        return
                    }
                }
                progressDialog = ProgressDialog(this@LoginActivity)
                progressDialog!!.setMessage("Please wait..")
                progressDialog!!.show()
                val hashmap = java.util.HashMap<String, String>()
                hashmap.put("UserId", uId)
                hashmap.put("Password", pwd)
                // cmpId is either the id stored by the spinner listener or the "0" set by update.
                hashmap.put("CompanyId", cmpId!!)
                serviceModel.doPostRequest(hashmap, "UserLogin")
            }
        } else {
            Toast.makeText(
                applicationContext,
                "Internet is not Available",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Only LoginModel and UserDetailModel replies are handled; any other arg is ignored and leaves
     * the progress dialog showing.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is LoginModel) {
            progressDialog!!.cancel()
            loginDetailR = arg
            if (loginDetailR!!.status.equals("Success")) {
                // Resetting to "0" keeps a company chosen during an earlier lookup from being sent
                // for a different user id.
                cmpId = "0"
                // An empty company list counts as an unknown user: the rows are hidden again and
                // the button keeps its "Next" label.
                if (loginDetailR!!.data!!.company!!.size > 0) {
                    layoutThree!!.setVisibility(View.VISIBLE)
                    ivShowPwd!!.setVisibility(View.VISIBLE)
                    layoutTwo!!.setVisibility(View.VISIBLE)
                    btnNext!!.setText("Sign In")
                    val compName = ArrayList<String?>()
                    compName.clear()
                    // The placeholder is added only for two or more companies, so three companies
                    // give four entries; a single company is listed alone with the spinner
                    // background removed.
                    if (loginDetailR!!.data!!.company!!.size > 1) {
                        compName.add("Select Company")
                    } else {
                        spnCompany!!.background = null
                    }
                    for (company in loginDetailR!!.data!!.company!!) {
                        // Concatenating with "" yields a String for the adapter even when
                        // companyName is null.
                        compName.add("" + company.companyName)
                    }
                    val ad = ArrayAdapter<String>(
                        this@LoginActivity,
                        android.R.layout.simple_list_item_1,
                        compName
                    )
                    ad.setDropDownViewResource(android.R.layout.simple_list_item_1)
                    spnCompany!!.setAdapter(ad)
                } else {
                    layoutTwo!!.setVisibility(View.GONE)
                    layoutThree!!.setVisibility(View.GONE)
                    ivShowPwd!!.setVisibility(View.GONE)
                    Toast.makeText(applicationContext, "Invalid UserId", Toast.LENGTH_LONG).show()
                }
            } else {
                // A non-"Success" status shows the server's message and leaves the screen in its
                // current step.
                Toast.makeText(applicationContext, loginDetailR!!.message, Toast.LENGTH_LONG).show()
            }
        } else if (arg is UserDetailModel) {
            progressDialog!!.cancel()
            userDetailR = arg
            if (userDetailR!!.status.equals("Success")) {
                // Every value is read from the first entry of its list, and companyID is replaced
                // by the reply's company rather than the spinner choice.
                val userId = userDetailR!!.data!!.userDetails!!.get(0).userID
                companyID = userDetailR!!.data!!.company!!.get(0).companyID
                val name = userDetailR!!.data!!.userDetails!!.get(0).userName
                val empCode = userDetailR!!.data!!.empCode!!.get(0).code
                val photo = userDetailR!!.data!!.userDetails!!.get(0).photo
                val isAdmin = userDetailR!!.data!!.userDetails!!.get(0).isAdmin
                MainApp.savePreference("UserId", userId!!, this@LoginActivity)
                MainApp.savePreference("CompanyId", companyID!!, this@LoginActivity)
                MainApp.savePreference("Name", name!!, this@LoginActivity)
                MainApp.savePreference("EmpCode", empCode!!, this@LoginActivity)
                if (photo != null) {
                    MainApp.savePreference("Photo", photo, this@LoginActivity)
                } else {
                    // A missing photo is stored as an empty string so the "Photo" key is always
                    // written.
                    MainApp.savePreference("Photo", "", this@LoginActivity)
                }


                MainApp.savePreference("PhotoDomain", userDetailR!!.data!!.logo!!.get(0).logoImage!!, this@LoginActivity)
                MainApp.savePreference("Heirarchy", userDetailR!!.data!!.userDetails!!.get(0).isHirarchy!!, this@LoginActivity)
                MainApp.savePreference("EmailId", edtUid!!.text.toString(), this@LoginActivity)
                // Only the result of Utility.passwordHash is stored, never the typed password.
                MainApp.savePreference("PasswordHash", Utility.passwordHash(edtPwd!!.text.toString()), this@LoginActivity)
                // The ISLOGIN flag is set before either next screen is started.
                MainApp.saveBoolean(this@LoginActivity, AppConstants.ISLOGIN, true)
                // Only isAdmin equal to 1 routes to TmsHomeActivity; null or any other value takes
                // the MainActivity path, which also receives the whole reply as Gson JSON.
                if (isAdmin != null && isAdmin == 1) {
                    MainApp.savePreference("LoginStatus", "admin", this@LoginActivity)
                    val intent = Intent(this@LoginActivity, TmsHomeActivity::class.java)
                    intent.putExtra("from", "admin")
                    startActivity(intent)
                    finish()
                } else {
                    MainApp.savePreference("LoginStatus", "main", this@LoginActivity)
                    val i = Intent(this@LoginActivity, MainActivity::class.java)
                    i.putExtra("userDetailArray", Gson().toJson(userDetailR))
                    startActivity(i)
                    finish()
                }



            } else {
                // A failed sign-in keeps the user on the "Sign In" step with the entered values.
                Toast.makeText(applicationContext, userDetailR!!.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        TODO("not implemented")
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        TODO("not implemented")
    }

}
