/*
 * Gson model for a response whose Details object carries three lookup lists (priorities, ticket
 * statuses and departments) plus a status and message string. Each item class maps its JSON keys
 * through @SerializedName, and every field is nullable, so a key missing from the JSON leaves its
 * field null.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

class GetDepartmentsResponse {


    @SerializedName("Details")
    var details: Details? = null

    class Details {

            /**
             * Uses the same JSON keys as GetFilterResponse.Priority, but this class has no
             * check_status field.
             */
            @SerializedName("Priority")
            var priority: ArrayList<Priority>? = null
        @SerializedName("TicketStatus")
        var ticketStatus: ArrayList<TicketStatus>? = null
            @SerializedName("Departments")
            var departments: ArrayList<Departments>? = null
            @SerializedName("Status")
            val status: String? = null
            @SerializedName("Message")
            val message: String? = null

    }

    class Departments {

        @SerializedName("hasTicketIncharge")
        var hasTicketIncharge: String? = null
        @SerializedName("tktcatname")
        var tktcatname: String? = null
        @SerializedName("tktcatmstid")
        var tktcatmstid: String? = null
        @SerializedName("tktstaffid")
        var tktstaffid: String? = null

        /**
         * Returns the category name, so anything that renders a Departments through toString shows
         * tktcatname; the !! throws NullPointerException when that key was absent or null in the
         * JSON.
         */
        override fun toString(): String {
            return tktcatname!!
        }
    }

    class Priority {

        @SerializedName("tktpmstid")
        var tktpmstid: String? = null
        @SerializedName("tktpname")
        var tktpname: String? = null

    }

    class TicketStatus {

        @SerializedName("tktsmstid")
        var tktsmstid: String? = null
        @SerializedName("tktsname")
        var tktsname: String? = null
        @SerializedName("tktshortcode")
        var tktshortcode: String? = null
        @SerializedName("tktcolor")
        var tktcolor: String? = null
    }
}
