/*
 * Maps the advance expense request reply through Gson: Data pairs a list of request-info entries
 * with a list of tracker rows. Each field is a nullable String filled from the JSON key named in
 * its @SerializedName. Property casing varies, as with ApplyTime beside date, but only the
 * annotation strings decide matching. Changing those strings breaks parsing, while renaming the
 * properties does not.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AdvanceExpenseRequestmodel : BaseModels() {

    @SerializedName("Data")
    var data: Data? = null

    class Data {

        /**
         * Null rather than empty when the key is missing from the reply.
         */
        @SerializedName("AdvanceExpRequestInfo")
        var advanceExpRequestInfo: ArrayList<AdvanceExpRequestInfo>? = null

        @SerializedName("AdvanceExpTracker")
        var advanceExpTracker: ArrayList<AdvanceExpTracker>? = null

        /**
         * Serializable, so an entry can be passed through Java serialization; AdvanceExpTracker is
         * not.
         */
        class AdvanceExpRequestInfo : Serializable {
            @SerializedName("ApplyTime")
            var ApplyTime: String? = null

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

        class AdvanceExpTracker {

            @SerializedName("ApplyOn")
            var ApplyOn: String? = null

            /**
             * Approved and required amounts are strings, so arithmetic on them needs explicit
             * parsing and a null case.
             */
            @SerializedName("Approved_Amount")
            var Approved_Amount: String? = null

            @SerializedName("Date")
            var Date: String? = null

            @SerializedName("Id")
            var Id: String? = null

            @SerializedName("Name")
            var Name: String? = null

            @SerializedName("Place_Of_Visit")
            var Place_Of_Visit: String? = null

            @SerializedName("Present_Location")
            var Present_Location: String? = null

            @SerializedName("ProcessId")
            var ProcessId: String? = null

            @SerializedName("Remark")
            var Remark: String? = null

            @SerializedName("Required_Amount")
            var Required_Amount: String? = null

            @SerializedName("Status")
            var Status: String? = null

            /**
             * StatusId is kept as text alongside the display Status, so comparisons against it
             * must be string comparisons.
             */
            @SerializedName("StatusId")
            var StatusId: String? = null

            @SerializedName("UserId")
            var UserId: String? = null

        }
    }

}
