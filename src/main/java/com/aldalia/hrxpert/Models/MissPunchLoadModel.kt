/*
 * Holds a Gson-parsed response whose Data wraps a list of missed-punch entries under the JSON key
 * Company, each giving the date, in and out times, remark and type as strings.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class MissPunchLoadModel : BaseModels() {

    @SerializedName("Data")
    var data: Data? = null

    class Data {
        @SerializedName("Company")
        var company: ArrayList<Company>? = null

        /**
         * Every value stays a nullable String, and times and IDs are not parsed here, so callers
         * must convert and null-check them.
         */
        class Company {
            @SerializedName("Date")
            var Date: String? = null

            @SerializedName("Id")
            var Id: String? = null

            @SerializedName("InTime")
            var InTime: String? = null

            @SerializedName("OutTime")
            var OutTime: String? = null

            @SerializedName("Punched")
            var Punched: String? = null

            @SerializedName("Remark")
            var Remark: String? = null

            @SerializedName("Type")
            var Type: String? = null

            @SerializedName("TypeId")
            var TypeId: String? = null
        }
    }
}
