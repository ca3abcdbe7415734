/*
 * Shows a feedback report screen with a back button, a search icon that toggles a search box, and
 * a list view. It sends no request, and update does nothing with any notification, so the list
 * view never gets an adapter.
 */
package com.aldalia.hrxpert.Activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SearchView

import androidx.recyclerview.widget.RecyclerView

import com.app.eretail.Webservices.ServiceModel
import com.aldalia.hrxpert.R

import java.util.Observable

class FeedbackReportActivity : BaseActivity(), View.OnClickListener{

    var serviceModel: ServiceModel =ServiceModel()
    var ivBack: ImageView? = null
    var ivSearch: ImageView? = null
    var searchView: SearchView? = null
    var recyclerViewFeedbackRepo: RecyclerView? = null

    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback_report)
        initV()
        intiClick()
    }

    private fun initV() {
        ivBack = findViewById(R.id.ivBack)
        ivSearch = findViewById(R.id.ivSearch)
        searchView = findViewById(R.id.searchView)
        recyclerViewFeedbackRepo = findViewById(R.id.recyclerViewFeedbackRepo)
    }

    private fun intiClick() {
        ivBack!!.setOnClickListener(this)
        ivSearch!!.setOnClickListener(this)

        // Both callbacks return false, so the SearchView falls back to its default handling and
        // typed text changes nothing on this screen.
        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(typedText: String): Boolean {
                typedText.length
                return false
            }

        })
    }

    override fun onClick(v: View?) {
        v?.let {
            when(v.id){
                R.id.ivBack -> {
                    finish()
                }
                R.id.ivSearch -> {
                    // The icon toggles the box. VISIBLE becomes GONE, and any other state, GONE or
                    // INVISIBLE, becomes VISIBLE.
                    if (searchView!!.visibility == View.VISIBLE)
                        searchView!!.visibility = View.GONE
                    else
                        searchView!!.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Left empty: this screen acts on no reply.
     */
    override fun update(o: Observable?, arg: Any?) {
    }
}
