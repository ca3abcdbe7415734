/*
 * Gson target for a holiday reply: Data holds the list read from the "HoliDayMaster" key, and each
 * Table entry keeps four string fields.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

class HolidayList : BaseModels() {
    @SerializedName("Data")
    var data: Data? = null

    class Data {
        @SerializedName("HoliDayMaster")
        var table: ArrayList<Table>? = null

        class Table {
            @SerializedName("Date")
            var date: String?= null

            @SerializedName("WeekDays")
            var weekDays: String?= null

            @SerializedName("Branch")
            var Branch: String?= null

            @SerializedName("Holiday")
            var holiday: String?= null
        }
    }
}
