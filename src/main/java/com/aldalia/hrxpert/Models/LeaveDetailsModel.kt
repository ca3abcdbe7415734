/*
 * Gson target for a leave-detail reply: Data carries two lists, LeaveRequestInfo entries and
 * LeaveTracker entries mapped to LeaveDetails, each a flat set of nullable string fields keyed by
 * JSON name. Of the nested classes only LeaveRequestInfo implements Serializable.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class LeaveDetailsModel : BaseModels() {
    @SerializedName("Data")
    var data: Data? = null

    class Data {
        @SerializedName("LeaveRequestInfo")
        var leaveRequestInfo: ArrayList<LeaveRequestInfo>? = null

        /**
         * The JSON key "LeaveTracker" is read into the LeaveDetails type; renaming the Kotlin
         * names leaves parsing unchanged, but the key string must match the reply.
         */
        @SerializedName("LeaveTracker")
        var leaveTracker: ArrayList<LeaveDetails>? = null

        /**
         * Serializable lets a single entry go through Java serialization, which LeaveDetails
         * entries cannot.
         */
        class LeaveRequestInfo : Serializable {
            @SerializedName("LeaveID")
            var leaveID: String?= null

            @SerializedName("Date")
            var date: String?= null

            @SerializedName("Name")
            var name: String?= null

            @SerializedName("Remarks")
            var remarks: String?= null

            @SerializedName("UserId")
            var userId: String?= null

            @SerializedName("UserType")
            var userType: String?= null

            @SerializedName("Photo")
            var photo: String?= null
        }

        class LeaveDetails {
            @SerializedName("LeaveRId")
            var leaveRId: String? = null

            @SerializedName("LeaveType")
            var leaveType: String? = null

            @SerializedName("ProcessId")
            var processId: String? = null

            @SerializedName("LeaveTypeID")
            var leaveTypeID: String? = null

            @SerializedName("Status")
            var status: String? = null

            @SerializedName("StatusId")
            var StatusId: String? = null

            /**
             * Dates, day counts and the IsCancel value are all strings as sent; nothing here
             * parses or validates them, so any comparison or arithmetic must convert them first.
             */
            @SerializedName("FromDate")
            var fromDate: String? = null

            @SerializedName("ToDate")
            var toDate: String? = null

            @SerializedName("Days")
            var days: String? = null

            @SerializedName("LeavePeriod")
            var leavePeriod: String? = null

            @SerializedName("ApplyOn")
            var applyOn: String? = null

            @SerializedName("Name")
            var Name: String? = null

            @SerializedName("UserId")
            var UserId: String? = null

            @SerializedName("IsCancel")
            var isCancel: String ?= null

            @SerializedName("LeaveID")
            var leaveID: String ?= null

            @SerializedName("CancelDate")
            var cancelDate: String ?= null
        }
    }
}
