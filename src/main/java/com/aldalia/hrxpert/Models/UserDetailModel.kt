/*
 * Parses the user-detail response: Gson reads "Data" into four lists, holding companies, employee
 * codes, user details and logos, and each list is null when its key is missing. A caller reaches a
 * record through data, then a list, then an index, so each step needs a null or bounds check.
 * Every field is nullable, and nearly all are strings even where the keys suggest numbers, dates
 * or flags; IsAdmin alone is typed Int.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

class UserDetailModel : BaseModels() {

    /**
     * Null when the response omits "Data"; guard it before reaching any list.
     */
    @SerializedName("Data")
    var data: Data? = null

    /**
     * Each list mirrors a JSON array; an absent key leaves the list null rather than empty, so
     * check both null and size before indexing.
     */
    class Data {
        @SerializedName("Company")
        var company: ArrayList<Company>? = null

        @SerializedName("EmpCode")
        var empCode: ArrayList<EmpCode>? = null

        @SerializedName("UserDetails")
        var userDetails: ArrayList<UserDetails>? = null

        @SerializedName("Logo")
        var logo: ArrayList<Logo>? = null

        class UserDetails {
            @SerializedName("UserCode")
            var userCode: String? = null

            @SerializedName("UserName")
            var userName: String? = null

            @SerializedName("FatherName")
            var fatherName: String? = null

            @SerializedName("Department")
            var department: String? = null

            @SerializedName("DepartmentID")
            var departmentID: String? = null

            @SerializedName("Designation")
            var designation: String? = null

            /**
             * The only numeric field: Gson accepts a JSON number or a numeric string here, and a
             * non-numeric value makes parsing throw instead of giving null.
             */
            @SerializedName("IsAdmin")
            var isAdmin: Int? = null

            /**
             * Flags such as IsActive are kept as strings, so comparisons must match the server's
             * text exactly.
             */
            @SerializedName("IsActive")
            var IsActive: String? = null

            @SerializedName("IsReportingToAdmin")
            var IsReportingToAdmin: String? = null

            @SerializedName("IsHirarchy")
            var isHirarchy: String? = null

            @SerializedName("Pwd")
            var pwd: String? = null

            @SerializedName("EmailID")
            var emailID: String? = null

            @SerializedName("Mobile")
            var mobile: String? = null

            @SerializedName("Photo")
            var photo: String? = null

            @SerializedName("LicenceNo")
            var licenceNo: String? = null

            @SerializedName("CompanyName")
            var companyName: String? = null

            @SerializedName("ReportingPerson")
            var reportingPerson: String? = null

            @SerializedName("Address")
            var address: String? = null

            @SerializedName("MargEmpID")
            var margEmpID: String? = null

            /**
             * LastSync and the Created/Updated timestamps are raw strings; turning them into dates
             * is left to the caller.
             */
            @SerializedName("LastSync")
            var lastSync: String? = null

            @SerializedName("RefCompanyID")
            var refCompanyID: String? = null

            @SerializedName("IsPayroll")
            var IsPayroll: String? = null

            /**
             * The property name matches the JSON key exactly, capitals and underscore included.
             */
            @SerializedName("FINANCE_PERM")
            var FINANCE_PERM: String? = null

            @SerializedName("DashboardGraph")
            var dashboardGraph: String? = null

            @SerializedName("CreatedBy")
            var createdBy: String? = null

            @SerializedName("CreatedOn")
            var createdOn: String? = null

            @SerializedName("UpdatedBy")
            var updatedBy: String? = null

            @SerializedName("UpdatedOn")
            var updatedOn: String? = null

            @SerializedName("FinancialYear")
            var financialYear: String? = null

            @SerializedName("UserID")
            var userID: String? = null

            @SerializedName("LoginStatus")
            var loginStatus: String? = null

        }

        /**
         * Company repeats several keys from UserDetails, such as CompanyName and LicenceNo, but
         * the two lists are separate, and nothing here links a user to a company entry.
         */
        class Company {
            @SerializedName("CompanyID")
            var companyID: String? = null

            @SerializedName("CompanyName")
            var companyName: String? = null

            @SerializedName("Address")
            var address: String? = null

            @SerializedName("Branch")
            var branch: String? = null

            @SerializedName("City")
            var city: String? = null

            @SerializedName("State")
            var state: String? = null

            @SerializedName("PinCode")
            var pinCode: String? = null

            @SerializedName("ContactPerson")
            var contactPerson: String? = null

            @SerializedName("LicenceNo")
            var licenceNo: String? = null

            @SerializedName("Mobile")
            var mobile: String? = null

            @SerializedName("EmailID")
            var emailID: String? = null

            @SerializedName("LogoName")
            var logoName: String? = null

            @SerializedName("IsPayroll")
            var IsPayroll: String? = null

            @SerializedName("IsActive")
            var IsActive: String? = null

            @SerializedName("CreatedBy")
            var createdBy: String? = null

            @SerializedName("CreatedOn")
            var createdOn: String? = null

            @SerializedName("UpdatedBy")
            var updatedBy: String? = null

            @SerializedName("UpdatedOn")
            var updatedOn: String? = null

        }

        /**
         * Logo wraps a single LogoImage string, so the logo list must be indexed before the image
         * can be read.
         */
        class Logo{
            @SerializedName("LogoImage")
            var logoImage: String? = null
        }

        /**
         * EmpCode wraps one Code string, and the empCode list can hold several entries.
         */
        class EmpCode{
            @SerializedName("Code")
            var code: String? = null
        }

    }

}
