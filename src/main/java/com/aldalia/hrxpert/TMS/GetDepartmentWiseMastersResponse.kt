/*
 * Gson fills these classes from a JSON response. The root holds one Details object, which carries
 * a status, a message and four lists: ticket incharge, staff, disposition and sub-department rows.
 * Every field is nullable and stays null when its key is missing from the JSON. Staff and
 * SubDepartment override toString to return their name field, so anything that renders them
 * through toString shows that name.
 */
package com.aldalia.hrxpert.TMS

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class GetDepartmentWiseMastersResponse {

    @SerializedName("Details")
    var details: Details? = null

    class Details {
        @SerializedName("Status")
        var status: String? = null

        @SerializedName("Message")
        var message: String? = null

        @SerializedName("TicketIncharge")
        var ticketIncharge: ArrayList<TicketIncharge>? = null

        @SerializedName("Staff")
        var staff: ArrayList<Staff>? = null

        @SerializedName("Disposition")
        var disposition: ArrayList<Disposition>? = null

        /**
         * Gson matches on the annotation key, so this property's capitalised name, which repeats
         * its type's name, does not affect parsing.
         */
        @SerializedName("SubDepartment")
        var SubDepartment: ArrayList<SubDepartment>? = null

    }


    class TicketIncharge {
        @SerializedName("tktstaffid")
        var tktstaffid: String? = null
    }


    class Staff {
        @SerializedName("tktstaffid")
        var tktstaffid: String? = null

        @SerializedName("tktSubDepartmentid")
        var tktSubDepartmentid: String? = null

        @SerializedName("tktSubDepartment")
        var tktSubDepartment: String? = null

        @SerializedName("tktEmpcode")
        var tktEmpcode: String? = null

        @SerializedName("tktempname")
        var tktempname: String? = null

        override fun toString(): String {
            // Throws a NullPointerException when tktempname was missing or null in the JSON.
            return tktempname!!
        }
    }


    class Disposition {

        @SerializedName("tktstaffid")
        var tktstaffid: String? = null

        @SerializedName("tktempname")
        var tktempname: String? = null
    }


    class SubDepartment {
        @SerializedName("tktcatmstid")
        var tktcatmstid: String? = null

        @SerializedName("tktSubcatmstid")
        var tktSubcatmstid: String? = null

        @SerializedName("tktSubcatname")
        var tktSubcatname: String? = null

        override fun toString(): String {
            // Throws a NullPointerException when tktSubcatname was missing or null in the
            // response.
            return tktSubcatname!!
        }
    }

}
