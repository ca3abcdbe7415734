/*
 * Handles a location fix for DashboardFragment. It stores the coordinates on the fragment as
 * strings and resolves the address on a background daemon thread. Back on the UI thread, it closes
 * the progress dialog, stops updates and loads the server time.
 */
package com.aldalia.hrxpert.Fragment

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

import kotlin.concurrent.thread

class DashboardLocationCallback(private val fragment: DashboardFragment) : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult?) {
        fragment.latitude = null
        fragment.longitude = null
        // When the result holds several locations, the last one in the list wins.
        for (location in locationResult!!.locations) {
            // Get latitude,longitude
            fragment.latitude = location.latitude.toString()
            fragment.longitude = location.longitude.toString()

        }
        thread(isDaemon = true) {
            fragment.getAddress(
                fragment.latitude!!,
                fragment.longitude!!
            )
            // Back on the UI thread: dismiss the progress dialog, stop location updates and load the server time
            fragment.activity?.runOnUiThread {
                fragment.progressDialog!!.cancel()
                fragment.fusedLocationClient.removeLocationUpdates(fragment.locationCallback)
                fragment.callToLoadServerDateTime()
            }
        }
    }
}
