/*
 * Shows the logged-in employee's organisational, PF and ESI details in a set of text views.
 * onCreateViewPost inflates the layout and binds the views through initV. If a connection is
 * available, it then posts the stored UserId and CompanyId to ServiceModel under
 * "EmployeeProfile". The reply comes back through update, with the model that getModel exposes as
 * a java.util.Observable. update picks one profile entry and copies its fields into the bound
 * views, so initV must run before any reply is handled.
 */
package com.aldalia.hrxpert.Fragment.Myprofile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Fragment.BaseFragment
import com.aldalia.hrxpert.Models.MyProfileModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import java.util.Observable

class OrganizationFragment : BaseFragment(),View.OnClickListener {
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is inflated without attaching it to the container. The same root is returned at
        // the end, whichever branch runs.
        var root = inflater!!.inflate(R.layout.organizationfragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        // Views are bound before the request is sent, so the TextView fields are already set when
        // update dereferences them with !!.
        initV(root)
        if (Utility.haveInternet(activity!!))
        {
            // service call to get the employee profile
            var UserId = MainApp.getPreference("UserId", "", activity!!)
            var CompanyId = MainApp.getPreference("CompanyId", "", activity!!)
            // Both preference reads fall back to an empty string, so a missing UserId or CompanyId
            // is still sent, as an empty value rather than being left out.
            var params: HashMap<String, String> = HashMap()
            params["UserId"] = UserId
            params["CompanyId"] = CompanyId
            // The call returns nothing here. The response reaches update later, through the
            // serviceModel observable.
            serviceModel.doPostRequest(params, "EmployeeProfile")
        }else{
            // Offline, no request is made and the views keep whatever the layout defines.
            Toast.makeText(activity,"No Internet Available !!", Toast.LENGTH_SHORT).show()
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onClick(v: View?) {
    }

    /**
     * This single instance both sends the request and is returned by getModel, so responses come
     * from the same object that made the call.
     */
    var serviceModel: ServiceModel = ServiceModel()

    override fun getModel(): Observable? {
        return serviceModel
    }

    /**
     * These stay null until initV runs. update assumes they are non-null.
     */
    var tv_empcode: TextView? = null
    var tv_punchcard: TextView? = null
    var tv_joindate: TextView? = null
    var tv_grade: TextView? = null
    var tv_confirmdate: TextView? = null
    var tv_department: TextView? = null
    var tv_designation: TextView? = null
    var tv_epfnumber: TextView? = null
    var tv_pfjoindate: TextView? = null
    var tv_pfleavingdate: TextView? = null
    var tv_reason: TextView? = null
    var tv_esicno: TextView? = null
    var tv_esicdate: TextView? = null
    var tv_ereason: TextView? = null
    var tv_edli: TextView? = null
    var tv_uanno: TextView? = null
    var tvESILeavingDate: TextView? = null

    private fun initV(v: View) {
        tv_empcode = v.findViewById<TextView>(R.id.tv_empcode)
        tv_punchcard = v.findViewById<TextView>(R.id.tv_punchcard)
        tv_joindate = v.findViewById<TextView>(R.id.tv_joindate)
        tv_grade = v.findViewById<TextView>(R.id.tv_grade)
        tv_confirmdate = v.findViewById<TextView>(R.id.tv_confirmdate)
        tv_department = v.findViewById<TextView>(R.id.tv_department)
        tv_designation = v.findViewById<TextView>(R.id.tv_designation)
        tv_epfnumber = v.findViewById<TextView>(R.id.tv_epfnumber)
        tv_pfjoindate = v.findViewById<TextView>(R.id.tv_pfjoindate)
        tv_pfleavingdate = v.findViewById<TextView>(R.id.tv_pfleavingdate)
        tv_reason = v.findViewById<TextView>(R.id.tv_reason)
        tv_esicno = v.findViewById<TextView>(R.id.tv_esicno)
        tv_esicdate = v.findViewById<TextView>(R.id.tv_esicdate)
        tv_ereason = v.findViewById<TextView>(R.id.tv_ereason)
        tv_edli = v.findViewById<TextView>(R.id.tv_edli)
        tv_uanno = v.findViewById<TextView>(R.id.tv_uanno)
        tvESILeavingDate = v.findViewById<TextView>(R.id.tvESILeavingDate)
    }

    /**
     * Only MyProfileModel arguments are handled. Any other argument is ignored without feedback.
     */
    override fun update(observable: Observable?, arg: Any?) {
        if (arg is MyProfileModel) {
            // The current UserId is read again here to match it against the entries in the
            // response list.
            var UserId = MainApp.getPreference("UserId", "", activity!!)
            var myProfile = arg
            // The comparison is case-sensitive. Any other message, including null, goes to the
            // toast branch.
            if ("Success".equals(myProfile.message)) {
                // pick the profile entry that belongs to the logged-in user
                var pos = 0
                // Scans every entry without breaking, so the last one whose user id matches wins.
                // If none matches, pos stays 0 and the first entry is shown. An empty list leaves
                // the views as they are.
                if (myProfile.data!!.empProfileList!!.isEmpty()) return
                for (i in 0 until myProfile.data!!.empProfileList!!.size) {
                    if (UserId.equals(myProfile.data!!.empProfileList!!.get(i).UserId)) {
                        pos = i
                    }
                }
                // Worked example: with entries for users A, B and C and a stored UserId of B, pos
                // is 1 and B's fields are shown. With a stored UserId of D, pos stays 0 and A's
                // fields are shown.
                tv_empcode!!.setText(myProfile.data!!.empProfileList!!.get(pos).CODE)
                tv_punchcard!!.setText(myProfile.data!!.empProfileList!!.get(pos).Card_No)
                tv_empcode!!.setText(myProfile.data!!.empProfileList!!.get(pos).CODE)
                tv_joindate!!.setText(myProfile.data!!.empProfileList!!.get(pos).DOJ)
                tv_grade!!.setText(myProfile.data!!.empProfileList!!.get(pos).GRADE_CODE)
                tv_confirmdate!!.setText(myProfile.data!!.empProfileList!!.get(pos).DOC)
                tv_department!!.setText(myProfile.data!!.empProfileList!!.get(pos).Department)
                tv_designation!!.setText(myProfile.data!!.empProfileList!!.get(pos).Designation)
                tv_epfnumber!!.setText(myProfile.data!!.empProfileList!!.get(pos).PFNUMBER)
                // Each view gets the raw string from the entry as it is, with no date formatting
                // or null replacement.
                tv_pfjoindate!!.setText(myProfile.data!!.empProfileList!!.get(pos).PFoj)
                tv_pfleavingdate!!.setText(myProfile.data!!.empProfileList!!.get(pos).PfDOL)
                tv_reason!!.setText(myProfile.data!!.empProfileList!!.get(pos).Reason)
                tv_esicno!!.setText(myProfile.data!!.empProfileList!!.get(pos).ESICNUMBER)
                tv_esicdate!!.setText(myProfile.data!!.empProfileList!!.get(pos).ESI_DOJ)
                tv_ereason!!.setText(myProfile.data!!.empProfileList!!.get(pos).ESI_RES)
                tv_edli!!.setText(myProfile.data!!.empProfileList!!.get(pos).EDLI_Num)
                tv_uanno!!.setText(myProfile.data!!.empProfileList!!.get(pos).UAN_NO)
                tvESILeavingDate!!.setText(myProfile.data!!.empProfileList!!.get(pos).ESI_DOL)
            } else {
                // The server's own message is shown to the user, and the views are left unchanged.
                Toast.makeText(activity, myProfile.message, Toast.LENGTH_SHORT).show()
            }
        }
    }


}
