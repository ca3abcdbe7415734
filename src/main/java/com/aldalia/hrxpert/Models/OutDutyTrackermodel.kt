/*
 * Maps the JSON reply for out-duty tracking onto objects through Gson. The "Data" object holds an
 * "OutDutyTracker" array of tracked entries and an "OutDutyRequestInfo" array of request details.
 * Each element is a record of nullable strings with no behaviour. Readers check data and each list
 * for null, since a missing key leaves that level null.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class OutDutyTrackermodel : BaseModels() {
    @SerializedName("Data")
    var data: Data? = null

    class Data {
        /**
         * The property is named leaveTracker, but the annotation binds it to the JSON key
         * "OutDutyTracker". Renaming the property does not change what it reads.
         */
        @SerializedName("OutDutyTracker")
        var leaveTracker: ArrayList<OutDutyTracker>? = null

        class OutDutyTracker {
            @SerializedName("ApplyOn")
            var applyOn: String? = null

            @SerializedName("CheckInOutLocation")
            var checkInOutLocation: String? = null

            @SerializedName("City_Of_Origin")
            var city_Of_Origin: String? = null

            /**
             * Days, like every other value here, is a string, so any arithmetic on it needs
             * parsing first.
             */
            @SerializedName("Days")
            var days: String? = null

            @SerializedName("FromDate")
            var fromDate: String? = null

            @SerializedName("Fromplace")
            var fromplace: String? = null

            @SerializedName("Id")
            var id: String? = null

            /**
             * IsCancel is text rather than a Boolean, so readers decide cancellation by comparing
             * strings.
             */
            @SerializedName("IsCancel")
            var isCancel: String? = null

            @SerializedName("Name")
            var Name: String? = null

            @SerializedName("ProcessId")
            var processId: String? = null

            @SerializedName("Purpose")
            var purpose: String? = null

            @SerializedName("Remark")
            var remark: String? = null

            @SerializedName("Status")
            var status: String? = null

            @SerializedName("StatusId")
            var StatusId: String? = null

            @SerializedName("Time_In")
            var time_In: String? = null

            @SerializedName("Time_Out")
            var time_Out: String? = null

            @SerializedName("ToDate")
            var toDate: String? = null

            @SerializedName("Toplace")
            var toplace: String? = null

            @SerializedName("UserId")
            var UserId: String? = null
        }

        /**
         * Bound to "OutDutyRequestInfo" despite the property name. This list can be null or empty
         * independently of leaveTracker.
         */
        @SerializedName("OutDutyRequestInfo")
        var leaveRequestInfo: ArrayList<OutDutyRequestInfo>? = null

        /**
         * Implements Serializable, so single entries can go through Java serialization. The
         * enclosing Data and OutDutyTracker classes do not implement it.
         */
        class OutDutyRequestInfo : Serializable {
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

            /**
             * The annotation string "Reamrk" must stay exactly as the reply spells it. Changing it
             * to another spelling would leave this property null.
             */
            @SerializedName("Reamrk")
            var reamrk: String? = null

            @SerializedName("UserId")
            var userId: String? = null

            @SerializedName("UserType")
            var userType: String? = null
        }
    }
}
