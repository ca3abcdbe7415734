/*
 * Maps a ticket-details JSON response onto plain holder classes through Gson. The top-level object
 * carries one Details, whose arrays hold Tickets, Replies, Dates, Subscribers and MeetingUser
 * records. Every property is nullable and starts as null, so a key missing from the JSON leaves
 * null behind, and callers must null-check each list and value. No logic lives here: Gson fills
 * the fields by reflection, matching each @SerializedName key exactly, including its case.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * The outer wrapper is not Serializable, but the nested classes are, so a Details object or its
 * records can go through Java serialization without it.
 */
class GetTicketResposne {
    /**
     * Filled from the "Details" key and left null if the response lacks it, so callers must
     * null-check it before reaching any list.
     */
    @SerializedName("Details")
    var details: Details? = null

    /**
     * Nested classes in Kotlin are not inner, so Gson can build them with their no-arg
     * constructors without an outer instance.
     */
    class Tickets : Serializable {
        @SerializedName("NoofSharedUsers")
        var NoofSharedUsers: Long? = null

        @SerializedName("tktSubDepartment")
        var tktSubDepartment: String? = null

        @SerializedName("tktSubDepartmentid")
        var tktSubDepartmentid: String? = null

        /**
         * Keys typed Long make Gson read a JSON number, or a quoted numeric string, as a long; a
         * non-numeric value makes the whole parse throw.
         */
        @SerializedName("tktTicketType")
        var tktTicketType: Long? = null

        @SerializedName("tktassignedtoid")
        var tktassignedtoid: Long? = null

        @SerializedName("tktcategoryid")
        var tktcategoryid: Long? = null

        @SerializedName("tktcatname")
        var tktcatname: String? = null

        @SerializedName("tktclientname")
        var tktclientname: String? = null

        @SerializedName("tktcolor")
        var tktcolor: String? = null

        /**
         * Date values are kept as raw Strings in whatever format the server sends; nothing here
         * parses them.
         */
        @SerializedName("tktcreatedon")
        var tktcreatedon: String? = null

        @SerializedName("tktduedate")
        var tktduedate: String? = null

        @SerializedName("tktemail")
        var tktemail: String? = null

        @SerializedName("tktempname")
        var tktempname: String? = null

        @SerializedName("tktenquiryno")
        var tktenquiryno: String? = null

        @SerializedName("tktenquirysource")
        var tktenquirysource: String? = null

        @SerializedName("tktexpecteddate")
        var tktexpecteddate: String? = null

        /**
         * Here tktid is a Long, while Subscribers declares its tktid as a String, so the same key
         * arrives as a different type depending on the record.
         */
        @SerializedName("tktid")
        var tktid: Long? = null

        @SerializedName("tktmeetingdate")
        var tktmeetingdate: String? = null

        @SerializedName("tktpname")
        var tktpname: String? = null

        @SerializedName("tktpriority")
        var tktpriority: Long? = null

        @SerializedName("tktraisedby")
        var tktraisedby: Long? = null

        @SerializedName("tktrequirements")
        var tktrequirements: String? = null

        @SerializedName("tktshortcode")
        var tktshortcode: String? = null

        @SerializedName("tktsname")
        var tktsname: String? = null

        @SerializedName("tktstatusid")
        var tktstatusid: Long? = null

        @SerializedName("tktsubject")
        var tktsubject: String? = null

        @SerializedName("tktupdatedon")
        var tktupdatedon: String? = null

    }

    class Replies  : Serializable  {
        @SerializedName("tktDDRemarks")
        var tktDDRemarks: String? = null

        @SerializedName("tktDueDate")
        var tktDueDate: String? = null

        @SerializedName("tktalertto")
        var tktalertto: String? = null

        @SerializedName("tktattachmentname")
        var tktattachmentname: String? = null

        @SerializedName("tktdepartment")
        var tktdepartment: String? = null

        @SerializedName("tktempname")
        var tktempname: String? = null

        @SerializedName("tktenqid")
        var tktenqid: String? = null

        @SerializedName("tktforwardedbcc")
        var tktforwardedbcc: String? = null

        @SerializedName("tktforwardedcc")
        var tktforwardedcc: String? = null

        @SerializedName("tktforwardedto")
        var tktforwardedto: String? = null

        @SerializedName("tktid")
        var tktid: Long? = null

        @SerializedName("tktisforward")
        var tktisforward: String? = null

        @SerializedName("tktisprivatenote")
        var tktisprivatenote: String? = null

        @SerializedName("tktisreplysent")
        var tktisreplysent: String? = null

        @SerializedName("tktmessage")
        var tktmessage: String? = null

        @SerializedName("tktprivatenote")
        var tktprivatenote: String? = null

        @SerializedName("tktreplyid")
        var tktreplyid: String? = null

        @SerializedName("tktrequestdetails")
        var tktrequestdetails: String? = null

        /**
         * Typed Int, unlike the Long fields elsewhere, so a value beyond the 32-bit range fails
         * parsing.
         */
        @SerializedName("tktresponseby")
        var tktresponseby: Int? = null

        @SerializedName("tktresponsebycustomer")
        var tktresponsebycustomer: String? = null

        @SerializedName("tkttitle")
        var tkttitle: String? = null

        @SerializedName("tkttmessage")
        var tkttmessage: String? = null

        @SerializedName("tktttcreatedon")
        var tktttcreatedon: String? = null

        @SerializedName("tktttid")
        var tktttid: Long? = null

        @SerializedName("tktttupdatedon")
        var tktttupdatedon: String? = null

        @SerializedName("updatedon")
        var updatedon: String? = null

    }

    /**
     * Holds date-related fields as Strings; OverDueDays is a String too, so any arithmetic on it
     * needs an explicit conversion first.
     */
    class Dates : Serializable {
        @SerializedName("OverDueDays")
        var OverDueDays: String? = null

        @SerializedName("Reviesed_Date")
        var Reviesed_Date: String? = null

        @SerializedName("tktcreateddate")
        var tktcreateddate: String? = null

        @SerializedName("tktduedate")
        var tktduedate: String? = null

        @SerializedName("tktupdatedon")
        var tktupdatedon: String? = null

    }

    class Subscribers : Serializable {
        @SerializedName("tktempname")
        var tktempname: String? = null

        /**
         * Declared as a String, so Gson accepts either a quoted value or a bare JSON number here
         * and keeps its text.
         */
        @SerializedName("tktid")
        var tktid: String? = null

        @SerializedName("tktsharemessages")
        var tktsharemessages: String? = null

        @SerializedName("tktsubscriberid")
        var tktsubscriberid: String? = null

        @SerializedName("tkttsid")
        var tkttsid: String? = null

        @SerializedName("tktttacreatedon")
        var tktttacreatedon: String? = null
    }

    class MeetingUser : Serializable {
        @SerializedName("tktacceptreject")
        var tktacceptreject: String? = null

        @SerializedName("tktempname")
        var tktempname: String? = null

        @SerializedName("tktmid")
        var tktmid: String? = null

        @SerializedName("tktrejectremarks")
        var tktrejectremarks: String? = null

        @SerializedName("tktstaffid")
        var tktstaffid: String? = null

        @SerializedName("tkttid")
        var tkttid: String? = null

    }

    class Details : Serializable {
        /**
         * java.util.ArrayList is Serializable, so these lists travel with Details when it is
         * serialized, since each of the five element classes here is Serializable as well.
         */
        @SerializedName("Dates")
        var dates: ArrayList<Dates>? = null

        @SerializedName("MeetingUser")
        var meetingUser: ArrayList<MeetingUser>? = null

        @SerializedName("Message")
        var message: String? = null
            /**
             * Gson writes the backing field directly by reflection, so it still fills Message even
             * though the setter is private; the private setter only stops other code from
             * assigning it.
             */
            private set

        @SerializedName("Replies")
        var replies: ArrayList<Replies>? = null

        /**
         * Status is read-only outside this class for the same reason as Message, and it holds
         * whatever text the server sends, with no check applied here.
         */
        @SerializedName("Status")
        var status: String? = null
            private set

        @SerializedName("Subscribers")
        var subscribers: ArrayList<Subscribers>? = null

        /**
         * A JSON array maps to this list: an empty array gives an empty list, while an absent key
         * or a JSON null leaves the property null.
         */
        @SerializedName("Tickets")
        var tickets: ArrayList<Tickets>? = null

    }
}
