/*
 * Parses server date and time, which arrive as a "Data" list; each entry's strings stay empty when
 * their key is absent.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

class ServerDateTimeModel : BaseModels() {

    @SerializedName("Data")
    var data: ArrayList<Data>? = null

    class Data {
        @SerializedName("Date")
        var date: String? = ""

        @SerializedName("Time")
        var time: String? = ""
    }
}
