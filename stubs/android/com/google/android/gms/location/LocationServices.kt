// Stand-in for the location calls of Google Play services (not served here). Everything answers
// from Android's own LocationManager, so a device fix (or one set on Robolectric's shadow) is what
// the app receives. Used by LocationServices, FusedLocationProviderClient and the settings check.
package com.google.android.gms.location

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.provider.Settings
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.Status

object LocationServices {
    @JvmField
    val API = Any()

    @JvmField
    val SettingsApi = SettingsApi()

    @JvmStatic
    fun getFusedLocationProviderClient(context: Context) = FusedLocationProviderClient(context)

    @JvmStatic
    fun getSettingsClient(activity: Activity) = SettingsClient()
}

/** The settings check: fine when GPS is on, otherwise resolvable by the location settings screen. */
class SettingsApi internal constructor() {
    fun checkLocationSettings(client: GoogleApiClient, request: LocationSettingsRequest): PendingResult<LocationSettingsResult> {
        val context = client.context
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val status = if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) Status(LocationSettingsStatusCodes.SUCCESS)
        else Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location settings",
            PendingIntent.getActivity(context, 0, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE))
        return PendingResult(LocationSettingsResult(status))
    }
}

class SettingsClient internal constructor()

class LocationSettingsResponse
