/*
 * Maps a missed-punch tracker response into two lists under Data: MissedPunchInfo records, each
 * holding a request's times, status and type, and RemarkInfo records of remarks that carry a
 * MissedPunchId. Gson fills each property from the JSON key named in its SerializedName
 * annotation. A key the response lacks leaves the property null, and either list may itself be
 * null.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

class MissPunchTrackerModel : BaseModels() {

    @SerializedName("Data")
    var data: Data? = null

    class Data {
        @SerializedName("MissedPunchInfo")
        var missedPunchInfo: ArrayList<MissedPunchInfo>? = null

        @SerializedName("RemarkInfo")
        var remarkInfo: ArrayList<RemarkInfo>? = null

        class MissedPunchInfo {
            @SerializedName("ApplyOn")
            var applyOn: String? = null

            @SerializedName("Date")
            var date: String? = null

            /**
             * RemarkInfo carries the same key, which allows a remark to be matched to this
             * request.
             */
            @SerializedName("MissedPunchId")
            var missedPunchId: String? = null

            @SerializedName("Name")
            var Name: String? = null

            @SerializedName("Punched")
            var punched: String? = null

            @SerializedName("PunchedTime")
            var punchedTime: String? = null

            @SerializedName("RegularizeTime")
            var regularizeTime: String? = null

            @SerializedName("Remark")
            var remark: String? = null

            @SerializedName("Status")
            var status: String? = null

            @SerializedName("StatusId")
            var StatusId: String? = null

            @SerializedName("Type")
            var type: String? = null

            @SerializedName("TypeId")
            var typeId: String? = null

            @SerializedName("UserId")
            var UserId: String? = null
        }

        /**
         * Only this class implements Serializable, unlike MissedPunchInfo and the enclosing
         * classes, so it alone can be written with Java serialization; all its fields are Strings.
         */
        class RemarkInfo : Serializable {
            @SerializedName("Date")
            var date: String? = null

            @SerializedName("MissedPunchId")
            var missedPunchId: String? = null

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
    }
}
