/*
 * Shows a fixed list of birthday and anniversary entries in a vertical RecyclerView. The list
 * comes in through the constructor and is handed to Bday_AnniversaryAdapter, with the label "All",
 * when the view is built. No request is made, and notifications from the fragment's ServiceModel
 * are received but ignored.
 */
package com.aldalia.hrxpert.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Models.DashBoardDetailsModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.adapter.Bday_AnniversaryAdapter

import java.util.ArrayList
import java.util.Observable

class BirthdayAnniversaryFragment(
    val birthdayaniversaryAll: ArrayList<DashBoardDetailsModel.Data.BirthdayAniversary>
) : BaseFragment() {
    /**
     * No-argument constructor, as the framework uses when it recreates fragments; it shows an
     * empty list.
     */
    constructor() : this(ArrayList())

    var serviceModel: ServiceModel = ServiceModel()
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var recyclerViewBA: RecyclerView? = null

    override fun getModel(): Observable = serviceModel

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? = inflater!!.inflate(R.layout.fragment_birthday_anniversary, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view!!)
        return view
    }

    private fun initV(view: View) {
        recyclerViewBA = view.findViewById(R.id.recyclerViewBA)
        recyclerViewBA!!.layoutManager = LinearLayoutManager(activity)
        recyclerViewBA!!.adapter = Bday_AnniversaryAdapter(activity!!, "All", birthdayaniversaryAll)
    }

    /**
     * Left empty because the data is fixed at construction, so model notifications change nothing.
     */
    override fun update(o: Observable?, arg: Any?) {
    }
}
