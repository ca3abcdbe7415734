/*
 * Splash screen that runs fullscreen with a transparent status bar and asks the server whether the
 * installed version needs an update. Each time the screen resumes, the version name is posted
 * through serviceModel, and the reply arrives in update as a VersionDetailsModel. The isUpdate
 * flag then picks one of three paths: an optional update dialog, an update dialog whose only
 * action opens the store, or routing straight on. afterSplashOpen sends the user to the admin,
 * main or login screen based on stored preferences, then finishes the splash.
 */
package com.aldalia.hrxpert.Activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.view.WindowManager

import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Models.VersionDetailsModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.TMS.TmsHomeActivity
import com.aldalia.hrxpert.Utils.AppConstants
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.showDialog2
import com.aldalia.hrxpert.Utils.showDialog3

import java.util.Observable

class SplashScreenActivity : BaseActivity() {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    private val SPLASH_DELAY: Long = 3000
    private var mDelayHandler: Handler? = null

    var serviceModel = ServiceModel()

    override fun getModel(): Observable = serviceModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // SYSTEM_UI_FLAG_FULLSCREEN hides the status bar, and LAYOUT_STABLE keeps the content
        // insets from shifting when it is hidden.
        if (Build.VERSION.SDK_INT >= 21) {
            val decorView = window.decorView
            val options = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN
            decorView.systemUiVisibility = options
        }
        setContentView(R.layout.activity_splash)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        changeStatusBarColor()
    }

    /**
     * Running the check in onResume repeats it whenever the screen returns to the foreground, for
     * example after coming back from the store, so the dialog or routing happens again.
     */
    override fun onResume() {
        super.onResume()
        callToGetPlaystoreVersion()
    }

    private fun changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= 21) {

            val window = window
            // statusBarColor only takes effect while FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    override fun onDestroy() {
        // Removes any pending mRunnable so afterSplashOpen cannot fire after the activity is
        // destroyed.
        if (mDelayHandler != null) {
            mDelayHandler!!.removeCallbacks(mRunnable)
        }

        super.onDestroy()
    }

    private val mRunnable: Runnable = Runnable { afterSplashOpen() }


    private fun callToGetPlaystoreVersion() {
        try {
            val map = HashMap<String, String>()

            val versionName = this.packageManager
                .getPackageInfo(this.packageName, 0).versionName

            map["AppType"] = "Android"
            map["Version"] = versionName

            // Sends AppType and the installed versionName to VersionDetails; the answer comes back
            // through update.
            serviceModel.doPostRequest(map, "VersionDetails")


        } catch (e: PackageManager.NameNotFoundException) {

        }
    }

    override fun update(o: Observable?, arg: Any?) {

        // Notifications whose arg is not a VersionDetailsModel are ignored.
        if (arg is VersionDetailsModel) {
            val versionDetail = arg
            if (versionDetail.isUpdate == "1") {

                // isUpdate "1": the first action opens the store, and the second continues into
                // the app.
                showDialog3("App update available, please download it", true, {
                    redirectToPlaystore()
                }, {
                    afterSplashOpen()
                })
            } else if (versionDetail.isUpdate == "2") {

                // isUpdate "2": the only action opens the store, so this dialog gives no way into
                // the app.
                showDialog2(
                    "Alert!!",
                    "App update available, please download it",
                    true,
                    {
                        redirectToPlaystore()
                    }
                )

            } else {
                // Any other isUpdate value skips the dialogs and continues directly.
                afterSplashOpen()
            }
        }
    }

    fun afterSplashOpen() {
        // Skips routing once the activity is finishing, so a late callback cannot launch a second
        // screen.
        if (!this@SplashScreenActivity.isFinishing) {
            val intent: Intent
            // ISLOGIN false goes to login. When true, a LoginStatus of "admin" goes to
            // TmsHomeActivity with from=admin, and anything else goes to MainActivity. Each branch
            // finishes the splash so Back does not return to it.
            if (MainApp.getBoolean(applicationContext, AppConstants.ISLOGIN, false)) {

                if (MainApp.getPreference("LoginStatus", "", this) == "admin") {
                    intent = Intent(applicationContext, TmsHomeActivity::class.java)
                    intent.putExtra("from", "admin")
                    startActivity(intent)
                    finish()
                } else {
                    intent = Intent(applicationContext, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                }

            } else {
                intent = Intent(applicationContext, LoginActivity::class.java)
                startActivity(intent)
                finish()
            }

        }
    }

    fun redirectToPlaystore() {
        val appPackageName = packageName
        try {
            // The market scheme opens the store app; when no app handles it, the https store page
            // is opened instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }

    }

}
