/*
 * Parses a salary-slip response: Gson fills Data from the "Data" key, and each slip pairs a file
 * address with its month text.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

class SalaryModel : BaseModels() {

    @SerializedName("Data")
    var data: Data? = null

    class Data {
        @SerializedName("EmpSalarySlip")
        var empSalarySlip: ArrayList<EmpSalarySlip>? = null

        class EmpSalarySlip {
            @SerializedName("FileAddress")
            var fileAddress: String? = null

            @SerializedName("Months")
            var months: String? = null
        }

    }
}
