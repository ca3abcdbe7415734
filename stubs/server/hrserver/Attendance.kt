// Replacement HR server: dashboard, check-in/out, attendance views and self-service (profile, holidays, slips, feedback).
package hrserver

import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Base64
import java.util.Locale

/** One day of a user's attendance, derived from punches, leave, out-duty and holidays. */
class Day(val date: LocalDate, val punches: List<Punch>, val inTime: String?, val outTime: String?, val code: String, val text: String) {
    /**
     * Gives "00:00" unless both times exist. For example, in "09:05" and out "18:20" is 555
     * minutes, which formats as "09:15". An out time earlier than the in time is clamped to
     * "00:00".
     */
    val hours: String get() = if (inTime == null || outTime == null) "00:00" else {
        val m = java.time.Duration.between(java.time.LocalTime.parse(inTime), java.time.LocalTime.parse(outTime)).toMinutes().coerceAtLeast(0)
        String.format("%02d:%02d", m / 60, m % 60)
    }
}

/**
 * Punches are sorted by their time string, which orders correctly while times are zero-padded. The
 * first check-in (status 1) and the last check-out (status 2) are cut to "HH:mm". The
 * when-branches below run in priority order, so both punches make a day Present even on leave or a
 * holiday. A past week off with only an in-punch is "WO", not "MP".
 */
fun State.day(userId: String, d: LocalDate): Day {
    val ps = punches.filter { it.userId == userId && it.date == d }.sortedBy { it.time }
    val inT = ps.firstOrNull { it.status == 1 }?.time?.take(5)
    val outT = ps.lastOrNull { it.status == 2 }?.time?.take(5)
    val leave = leaveOn(userId, d)
    val (code, text) = when {
        inT != null && outT != null -> "P" to "Present"
        // The leave record's LeaveTypeId picks the type name. If no seeded type matches, the name
        // falls back to "Leave".
        leave != null -> "L" to (seed.LeaveTypes.firstOrNull { it.LeaveID == leave["LeaveTypeId"] }?.LeaveType ?: "Leave")
        odOn(userId, d) != null -> "OD" to "Out Duty"
        isHoliday(d) -> "H" to "Holiday"
        isWeekOff(d) -> "WO" to "Week Off"
        // Covers today and later days. A day still in progress with only a check-in shows Present
        // instead of Missed Punch, and with no punch it stays blank.
        !d.isBefore(today()) -> (if (inT != null) "P" to "Present" else "" to "")
        inT != null || outT != null -> "MP" to "Missed Punch"
        else -> "A" to "Absent"
    }
    return Day(d, ps, inT, outT, code, text)
}

/** Days of a month up to today. */
fun State.monthDays(userId: String, m: YearMonth): List<Day> =
    (1..m.lengthOfMonth()).map { m.atDay(it) }.filter { !it.isAfter(today()) }.map { day(userId, it) }

/** Past days (last 31) the user may regularize: a punch missing (type 1) or absent (type 2, manual), not yet requested. */
fun State.regularizable(userId: String): List<Day> = (1L..31L).map { today().minusDays(it) }.map { day(userId, it) }
    .filter { d -> d.code in listOf("MP", "A") && requests.none { it.kind == REGULARIZE && it.userId == userId && it.status != 2 && it["Date"] == d.date.toString() } }


internal fun HrServer.attendanceRoutes() {
    // The month only counts days up to today. Worked counts P and OD; Holidays counts H and WO.
    // Total counts every other code, including L, MP, A and a blank today. For example, on the
    // 10th with 2 week offs, 7 present and 1 absent, Total is 8, Presnt 7, Absent 1 and Holidays
    // 2.
    route("EssService/DashBoard") { c ->
        val e = state.user(c); val s = state
        val month = s.monthDays(e.UserID, YearMonth.from(s.today()))
        val worked = month.count { it.code in listOf("P", "OD") }
        // The latest of today's punches by time. It decides which action the app offers next.
        val last = s.day(e.UserID, s.today()).punches.lastOrNull()
        // Wraps a single record: the list size under the total key, and the status-0 requests
        // under the pending key.
        fun count(list: List<Request>, total: String, pending: String) = listOf(mapOf(total to list.size.toString(), pending to list.count { it.status == 0 }.toString()))
        // Team counters cover requests whose userId belongs to any member returned by team.
        val team = s.team(e.UserID).map { it.UserID }
        fun teamReqs(kind: Int, type: String? = null) = s.requests.filter { it.kind == kind && it.userId in team && (type == null || it["TypeId"] == type) }
        fun mine(kind: Int, type: String? = null) = s.requests.filter { it.kind == kind && it.userId == e.UserID && (type == null || it["TypeId"] == type) }
        // Moves a birth or wedding date into the current year, or into next year if it has already
        // passed. The result is shown only when it falls within the next 30 days. A date 5 days
        // past gives "", while one 12 days ahead gives "dd-MMM". A 29 February becomes the 28th in
        // non-leap years, as withYear does.
        fun upcoming(date: String): String {
            val d = parseDate(date) ?: return ""
            val next = d.withYear(s.today().year).let { if (it.isBefore(s.today())) it.plusYears(1) else it }
            return if (next.isAfter(s.today().plusDays(30))) "" else next.format(DateTimeFormatter.ofPattern("dd-MMM", Locale.ENGLISH))
        }
        // Covers everyone in the user's company, the user included. A person is kept if either
        // date is upcoming; the other date is then sent as "".
        val bdays = s.employees.filter { it.CompanyID == e.CompanyID }.map { it to (upcoming(it.DOB) to upcoming(it.DOA)) }
            .filter { it.second.first.isNotEmpty() || it.second.second.isNotEmpty() }
            .map { (x, d) -> mapOf("Name" to x.Name, "Photo" to x.Photo, "Department" to x.Department, "Designation" to x.Designation,
                "DateOfBirth" to d.first, "Aniversary" to d.second) }
        // CheckInOut offers 2 (check out) when the last punch was a check-in, and 1 otherwise. The
        // punch photo is sent as Base64 of the stored bytes, or "" when nothing is stored.
        ok("Success", "Data" to mapOf(
            "LastSync" to listOf(mapOf("LastSync" to s.now().format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm")))),
            // today's last punch; none yet today: no record
            "CheckInOut" to listOfNotNull(last?.let { mapOf("CheckInOut" to if (it.status == 1) 2 else 1, "DateTime" to "${it.date} :${it.time}", "Address" to it.location,
                "Photo" to (s.files[it.photo]?.let { b -> Base64.getEncoder().encodeToString(b) } ?: "")) }),
            "AttendanceAnyalysis" to listOf(mapOf("Workingdays" to worked.toString(), "Absent" to month.count { it.code == "A" }.toString(),
                "Holidays" to month.count { it.code in listOf("H", "WO") }.toString())),
            "TotalWorkingDays" to listOf(mapOf("Total" to month.count { it.code !in listOf("H", "WO") }.toString(), "Presnt" to worked.toString())),
            "TotalMissedPunch" to count(mine(REGULARIZE, "1"), "TotalMissedPunch", "Pending"),
            "TotalManual" to count(mine(REGULARIZE, "2"), "TotalManual", "Pending"),
            "TotalLeave" to count(mine(LEAVE), "TotalLeave", "Pending"),
            "MyOutDuty" to count(mine(OUTDUTY), "OutDutyTotal", "OutDutyPending"),
            "MyTeamManual" to count(teamReqs(REGULARIZE, "2"), "MyTeamManual", "Pending"),
            "MyTeamMissedPunch" to count(teamReqs(REGULARIZE, "1"), "MyTeamMissedPunch", "Pending"),
            "MyTeamLeave" to count(teamReqs(LEAVE), "MyTeamLeave", "Pending"),
            "MyTeamOutDuty" to count(teamReqs(OUTDUTY), "TeamOutDutyTotal", "TeamOutDutyPending"),
            "MyMissedPunch" to listOf(mapOf("MissedPunch" to s.regularizable(e.UserID).size.toString(), "Apply" to mine(REGULARIZE).size.toString())),
            "BirthdayAniversary" to bdays))
    }
    // Current and Coming are sums over all leave types. Each type also reports its own figures and
    // its used days as Apply.
    route("EssService/DashBoardLBalance") { c ->
        val b = state.balances(state.user(c).UserID)
        ok("Success", "Data" to mapOf("Current" to num(b.sumOf { it.current }), "Coming" to num(b.sumOf { it.coming }),
            "LeaveAnalytices" to b.map { mapOf("LeaveID" to it.type.LeaveID, "LeaveType" to it.type.LeaveType, "Current" to num(it.current),
                "Coming" to num(it.coming), "Apply" to num(it.used)) }))
    }
    route("EssService/CheckInout") { c ->
        val e = state.user(c)
        // A Status that is not a number fails here, before any state is read.
        val status = c["Status"].toIntOrNull() ?: return@route fail("Status must be 1 (in) or 2 (out)")
        val date = parseDate(c["Date"]) ?: state.today()
        // Both checks look only at the latest punch of that date by time. A second check-in
        // without a check-out is refused, and so is a check-out that has no check-in.
        val checkedIn = state.day(e.UserID, date).punches.lastOrNull()?.status == 1
        if (status == 1 && checkedIn) return@route fail("You have already checked in")
        if (status == 2 && !checkedIn) return@route fail("You have not checked in yet")
        // With no Time given, the server clock is used. LocalTime.toString drops zero seconds
        // ("09:00"), which still sorts before "09:00:05" and cuts to the same "HH:mm".
        val time = c["Time"].ifEmpty { state.now().toLocalTime().withNano(0).toString() }
        // An upload is stored under a name made unique by newId, and that name is kept on the
        // punch. A missing or empty file stores nothing and leaves "".
        val photo = c.files["Photo"]?.takeIf { it.bytes.isNotEmpty() }?.let { "punch-${state.newId()}-${it.fileName}".also { n -> state.files[n] = it.bytes } } ?: ""
        state.punches += Punch(e.UserID, date, time, status, c["Location"], c["Longitude"], c["Latitude"], c["ImiNo"], c["Remarks"], photo)
        ok(if (status == 1) "Check In Successfully" else "Check Out Successfully")
    }
    // The list is reversed before a stable sort, so punches with the same date and time come out
    // newest-added first.
    route("EssService/GetCheckInout") { c ->
        val e = state.user(c)
        mapOf("Status" to "Success", "Message" to "Success", "ImageFilePath" to fileUrl(""),
            "CheckInOutDetails" to state.punches.filter { it.userId == e.UserID }.reversed().sortedWith(compareByDescending<Punch> { it.date }.thenByDescending { it.time })
                .map { mapOf("Column1" to dmy(it.date), "Time" to it.time, "Photo" to it.photo, "Location" to it.location, "FlagStatus" to it.status.toString(),
                    "Longitude" to it.longitude, "Latitude" to it.latitude, "Remarks" to it.remarks) })
    }
    // Sends the current month up to today. Missing times become "--:--", and each punch is listed
    // cut to "HH:mm".
    route("EssService/ESSLiveAttendance") { c ->
        val e = state.user(c); val m = YearMonth.from(state.today())
        ok("Success", "MonthYear" to m.format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)),
            "Data" to state.monthDays(e.UserID, m).map { d -> mapOf("Date" to d.date.dayOfMonth,
                "WeekDays" to d.date.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.ENGLISH), "InTime" to (d.inTime ?: "--:--"),
                "OutTime" to (d.outTime ?: "--:--"), "TotalWorkingHour" to d.hours, "showPunch" to d.punches.isNotEmpty(),
                "dtPuncnced" to d.punches.map { mapOf("Code" to e.Code, "Date" to d.date.dayOfMonth, "Punched" to it.time.take(5)) }) })
    }
    // Lists MonthsBack months, oldest first, ending with the current one. For example, 3 gives two
    // months ago, last month and this month.
    route("EssService/MonthSelection") {
        ok("Success", "Data" to mapOf("MonthList" to (state.seed.MonthsBack - 1 downTo 0).map {
            mapOf("Name" to YearMonth.from(state.today()).minusMonths(it.toLong()).format(MONTH)) }))
    }
    route("EssService/UserAttendanceChart") { c ->
        val e = state.user(c)
        // A Month that does not match the MONTH pattern fails instead of defaulting.
        val m = runCatching { YearMonth.parse(c["Month"], MONTH) }.getOrNull() ?: return@route fail("Unknown month ${c["Month"]}")
        val joined = parseDate(e.DOJ) ?: LocalDate.MIN // no attendance before joining
        ok("Success", "Data" to mapOf("AttendanceChart" to state.monthDays(e.UserID, m).filter { !it.date.isBefore(joined) }.map { d ->
            val late = d.inTime != null && d.inTime > "09:30"
            val early = d.outTime != null && d.outTime < "18:00"
            // Every day with an in time gets exactly one of LateArrival or EarlyArrival, and every
            // day with an out time gets exactly one of the two departure flags.
            mapOf("ID" to d.date.dayOfMonth.toString(), "UserID" to e.UserID, "Date" to dmy(d.date), "Date1" to String.format("%02d", d.date.dayOfMonth),
                "Weekdays" to d.date.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.ENGLISH), "AttendanceStatus" to d.code, "AttNewStstus" to d.text,
                "Punch_TimeIn" to (d.inTime ?: "--:--"), "Punch_Timeout" to (d.outTime ?: "--:--"), "TotalWorkingHours" to d.hours,
                "LateArrival" to if (late) "Y" else "", "EarlyArrival" to if (d.inTime != null && !late) "Y" else "",
                "LateDaparture" to if (d.outTime != null && !early) "Y" else "", "EarlyDaparture" to if (early) "Y" else "",
                "OvertimeHours" to "", "Employee_Code" to e.Code, "Employee_Name" to e.Name, "Department" to e.Department,
                "Grade" to e.Grade, "BRANCH" to e.Branch, "payroll_id" to "")
        }))
    }
    // Keeps holidays with no branch or with the user's branch. Each is dated in the current year
    // through holidayDate and sorted by that date.
    route("EssService/getHoliDayList") { c ->
        val e = state.user(c); val y = state.today().year
        ok("Success", "Data" to mapOf("HoliDayMaster" to state.seed.Holidays.filter { it.Branch.isEmpty() || it.Branch == e.Branch }
            .map { it to state.holidayDate(it, y) }.sortedBy { it.second }.map { (h, d) ->
                mapOf("Date" to d.format(DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)),
                    "WeekDays" to d.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.ENGLISH), "Holiday" to h.Holiday, "Branch" to h.Branch) }))
    }
    // Sorts the user's slips newest month first. Each slip is linked through fileUrl.
    route("EssService/getSalarySlip") { c ->
        val e = state.user(c)
        ok("Success", "Data" to mapOf("EmpSalarySlip" to state.slips.filter { it.userId == e.UserID }.sortedByDescending { it.month }
            .map { mapOf("Months" to it.month.format(MONTH), "FileAddress" to fileUrl(it.file)) }))
    }
    route("EssService/EmployeeProfile") { c ->
        val e = state.user(c)
        // Every PROFILE_KEYS key starts blank, so the response always carries each field in that
        // order. The later puts keep those positions.
        val p = LinkedHashMap<String, String>(PROFILE_KEYS.associateWith { "" })
        p += mapOf("UserId" to e.UserID, "Name" to e.Name, "CODE" to e.Code, "MOBILE" to e.Mobile, "EMP_EMAIL" to e.Login,
            "DOB" to dmy(parseDate(e.DOB)), "DOA" to dmy(parseDate(e.DOA)), "DOJ" to dmy(parseDate(e.DOJ)), "Department" to e.Department,
            "Designation" to e.Designation, "GRADE_CODE" to e.Grade, "DIVISION" to e.Branch, "Photo" to e.Photo, "Card_No" to e.Code)
        // The stored profile values are applied last. They override both the blanks and the fields
        // derived from the employee.
        p += e.Profile
        ok("Success", "Data" to mapOf("EmpProfileList" to listOf(p)))
    }
    route("EssService/UploadFile") { c ->
        val e = state.user(c)
        // A blank description is refused before anything is stored. The photo is optional.
        if (c["Description"].isEmpty()) return@route fail("Description is required")
        val photo = c.files["Photo"]?.takeIf { it.bytes.isNotEmpty() }?.let { "feedback-${state.newId()}-${it.fileName}".also { n -> state.files[n] = it.bytes } } ?: ""
        state.feedback += Feedback(e.UserID, c["Type"], c["Description"], photo)
        ok("Thank you for your feedback")
    }
}

/**
 * Split on single spaces. Each key becomes a blank profile field unless the employee or its stored
 * profile sets it.
 */
private val PROFILE_KEYS = ("BLOOD_G CAddress CITY DL_EXPIRY DL_NUMBER DOC EDLI_Num EDU_QUAL EMP_PAN EMP_TELE ESICNUMBER ESI_DOJ ESI_DOL " +
    "ESI_RES FATHERNAME GENDER MARRIED MarriedID NOMINEE PADDRESS PASSPORT_N PASS_EXPIR PCITY PFNUMBER PFoj PIN PPIN PREFIX PROF_QUAL " +
    "PSTATE PfDOL RELATION RELIGION Reason SPOUSE STATE UAN_NO VOTER_IDNO").split(' ')
