/*
 * Maps a loan and advance response for Gson into one Data object with two lists: remark entries
 * under "LoanAdvanceRequestInfo" and request rows under "LoanAndAdvanceTracker". The class extends
 * BaseModels, whose inherited fields sit alongside data. Every field defaults to null, so a key
 * missing from the JSON stays null and readers must null-check. LoanAndAdvanceTrackerModel differs
 * here, because its fields start as "".
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

class LoanAndAdvanceModel:BaseModels() {
    @SerializedName("Data")
    var data: Data? = null

    class Data {
        @SerializedName("LoanAdvanceRequestInfo")
        var loanAdvanceRequestInfo: ArrayList<LoanAdvanceRequestInfo>? = null

        @SerializedName("LoanAndAdvanceTracker")
        var loanAndAdvanceTracker: ArrayList<LoanAndAdvanceTracker>? = null

        /**
         * Carries one remark with the poster's id, name, user type and photo, plus Date and
         * ApplyTime as separate strings.
         */
        class LoanAdvanceRequestInfo {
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

        /**
         * One row per request. Amounts, EMI count and EMI month are all strings, so any arithmetic
         * needs the caller to parse them first.
         */
        class LoanAndAdvanceTracker {
            @SerializedName("ApplyOn")
            var applyOn: String? = null

            @SerializedName("ApprovedAmount")
            var approvedAmount: String? = null

            @SerializedName("CODE")
            var CODE: String? = null

            @SerializedName("Date")
            var Date : String?=null

            @SerializedName("EMIMonth")
            var eMIMonth: String? = null

            @SerializedName("EMIPerMonth")
            var eMIPerMonth: String? = null

            @SerializedName("Id")
            var id: String? = null

            @SerializedName("Name")
            var Name: String? = null

            @SerializedName("NoOfEmi")
            var noOfEmi: String? = null

            @SerializedName("ProcessID")
            var ProcessID: String? = null

            @SerializedName("Purpose")
            var purpose: String? = null

            @SerializedName("Remark")
            var remark: String? = null

            @SerializedName("RequestType")
            var requestType: String? = null

            @SerializedName("Requested_Amount")
            var requested_Amount: String? = null

            @SerializedName("Status")
            var status: String? = null

            /**
             * StatusId sits beside the text status, so code can read either the id or the label.
             */
            @SerializedName("StatusId")
            var StatusId: String? = null

            @SerializedName("UserId")
            var UserId: String? = null
        }

    }
}
