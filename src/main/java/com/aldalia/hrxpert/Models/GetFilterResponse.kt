/*
 * Gson model for a response whose Details object lists filter choices (filter-by options, due
 * ranges, more-filters, priorities and ticket statuses) with a status and message string. Four of
 * the item classes implement Serializable and carry a check_status flag that defaults to false, so
 * each item can hold a selected state and be written with Java serialization.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GetFilterResponse {


    @SerializedName("Details")
    var details: Details? = null

    class Details {

        @SerializedName("FilterBy")
        var filterBy: ArrayList<FilterBy>? = null
        @SerializedName("FilterDue")
        var filterDue: ArrayList<FilterDue>? = null
        @SerializedName("FilterMore")
        var filterMore: ArrayList<FilterMore>? = null
        @SerializedName("Priority")
        var priority: ArrayList<Priority>? = null
        @SerializedName("TicketStatus")
        var ticketStatus: ArrayList<TicketStatus>? = null
        @SerializedName("Status")
        val status: String? = null
        @SerializedName("Message")
        val message: String? = null

    }

    class FilterBy {

        @SerializedName("FID")
        var FID: Int? = null
        @SerializedName("FNAME")
        var FNAME: String? = null

    }

    class FilterDue : Serializable {

        @SerializedName("FDueID")
        var FDueID: String? = null
        @SerializedName("FDueName")
        var FDueName: String? = null
        @SerializedName("FromDate")
        var FromDate: String? = null
        @SerializedName("ToDate")
        var ToDate: String? = null
        @SerializedName("check_status")
        var check_status: Boolean? = false

    }

    class FilterMore : Serializable {

        @SerializedName("FMoreID")
        var FMoreID: String? = null
        @SerializedName("FMoreName")
        var FMoreName: String? = null
        @SerializedName("check_status")
        var check_status: Boolean? = false

    }

    class Priority : Serializable {

        @SerializedName("tktpmstid")
        var tktpmstid: String? = null
        @SerializedName("tktpname")
        var tktpname: String? = null
        @SerializedName("check_status")
        var check_status: Boolean? = false

    }

    class TicketStatus : Serializable {

        @SerializedName("tktsmstid")
        var tktsmstid: String? = null
        @SerializedName("tktsname")
        var tktsname: String? = null
        @SerializedName("check_status")
        var check_status: Boolean? = false

    }

}
