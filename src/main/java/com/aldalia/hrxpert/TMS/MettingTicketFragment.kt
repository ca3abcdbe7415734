/*
 * Fragment that inflates the fragment_ticket_meeting layout and returns a ServiceModel from
 * getModel as its Observable. update has an empty body, so any notification delivered to it
 * changes nothing.
 */
package com.aldalia.hrxpert.TMS

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.app.eretail.Webservices.ServiceModel
import com.aldalia.hrxpert.Fragment.BaseFragment
import com.aldalia.hrxpert.R

import java.util.Observable

public class MettingTicketFragment : BaseFragment() {

    var serviceModel: ServiceModel = ServiceModel()

    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var view = inflater!!.inflate(R.layout.fragment_ticket_meeting, container, false)
        return view
    }

    override fun update(observable: Observable?, o: Any?) {
    }
}
