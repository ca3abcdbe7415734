/*
 * Maps a loan tracker response for Gson: Data holds request rows under "RequestInfo" and remark
 * entries under "RemarkInfo". It extends BaseModels, so its inherited fields come alongside data.
 * Every string field starts as "", so a key absent from the JSON keeps that default rather than
 * null. An explicit JSON null still sets null.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class LoanAndAdvanceTrackerModel :BaseModels(){

    @SerializedName("Data")
    var data : Data?=null

    class Data{
        @SerializedName("RequestInfo")
        var requestInfo :ArrayList<RequestInfo>?=null

        @SerializedName("RemarkInfo")
        var remarkInfo :ArrayList<RemarkInfo>?=null

        /**
         * The amounts, EMI count, dates and IsVisible flag in each row are all strings, so numeric
         * or boolean use needs parsing.
         */
        class RequestInfo{

            @SerializedName("Id")
            var id : String?=""

            /**
             * Reads the key "Applyon" with a lower-case o, unlike "ApplyOn" in the leave and loan
             * models, so the JSON must use this spelling for the value to land.
             */
            @SerializedName("Applyon")
            var applyon : String?=""

            @SerializedName("Applicant")
            var applicant : String?=""

            @SerializedName("As_on_Date")
            var As_on_Date : String?=""

            @SerializedName("NoOfEMI")
            var noOfEMI : String?=""

            @SerializedName("MonthName")
            var monthName : String?=""

            @SerializedName("Purpose")
            var purpose : String?=""

            @SerializedName("CODE")
            var CODE : String?=""

            @SerializedName("EmiAmount")
            var emiAmount : String?=""

            @SerializedName("Status")
            var status : String?=""

            @SerializedName("Approver")
            var Approver : String?=""

            @SerializedName("Previous_ActorID")
            var Previous_ActorID : String?=""

            @SerializedName("Scope")
            var Scope : String?=""

            @SerializedName("LoanTypeId")
            var LoanTypeId : String?=""

            @SerializedName("LoanType")
            var loanType : String?=""

            @SerializedName("IsVisible")
            var isVisible : String?=""

            @SerializedName("RequestAmount")
            var requestAmount : String?=""

        }

        /**
         * Implements Serializable so remark entries can go through Java serialization; RequestInfo
         * does not.
         */
        class RemarkInfo:Serializable{
            @SerializedName("UserId")
            var userId : String?=""

            @SerializedName("Name")
            var name : String?=""

            @SerializedName("Id")
            var id : String?=""

            @SerializedName("Date")
            var date : String?=""

            @SerializedName("Remark")
            var remark : String?=""

            @SerializedName("UserType")
            var userType : String?=""

            @SerializedName("Photo")
            var photo : String?=""
        }

    }
}
