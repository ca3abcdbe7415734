/*
 * Parses a ticket submission reply whose "Details" object carries message and status strings,
 * alongside anything BaseModels reads.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

class SubmitTicketResponse : BaseModels() {
    @SerializedName("Details")
    var details: Details? = null

    class Details {
        /**
         * Read-only vals, still set by Gson through reflection; they stay null when the key is
         * absent.
         */
        @SerializedName("Message")
        val message: String? = null

        @SerializedName("Status")
        val status: String? = null
    }
}
