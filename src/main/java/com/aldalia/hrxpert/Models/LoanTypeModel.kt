/*
 * Maps a lookup response for Gson with two lists inside Data. One holds loan or advance types,
 * each an id with a label; the other holds months, each with a name, an id and yName. It extends
 * BaseModels.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

class LoanTypeModel:BaseModels() {

    @SerializedName("Data")
    var data: Data? = null

    class Data {
        @SerializedName("LoanAndAdvanceType")
        var loanAndAdvanceType: ArrayList<LoanAndAdvanceType>? = null

        @SerializedName("Month")
        var month: ArrayList<Month>? = null



        class LoanAndAdvanceType {

            @SerializedName("LoanId")
            var LoanId: String? = null

            @SerializedName("Loan_advance")
            var loan_advance: String? = null

        }

        class Month {

            @SerializedName("Name")
            var name : String?=null

            @SerializedName("id")
            var id: String? = null

            @SerializedName("yName")
            var yName : String?=null
        }



    }
}
