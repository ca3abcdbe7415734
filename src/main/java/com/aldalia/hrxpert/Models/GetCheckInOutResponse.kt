package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

/**
 * Does not extend BaseModels, so it declares Status and Message itself under the same keys. Its
 * Message property is capitalised, unlike message in BaseModels.
 */
class GetCheckInOutResponse {


    @SerializedName("Status")
    var status: String? = null
        private set

    @SerializedName("Message")
    var Message: String? = null
        private set

    @SerializedName("ImageFilePath")
    var ImageFilePath: String? = null
        private set

    @SerializedName("CheckInOutDetails")
    var checkInOutDetails: ArrayList<CheckInOutDetails>? = null

    class CheckInOutDetails {
        /**
         * The server sends this value under the generic key Column1, so the key must stay as is.
         */
        @SerializedName("Column1")
        var Column1: String? = null
        @SerializedName("Time")
        var Time: String? = null
        @SerializedName("Photo")
        var Photo: String? = null
        @SerializedName("Location")
        var Location: String? = null
        @SerializedName("FlagStatus")
        var FlagStatus: String? = null
        /**
         * Coordinates arrive as strings and must be parsed before numeric use.
         */
        @SerializedName("Longitude")
        var Longitude: String? = null
        @SerializedName("Latitude")
        var Latitude: String? = null
        @SerializedName("Remarks")
        var Remarks: String? = null
    }
}
