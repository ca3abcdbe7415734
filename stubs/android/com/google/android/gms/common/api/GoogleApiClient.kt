// Stand-in for Google Play services' GoogleApiClient (not served here): it only carries the
// Context that LocationServices.SettingsApi answers from; connecting needs no service here.
package com.google.android.gms.common.api

import android.content.Context

class GoogleApiClient private constructor(val context: Context) {
    fun connect() {}
    fun disconnect() {}

    class Builder(private val context: Context) {
        fun addApi(api: Any): Builder = this
        fun build(): GoogleApiClient = GoogleApiClient(context)
    }
}
