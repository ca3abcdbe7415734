/*
 * Shows the signed-in user's name and offers two actions: Next opens TmsMainActivity with the
 * extra "from" set to "admin", and Logout asks for confirmation, then clears stored preferences
 * and returns to LoginActivity.
 */
package com.aldalia.hrxpert.TMS

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.aldalia.hrxpert.Activity.LoginActivity
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.AppConstants
import com.aldalia.hrxpert.Utils.MainApp

class TmsHomeActivity : AppCompatActivity() {
    var btnNext_tms: Button? = null
    var btnLogout_tms:Button? = null
    var tv_tms_name: TextView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tms_home_activity)
        btnNext_tms = findViewById(R.id.btnNext_tms)
        btnLogout_tms = findViewById(R.id.btnLogout_tms)
        tv_tms_name = findViewById(R.id.tv_tms_name)

        // The name is set only when a non-empty "Name" preference exists; otherwise the layout's
        // own text stays.
        if(MainApp.getPreference("Name", "", this@TmsHomeActivity).length>0){
            tv_tms_name!!.text =MainApp.getPreference("Name", "", this@TmsHomeActivity)
        }

        btnNext_tms!!.setOnClickListener {
            val intent = Intent(this,TmsMainActivity::class.java)
            // TmsMainActivity reads this extra with !!, so leaving it out would crash that screen
            // on start.
            intent.putExtra("from","admin")
            startActivity(intent)
        }
        btnLogout_tms!!.setOnClickListener {
           logout()
        }
    }

    fun logout(){

        val builder = AlertDialog.Builder(this@TmsHomeActivity)
        builder.setMessage(
            "Are you sure you want to logout ?")
            .setPositiveButton("YES"
            ) { dialog, id ->
                dialog.dismiss()
                // Preferences are cleared first and ISLOGIN is written after, so the logged-out
                // flag is not wiped by the clear.
                MainApp.clearPreference(this@TmsHomeActivity)
                MainApp.saveBoolean(this@TmsHomeActivity, AppConstants.ISLOGIN, false)
                val intent = Intent(this@TmsHomeActivity, LoginActivity::class.java)
                startActivity(intent)
                // Finishing removes this screen from the back stack, so Back from the login screen
                // cannot return here.
                finish()
            }
            .setNegativeButton("NO"
            ) { dialog, id -> dialog.dismiss() }
        val dialog = builder.create()
        dialog!!.show()

    }

}
