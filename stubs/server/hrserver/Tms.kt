// Replacement HR server: the ticket system (TMS, eTMSNewAPI): masters, tickets, replies, meetings, attachments.
package hrserver

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Base64

class TmsDept(var Id: String = "", var Name: String = "", var Incharge: String = "")
class TmsSub(var Id: String = "", var Department: String = "", var Name: String = "")
class TmsStaff(var Id: String = "", var Name: String = "", var Code: String = "", var SubDepartment: String = "")
class TmsItem(var Id: String = "", var Name: String = "", var ShortCode: String = "", var Color: String = "")
class SeedTicket(var Type: Int = 2, var Subject: String = "", var RaisedBy: String = "", var AssignedTo: String = "", var Department: String = "0",
                 var SubDepartment: String = "0", var Priority: String = "1", var Status: String = "1", var CreatedDaysAgo: Int = 0,
                 var DueInDays: Int = 0, var Message: String = "", var ShareTo: List<String> = emptyList())
class TmsSeed(var Departments: List<TmsDept> = emptyList(), var SubDepartments: List<TmsSub> = emptyList(), var Staff: List<TmsStaff> = emptyList(),
              var Priorities: List<TmsItem> = emptyList(), var Statuses: List<TmsItem> = emptyList(), var FilterBy: List<TmsItem> = emptyList(),
              var FilterMore: List<TmsItem> = emptyList(), var Tickets: List<SeedTicket> = emptyList())

class Reply(val id: Long, val by: String, val message: String, val at: LocalDateTime, val files: List<String>)
class MeetingUser(val staffId: String, var answer: String = "-1", var remarks: String = "")

/** A ticket; type 1 is a task for oneself, type 2 is raised for someone else. Status 4 is closed. */
class Ticket(val id: Long, var type: Int, var subject: String, val raisedBy: String, var assignedTo: String, var department: String,
             var subDepartment: String, var priority: String, var status: String, val createdOn: LocalDateTime, var due: LocalDate?) {
    var updatedOn: LocalDateTime = createdOn
    var revisedDue: LocalDate? = null
    var meeting: LocalDateTime? = null
    var unread = true
    var repeat = mapOf<String, String>()
    val shareTo = mutableListOf<String>()
    val meetingUsers = mutableListOf<MeetingUser>()
    val replies = mutableListOf<Reply>()
}

/** The boxes GetTickets serves (pStatusID), and the menu order (ids 1..6) with the two last swapped. */
val BOXES = listOf("To Do", "Inbox", "Sent", "Meeting", "My Team Task", "Shared")
private val TS: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
private fun ts(t: LocalDateTime?) = t?.format(TS)
private fun ts(d: LocalDate?) = d?.atStartOfDay()?.format(TS)
private fun String.real() = takeIf { it.isNotEmpty() && it != "0" && it != "null" }

class Tms(val seed: TmsSeed, val state: State) {
    val tickets = mutableListOf<Ticket>()
    private var nextReply = 0L

    init {
        for (s in seed.Tickets) {
            val at = state.now().minusDays(s.CreatedDaysAgo.toLong()).withNano(0)
            val t = Ticket(tickets.size + 41L, s.Type, s.Subject, s.RaisedBy, s.AssignedTo, s.Department, s.SubDepartment, s.Priority, s.Status,
                at, at.toLocalDate().plusDays(s.DueInDays.toLong()))
            t.shareTo += s.ShareTo
            t.replies += Reply(++nextReply, s.RaisedBy, s.Message, at, emptyList())
            tickets += t
        }
    }

    fun staff(id: String) = seed.Staff.firstOrNull { it.Id == id }
    fun name(id: String) = staff(id)?.Name ?: ""
    fun sub(id: String) = seed.SubDepartments.firstOrNull { it.Id == id }
    fun dept(id: String) = seed.Departments.firstOrNull { it.Id == id }
    fun deptOf(staffId: String) = staff(staffId)?.let { sub(it.SubDepartment)?.Department } ?: ""
    fun ticket(id: String) = tickets.firstOrNull { it.id.toString() == id.trim() }
    fun status(id: String) = seed.Statuses.firstOrNull { it.Id == id }
    fun priority(id: String) = seed.Priorities.firstOrNull { it.Id == id }

    /** Staff ids of the employees who report to this staff member's employee. */
    fun team(staffId: String): List<String> {
        val e = state.employees.firstOrNull { it.TmsStaffId == staffId } ?: return emptyList()
        return state.team(e.UserID).map { it.TmsStaffId }.filter { it.isNotEmpty() }
    }

    fun inBox(t: Ticket, box: Int, u: String) = when (box) {
        1 -> t.type == 1 && t.raisedBy == u
        2 -> t.type == 2 && t.assignedTo == u
        3 -> t.type == 2 && t.raisedBy == u
        4 -> t.meeting != null && (t.raisedBy == u || t.meetingUsers.any { it.staffId == u })
        5 -> t.type == 2 && t.assignedTo != u && (t.assignedTo in team(u) || dept(t.department)?.Incharge == u)
        6 -> u in t.shareTo
        else -> false
    }

    fun overdue(t: Ticket) = t.status != "4" && t.due != null && t.due!!.isBefore(state.today())
    fun overDueDays(t: Ticket) = if (overdue(t)) state.today().toEpochDay() - t.due!!.toEpochDay() else 0L

    /** Fields common to GetTickets and GetTicket rows. */
    fun row(t: Ticket): MutableMap<String, Any?> = linkedMapOf("tktid" to t.id, "tktenquiryno" to "TKT-${t.id}", "tktsubject" to t.subject,
        "tktclientname" to name(t.raisedBy), "tktempname" to name(t.assignedTo), "tktTicketType" to t.type.toLong(),
        "tktstatusid" to t.status.toLong(), "tktsname" to status(t.status)?.Name, "tktcolor" to status(t.status)?.Color,
        "tktshortcode" to status(t.status)?.ShortCode, "tktpriority" to t.priority.toLongOrNull(), "tktpname" to priority(t.priority)?.Name,
        "tktduedate" to ts(t.due), "tktcreatedon" to ts(t.createdOn), "tktupdatedon" to ts(t.updatedOn), "tktassignedtoid" to t.assignedTo.toLongOrNull(),
        "tktraisedby" to t.raisedBy.toLongOrNull(), "tktcatname" to (dept(t.department)?.Name ?: ""), "tktmeetingdate" to ts(t.meeting),
        "tktemail" to "", "tktenquirysource" to "", "tktrequirements" to "", "tktexpecteddate" to (ts(t.revisedDue ?: t.due) ?: ""),
        "NoofSharedUsers" to t.shareTo.size.toLong())

    /** Applies the form fields CreateTicket and ReplyTicket share; returns an error text or null. */
    fun applyForm(t: Ticket, c: Call): String? {
        if (c["pSubject"].isNotEmpty()) t.subject = c["pSubject"]
        c["pPriorityID"].real()?.let { if (priority(it) == null) return "Unknown priority" else t.priority = it }
        if (t.type == 2) {
            c["pDepartmentID"].real()?.let { if (dept(it) == null) return "Unknown department" else t.department = it }
            c["pSubDepartmentID"].real()?.let { if (sub(it)?.Department == t.department) t.subDepartment = it }
            val who = c["pAssignedtoID"].real() ?: if (c["pSpecificPerson"] == "2") dept(t.department)?.Incharge?.real() else null
            who?.let { if (staff(it) == null) return "Unknown assignee" else t.assignedTo = it }
            if (t.assignedTo.real() == null) return "Select the person to assign"
        }
        parseDate(c["pDueDate"])?.let { if (t.due != null && it != t.due && t.replies.isNotEmpty()) t.revisedDue = it; t.due = it }
        val share = c["pShareTo"].split(',').map { it.trim() }.filter { staff(it) != null }.distinct()
        if (c.has("pShareTo")) { t.shareTo.clear(); t.shareTo += share }
        if (c["pIsMeeting"] == "1") {
            val d = parseDate(c["pMeetingDate"]) ?: return "Select the meeting date"
            val time = runCatching { LocalTime.parse(c["pMeetingTime"]) }.getOrNull() ?: return "Select the meeting time"
            t.meeting = d.atTime(time)
            for (s in (listOf(t.assignedTo) + t.shareTo).distinct().filter { it != t.raisedBy && staff(it) != null })
                if (t.meetingUsers.none { it.staffId == s }) t.meetingUsers += MeetingUser(s)
        }
        return null
    }

    fun reply(t: Ticket, by: String, message: String, files: List<String> = emptyList()) {
        t.replies += Reply(++nextReply, by, message, state.now().withNano(0), files)
        t.updatedOn = state.now().withNano(0); t.unread = true
    }
}

internal fun HrServer.tmsRoutes() {
    val tms = state.tms
    fun files(c: Call) = (1..6).map { c["pFile$it"] }.filter { it.isNotEmpty() }
    route("eTMSNewAPI/GetLeftMenu") { c ->
        val staff = state.employee(c["pUserID"])?.TmsStaffId?.takeIf { tms.staff(it) != null }
            ?: return@route details("You have no access to the ticket system", "Failed")
        val counts = (1..6).map { b -> tms.tickets.count { it.status != "4" && tms.inBox(it, b, staff) } }
        details("Success", "Success", "UserDetails" to listOf(mapOf("TMSUserID" to staff.toInt())),
            "Menu" to listOf(1, 2, 3, 4, 6, 5).mapIndexed { i, b -> mapOf("tktsmstid" to i + 1, "tktsname" to BOXES[b - 1], "counts" to counts[b - 1]) })
    }
    route("eTMSNewAPI/GetTickets") { c ->
        val u = c["pUserID"]; val box = c["pStatusID"].toIntOrNull() ?: 1
        fun ids(k: String) = c[k].split(',').map { it.trim() }.filter { it.isNotEmpty() }
        val st = ids("pMultiStatusID"); val pr = ids("pMultiPriorityID"); val more = ids("pMore")
        val from = parseDate(c["pFromDate"]); val to = parseDate(c["pToDate"])
        val list = tms.tickets.filter { t -> tms.inBox(t, box, u) && (st.isEmpty() || t.status in st) && (pr.isEmpty() || t.priority in pr) &&
            ("1" !in more || t.unread) && ("2" !in more || tms.overdue(t)) && ("3" !in more || t.meeting != null) &&
            (from == null || t.due != null && !t.due!!.isBefore(from)) && (to == null || t.due != null && !t.due!!.isAfter(to)) }
            .sortedByDescending { it.updatedOn }
        details("Success", "Success", "Tickets" to list.map { tms.row(it) + mapOf("tktisread" to if (it.unread) 1L else 0L, "OverDueDays" to tms.overDueDays(it)) })
    }
    route("eTMSNewAPI/GetTicket") { c ->
        val t = tms.ticket(c["pTicketID"]) ?: return@route details("No such ticket", "Failed")
        t.unread = false
        details("Success", "Success",
            "Tickets" to listOf(tms.row(t) + mapOf("tktcategoryid" to t.department.toLongOrNull(), "tktSubDepartment" to (tms.sub(t.subDepartment)?.Name ?: ""),
                "tktSubDepartmentid" to t.subDepartment)),
            "Replies" to t.replies.map { r -> mapOf("tktreplyid" to r.id.toString(), "tktid" to t.id, "tktttid" to r.id, "tktresponseby" to r.by.toIntOrNull(),
                "tktempname" to tms.name(r.by), "tkttmessage" to r.message, "tktttcreatedon" to ts(r.at),
                "tktattachmentname" to r.files.takeIf { it.isNotEmpty() }?.joinToString(","), "tktdepartment" to (tms.dept(tms.deptOf(r.by))?.Name ?: "")) },
            "Dates" to listOf(mapOf("tktcreateddate" to ts(t.createdOn), "tktupdatedon" to ts(t.updatedOn), "Reviesed_Date" to ts(t.revisedDue),
                "tktduedate" to ts(t.due), "OverDueDays" to tms.overDueDays(t).toString())),
            "Subscribers" to t.shareTo.map { mapOf("tktid" to t.id.toString(), "tktsubscriberid" to it, "tktempname" to tms.name(it)) },
            "MeetingUser" to t.meetingUsers.mapIndexed { i, m -> mapOf("tktstaffid" to m.staffId, "tktempname" to tms.name(m.staffId),
                "tktacceptreject" to m.answer, "tktrejectremarks" to m.remarks, "tktmid" to (i + 1).toString(), "tkttid" to t.id.toString()) })
    }
    route("eTMSNewAPI/GetDepartments") {
        details("Success", "Success",
            "Departments" to tms.seed.Departments.map { mapOf("tktcatmstid" to it.Id, "tktcatname" to it.Name,
                "hasTicketIncharge" to if (it.Incharge.isEmpty()) "0" else "1", "tktstaffid" to it.Incharge) },
            "Priority" to tms.seed.Priorities.map { mapOf("tktpmstid" to it.Id, "tktpname" to it.Name) },
            "TicketStatus" to tms.seed.Statuses.map { mapOf("tktsmstid" to it.Id, "tktsname" to it.Name, "tktshortcode" to it.ShortCode, "tktcolor" to it.Color) })
    }
    route("eTMSNewAPI/GetMasters") {
        val d = state.today()
        val week = d.minusDays(d.dayOfWeek.value - 1L)
        val due = listOf(Triple("Today", d, d), Triple("Tomorrow", d.plusDays(1), d.plusDays(1)), Triple("This Week", week, week.plusDays(6)),
            Triple("Next Week", week.plusDays(7), week.plusDays(13)), Triple("This Month", d.withDayOfMonth(1), d.withDayOfMonth(d.lengthOfMonth())),
            Triple("Next Month", d.plusMonths(1).withDayOfMonth(1), d.plusMonths(1).withDayOfMonth(d.plusMonths(1).lengthOfMonth())))
        details("Success", "Success",
            "FilterBy" to tms.seed.FilterBy.map { mapOf("FID" to it.Id.toInt(), "FNAME" to it.Name) },
            "TicketStatus" to tms.seed.Statuses.map { mapOf("tktsmstid" to it.Id, "tktsname" to it.Name, "check_status" to false) },
            "Priority" to tms.seed.Priorities.map { mapOf("tktpmstid" to it.Id, "tktpname" to it.Name, "check_status" to false) },
            "FilterMore" to tms.seed.FilterMore.map { mapOf("FMoreID" to it.Id, "FMoreName" to it.Name, "check_status" to false) },
            "FilterDue" to due.mapIndexed { i, (n, f, t) -> mapOf("FDueID" to (i + 1).toString(), "FDueName" to n, "FromDate" to f.toString(),
                "ToDate" to t.toString(), "check_status" to false) } + mapOf("FDueID" to "7", "FDueName" to "Custom", "FromDate" to "", "ToDate" to "", "check_status" to false))
    }
    route("eTMSNewAPI/GetDepartmentWiseMasters") { c ->
        val dept = tms.dept(c["pDepartmentID"]) ?: return@route details("No such department", "Failed")
        val staff = tms.seed.Staff.filter { tms.deptOf(it.Id) == dept.Id }
        details("Success", "Success",
            "Staff" to staff.map { mapOf("tktstaffid" to it.Id, "tktempname" to it.Name, "tktEmpcode" to it.Code, "tktSubDepartmentid" to it.SubDepartment,
                "tktSubDepartment" to (tms.sub(it.SubDepartment)?.Name ?: "")) },
            "TicketIncharge" to listOfNotNull(dept.Incharge.real()?.let { mapOf("tktstaffid" to it) }),
            "SubDepartment" to tms.seed.SubDepartments.filter { it.Department == dept.Id }.map { mapOf("tktcatmstid" to dept.Id, "tktSubcatmstid" to it.Id, "tktSubcatname" to it.Name) },
            "Disposition" to staff.map { mapOf("tktstaffid" to it.Id, "tktempname" to it.Name) })
    }
    route("eTMSNewAPI/GetSubDepartmentWiseMasters") { c ->
        details("Success", "Success", "Staff" to tms.seed.Staff.filter { it.SubDepartment == c["pSubDepartmentID"] }
            .map { mapOf("tktstaffid" to it.Id, "tktempname" to it.Name, "tktEmpcode" to it.Code) })
    }
    route("eTMSNewAPI/GetSubDepartments") { c ->
        details("Success", "Success", "SubDepartments" to tms.seed.SubDepartments.filter { it.Department == c["pDepartmentID"] }
            .map { mapOf("tktcatmstid" to it.Department, "tktSubcatmstid" to it.Id, "tktSubcatname" to it.Name) })
    }
    route("eTMSNewAPI/GetShareTo") { c ->
        details("Success", "Success", "Staff" to tms.seed.Staff.filter { it.Name.contains(c["pEmpname"], true) }
            .map { mapOf("tktstaffid" to it.Id, "tktempname" to it.Name) })
    }
    route("eTMSNewAPI/TMSFileUpload") { c ->
        val f = c.files["Photo"]?.takeIf { it.bytes.isNotEmpty() } ?: return@route mapOf("Status" to "Failed", "FileName" to "")
        val name = "tms-${state.newId()}-${f.fileName.replace(Regex("[^A-Za-z0-9._-]"), "_")}"
        state.files[name] = f.bytes
        mapOf("Status" to "Success", "FileName" to name)
    }
    route("eTMSNewAPI/DownloadAttachment") { c ->
        val bytes = state.files[c["FileName"]] ?: return@route fail("No such file", "FileName" to "")
        ok("Success", "FileName" to Base64.getEncoder().encodeToString(bytes))
    }
    route("eTMSNewAPI/CreateTicket") { c ->
        val u = c["pUID"]
        if (tms.staff(u) == null) return@route details("Unknown user", "Failed")
        if (c["pSubject"].isEmpty()) return@route details("Please enter Subject", "Failed")
        val type = if (c["pType"] == "1") 1 else 2
        val t = Ticket((tms.tickets.maxOfOrNull { it.id } ?: 40L) + 1, type, "", u, if (type == 1) u else "", "0", "0", "1", "1", state.now().withNano(0), null)
        tms.applyForm(t, c)?.let { return@route details(it, "Failed") }
        if (c["pIsRepeat"] == "1") t.repeat = mapOf("Type" to c["pRepeatType"], "Date" to c["pRepeatDate"])
        tms.reply(t, u, c["pReply"], files(c))
        tms.tickets += t
        details("Ticket TKT-${t.id} created")
    }
    route("eTMSNewAPI/ReplyTicket") { c ->
        val t = tms.ticket(c["pTktID"]) ?: return@route details("No such ticket", "Failed")
        if (t.status == "4") return@route details("This ticket is closed", "Failed")
        tms.applyForm(t, c)?.let { return@route details(it, "Failed") }
        tms.reply(t, c["pUID"], c["pReply"], files(c))
        details("Reply sent")
    }
    route("eTMSNewAPI/EditTicket") { c ->
        val t = tms.ticket(c["pTktid"]) ?: return@route details("No such ticket", "Failed")
        if (t.status == "4") return@route details("This ticket is closed", "Failed")
        c["pPriorityID"].real()?.let { if (tms.priority(it) == null) return@route details("Unknown priority", "Failed") else t.priority = it }
        c["pAssignedtoID"].real()?.let { if (tms.staff(it) == null) return@route details("Unknown assignee", "Failed") else t.assignedTo = it }
        t.updatedOn = state.now().withNano(0)
        details("Ticket updated")
    }
    route("eTMSNewAPI/ChangeTicketStatus") { c ->
        val t = tms.ticket(c["pTktid"]) ?: return@route details("No such ticket", "Failed")
        c["pStatusID"].real()?.let { if (tms.status(it) == null) return@route details("Unknown status", "Failed") else t.status = it }
        if (c["pMessage"].isNotEmpty()) tms.reply(t, c["pUserID"], c["pMessage"]) else t.updatedOn = state.now().withNano(0)
        details("Status updated")
    }
    route("eTMSNewAPI/AcceptRejectMeeting") { c ->
        val t = tms.ticket(c["pTktid"]) ?: return@route details("No such ticket", "Failed")
        val m = t.meetingUsers.firstOrNull { it.staffId == c["pUserID"] } ?: return@route details("You are not invited to this meeting", "Failed")
        if (c["pAccReject"] !in listOf("0", "1")) return@route details("Accept (1) or reject (0)", "Failed")
        m.answer = c["pAccReject"]; m.remarks = c["pRemarks"]
        t.updatedOn = state.now().withNano(0)
        details(if (m.answer == "1") "Meeting accepted" else "Meeting rejected")
    }
    route("eTMSNewAPI/CloseMeeting") { c ->
        val t = tms.ticket(c["pTktid"]) ?: return@route details("No such ticket", "Failed")
        if (t.raisedBy != c["pUserID"]) return@route details("Only the organiser can close the meeting", "Failed")
        t.status = "4"
        tms.reply(t, c["pUserID"], "Meeting closed")
        details("Meeting closed")
    }
}
