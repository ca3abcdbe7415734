/*
 * Maps a dashboard response into Gson-filled objects: BaseModels supplies Status and Message, and
 * Data carries one list per JSON section. Each list holds small row classes, mostly one or two
 * String counts such as a total and a pending figure, plus check-in and check-out entries and
 * birthday and anniversary people. A section absent from the JSON leaves its list null, so readers
 * must null-check each list before indexing it. The key strings are the contract with the server
 * and must be kept exactly as spelled, even where they differ from the property names.
 */
package com.aldalia.hrxpert.Models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DashBoardDetailsModel : BaseModels() {


    @SerializedName("Data")
    var data: Data? = null

    class Data {

        /**
         * The Data list and the CheckInOut row class below use the same JSON key name but sit at
         * different nesting levels, so they don't collide.
         */
        @SerializedName("CheckInOut")
        var checkInOut: ArrayList<CheckInOut>? = null

        @SerializedName("TotalWorkingDays")
        var totalworkingdays: ArrayList<TotalWorkingDays>? = null

        @SerializedName("AttendanceAnyalysis")
        var attendanceanyalysis: ArrayList<AttendanceAnyalysis>? = null

        @SerializedName("TotalLeave")
        var totalleave: ArrayList<TotalLeave>? = null

        @SerializedName("TotalManual")
        var totalmanual: ArrayList<TotalManual>? = null

        @SerializedName("MyMissedPunch")
        var mymissedpunch: ArrayList<MyMissedPunch>? = null

        @SerializedName("LastSync")
        var lastsync: ArrayList<LastSync>? = null

        @SerializedName("TotalMissedPunch")
        var totalmissedpunch: ArrayList<TotalMissedPunch>? = null

        @SerializedName("MyTeamManual")
        var myteammanual: ArrayList<MyTeamManual>? = null

        @SerializedName("MyTeamMissedPunch")
        var myteammissedpunch: ArrayList<MyTeamMissedPunch>? = null

        @SerializedName("MyTeamLeave")
        var myteamleave: ArrayList<MyTeamLeave>? = null

        @SerializedName("MyOutDuty")
        var myoutduty: ArrayList<MyOutDuty>? = null

        @SerializedName("MyTeamOutDuty")
        var myteamoutduty: ArrayList<MyTeamOutDuty>? = null

        @SerializedName("BirthdayAniversary")
        var birthdayaniversary: ArrayList<BirthdayAniversary>? = null

        /**
         * CheckInOut and TotalWorkingDays are the only row classes here that don't implement
         * Serializable, so their entries can't go through Java serialization.
         */
        class CheckInOut {
            @SerializedName("DateTime")
            var dateTime: String? = null
            @SerializedName("Address")
            var address: String? = null
            /**
             * The only numeric field in this file; Gson reads the JSON value as an Int, and a
             * value that isn't an integer makes the whole parse throw.
             */
            @SerializedName("CheckInOut")
            var checkInOut: Int? = null
            @SerializedName("Photo")
            var photo: String? = null
        }

        class TotalWorkingDays{
            @SerializedName("Total")
             var total: String?= null
             /**
              * The key is matched exactly as written, Presnt, so a response using any other
              * spelling would leave this null.
              */
             @SerializedName("Presnt")
             var presnt: String?= null

        }

        class AttendanceAnyalysis :Serializable{
            /**
             * Counts are typed String, so any arithmetic needs a conversion that must cope with
             * null or non-numeric text.
             */
            @SerializedName("Workingdays")
             var workingdays: String?= null
             @SerializedName("Absent")
             var absent: String?= null
             @SerializedName("Holidays")
             var holidays: String?= null

        }
        class TotalLeave :Serializable{
            @SerializedName("TotalLeave")
             var totalLeave: String?= null
            @SerializedName("Pending")
             var pending: String?= null

        }
        class TotalManual :Serializable{
            @SerializedName("TotalManual")
             var totalManual: String?= null
             @SerializedName("Pending")
             var pending: String?= null

        }

        class MyMissedPunch:Serializable{
            @SerializedName("MissedPunch")
             var MissedPunch: String?= null
             @SerializedName("Apply")
             var Apply: String?= null

        }

        class LastSync:Serializable{
            @SerializedName("LastSync")
            var lastSync: String?= null
        }

        class TotalMissedPunch:Serializable{
          @SerializedName("TotalMissedPunch")
            var totalMissedPunch: String?= null
            @SerializedName("Pending")
            var pending: String?= null
        }

        class MyTeamManual:Serializable{
            @SerializedName("MyTeamManual")
            var myTeamManual: String?= null
            @SerializedName("Pending")
            var pending: String?= null

        }
        class MyTeamMissedPunch:Serializable{
            @SerializedName("MyTeamMissedPunch")
            var myTeamMissedPunch: String?= null
            @SerializedName("Pending")
            var pending: String?= null
        }
        class MyTeamLeave:Serializable{
            @SerializedName("MyTeamLeave")
            var myTeamLeave: String?= null
            @SerializedName("Pending")
            var pending: String?= null

        }
        class MyOutDuty:Serializable{
            /**
             * These keys carry an OutDuty prefix rather than the plain Pending key used by the
             * other section rows.
             */
            @SerializedName("OutDutyTotal")
            var outDutyTotal: String?= null
            @SerializedName("OutDutyPending")
            var outDutyPending: String?= null
        }

        class MyTeamOutDuty:Serializable{
            @SerializedName("TeamOutDutyTotal")
            var teamOutDutyTotal: String?= null

            @SerializedName("TeamOutDutyPending")
            var teamOutDutyPending: String?= null
        }

        /**
         * Holds display fields for one person; DateOfBirth and Aniversary stay raw strings, with
         * no date parsing in this class.
         */
        class BirthdayAniversary:Serializable{
            @SerializedName("Name")
            var Name: String?= null
            @SerializedName("Photo")
            var Photo: String?= null
            @SerializedName("Department")
            var Department: String?= null
            @SerializedName("Designation")
            var Designation: String?= null
            @SerializedName("DateOfBirth")
            var DateOfBirth: String?= null
            @SerializedName("Aniversary")
            var Aniversary: String?= null
        }

    }
}
