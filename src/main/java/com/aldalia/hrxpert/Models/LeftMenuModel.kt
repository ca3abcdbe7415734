/*
 * Maps a menu response for Gson. Details holds the menu entries, each pairing a name with an id
 * and an optional count, plus user details and the message and status strings. Unlike the other
 * models here, it does not extend BaseModels.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

class LeftMenuModel {
    @SerializedName("Details")
    var details: Details? = null

    class Details {
        @SerializedName("Menu")
        var menu: ArrayList<Menu>? = null

        @SerializedName("Message")
        val message: String? = null

        @SerializedName("Status")
        val status: String? = null

        @SerializedName("UserDetails")
        var userDetails:ArrayList<UserDetails>? = null


    }

    class Menu {
        /**
         * counts and tktsmstid are nullable Int, so a missing key gives null, not zero.
         */
        @SerializedName("counts")
        var counts: Int? = null

        @SerializedName("tktsmstid")
        var tktsmstid: Int? = null

        @SerializedName("tktsname")
        var tktsname: String? = null
    }

    class UserDetails {

        @SerializedName("TMSUserID")
        var TMSUserID:Int? = null
    }

}
