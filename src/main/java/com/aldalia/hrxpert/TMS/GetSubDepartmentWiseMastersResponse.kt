/*
 * Gson target for a response whose Details object holds a status, a message and a Staff list. Each
 * entry gives a staff id, a name and an employee code as strings. Any field missing from the JSON
 * stays null.
 */
package com.aldalia.hrxpert.TMS

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GetSubDepartmentWiseMastersResponse {


    @SerializedName("Details")
    var details: Details? = null

    class Details {
        @SerializedName("Status")
        var status: String? = null

        @SerializedName("Message")
        var message: String? = null

        @SerializedName("Staff")
        var Staff: ArrayList<Staff>? = null
    }


    class Staff {
        @SerializedName("tktstaffid")
        var tktstaffid: String? = null

        @SerializedName("tktempname")
        var tktempname: String? = null

        @SerializedName("tktEmpcode")
        var tktEmpcode: String? = null
    }


}
