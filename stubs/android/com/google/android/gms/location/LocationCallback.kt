// Stand-in for Google Play services' LocationCallback (not served here): told of each new fix.
package com.google.android.gms.location

abstract class LocationCallback {
    open fun onLocationResult(locationResult: LocationResult?) {}
}
