/*
 * Gson target for an analytics reply: Data holds a LeaveAnalytices list plus its own Current and
 * Coming strings, which are read from the same keys one level up.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName

class LeaveAnalyticsModel : BaseModels() {

   @SerializedName("Data")
   var data:Data?=null

   class Data{
      @SerializedName("LeaveAnalytices")
      var leaveAnalytices:ArrayList<LeaveAnalytices>?=null

      class LeaveAnalytices{

         @SerializedName("LeaveID")
         var LeaveID:String?=""

         @SerializedName("LeaveType")
         var LeaveType:String?=""

         @SerializedName("Current")
         var Current:String?=""

         @SerializedName("Coming")
         var Coming:String?=""

         @SerializedName("Apply")
         var Apply:String?=""
      }

      @SerializedName("Current")
      var current:String?=""

      @SerializedName("Coming")
      var coming:String?=""
   }

}
