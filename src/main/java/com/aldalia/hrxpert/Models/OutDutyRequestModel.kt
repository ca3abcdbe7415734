/*
 * Maps the JSON reply for an out-duty request onto objects through Gson. The "Data" object holds
 * two arrays, "RemarkInfo" and "RequestInfo", and each element becomes a record of nullable
 * strings with no behaviour. Readers check data and each list for null before using any entries.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OutDutyRequestModel : BaseModels() {
    @SerializedName("Data")
    var data: Data? = null

    class Data {
        @SerializedName("RemarkInfo")
        var remarkInfo: ArrayList<RemarkInfo>? = null

        /**
         * Implements Serializable, so single remark entries can go through Java serialization.
         * Data and RequestInfo do not implement it, so they cannot be passed that way.
         */
        class RemarkInfo : Serializable {
            @SerializedName("Date")
            var date: String? = null

            @SerializedName("Id")
            var id: String? = null

            @SerializedName("Name")
            var name: String? = null

            @SerializedName("Photo")
            var photo: String? = null

            @SerializedName("Remark")
            var remark: String? = null

            @SerializedName("UserId")
            var userId: String? = null

            @SerializedName("UserType")
            var userType: String? = null
        }

        /**
         * Where this sits in the source, after the RemarkInfo class, has no effect on parsing.
         * Gson binds by the key "RequestInfo".
         */
        @SerializedName("RequestInfo")
        var requestInfo: ArrayList<RequestInfo>? = null

        /**
         * The property names mix lower and upper initials, as applicant and Applyon show. Only the
         * annotation strings have to match the reply.
         */
        class RequestInfo {
            @SerializedName("Applicant")
            var applicant: String? = null

            @SerializedName("Applyon")
            var Applyon: String? = null

            @SerializedName("Approver")
            var Approver: String? = null

            @SerializedName("CODE")
            var CODE: String? = null

            @SerializedName("CancelDate")
            var CancelDate: String? = null

            @SerializedName("City_Of_Origin")
            var City_Of_Origin: String? = null

            @SerializedName("FromDate")
            var FromDate: String? = null

            @SerializedName("Id")
            var Id: String? = null

            /**
             * This arrives as a string, not a Boolean, so readers compare text rather than test a
             * flag.
             */
            @SerializedName("IsVisible")
            var IsVisible: String? = null

            @SerializedName("Place")
            var Place: String? = null

            @SerializedName("Previous_ActorID")
            var Previous_ActorID: String? = null

            @SerializedName("ProcessId")
            var ProcessId: String? = null

            @SerializedName("Purpose")
            var Purpose: String? = null

            @SerializedName("Scope")
            var Scope: String? = null

            @SerializedName("Status")
            var Status: String? = null

            @SerializedName("TimeIn")
            var TimeIn: String? = null

            @SerializedName("TimeOut")
            var TimeOut: String? = null

            @SerializedName("ToDate")
            var ToDate: String? = null
        }
    }
}
