/*
 * Gson target for a response whose Details object holds a status, a message and a SubDepartments
 * list. Each entry carries a category id, a sub-category id and a name, all as strings. Fields
 * that the JSON leaves out stay null.
 */
package com.aldalia.hrxpert.TMS

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GetSubDepartmenntResponse {

    @SerializedName("Details")
    var details: Details? = null

    class Details {
        @SerializedName("Status")
        var status: String? = null

        @SerializedName("Message")
        var message: String? = null

        @SerializedName("SubDepartments")
        var SubDepartments: ArrayList<SubDepartments>? = null

    }

    class SubDepartments {
        @SerializedName("tktcatmstid")
        var tktcatmstid: String? = null

        @SerializedName("tktSubcatmstid")
        var tktSubcatmstid: String? = null

        @SerializedName("tktSubcatname")
        var tktSubcatname: String? = null
    }


}
