/*
 * Parses a response that lists month names under Data.MonthList.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class MyAttendaceModel: BaseModels() {

    @SerializedName("Data")
    var data: Data? = null

    class Data {
        @SerializedName("MonthList")
        var monthList: ArrayList<MonthList>? = null

        class MonthList {
            /**
             * Starts as an empty string, so it stays empty rather than null when the key is
             * missing.
             */
            @SerializedName("Name")
            var name: String? = ""
        }
    }
}
