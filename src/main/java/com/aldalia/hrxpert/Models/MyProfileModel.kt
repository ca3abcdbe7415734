/*
 * Maps the JSON reply for an employee profile onto objects through Gson. The outer model takes the
 * "Data" object, which holds an "EmpProfileList" array, and each array element becomes one
 * EmpProfileList record of nullable strings. The classes carry data only: every property is a
 * public var that Gson fills by reflection and any caller can reassign. Readers go from data to
 * empProfileList to its entries and check each level for null, because a missing or null key
 * leaves that level null.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

/**
 * Gson also binds the fields declared in BaseModels, reading them from the same top-level JSON
 * object as data.
 */
class MyProfileModel : BaseModels() {
    /**
     * Stays null when the reply has no "Data" key or sends it as null.
     */
    @SerializedName("Data")
    var data: Data? = null

    /**
     * This is a nested class, not an inner one, so Gson can build it without an enclosing
     * MyProfileModel instance.
     */
    class Data {
        /**
         * An empty JSON array gives an empty list and a missing key gives null, so code that reads
         * element 0 must handle both cases.
         */
        @SerializedName("EmpProfileList")
        var empProfileList: ArrayList<EmpProfileList>? = null

        /**
         * Every value is a String?, so turning any of them into another type is left to the code
         * that reads them.
         */
        class EmpProfileList {
            @SerializedName("UserId")
            var UserId: String? = null

            @SerializedName("BLOOD_G")
            var BLOOD_G: String? = null

            @SerializedName("CAddress")
            var CAddress: String? = null

            @SerializedName("CITY")
            var CITY: String? = null

            @SerializedName("CODE")
            var CODE: String? = null

            @SerializedName("Card_No")
            var Card_No: String? = null

            @SerializedName("DIVISION")
            var DIVISION: String? = null

            @SerializedName("DL_EXPIRY")
            var DL_EXPIRY: String? = null

            @SerializedName("DL_NUMBER")
            var DL_NUMBER: String? = null

            @SerializedName("DOA")
            var DOA: String? = null

            @SerializedName("DOB")
            var DOB: String? = null

            @SerializedName("DOC")
            var DOC: String? = null

            @SerializedName("DOJ")
            var DOJ: String? = null

            @SerializedName("Department")
            var Department: String? = null

            @SerializedName("Designation")
            var Designation: String? = null

            @SerializedName("EDLI_Num")
            var EDLI_Num: String? = null

            @SerializedName("EDU_QUAL")
            var EDU_QUAL: String? = null

            @SerializedName("EMP_EMAIL")
            var EMP_EMAIL: String? = null

            @SerializedName("EMP_PAN")
            var EMP_PAN: String? = null

            @SerializedName("EMP_TELE")
            var EMP_TELE: String? = null

            @SerializedName("ESICNUMBER")
            var ESICNUMBER: String? = null

            @SerializedName("ESI_DOJ")
            var ESI_DOJ: String? = null

            @SerializedName("ESI_DOL")
            var ESI_DOL: String? = null

            @SerializedName("ESI_RES")
            var ESI_RES: String? = null

            @SerializedName("FATHERNAME")
            var FATHERNAME: String? = null

            @SerializedName("GENDER")
            var GENDER: String? = null

            @SerializedName("GRADE_CODE")
            var GRADE_CODE: String? = null

            @SerializedName("MARRIED")
            var MARRIED: String? = null

            @SerializedName("MOBILE")
            var MOBILE: String? = null

            @SerializedName("MarriedID")
            var MarriedID: String? = null

            @SerializedName("NOMINEE")
            var NOMINEE: String? = null

            @SerializedName("Name")
            var Name: String? = null

            @SerializedName("PADDRESS")
            var PADDRESS: String? = null

            @SerializedName("PASSPORT_N")
            var PASSPORT_N: String? = null

            @SerializedName("PASS_EXPIR")
            var PASS_EXPIR: String? = null

            @SerializedName("PCITY")
            var PCITY: String? = null

            @SerializedName("PFNUMBER")
            var PFNUMBER: String? = null

            /**
             * The keys here mix casing, as "PFoj" and "PfDOL" show. Each annotation must match the
             * server key exactly, or the property silently stays null.
             */
            @SerializedName("PFoj")
            var PFoj: String? = null

            @SerializedName("PIN")
            var PIN: String? = null

            @SerializedName("PPIN")
            var PPIN: String? = null

            @SerializedName("PREFIX")
            var PREFIX: String? = null

            @SerializedName("PROF_QUAL")
            var PROF_QUAL: String? = null

            @SerializedName("PSTATE")
            var PSTATE: String? = null

            @SerializedName("PfDOL")
            var PfDOL: String? = null

            @SerializedName("Photo")
            var Photo: String? = null

            @SerializedName("RELATION")
            var RELATION: String? = null

            @SerializedName("RELIGION")
            var RELIGION: String? = null

            @SerializedName("Reason")
            var Reason: String? = null

            @SerializedName("SPOUSE")
            var SPOUSE: String? = null

            @SerializedName("STATE")
            var STATE: String? = null

            @SerializedName("UAN_NO")
            var UAN_NO: String? = null

            /**
             * Gson ignores JSON keys that no annotation here names and raises no error for them.
             */
            @SerializedName("VOTER_IDNO")
            var VOTER_IDNO: String? = null
        }
    }
}
