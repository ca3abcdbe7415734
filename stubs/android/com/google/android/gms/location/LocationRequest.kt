// Stand-in for Google Play services' LocationRequest (not served here): the wished accuracy and
// update intervals; FusedLocationProviderClient passes the interval to LocationManager.
package com.google.android.gms.location

class LocationRequest private constructor() {
    var priority = 102
    var interval = 3600000L
    var fastestInterval = 600000L

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100

        @JvmStatic
        fun create() = LocationRequest()
    }
}
