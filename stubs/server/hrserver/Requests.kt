// Replacement HR server: leave, out-duty, regularization, travel-advance and loan requests and their approvals.
package hrserver

import java.time.LocalDate
import java.time.LocalTime
import java.time.YearMonth

class Balance(val type: LeaveType, val entitled: Double, val used: Double, val coming: Double) {
    val current get() = (entitled - used - coming).coerceAtLeast(0.0)
}

fun Request.days(key: String = "Cancelled") = f[key].orEmpty().split(',').filter { it.isNotEmpty() }.map { LocalDate.parse(it) }
fun Request.covers(d: LocalDate) = !d.isBefore(LocalDate.parse(this["From"])) && !d.isAfter(LocalDate.parse(this["To"])) && d !in days()
/** Leave days still taken (cancelled days given back). */
fun Request.leaveDays() = this["Days"].toDouble() - days().size * (if (this["Period"] == "3") 1.0 else 0.5)

fun State.leaveOn(userId: String, d: LocalDate) = requests.firstOrNull { it.kind == LEAVE && it.userId == userId && it.status == 1 && it.covers(d) }
fun State.odOn(userId: String, d: LocalDate) = requests.firstOrNull { it.kind == OUTDUTY && it.userId == userId && it.status == 1 && it.covers(d) }

fun State.balances(userId: String): List<Balance> = seed.LeaveTypes.map { t ->
    val mine = requests.filter { it.kind == LEAVE && it.userId == userId && it["LeaveTypeId"] == t.LeaveID }
    Balance(t, seed.LeaveBalances[userId]?.get(t.LeaveID) ?: t.Days, mine.filter { it.status == 1 }.sumOf { it.leaveDays() },
        mine.filter { it.status == 0 }.sumOf { it.leaveDays() })
}

/** The request a delete/edit/approval names, of the given kind. */
fun State.request(kind: Int, id: String) = requests.firstOrNull { it.kind == kind && it.id == id }

/** Remark rows of the given requests: link key, text key, with or without ApplyTime. */
fun State.remarkRows(reqs: List<Request>, link: String, text: String) = reqs.flatMap { r ->
    r.remarks.map { m -> mapOf(link to r.id, "UserId" to m.userId, "Name" to (employee(m.userId)?.Name ?: ""), "Date" to dmy(m.at.toLocalDate()),
        text to m.text, "UserType" to m.userType, "Photo" to (employee(m.userId)?.Photo ?: ""), "ApplyTime" to m.at.toLocalTime().format(HM)) }
}

/** The caller's own requests of a kind, filtered as the trackers ask (Status 99/0/1/2, FromDate/ToDate or ""), newest first. */
fun State.own(c: Call, kind: Int, from: (Request) -> LocalDate, to: (Request) -> LocalDate = from): List<Request> {
    val u = user(c); val st = c["Status"]; val f = parseDate(c["FromDate"]); val t = parseDate(c["ToDate"])
    return requests.filter { r -> r.kind == kind && r.userId == u.UserID && (st in listOf("", "99") || r.status.toString() == st) &&
        (f == null || !to(r).isBefore(f)) && (t == null || !from(r).isAfter(t)) }.sortedByDescending { it.applyOn }
}

/** Requests of the caller's team (those whose manager the caller is), for the approval inbox. */
fun State.inbox(c: Call, kind: Int): List<Request> {
    val u = user(c); val st = c["Status"]; val team = team(u.UserID).map { it.UserID }
    return requests.filter { it.kind == kind && it.userId in team && (st in listOf("", "99") || it.status.toString() == st) }.sortedByDescending { it.applyOn }
}

/** Common row fields of an inbox row. */
fun State.inboxRow(r: Request) = mapOf("Applicant" to (employee(r.userId)?.Name ?: ""), "CODE" to (employee(r.userId)?.Code ?: ""),
    "Status" to r.statusText, "IsVisible" to if (r.status == 0) "1" else "0", "Approver" to (employee(employee(r.userId)?.ManagerID ?: "")?.Name ?: ""),
    "Scope" to "", "Previous_ActorID" to "", "UserId" to r.userId)

fun inboxReply(rows: List<Map<String, Any?>>, remarks: List<Map<String, Any?>>) = ok("Success", "Data" to mapOf("RequestInfo" to rows, "RemarkInfo" to remarks))

/** Creates a request (Id "" or "null") or updates the caller's pending one; the applicant's remark is the first remark. */
fun State.save(c: Call, kind: Int, fields: Map<String, String>, remark: String): Request {
    val u = user(c)
    val r = if (c["Id"].isEmpty()) Request(newId(), kind, u.UserID, now(), fields.toMutableMap()).also {
        it.remarks += Remark(u.UserID, remark, "Applicant", now()); requests += it
    } else (request(kind, c["Id"])?.takeIf { it.userId == u.UserID } ?: throw IllegalArgumentException("No such request ${c["Id"]}")).also {
        require(it.status == 0) { "Only a pending request can be changed" }
        it.f.putAll(fields); it.remarks[0] = Remark(u.UserID, remark, "Applicant", now())
    }
    return r
}

/** Deletes the pending request with the given id. */
fun State.delete(kind: Int, id: String): Map<String, Any?> {
    val r = request(kind, id) ?: return fail("No such request $id")
    if (r.status != 0) return fail("Only a pending request can be deleted")
    requests -= r
    return ok("Deleted successfully")
}

/** An approver's decision (Status "1"/"2", or "" for a remark only); [apply] runs on approval. */
fun State.decide(c: Call, r: Request?, apply: (Request) -> Unit = {}): Map<String, Any?> {
    val u = user(c)
    if (r == null) return fail("No such request")
    if (employee(r.userId)?.ManagerID != u.UserID) return fail("You are not the approver of this request")
    val st = c["Status"]
    if (st !in listOf("", "1", "2")) return fail("Status must be 1 (approve) or 2 (reject)")
    if (st.isNotEmpty() && r.status != 0) return fail("This request is already ${r.statusText.lowercase()}")
    r.remarks += Remark(u.UserID, c["Remark"], "Approver", now())
    if (st.isNotEmpty()) { if (st == "1") apply(r); r.status = st.toInt() } // a reader waiting on the status sees what the approval entered
    return ok(when (st) { "1" -> "Approved successfully"; "2" -> "Rejected successfully"; else -> "Remark saved" })
}

/** Cancels the given days (comma-joined dates) of an approved leave or out-duty. */
fun State.cancel(c: Call, r: Request?): Map<String, Any?> {
    val u = user(c)
    if (r == null || r.userId != u.UserID) return fail("No such request")
    if (r.status != 1) return fail("Only an approved request can be cancelled")
    val dates = c["Date"].split(',').mapNotNull { parseDate(it) }.filter { r.covers(it) }
    if (dates.isEmpty()) return fail("Select the dates to cancel")
    r.f["Cancelled"] = (r.days() + dates).distinct().sorted().joinToString(",")
    r.remarks += Remark(u.UserID, c["Remark"], "Applicant", now())
    return ok("Cancelled successfully")
}

fun Request.range() = LocalDate.parse(this["From"]).datesUntil(LocalDate.parse(this["To"]).plusDays(1)).toList()
fun Request.isCancel() = if (range().all { it in days() }) "1" else "0"
fun Request.cancelDate() = days().joinToString(", ") { dmy(it) }

internal fun HrServer.requestRoutes() {
    leaveRoutes(); regularizeRoutes(); outDutyRoutes(); advanceRoutes(); loanRoutes()
}

/** The approval inbox: one path, the reply shape chosen by TypeId. */
private fun State.teamRequests(c: Call): Map<String, Any?> {
    val kind = c["TypeId"].toIntOrNull() ?: 0
    val reqs = inbox(c, kind)
    fun typeName(r: Request) = seed.LeaveTypes.firstOrNull { it.LeaveID == r["LeaveTypeId"] }?.LeaveType ?: ""
    return when (kind) {
        LEAVE -> inboxReply(reqs.map { it.leaveRow() + inboxRow(it) + mapOf("LeaveType" to typeName(it), "ProcessId" to "1") }, remarkRows(reqs, "LeaveID", "Remarks"))
        REGULARIZE -> inboxReply(reqs.map { it.punchRow() + inboxRow(it) + mapOf("LeaveID" to it.id, "RequestFor" to it["Type"],
            "PunchTime" to it["PunchedTime"], "Type" to it["TypeId"]) }, remarkRows(reqs, "ManualId", "Remark"))
        OUTDUTY -> inboxReply(reqs.map { it.odRow() + inboxRow(it) + mapOf("Place" to it["FromPlace"] + " - " + it["ToPlace"], "TimeIn" to it["TimeIn"],
            "TimeOut" to it["TimeOut"], "Applyon" to dmy(it.applyOn.toLocalDate()), "CancelDate" to it.cancelDate()) }, remarkRows(reqs, "Id", "Remark"))
        ADVANCE -> inboxReply(reqs.map { it.advanceRow() + inboxRow(it) }, remarkRows(reqs, "Id", "Remark"))
        LOAN -> inboxReply(reqs.map { it.loanRow() + inboxRow(it) + mapOf("Id" to it.id, "LoanType" to loanType(it), "LoanTypeId" to it["LoanTypeId"],
            "Purpose" to it["Purpose"], "RequestAmount" to it["Amount"], "NoOfEMI" to it["EMI"], "EmiAmount" to it["EMIAmount"], "MonthName" to it["Month"],
            "Applyon" to dmy(it.applyOn.toLocalDate()), "As_on_Date" to dmy(LocalDate.parse(it["Date"]))) }, remarkRows(reqs, "Id", "Remark"))
        else -> fail("Unknown TypeId ${c["TypeId"]}", "Data" to mapOf("RequestInfo" to emptyList<Any>(), "RemarkInfo" to emptyList<Any>()))
    }
}

private fun Request.leaveRow() = mapOf("LeaveID" to id, "FromDate" to dmy(LocalDate.parse(this["From"])), "ToDate" to dmy(LocalDate.parse(this["To"])),
    "Days" to num(leaveDays()), "Status" to statusText, "ApplyOn" to dmy(applyOn.toLocalDate()))

private fun Request.punchRow() = mapOf("Date" to dmy(LocalDate.parse(this["Date"])), "Punched" to this["Punched"],
    "RegularizeTime" to this["InTime"] + "/" + this["OutTime"], "Status" to statusText, "ApplyOn" to dmy(applyOn.toLocalDate()))

private fun HrServer.regularizeRoutes() {
    route("EssService/MissedPunchLoad") { c ->
        ok("Success", "Data" to mapOf("Company" to state.regularizable(state.user(c).UserID).map { d ->
            mapOf("Id" to "", "Date" to dmy(d.date), "Type" to if (d.code == "MP") "Missed Punch" else "Manual", "TypeId" to if (d.code == "MP") "1" else "2",
                "InTime" to (d.inTime ?: "--:--"), "OutTime" to (d.outTime ?: "--:--"),
                "Punched" to when { d.inTime == null && d.outTime == null -> "3"; d.inTime == null -> "1"; else -> "2" }, "Remark" to "")
        }))
    }
    route("EssService/MissedPunchSave") { c ->
        val u = state.user(c)
        val date = parseDate(c["Date"]) ?: return@route fail("Invalid date")
        val inT = runCatching { LocalTime.parse(c["InTime"]) }.getOrNull() ?: return@route fail("Enter the in time")
        val outT = runCatching { LocalTime.parse(c["OutTime"]) }.getOrNull() ?: return@route fail("Enter the out time")
        if (!outT.isAfter(inT)) return@route fail("Out time must be after in time")
        if (!date.isBefore(state.today())) return@route fail("Only a past day can be regularized")
        if (state.requests.any { it.kind == REGULARIZE && it.userId == u.UserID && it.status != 2 && it["Date"] == date.toString() && it.id != c["Id"] })
            return@route fail("Attendance is already requested for this date")
        val d = state.day(u.UserID, date)
        val type = c["Type"].ifEmpty { if (d.inTime == null && d.outTime == null) "2" else "1" }
        state.save(c, REGULARIZE, mapOf("Date" to date.toString(), "TypeId" to type, "Type" to if (type == "1") "Missed Punch" else "Manual",
            "Punched" to c["Punched"].ifEmpty { "3" }, "InTime" to inT.format(HM), "OutTime" to outT.format(HM),
            "PunchedTime" to (d.inTime ?: "--:--") + "/" + (d.outTime ?: "--:--")), c["Remark"])
        ok(if (c["Id"].isEmpty()) "Request applied successfully" else "Request updated successfully")
    }
    route("EssService/MissedPunchTracker") { c ->
        val reqs = state.own(c, REGULARIZE, { LocalDate.parse(it["Date"]) })
        ok("Success", "Data" to mapOf("MissedPunchInfo" to reqs.map { it.punchRow() + mapOf("MissedPunchId" to it.id, "Type" to it["Type"],
            "TypeId" to it["TypeId"], "PunchedTime" to it["PunchedTime"], "Remark" to it.remarks[0].text, "StatusId" to it.status.toString(),
            "Name" to (state.employee(it.userId)?.Name ?: ""), "UserId" to it.userId) },
            "RemarkInfo" to state.remarkRows(reqs, "MissedPunchId", "Remark")))
    }
    route("EssService/DeleteMissedPunch") { c -> state.delete(REGULARIZE, c["Id"]) }
    route("EssService/MissedPunchApprovalSave") { c ->
        state.decide(c, state.request(REGULARIZE, c["Id"])) { r -> // the regularized punches enter attendance
            val date = LocalDate.parse(r["Date"]); val d = state.day(r.userId, date)
            if (d.inTime == null || r["Punched"] != "2") state.punches += Punch(r.userId, date, r["InTime"] + ":00", 1, remarks = "Regularized")
            if (d.outTime == null || r["Punched"] != "1") state.punches += Punch(r.userId, date, r["OutTime"] + ":00", 2, remarks = "Regularized")
        }
    }
}

private fun Request.odRow() = mapOf("Id" to id, "FromDate" to dmy(LocalDate.parse(this["From"])), "ToDate" to dmy(LocalDate.parse(this["To"])),
    "Purpose" to remarks[0].text, "City_Of_Origin" to this["CityOrigin"], "Status" to statusText, "ProcessId" to "3")

private fun HrServer.outDutyRoutes() {
    route("EssService/SaveOutDuty") { c ->
        val u = state.user(c)
        val from = parseDate(c["FromDate"]) ?: return@route fail("Invalid From date")
        val to = parseDate(c["ToDate"]) ?: from
        if (to.isBefore(from)) return@route fail("To date is before From date")
        val tin = runCatching { LocalTime.parse(c["TimeIn"]) }.getOrNull() ?: return@route fail("Enter the time in")
        val tout = runCatching { LocalTime.parse(c["TimeOut"]) }.getOrNull() ?: return@route fail("Enter the time out")
        if (from == to && !tout.isAfter(tin)) return@route fail("Time out must be after time in")
        val range = from.datesUntil(to.plusDays(1)).toList()
        if (state.requests.any { it.kind == OUTDUTY && it.userId == u.UserID && it.id != c["Id"] && it.status != 2 && range.any { d -> it.covers(d) } })
            return@route fail("Out duty already applied for these dates")
        state.save(c, OUTDUTY, mapOf("From" to from.toString(), "To" to to.toString(), "FromPlace" to c["FromPlace"], "ToPlace" to c["ToPlace"],
            "TimeIn" to tin.format(HM), "TimeOut" to tout.format(HM), "CityOrigin" to c["CityOrigin"], "Days" to range.size.toString(), "Cancelled" to ""), c["Remark"])
        ok(if (c["Id"].isEmpty()) "Out duty applied successfully" else "Out duty updated successfully")
    }
    route("EssService/OutDutyTracker") { c ->
        val reqs = state.own(c, OUTDUTY, { LocalDate.parse(it["From"]) }, { LocalDate.parse(it["To"]) })
        ok("Success", "Data" to mapOf("OutDutyTracker" to reqs.map { it.odRow() + mapOf("Fromplace" to it["FromPlace"], "Toplace" to it["ToPlace"],
            "Time_In" to it["TimeIn"], "Time_Out" to it["TimeOut"], "Remark" to it.remarks[0].text, "StatusId" to it.status.toString(),
            "ApplyOn" to dmy(it.applyOn.toLocalDate()), "Days" to (it.range().size - it.days().size).toString(), "IsCancel" to it.isCancel(),
            "CheckInOutLocation" to "0", "Name" to (state.employee(it.userId)?.Name ?: ""), "UserId" to it.userId) },
            "OutDutyRequestInfo" to state.remarkRows(reqs, "Id", "Reamrk")))
    }
    route("EssService/DeleteOutduty") { c -> state.delete(OUTDUTY, c["Id"]) }
    route("EssService/CancelOutDuty") { c -> state.cancel(c, state.request(OUTDUTY, c["Id"])) }
    route("EssService/OutDutyApprovalSave") { c -> state.decide(c, state.request(OUTDUTY, c["Leaveid"])) }
}

private fun Request.advanceRow() = mapOf("Id" to id, "Present_Location" to this["PresentLocation"], "Place_Of_Visit" to this["VisitPlace"],
    "Required_Amount" to this["Amount"], "Approved_Amount" to this["ApprovedAmount"], "Remark" to remarks[0].text, "Status" to statusText,
    "ApplyOn" to dmy(applyOn.toLocalDate()), "ProcessId" to "5")

/** A positive amount as text, or null. */
private fun amount(s: String) = s.toDoubleOrNull()?.takeIf { it > 0 }?.let { num(it) }

private fun HrServer.advanceRoutes() {
    route("EssService/AdvanceExpenseApply") { c ->
        val amt = amount(c["Amount"]) ?: return@route fail("Enter a valid amount")
        if (c["PresentLocation"].isEmpty() || c["VisitPlace"].isEmpty()) return@route fail("Enter the present location and the place of visit")
        state.save(c, ADVANCE, mapOf("PresentLocation" to c["PresentLocation"], "VisitPlace" to c["VisitPlace"], "Amount" to amt, "ApprovedAmount" to "0"), c["Remark"])
        ok(if (c["Id"].isEmpty()) "Travel advance applied successfully" else "Travel advance updated successfully")
    }
    route("EssService/AdvanceExpenseTracker") { c ->
        val reqs = state.own(c, ADVANCE, { it.applyOn.toLocalDate() })
        ok("Success", "Data" to mapOf("AdvanceExpTracker" to reqs.map { it.advanceRow() + mapOf("StatusId" to it.status.toString(),
            "Date" to dmy(it.applyOn.toLocalDate()), "Name" to (state.employee(it.userId)?.Name ?: ""), "UserId" to it.userId) },
            "AdvanceExpRequestInfo" to state.remarkRows(reqs, "Id", "Remark")))
    }
    route("EssService/DeleteAdvanceExpense") { c -> state.delete(ADVANCE, c["Id"]) }
    route("EssService/AdvanceExpenseApprovalSave") { c ->
        val r = state.request(ADVANCE, c["Id"])
        val appr = if (c["Status"] == "1") amount(c["ApprAmount"].ifEmpty { r?.get("Amount") ?: "" }) ?: return@route fail("Enter a valid amount") else null
        state.decide(c, r) { it.f["ApprovedAmount"] = appr!! }
    }
}

private fun State.loanType(r: Request) = seed.LoanTypes.firstOrNull { it.LoanId == r["LoanTypeId"] }?.Loan_advance ?: ""
private fun Request.loanRow() = mapOf("Id" to id, "Purpose" to this["Purpose"], "Status" to statusText)

private fun HrServer.loanRoutes() {
    route("EssService/LoanAndAdvanceType") {
        val m = YearMonth.from(state.today())
        ok("Success", "Data" to mapOf("LoanAndAdvanceType" to state.seed.LoanTypes.map { mapOf("LoanId" to it.LoanId, "Loan_advance" to it.Loan_advance) },
            "Month" to (0 until state.seed.MonthsAhead).map { m.plusMonths(it.toLong()) }.map {
                mapOf("Name" to it.format(MONTH), "id" to it.monthValue.toString(), "yName" to it.year.toString()) }))
    }
    route("EssService/LoanAdvanceApply") { c ->
        val amt = amount(c["Amount"]) ?: return@route fail("Enter a valid amount")
        val emi = c["EMI"].toIntOrNull()?.takeIf { it > 0 } ?: return@route fail("Enter the number of EMIs")
        if (state.seed.LoanTypes.none { it.LoanId == c["LoanTypeId"] }) return@route fail("Select a loan type")
        val date = parseDate(c["Date"]) ?: return@route fail("Invalid date")
        if (runCatching { YearMonth.parse(c["Month"], MONTH) }.isFailure) return@route fail("Select the EMI start month")
        state.save(c, LOAN, mapOf("LoanTypeId" to c["LoanTypeId"], "Date" to date.toString(), "Month" to c["Month"], "EMI" to emi.toString(),
            "EMIAmount" to (amount(c["EMIAmount"]) ?: num(amt.toDouble() / emi)), "Amount" to amt, "Purpose" to c["Purpose"], "ApprovedAmount" to "0"), c["Remark"])
        ok(if (c["Id"].isEmpty()) "Loan request applied successfully" else "Loan request updated successfully")
    }
    route("EssService/LoanAndAdvanceTracker") { c ->
        val reqs = state.own(c, LOAN, { LocalDate.parse(it["Date"]) })
        ok("Success", "Data" to mapOf("LoanAndAdvanceTracker" to reqs.map { it.loanRow() + mapOf("RequestType" to state.loanType(it),
            "Requested_Amount" to it["Amount"], "ApprovedAmount" to it["ApprovedAmount"], "NoOfEmi" to it["EMI"], "EMIPerMonth" to it["EMIAmount"],
            "EMIMonth" to it["Month"], "Remark" to it.remarks[0].text, "StatusId" to it.status.toString(), "ApplyOn" to dmy(LocalDate.parse(it["Date"])),
            "Date" to dmy(LocalDate.parse(it["Date"])), "CODE" to (state.employee(it.userId)?.Code ?: ""), "Name" to (state.employee(it.userId)?.Name ?: ""),
            "ProcessID" to "2", "UserId" to it.userId) },
            "LoanAdvanceRequestInfo" to state.remarkRows(reqs, "Id", "Remark")))
    }
    route("EssService/DeleteLoanAdvance") { c -> state.delete(LOAN, c["Id"]) }
    route("EssService/LoanAdvanceApprovalSave") { c ->
        val r = state.request(LOAN, c["Id"])
        val appr = if (c["Status"] == "1") amount(c["ApproveAmount"].ifEmpty { r?.get("Amount") ?: "" }) ?: return@route fail("Enter a valid amount") else null
        state.decide(c, r) {
            it.f["ApprovedAmount"] = appr!!
            c["EMI"].toIntOrNull()?.takeIf { n -> n > 0 }?.let { n -> it.f["EMI"] = n.toString() }
            amount(c["EMIAmount"])?.let { a -> it.f["EMIAmount"] = a }
            if (c["Month"].isNotEmpty()) it.f["Month"] = c["Month"]
        }
    }
}

private fun HrServer.leaveRoutes() {
    route("EssService/leaveBalanceInfo") { c ->
        val l = state.seed.Limits
        ok("Success", "NoOfMaxDays" to l["NoOfMaxDays"], "BackdateNoOFRequest" to l["BackdateNoOFRequest"], "BackDateRequest" to l["BackDateRequest"],
            "BackDateRequestOD" to l["BackDateRequestOD"], "Data" to mapOf(
                "LeaveBalanceInfo" to state.balances(state.user(c).UserID).map { mapOf("LeaveID" to it.type.LeaveID, "LeaveType" to it.type.LeaveType,
                    "Current" to num(it.current), "Coming" to num(it.coming)) },
                "LeaveReason" to state.seed.LeaveReasons.map { mapOf("ID" to it.ID, "Name" to it.Name) }))
    }
    route("EssService/saveLeave") { c ->
        val u = state.user(c)
        val from = parseDate(c["FromDate"]) ?: return@route fail("Invalid From date")
        val to = parseDate(c["ToDate"]) ?: from
        if (to.isBefore(from)) return@route fail("To date is before From date")
        val type = state.seed.LeaveTypes.firstOrNull { it.LeaveID == c["LeaveTypeId"] } ?: return@route fail("Select a leave type")
        if (c["Period"] !in listOf("1", "2", "3")) return@route fail("Select the period")
        val days = (to.toEpochDay() - from.toEpochDay() + 1) * (if (c["Period"] == "3") 1.0 else 0.5)
        val editing = c["LeaveId"].takeIf { it.isNotEmpty() }?.let { state.request(LEAVE, it) }
        val range = from.datesUntil(to.plusDays(1)).toList()
        if (state.requests.any { it.kind == LEAVE && it.userId == u.UserID && it !== editing && it.status != 2 && range.any { d -> it.covers(d) } })
            return@route fail("You have applied leave already for these dates")
        val left = state.balances(u.UserID).first { it.type === type }.current + (if (editing?.get("LeaveTypeId") == type.LeaveID) editing.leaveDays() else 0.0)
        if (type.LeaveType != "OTHER/UNPAID" && days > left) return@route fail("You have no sufficient leave balance")
        state.save(Call(c.path, c.fields + ("Id" to c["LeaveId"]), c.files, null), LEAVE, mapOf("From" to from.toString(), "To" to to.toString(),
            "Period" to c["Period"], "LeaveTypeId" to type.LeaveID, "LeaveRid" to c["LeaveRid"], "Days" to num(days), "Cancelled" to ""), c["Remark"])
        ok(if (editing != null) "Leave updated successfully" else "Leave applied successfully")
    }
    route("EssService/LeaveTracker") { c ->
        val reqs = state.own(c, LEAVE, { LocalDate.parse(it["From"]) }, { LocalDate.parse(it["To"]) })
        ok("Success", "Data" to mapOf("LeaveTracker" to reqs.map { r -> r.leaveRow() + mapOf("LeaveRId" to r["LeaveRid"],
            "LeaveType" to (state.seed.LeaveTypes.firstOrNull { it.LeaveID == r["LeaveTypeId"] }?.LeaveType ?: ""), "LeaveTypeID" to r["LeaveTypeId"],
            "LeavePeriod" to r["Period"], "StatusId" to r.status.toString(), "IsCancel" to r.isCancel(), "CancelDate" to r.cancelDate(),
            "ProcessId" to "1", "Name" to (state.employee(r.userId)?.Name ?: ""), "UserId" to r.userId) },
            "LeaveRequestInfo" to state.remarkRows(reqs, "LeaveID", "Remarks")))
    }
    route("EssService/DeleteLeave") { c -> state.delete(LEAVE, c["LeaveId"]) }
    route("EssService/CancelLeave") { c -> state.cancel(c, state.request(LEAVE, c["LeaveId"])) }
    route("EssService/MissedPunchRequest") { c -> state.teamRequests(c) }
    route("EssService/LeaveApprovalSave") { c -> state.decide(c, state.request(LEAVE, c["Leaveid"])) }
}
