/*
 * Same Details shape as the ticket submission reply, but with no BaseModels parent, so only
 * "Details" is read.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

class TicketStatusResponse {
    @SerializedName("Details")
    var details: Details? = null

    class Details {
        @SerializedName("Message")
        val message: String? = null

        @SerializedName("Status")
        val status: String? = null
    }
}
