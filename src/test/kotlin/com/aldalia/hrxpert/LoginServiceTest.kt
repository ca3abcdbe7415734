package com.aldalia.hrxpert

import com.aldalia.hrxpert.Models.UserDetailModel
import com.app.eretail.Webservices.ServiceModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Observer

/** UserLogin through the app's own request path, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class LoginServiceTest : ServerTest() {

    private fun login(password: String): UserDetailModel {
        var reply: Any? = null
        val model = ServiceModel()
        model.addObserver(Observer { _, arg -> reply = arg })
        model.doPostRequest(mapOf("UserId" to "asha@acme.test", "Password" to password, "CompanyId" to "1"), "UserLogin")
        idleUntil { reply != null }
        return reply as UserDetailModel
    }

    @Test fun rightPasswordLogsIn() {
        val m = login("asha@123")
        assertEquals("Success", m.status)
        val user = m.data!!.userDetails!![0]
        assertEquals("101", user.userID)
        assertEquals("Asha Rao", user.userName)
        assertEquals("0", user.isHirarchy)
        assertEquals("1", m.data!!.company!![0].companyID)
        assertEquals("E0101", m.data!!.empCode!![0].code)
        assertEquals(server.baseUrl + "Files/", m.data!!.logo!![0].logoImage)
    }

    @Test fun wrongPasswordIsRefused() {
        val m = login("wrong")
        assertEquals("Failed", m.status)
        assertNull(m.data)
        assertEquals("Invalid UserId or Password", m.message)
    }
}
