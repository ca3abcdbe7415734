/*
 * Base for screens that observe a model: each subclass supplies its Observable through getModel,
 * and onCreate subscribes the activity to it.
 */
package com.aldalia.hrxpert.Activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.google.firebase.analytics.FirebaseAnalytics

import java.util.Observable
import java.util.Observer

abstract class BaseActivity : AppCompatActivity(), Observer {

    private var firebaseAnalytics: FirebaseAnalytics? = null
    abstract fun getModel(): Observable?
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        // A null model means no subscription.
        getModel()?.addObserver(this);

    }

}
