/*
 * Describes the Gson-parsed login response, in which Data holds a list of Company entries, each
 * carrying an ID, a name and a web status as strings.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class LoginModel: BaseModels() {

    @SerializedName("Data")
    var data: Data? = null

    /**
     * Nested rather than inner, so Gson can create it without an enclosing instance.
     */
    class Data {
        @SerializedName("Company")
        var company: ArrayList<Company>? = null

        class Company {
            @SerializedName("CompanyID")
            var companyID: String? = null

            @SerializedName("CompanyName")
            var companyName: String? = null

            @SerializedName("WebStatus")
            var WebStatus: String? = null
        }
    }
}
