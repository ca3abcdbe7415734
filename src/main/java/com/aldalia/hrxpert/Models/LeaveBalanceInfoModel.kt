/*
 * Gson target for a leave-balance reply: four top-level string settings sit beside Data, which
 * holds the LeaveBalanceInfo and LeaveReason lists.
 */
package com.aldalia.hrxpert.Models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class LeaveBalanceInfoModel : BaseModels(), Parcelable {

    @SerializedName("NoOfMaxDays")
    var noOfMaxDays : String?= null

    /**
     * The key "BackdateNoOFRequest" is spelled differently from the property; Gson matches on the
     * key, so it must stay as the reply spells it.
     */
    @SerializedName("BackdateNoOFRequest")
    var backDateNoOfRequest : String?= null

    @SerializedName("BackDateRequest")
    var backDateRequest : String?= null

    @SerializedName("BackDateRequestOD")
    var backDateRequestOD : String?= null

    @SerializedName("Data")
    var data : Data?= null

    class Data {

        @SerializedName("LeaveBalanceInfo")
        var leaveBalanceInfo: ArrayList<LeaveBalanceInfo>? = null

        /**
         * Each LeaveReason pairs an ID and a name, both strings; the list is null when the key is
         * absent.
         */
        @SerializedName("LeaveReason")
        var leaveReason: ArrayList<LeaveReason>? = null

        class LeaveBalanceInfo {

            @SerializedName("LeaveID")
            var leaveID : String?= null

            @SerializedName("LeaveType")
            var leaveType : String?= null

            @SerializedName("Current")
            var current : String?= null

            @SerializedName("Coming")
            var Coming : String?= null
        }

        class LeaveReason {

            @SerializedName("ID")
            var ID : String?= null

            @SerializedName("Name")
            var name : String?= null
        }
    }

    override fun describeContents(): Int {
        TODO("not implemented")
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {

    }

}
