/*
 * Parses a daily attendance report in which Data.attendanceChart holds one AttendanceChart row per
 * entry, with employee details, punch times, early and late values and hour totals. Gson binds
 * each property to the exact JSON key in its SerializedName annotation. Changing a key string
 * therefore breaks binding, while renaming the Kotlin property does not. Keys missing from the
 * response leave their properties null.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class MyAttendanceModelData : BaseModels() {

    @SerializedName("Data")
    var data: Data? = null

    class Data {
        @SerializedName("AttendanceChart")
        var attendanceChart: ArrayList<AttendanceChart>? = null

        /**
         * All values arrive as nullable Strings, including dates, times and hour counts, so any
         * arithmetic or date handling needs parsing and null checks first.
         */
        class AttendanceChart {
            @SerializedName("AttNewStstus")
            var AttNewStstus: String? = null

            @SerializedName("AttendanceStatus")
            var AttendanceStatus: String? = null

            @SerializedName("BRANCH")
            var BRANCH: String? = null

            @SerializedName("Date")
            var Date: String? = null

            @SerializedName("Date1")
            var Date1: String? = null

            @SerializedName("Department")
            var Department: String? = null

            @SerializedName("EarlyArrival")
            var EarlyArrival: String? = null

            @SerializedName("EarlyDaparture")
            var EarlyDaparture: String? = null

            @SerializedName("Employee_Code")
            var Employee_Code: String? = null

            @SerializedName("Employee_Name")
            var Employee_Name: String? = null

            @SerializedName("Grade")
            var Grade: String? = null

            @SerializedName("ID")
            var ID: String? = null

            @SerializedName("LateArrival")
            var LateArrival: String? = null

            @SerializedName("LateDaparture")
            var LateDaparture: String? = null

            @SerializedName("OvertimeHours")
            var OvertimeHours: String? = null

            @SerializedName("Punch_TimeIn")
            var Punch_TimeIn: String? = null

            @SerializedName("Punch_Timeout")
            var Punch_Timeout: String? = null

            @SerializedName("TotalWorkingHours")
            var TotalWorkingHours: String? = null

            @SerializedName("UserID")
            var UserID: String? = null

            @SerializedName("Weekdays")
            var Weekdays: String? = null

            /**
             * This key is lower-case and snake_case, unlike the others, and the annotation must
             * match it exactly.
             */
            @SerializedName("payroll_id")
            var payroll_id: String? = null
        }
    }
}
