/*
 * Describes the Gson shape of an attendance-request response: Status and Message inherited from
 * BaseModels, plus a Data object with two lists. Data.leaveTracker holds the RequestInfo entries
 * as LeaveDetails rows, and Data.leaveRequestInfo holds the RemarkInfo entries as LeaveRequestInfo
 * rows. Every leaf value is a nullable String, so a key missing from the JSON leaves its property
 * null.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AttendenceRequestModel : BaseModels() {

    @SerializedName("Data")
    var data: Data? = null


    class Data {
        /**
         * Filled from the RequestInfo array, not from a key matching the property name; it stays
         * null when the response has no such array.
         */
        @SerializedName("RequestInfo")
        var leaveTracker: ArrayList<LeaveDetails>? = null

        @SerializedName("RemarkInfo")
        var leaveRequestInfo: ArrayList<LeaveRequestInfo>? = null

        class LeaveDetails {
            @SerializedName("CODE")
            var CODE: String? = null

            @SerializedName("Date")
            var date: String? = null

            @SerializedName("PunchTime")
            var punchTime: String? = null

            @SerializedName("RegularizeTime")
            var regularizeTime: String? = null

            @SerializedName("Punched")
            var Punched: String? = null

            @SerializedName("Type")
            var Type: String? = null

            /**
             * This Status belongs to one request row and is separate from the top-level Status
             * inherited from BaseModels.
             */
            @SerializedName("Status")
            var status: String? = null

            @SerializedName("LeaveID")
            var leaveID: String? = null

            @SerializedName("RequestFor")
            var requestFor: String? = null

            @SerializedName("Previous_ActorID")
            var Previous_ActorID: String? = null

            @SerializedName("IsVisible")
            var IsVisible: String? = null

            @SerializedName("Applicant")
            var applicant: String? = null

            @SerializedName("Approver")
            var Approver: String? = null

            @SerializedName("Scope")
            var Scope: String? = null

            @SerializedName("ApplyOn")
            var applyOn: String? = null

        }
        /**
         * Implements Serializable, unlike LeaveDetails, so only these remark rows can go through
         * Java serialization.
         */
        class LeaveRequestInfo : Serializable {
            @SerializedName("UserId")
            var UserId: String? = null

            @SerializedName("Date")
            var date: String? = null

            @SerializedName("Name")
            var name: String? = null

            @SerializedName("Photo")
            var photo: String? = null

            @SerializedName("Remark")
            var remark: String? = null

            @SerializedName("ApplyTime")
            var ApplyTime: String? = null

            @SerializedName("ManualId")
            var manualId: String? = null

            @SerializedName("UserType")
            var userType: String? = null

        }
    }
}
