// Stand-in for Google Play services' LocationSettingsResult (not served here): the answer of the
// settings check, with its status codes.
package com.google.android.gms.location

import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.Status

class LocationSettingsResult(private val status: Status) : Result {
    override fun getStatus(): Status = status
}

object LocationSettingsStatusCodes {
    const val SUCCESS = 0
    const val RESOLUTION_REQUIRED = 6
}
