package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OutDutyTrackermodel : BaseModels() {
    @SerializedName("Data")
    var data: Data? = null

    class Data {
        /**
         * The list is read from the "OutDutyTracker" key; the property name plays no part in
         * mapping. Null when the key is absent.
         */
        @SerializedName("OutDutyTracker")
        var leaveTracker: ArrayList<OutDutyTracker>? = null

        class OutDutyTracker {
            @SerializedName("ApplyOn")
            var ApplyOn: String? = null

            @SerializedName("CheckInOutLocation")
            var CheckInOutLocation: String? = null

            @SerializedName("City_Of_Origin")
            var City_Of_Origin: String? = null

            @SerializedName("Days")
            var Days: String? = null

            @SerializedName("FromDate")
            var FromDate: String? = null

            @SerializedName("Fromplace")
            var Fromplace: String? = null

            @SerializedName("Id")
            var Id: String? = null

            @SerializedName("IsCancel")
            var IsCancel: String? = null

            @SerializedName("Name")
            var Name: String? = null

            @SerializedName("ProcessId")
            var ProcessId: String? = null

            @SerializedName("Purpose")
            var Purpose: String? = null

            @SerializedName("Remark")
            var Remark: String? = null

            @SerializedName("Status")
            var Status: String? = null

            @SerializedName("StatusId")
            var StatusId: String? = null

            @SerializedName("Time_In")
            var Time_In: String? = null

            @SerializedName("Time_Out")
            var Time_Out: String? = null

            @SerializedName("ToDate")
            var ToDate: String? = null

            @SerializedName("Toplace")
            var Toplace: String? = null

            @SerializedName("UserId")
            var UserId: String? = null
        }

        /**
         * This is filled from "OutDutyRequestInfo", not from anything matching leaveRequestInfo,
         * and is null when that key is absent.
         */
        @SerializedName("OutDutyRequestInfo")
        var leaveRequestInfo: ArrayList<OutDutyRequestInfo>? = null

        /**
         * No serialVersionUID is declared, so adding, removing or retyping fields changes the
         * computed one. Serialized copies written before such a change then fail to deserialize.
         */
        class OutDutyRequestInfo : Serializable {
            @SerializedName("ApplyTime")
            var ApplyTime: String? = null

            @SerializedName("Date")
            var Date: String? = null

            @SerializedName("Id")
            var Id: String? = null

            @SerializedName("Name")
            var Name: String? = null

            @SerializedName("Photo")
            var Photo: String? = null

            /**
             * The key is matched literally as "Reamrk". Any edit to this string must still match
             * the server's key, or the field is always null.
             */
            @SerializedName("Reamrk")
            var Reamrk: String? = null

            @SerializedName("UserId")
            var UserId: String? = null

            @SerializedName("UserType")
            var UserType: String? = null
        }
    }
}
