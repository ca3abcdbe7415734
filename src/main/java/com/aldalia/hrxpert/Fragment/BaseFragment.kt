/*
 * Base fragment tying each screen to an observable model: onCreateView registers the fragment as
 * an Observer of getModel(), then onCreateViewPost builds the view, and model notifications arrive
 * through update.
 */
package com.aldalia.hrxpert.Fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import java.util.Observable
import java.util.Observer

abstract class BaseFragment : Fragment(), Observer {

    /**
     * Returning null means no observer is registered.
     */
    abstract fun getModel(): Observable?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Subscribe to the fragment's model before building the view
        getModel()?.addObserver(this)
        return onCreateViewPost(inflater, container, savedInstanceState)
    }

    abstract fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
}
