/*
 * Holds the Gson-mapped reply for advance expense tracking: the top-level Data carries a list of
 * remark entries and a list of request rows. Each @SerializedName ties a property to an exact JSON
 * key, so properties can be renamed freely but the key strings must match the reply text. Every
 * field is a nullable String left null when its key is absent.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AdvanceExpTrackerModel : BaseModels() {

    @SerializedName("Data")
    var data: Data? = null

    class Data {

        /**
         * Both lists stay null, not empty, when the reply omits their key, so readers must
         * null-check before iterating.
         */
        @SerializedName("RemarkInfo")
        var remarkInfo: ArrayList<RemarkInfo>? = null

        @SerializedName("RequestInfo")
        var requestInfo: ArrayList<RequestInfo>? = null

        /**
         * Implements Serializable, unlike RequestInfo, so a remark entry can go through Java
         * serialization; all its fields are Strings.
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

        class RequestInfo {

            @SerializedName("Applicant")
            var applicant: String? = null

            @SerializedName("ApplyOn")
            var applyOn: String? = null

            /**
             * Amounts arrive as text, so any sum or comparison must parse them and handle null or
             * non-numeric values.
             */
            @SerializedName("Approved_Amount")
            var Approved_Amount: String? = null

            @SerializedName("Approver")
            var Approver: String? = null

            @SerializedName("CODE")
            var code: String? = null

            @SerializedName("Id")
            var id: String? = null

            @SerializedName("IsVisible")
            var isVisible: String? = null

            @SerializedName("Place_Of_Visit")
            var place_Of_Visit: String? = null

            @SerializedName("Present_Location")
            var present_Location: String? = null

            @SerializedName("Previous_ActorID")
            var Previous_ActorID: String? = null

            @SerializedName("ProcessId")
            var ProcessId: String? = null

            @SerializedName("Remark")
            var Remark: String? = null

            @SerializedName("Required_Amount")
            var required_Amount: String? = null

            @SerializedName("Scope")
            var Scope: String? = null

            @SerializedName("Status")
            var status: String? = null
        }
    }
}
