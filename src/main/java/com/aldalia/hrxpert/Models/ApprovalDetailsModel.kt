/*
 * Gson model for a leave approval reply: Data holds leave request info entries and the approval
 * tracker rows for that leave. Every property is a nullable String tied by @SerializedName to its
 * JSON key. A missing key therefore leaves null, and the key text, not the property name, controls
 * matching.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ApprovalDetailsModel : BaseModels() {

    @SerializedName("Data")
    var data: Data? = null

    class Data {

        @SerializedName("LeaveRequestInfo")
        var leaveRequestInfo: ArrayList<LeaveRequestInfo>? = null

        /**
         * The property name differs from its JSON key: the list is read from "ApprovalTracker", so
         * searching the reply for "leaveTracker" finds nothing.
         */
        @SerializedName("ApprovalTracker")
        var leaveTracker: ArrayList<LeaveDetails>? = null


        /**
         * Serializable so an entry can go through Java serialization; LeaveDetails is not.
         */
        class LeaveRequestInfo : Serializable {
            @SerializedName("LeaveID")
            var LeaveID: String? = null

            @SerializedName("Name")
            var Name: String? = null

            @SerializedName("Date")
            var Date: String? = null

            @SerializedName("Remarks")
            var Remarks: String? = null

            @SerializedName("Photo")
            var Photo: String? = null

            @SerializedName("UserId")
            var UserId: String? = null

            @SerializedName("UserType")
            var UserType: String? = null
        }

        class LeaveDetails {

            @SerializedName("ApplyOn")
            var ApplyOn: String? = null

            /**
             * Days, FromDate and ToDate are kept as the text sent, so computing with them needs
             * parsing and a null check.
             */
            @SerializedName("Days")
            var Days: String? = null

            @SerializedName("FromDate")
            var FromDate: String? = null

            @SerializedName("IsCancel")
            var IsCancel: String? = null

            @SerializedName("LeaveID")
            var LeaveID: String? = null

            @SerializedName("LeavePeriod")
            var LeavePeriod: String? = null

            @SerializedName("LeaveRId")
            var LeaveRId: String? = null

            @SerializedName("LeaveType")
            var LeaveType: String? = null

            @SerializedName("LeaveTypeID")
            var LeaveTypeID: String? = null

            @SerializedName("Name")
            var Name: String? = null

            @SerializedName("Status")
            var Status: String? = null

            @SerializedName("StatusId")
            var StatusId: String? = null

            @SerializedName("ToDate")
            var ToDate: String? = null

            @SerializedName("UserId")
            var UserId: String? = null

        }

    }
}
