// Replacement HR server: app version, companies, login, OTP and password services, server clock.
package hrserver

import java.time.format.DateTimeFormatter
import kotlin.random.Random

internal fun HrServer.authRoutes() {
    route("EssService/VersionDetails") { c ->
        fun v(s: String) = s.split('.').map { it.toIntOrNull() ?: 0 }
        fun less(a: String, b: String): Boolean {
            val x = v(a); val y = v(b)
            for (i in 0 until maxOf(x.size, y.size)) { val d = x.getOrElse(i) { 0 } - y.getOrElse(i) { 0 }; if (d != 0) return d < 0 }
            return false
        }
        val s = state.seed
        ok("Success", "IsUpdate" to when { less(c["Version"], s.MinimumVersion) -> "2"; less(c["Version"], s.LatestVersion) -> "1"; else -> "0" })
    }
    route("EssService/GetCompanies") { c ->
        val e = state.employee(c["UserId"]) ?: return@route fail("Invalid UserId")
        val co = state.company(e)
        ok("Success", "Data" to mapOf("Company" to listOf(mapOf("CompanyID" to co.CompanyID, "CompanyName" to co.CompanyName, "WebStatus" to "1"))))
    }
    route("EssService/UserLogin") { c ->
        val e = state.employee(c["UserId"])
        if (e == null || e.Password != c.fields["Password"]) return@route fail("Invalid UserId or Password")
        if (c["CompanyId"] !in listOf("", "0", e.CompanyID)) return@route fail("You do not belong to the selected company")
        val co = state.company(e)
        ok("Login Successfully", "Data" to mapOf(
            "UserDetails" to listOf(mapOf("UserID" to e.UserID, "UserCode" to e.Code, "UserName" to e.Name, "Department" to e.Department,
                "Designation" to e.Designation, "IsAdmin" to e.IsAdmin, "IsActive" to "1",
                "IsHirarchy" to if (state.team(e.UserID).isNotEmpty()) "1" else "0", "EmailID" to e.Login, "Mobile" to e.Mobile,
                "Photo" to e.Photo, "CompanyName" to co.CompanyName, "ReportingPerson" to (state.employee(e.ManagerID)?.Name ?: ""),
                "LastSync" to state.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")), "LoginStatus" to "1")),
            "Company" to listOf(mapOf("CompanyID" to co.CompanyID, "CompanyName" to co.CompanyName, "Address" to co.Address,
                "Branch" to co.Branch, "City" to co.City, "State" to co.State, "PinCode" to co.PinCode, "IsActive" to "1")),
            "EmpCode" to listOf(mapOf("Code" to e.Code)),
            "Logo" to listOf(mapOf("LogoImage" to fileUrl("")))))
    }
    route("EssService/ForgetPassword") { c ->
        val e = state.employee(c["UserId"]) ?: return@route fail("Invalid UserId")
        if (c.has("Password")) { // ChangePassword shares this path; only it sends Password
            if (c["Password"].isEmpty()) return@route fail("Password is required")
            e.Password = c.fields["Password"]!!
            state.otps.remove(e.UserID)
            return@route ok("Password changed successfully")
        }
        val otp = String.format("%06d", Random.nextInt(1_000_000))
        state.otps[e.UserID] = otp
        send("To ${e.Login} (UserID ${e.UserID}): your OTP is $otp")
        ok("OTP sent to your registered e-mail")
    }
    route("EssService/OtpVerification") { c ->
        val e = state.employee(c["UserId"]) ?: return@route fail("Invalid UserId")
        if (state.otps[e.UserID] == null || state.otps[e.UserID] != c["Otp"]) return@route fail("Invalid OTP")
        state.otps.remove(e.UserID)
        ok("OTP verified")
    }
    route("EssService/ServerDateTime") {
        val n = state.now()
        ok("Success", "Data" to listOf(mapOf("Date" to n.format(DMY), "Time" to n.format(DateTimeFormatter.ofPattern("HH:mm:ss")))))
    }
    route("AppReview/AppRating") { c ->
        state.ratings += c.fields.toMap()
        mapOf("Status" to "Success", "Message" to "Thank you for your rating", "ErrorMessage" to "")
    }
}
