/*
 * Describes a leave-request response for Gson: a Data object carries a list of leave rows and a
 * list of remark entries, under JSON keys whose names differ from the Kotlin property names. The
 * class extends BaseModels, so the fields it inherits come alongside data. Every string field
 * starts as "", so a key missing from the JSON leaves that default instead of null. An explicit
 * JSON null still sets the field to null.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LeaveRequestModel:BaseModels() {

    @SerializedName("Data")
    var data: Data? = null

    class Data {
        /**
         * Filled from the JSON array "RemarkInfo", not from a key matching this property's name.
         */
        @SerializedName("RemarkInfo")
        var leaveRequestInfo: ArrayList<LeaveRequestInfo>? = null

        /**
         * Filled from the JSON array "RequestInfo"; each element becomes one LeaveDetails row.
         */
        @SerializedName("RequestInfo")
        var leaveTracker: ArrayList<LeaveDetails>? = null

        class LeaveDetails{

            @SerializedName("LeaveID")
            var LeaveID : String?=""

            @SerializedName("ApplyOn")
            var ApplyOn : String?=""

            @SerializedName("Applicant")
            var applicant : String?=""

            @SerializedName("FromDate")
            var FromDate : String?=""

            @SerializedName("ToDate")
            var ToDate : String?=""

            /**
             * Day counts, dates, status and the IsVisible flag all arrive as strings, so any
             * numeric or boolean use means the caller parses them first.
             */
            @SerializedName("Days")
            var Days : String?=""

            @SerializedName("Status")
            var Status : String?=""

            @SerializedName("Approver")
            var Approver : String?=""

            @SerializedName("Scope")
            var Scope : String?=""

            @SerializedName("Previous_ActorID")
            var Previous_ActorID : String?=""

            @SerializedName("CODE")
            var CODE : String?=""

            @SerializedName("LeaveType")
            var LeaveType : String?=""

            @SerializedName("IsVisible")
            var IsVisible : String?=""

            @SerializedName("ProcessId")
            var ProcessId : String?=""
        }

        /**
         * Implements Serializable so remark entries can go through Java serialization;
         * LeaveDetails does not.
         */
        class LeaveRequestInfo:Serializable {

            @SerializedName("UserId")
            var userId : String?=""

            @SerializedName("Name")
            var name : String?=""

            @SerializedName("LeaveID")
            var leaveID : String?=""

            @SerializedName("Date")
            var date : String?=""

            @SerializedName("Remarks")
            var remarks : String?=""

            @SerializedName("UserType")
            var userType : String?=""

            @SerializedName("Photo")
            var photo : String?=""

            @SerializedName("ApplyTime")
            var ApplyTime: String?=""

        }

    }
}
