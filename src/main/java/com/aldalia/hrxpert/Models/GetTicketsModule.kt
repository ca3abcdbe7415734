/*
 * Gson fills GetTicketsModule from a JSON reply: its Details object carries the Tickets list, and
 * each Tickets entry is a flat set of nullable fields, each bound to a JSON key by its annotation.
 * All three classes implement Serializable, so a single Tickets entry can go through Java
 * serialization as it is.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GetTicketsModule : BaseModels(), Serializable {
    /**
     * Null when the reply has no "Details" key, so readers must null-check before reaching the
     * list.
     */
    @SerializedName("Details")
    var details: Details? = null

    class Details : Serializable {
        @SerializedName("Tickets")
        var tickets: ArrayList<Tickets>? = null
    }

    class Tickets : Serializable {

        @SerializedName("tktenquiryno")
        var tktenquiryno : String?= null

        @SerializedName("tktsubject")
        var tktsubject : String?= null

        /**
         * Long fields take JSON numbers; a fractional or non-numeric value makes Gson throw while
         * parsing.
         */
        @SerializedName("tktid")
        var tktid : Long?= null

        @SerializedName("tktraisedby")
        var tktraisedby : Long?= null

        @SerializedName("tktmeetingdate")
        var tktmeetingdate : String?= null

        @SerializedName("tktcatname")
        var tktcatname : String?= null

        @SerializedName("tktclientname")
        var tktclientname : String?= null

        @SerializedName("tktshortcode")
        var tktshortcode : String?= null

        @SerializedName("tktenquirysource")
        var tktenquirysource : String?= null

        @SerializedName("tktcolor")
        var tktcolor : String?= null

        @SerializedName("tktpriority")
        var tktpriority : Long?= null

        @SerializedName("OverDueDays")
        var OverDueDays : Long?= null

        @SerializedName("tktTicketType")
        var tktTicketType : Long?= null

        /**
         * Dates stay as the raw strings sent, with no parsing or format check here.
         */
        @SerializedName("tktcreatedon")
        var tktcreatedon : String?= null

        @SerializedName("tktduedate")
        var tktduedate : String?= null

        @SerializedName("tktempname")
        var tktempname : String?= null

        @SerializedName("tktstatusid")
        var tktstatusid : Long?= null

        @SerializedName("tktassignedtoid")
        var tktassignedtoid : Long?= null

        @SerializedName("tktStatus")
        var tktStatus : String?= null

        @SerializedName("tktupdatedon")
        var tktupdatedon : String?= null

        @SerializedName("tktrequirements")
        var tktrequirements : String?= null

        @SerializedName("tktpname")
        var tktpname : String?= null

        @SerializedName("tktemail")
        var tktemail : String?= null

        @SerializedName("tktisread")
        var tktisread : Long?= null

        @SerializedName("tktexpecteddate")
        var tktexpecteddate : String?= null

        @SerializedName("tktsname")
        var tktsname : String?= null

        @SerializedName("NoofSharedUsers")
        var NoofSharedUsers : Long?= null
    }
}
