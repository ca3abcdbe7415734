// Replacement HR server: the state it keeps in memory, loaded from the seed file, and date helpers.
package hrserver

import com.google.gson.Gson
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale

class Company(var CompanyID: String = "", var CompanyName: String = "", var Address: String = "", var City: String = "",
              var State: String = "", var PinCode: String = "", var Branch: String = "")

class Employee(
    var UserID: String = "", var Login: String = "", var Password: String = "", var Name: String = "", var Code: String = "",
    var CompanyID: String = "", var ManagerID: String = "", var IsAdmin: Int = 0, var TmsStaffId: String = "",
    var Department: String = "", var Designation: String = "", var Branch: String = "", var Grade: String = "",
    var Mobile: String = "", var DOB: String = "", var DOA: String = "", var DOJ: String = "", var Photo: String = "",
    /** Further profile keys (EmpProfileList names), passed through as they are. */
    var Profile: Map<String, String> = emptyMap()
)

class LeaveType(var LeaveID: String = "", var LeaveType: String = "", var Days: Double = 0.0)
class IdName(var ID: String = "", var Name: String = "")
class Holiday(var Date: String = "", var Holiday: String = "", var Branch: String = "")
class LoanType(var LoanId: String = "", var Loan_advance: String = "")
class SeedPunch(var UserID: String = "", var DaysAgo: Int = 0, var In: String = "", var Out: String = "", var Location: String = "")
class SeedSlip(var UserID: String = "", var MonthsAgo: Int = 1, var Gross: String = "", var Deductions: String = "")

class Seed(
    var LatestVersion: String = "1.0", var MinimumVersion: String = "1.0",
    var Companies: List<Company> = emptyList(), var Employees: List<Employee> = emptyList(),
    var LeaveTypes: List<LeaveType> = emptyList(), var LeaveBalances: Map<String, Map<String, Double>> = emptyMap(),
    var LeaveReasons: List<IdName> = emptyList(), var Limits: Map<String, String> = emptyMap(),
    var Holidays: List<Holiday> = emptyList(), var MonthsBack: Int = 6, var MonthsAhead: Int = 12,
    var LoanTypes: List<LoanType> = emptyList(), var Punches: List<SeedPunch> = emptyList(),
    var SalarySlips: List<SeedSlip> = emptyList(), var Tms: TmsSeed = TmsSeed()
)

/** One check-in (status 1) or check-out (status 2). */
class Punch(val userId: String, val date: LocalDate, val time: String, val status: Int, val location: String = "",
            val longitude: String = "", val latitude: String = "", val device: String = "", val remarks: String = "",
            val photo: String = "")

class Remark(val userId: String, val text: String, val userType: String, val at: LocalDateTime)

/** A request of one of the five kinds (the TypeId numbering): fields by name, status 0 pending / 1 approved / 2 rejected. */
class Request(val id: String, val kind: Int, val userId: String, var applyOn: LocalDateTime, val f: MutableMap<String, String>) {
    var status = 0
    val remarks = mutableListOf<Remark>()
    operator fun get(key: String) = f[key] ?: ""
    val statusText get() = STATUS[status]
}

class Feedback(val userId: String, val type: String, val description: String, val photo: String)
class Slip(val userId: String, val month: YearMonth, val file: String)

const val LEAVE = 1; const val LOAN = 2; const val OUTDUTY = 3; const val REGULARIZE = 4; const val ADVANCE = 5
val STATUS = listOf("Pending", "Approved", "Rejected")

class State(seedJson: String, val server: HrServer) {
    val seed: Seed = Gson().fromJson(seedJson, Seed::class.java)
    /** The server's clock; a test may set it. */
    var now: () -> LocalDateTime = { LocalDateTime.now() }
    fun today(): LocalDate = now().toLocalDate()

    val companies = seed.Companies.toMutableList()
    val employees = seed.Employees.toMutableList()
    val punches = mutableListOf<Punch>()
    val requests = mutableListOf<Request>()
    val otps = HashMap<String, String>()
    val feedback = mutableListOf<Feedback>()
    val ratings = mutableListOf<Map<String, String>>()
    /** Files held and served under Files/: uploads, punch photos, salary slips. */
    val files = LinkedHashMap<String, ByteArray>()
    val slips = mutableListOf<Slip>()
    val tms = Tms(seed.Tms, this)
    private var nextId = 1000

    fun newId() = (++nextId).toString()

    init {
        for (p in seed.Punches) {
            val d = today().minusDays(p.DaysAgo.toLong())
            if (p.In.isNotEmpty()) punches += Punch(p.UserID, d, p.In + ":00", 1, p.Location)
            if (p.Out.isNotEmpty()) punches += Punch(p.UserID, d, p.Out + ":00", 2, p.Location)
        }
        for (s in seed.SalarySlips) employee(s.UserID)?.let { e ->
            val m = YearMonth.from(today()).minusMonths(s.MonthsAgo.toLong())
            val name = "slip-${e.UserID}-$m.pdf"
            val net = (s.Gross.toDouble() - s.Deductions.toDouble()).toLong()
            files[name] = pdf(listOf("${companies.firstOrNull()?.CompanyName ?: ""} - Salary slip ${m.format(MONTH)}",
                "${e.Name} (${e.Code}), ${e.Designation}", "Gross: ${s.Gross}", "Deductions: ${s.Deductions}", "Net pay: $net"))
            slips += Slip(e.UserID, m, name)
        }
    }

    /** By UserID, login id (e-mail, any case) or employee code. */
    fun employee(id: String): Employee? = employees.firstOrNull { it.UserID == id } ?: employees.firstOrNull {
        it.Login.equals(id.trim(), true) || it.Code.equals(id.trim(), true)
    }

    fun user(c: Call) = employee(c["UserId"]) ?: throw IllegalArgumentException("Unknown user ${c["UserId"]}")
    fun team(managerId: String) = employees.filter { it.ManagerID == managerId }
    fun company(e: Employee) = companies.firstOrNull { it.CompanyID == e.CompanyID } ?: companies.first()

    fun isHoliday(d: LocalDate) = seed.Holidays.any { holidayDate(it, d.year) == d }
    fun holidayDate(h: Holiday, year: Int): LocalDate = LocalDate.parse("$year-${h.Date}")
    fun isWeekOff(d: LocalDate) = d.dayOfWeek.value >= 6
}

val DMY: DateTimeFormatter = DateTimeFormatter.ofPattern("dd/MM/yyyy")
val HM: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")
val MONTH: DateTimeFormatter = DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH)
private val DATE_FORMATS = listOf("yyyy/MM/dd", "dd/MM/yyyy", "yyyy-MM-dd", "dd-MM-yyyy").map { DateTimeFormatter.ofPattern(it) }

/** A date in any of the forms the app sends (yyyy/MM/dd, dd/MM/yyyy, yyyy-MM-dd); a time part is ignored. */
fun parseDate(s: String): LocalDate? = s.trim().substringBefore(' ').let { t ->
    DATE_FORMATS.firstNotNullOfOrNull { runCatching { LocalDate.parse(t, it) }.getOrNull() }
}

fun dmy(d: LocalDate?): String = d?.format(DMY) ?: ""
fun num(d: Double): String = if (d % 1.0 == 0.0) d.toLong().toString() else d.toString()

/** A one-page PDF with the given lines (salary slips). */
fun pdf(lines: List<String>): ByteArray {
    val text = lines.mapIndexed { i, l -> "BT /F1 12 Tf 50 ${780 - 20 * i} Td (${l.replace("(", "\\(").replace(")", "\\)")}) Tj ET" }.joinToString("\n")
    val objs = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${text.length} >>\nstream\n$text\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
    val sb = StringBuilder("%PDF-1.4\n")
    val offsets = objs.mapIndexed { i, o -> sb.length.also { sb.append("${i + 1} 0 obj\n$o\nendobj\n") } }
    val xref = sb.length
    sb.append("xref\n0 ${objs.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { sb.append(String.format("%010d 00000 n \n", it)) }
    sb.append("trailer\n<< /Size ${objs.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return sb.toString().toByteArray(Charsets.ISO_8859_1)
}
