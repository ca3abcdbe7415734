/*
 * Shows a read-only personal profile screen for the signed-in employee, loaded from a server
 * request. onCreateViewPost inflates the layout, binds the text views through initV and, when the
 * device is online, posts the stored UserId and CompanyId as "EmployeeProfile" through
 * serviceModel. Replies arrive in update as Observable notifications. A MyProfileModel whose
 * message is "Success" fills the views from one entry of its profile list, and any other message
 * is shown as a toast. The views must be bound before update runs, because update dereferences
 * each one with !!.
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

class PersonalFragment : BaseFragment(), View.OnClickListener {
    /**
     * Hands out the same ServiceModel instance that the profile request is posted through, so its
     * replies reach update.
     */
    override fun getModel(): Observable? {
        return serviceModel
    }

    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Each view stays null until initV binds it, and then shows one field of the chosen profile
     * entry.
     */
    var tv_fathername: TextView? = null
    var tv_gender: TextView? = null
    var tv_maritalstatus: TextView? = null
    var tv_religion: TextView? = null
    var tv_dob: TextView? = null
    var tv_coaddress: TextView? = null
    var tv_state: TextView? = null
    var tv_city: TextView? = null
    var tv_permanentaddress: TextView? = null
    var tv_pstate: TextView? = null
    var tv_pcity: TextView? = null
    var tv_ppincode: TextView? = null
    var tv_pin: TextView? = null
    var tv_eduqualification: TextView? = null
    var tv_perQulification: TextView? = null
    var tv_drivinglicense: TextView? = null
    var tv_dlexpirt: TextView? = null
    var tv_passport: TextView? = null
    var tv_passportex: TextView? = null
    var tv_voterid: TextView? = null
    var tv_pan: TextView? = null
    var tv_contactperson: TextView? = null
    var tv_relation: TextView? = null
    var tv_emrmobile: TextView? = null
    var tv_bloodgroup: TextView? = null


    /**
     * Created once per fragment instance and reused for the request and for getModel.
     */
    var serviceModel = ServiceModel()

    /**
     * Looks up every view in the inflated personalfragment layout. If an id is missing from that
     * layout, its field stays null, and update throws when it reaches that view.
     */
    private fun initV(view: View) {

        tv_fathername = view.findViewById(R.id.tv_fathername)
        tv_gender = view.findViewById(R.id.tv_gender)
        tv_maritalstatus = view.findViewById(R.id.tv_maritalstatus)
        tv_religion = view.findViewById(R.id.tv_religion)
        tv_dob = view.findViewById(R.id.tv_dob)
        tv_coaddress = view.findViewById(R.id.tv_coaddress)
        tv_state = view.findViewById(R.id.tv_state)
        tv_city = view.findViewById(R.id.tv_city)
        tv_permanentaddress = view.findViewById(R.id.tv_permanentaddress)
        tv_pstate = view.findViewById(R.id.tv_pstate)
        tv_pcity = view.findViewById(R.id.tv_pcity)
        tv_ppincode = view.findViewById(R.id.tv_ppincode)
        tv_pin = view.findViewById(R.id.tv_pin)
        tv_eduqualification = view.findViewById(R.id.tv_eduqualification)
        tv_perQulification = view.findViewById(R.id.tv_perQulification)
        tv_drivinglicense = view.findViewById(R.id.tv_drivinglicense)
        tv_dlexpirt = view.findViewById(R.id.tv_dlexpirt)
        tv_passport = view.findViewById(R.id.tv_passport)
        tv_passportex = view.findViewById(R.id.tv_passportex)
        tv_voterid = view.findViewById(R.id.tv_voterid)
        tv_pan = view.findViewById(R.id.tv_pan)
        tv_contactperson = view.findViewById(R.id.tv_contactperson)
        tv_relation = view.findViewById(R.id.tv_relation)
        tv_emrmobile = view.findViewById(R.id.tv_emrmobile)
        tv_bloodgroup = view.findViewById(R.id.tv_bloodgroup)

    }
    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Passes attachToRoot false because the fragment returns the view itself and does not add
        // it to container.
        val view_jo: View = inflater!!.inflate(R.layout.personalfragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view_jo)
        // When offline, no request is sent and no message appears, so the views keep whatever text
        // the layout gives them.
        if (Utility.haveInternet(getActivity()!!)) { //Api Method
            // Both preferences fall back to an empty string when unset, and that empty value is
            // still sent in the request.
            val UserId = MainApp.getPreference("UserId", "", activity!!)
            val CompanyId = MainApp.getPreference("CompanyId", "", activity!!)
            val hashMap = HashMap<String, String>()
            hashMap.put("UserId", UserId)
            hashMap.put("CompanyId", CompanyId)
            // The request goes out before the view is returned, so the reply can only be applied
            // after initV has bound the views.
            serviceModel.doPostRequest(hashMap, "EmployeeProfile")
        }
        return view_jo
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
     * Ignores any notification that is not a MyProfileModel. This method needs the fragment to
     * still be attached, since activity!! throws once it is detached.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is MyProfileModel) {
            val s = arg
            // The match is exact and case-sensitive. A null message is not equal to "Success", so
            // it takes the toast branch.
            if (s.message.equals("Success")) {
                // Read again here rather than kept from the request, so the value matches whatever
                // the preference holds when the reply arrives.
                val UserId=MainApp.getPreference("UserId","",activity!!)
                // pick the profile entry of the logged-in user (first entry if none matches)
                var postn:Int = 0
                // Later matches overwrite earlier ones, so with duplicate user ids the last one
                // wins. An empty list leaves the views as they are.
                if (s.data!!.empProfileList!!.isEmpty()) return
                // Visits every index from 0 to size-1. For example, with three entries where only
                // index 1 matches, postn ends as 1.
                for (i in 0.. s.data!!.empProfileList!!.size-1 step 1) {
                    if (s.data!!.empProfileList!!.get(i).UserId==UserId)
                        postn = i

                }
                // Each line copies one property of the chosen entry into its view. The data and
                // list are dereferenced again on every line, so they must stay non-null
                // throughout.
                tv_fathername!!.setText(s.data!!.empProfileList!!.get(postn).FATHERNAME)
                tv_gender!!.setText(s.data!!.empProfileList!!.get(postn).GENDER)
                tv_gender!!.setText(s.data!!.empProfileList!!.get(postn).GENDER)
                tv_maritalstatus!!.setText(s.data!!.empProfileList!!.get(postn).MARRIED)
                tv_religion!!.setText(s.data!!.empProfileList!!.get(postn).RELIGION)
                tv_dob!!.setText(s.data!!.empProfileList!!.get(postn).DOB)
                tv_coaddress!!.setText(s.data!!.empProfileList!!.get(postn).CAddress)
                tv_state!!.setText(s.data!!.empProfileList!!.get(postn).STATE)
                tv_city!!.setText(s.data!!.empProfileList!!.get(postn).CITY)
                tv_permanentaddress!!.setText(s.data!!.empProfileList!!.get(postn).PADDRESS)
                tv_pstate!!.setText(s.data!!.empProfileList!!.get(postn).PSTATE)
                tv_pcity!!.setText(s.data!!.empProfileList!!.get(postn).PCITY)
                tv_ppincode!!.setText(s.data!!.empProfileList!!.get(postn).PPIN)
                tv_pin!!.setText(s.data!!.empProfileList!!.get(postn).PIN)
                tv_eduqualification!!.setText(s.data!!.empProfileList!!.get(postn).EDU_QUAL)
                tv_perQulification!!.setText(s.data!!.empProfileList!!.get(postn).PROF_QUAL)
                tv_drivinglicense!!.setText(s.data!!.empProfileList!!.get(postn).DL_NUMBER)
                tv_dlexpirt!!.setText(s.data!!.empProfileList!!.get(postn).DL_EXPIRY)
                tv_passport!!.setText(s.data!!.empProfileList!!.get(postn).PASSPORT_N)
                tv_passportex!!.setText(s.data!!.empProfileList!!.get(postn).PASS_EXPIR)
                tv_voterid!!.setText(s.data!!.empProfileList!!.get(postn).VOTER_IDNO)
                tv_pan!!.setText(s.data!!.empProfileList!!.get(postn).EMP_PAN)
                // The contact person view shows NOMINEE, and the emergency mobile view further
                // down shows EMP_TELE.
                tv_contactperson!!.setText(s.data!!.empProfileList!!.get(postn).NOMINEE)
                tv_relation!!.setText(s.data!!.empProfileList!!.get(postn).RELATION)
                tv_emrmobile!!.setText(s.data!!.empProfileList!!.get(postn).EMP_TELE)
                tv_bloodgroup!!.setText(s.data!!.empProfileList!!.get(postn).BLOOD_G)
            }
            else
            {
                // Shows the server's own message text for every reply that is not "Success". The
                // views are left unchanged.
                Toast.makeText(getActivity(),s.message, Toast.LENGTH_SHORT).show()
            }

        }
    }
}
