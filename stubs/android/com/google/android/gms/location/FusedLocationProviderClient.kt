// Stand-in for Google Play services' fused location client (not served here): the last known and
// the updated fixes come from Android's LocationManager (GPS and network providers).
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

@SuppressLint("MissingPermission")
class FusedLocationProviderClient internal constructor(context: Context) {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = HashMap<LocationCallback, LocationListener>()
    private val providers get() = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER).filter { manager.isProviderEnabled(it) }

    val lastLocation: Task<Location?>
        get() = Tasks.forResult(providers.mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time })

    fun requestLocationUpdates(request: LocationRequest?, callback: LocationCallback?, looper: Looper?): Task<Void?> {
        if (request != null && callback != null) {
            removeLocationUpdates(callback)
            val listener = LocationListener { callback.onLocationResult(LocationResult.create(listOf(it))) }
            listeners[callback] = listener
            // Only the request's interval reaches LocationManager. Priority and fastest interval
            // are ignored, unlike the Play services client, which honours both.
            providers.forEach { manager.requestLocationUpdates(it, request.interval, 0f, listener, looper ?: Looper.getMainLooper()) }
        }
        return Tasks.forResult(null)
    }

    fun removeLocationUpdates(callback: LocationCallback?): Task<Void?> {
        listeners.remove(callback)?.let { manager.removeUpdates(it) }
        return Tasks.forResult(null)
    }
}
