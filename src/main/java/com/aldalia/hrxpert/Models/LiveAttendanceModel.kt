/*
 * Holds a month of attendance for Gson. monthYear labels the month, and data lists one entry per
 * day with in and out times, total hours, the weekday and a nested list of punch records that
 * repeat the same day number.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

class LiveAttendanceModel:BaseModels() {

    @SerializedName("MonthYear")
    var monthYear: String? = null

    @SerializedName("Data")
    var data: ArrayList<Data>? = null

    class Data {
        /**
         * The day is an Int, unlike the time fields, so the JSON must give a whole number here.
         */
        @SerializedName("Date")
        var Date: Int? = null

        @SerializedName("InTime")
        var InTime: String? = null

        @SerializedName("OutTime")
        var OutTime: String? = null

        @SerializedName("TotalWorkingHour")
        var TotalWorkingHour: String? = null

        @SerializedName("WeekDays")
        var WeekDays: String? = null

        /**
         * Defaults to false, so a day without this key reads as false rather than null.
         */
        @SerializedName("showPunch")
        var showPunch: Boolean? = false

        @SerializedName("dtPuncnced")
        var dtPuncnced: ArrayList<DtPuncnced>? = null
        class DtPuncnced {

            @SerializedName("Code")
            var Code: String? = null

            @SerializedName("Date")
            var Date: Int? = null

            @SerializedName("Punched")
            var punched: String? = null

        }

    }
}
