// Stand-in for Google Play services' LocationSettingsRequest (not served here). The settings check
// of this stand-in looks at the GPS provider alone, so the request carries nothing it reads.
package com.google.android.gms.location

class LocationSettingsRequest private constructor() {
    class Builder {
        fun addLocationRequest(request: LocationRequest): Builder = this
        fun setAlwaysShow(show: Boolean): Builder = this
        fun build() = LocationSettingsRequest()
    }
}
