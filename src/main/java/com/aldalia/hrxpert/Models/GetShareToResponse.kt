/*
 * Gson model for a response whose Details object carries a list of staff, each with a tktstaffid
 * and tktempname, plus a status and message; every field is nullable and stays null when its key
 * is missing.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

class GetShareToResponse {


    @SerializedName("Details")
    var details: Details? = null

    class Details {

        @SerializedName("Staff")
        var staff: ArrayList<Staff>? = null
        @SerializedName("Status")
        val status: String? = null
        @SerializedName("Message")
        val message: String? = null

    }

    class Staff {

        @SerializedName("tktstaffid")
        var tktstaffid: String? = null
        @SerializedName("tktempname")
        var tktempname: String? = null

    }
}
