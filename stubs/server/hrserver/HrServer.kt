// Replacement HR server (stands in for the app's REST API under ServiceInterface.BASE_URL): an
// in-process HTTP server on 127.0.0.1 with state in memory, loaded from stubs/server/seed.json.
// This file: start/stop, routing, form/multipart/JSON parsing and JSON replies.
package hrserver

import com.google.gson.GsonBuilder
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList

/** An uploaded file part. */
class Upload(val fileName: String, val bytes: ByteArray)

/** One request as the handlers see it: text fields (form or multipart), file parts, JSON body. */
class Call(val path: String, val fields: Map<String, String>, val files: Map<String, Upload>, val json: Map<String, Any?>?) {
    /** A field's value; the app sends absent map keys as the text "null", read here as "". */
    operator fun get(key: String): String = fields[key]?.takeIf { it != "null" }?.trim() ?: ""
    fun has(key: String) = fields.containsKey(key)
}

class HrServer(seedFile: String = "stubs/server/seed.json") {
    val state = State(File(seedFile).readText(), this)
    /** The OTP "messages" sent, newest last. */
    val outbox: MutableList<String> = CopyOnWriteArrayList()
    /** Every call received: path (as sent) and its text fields, oldest first. */
    val calls: MutableList<Pair<String, Map<String, String>>> = CopyOnWriteArrayList()
    val requests get() = state.requests
    val punches get() = state.punches
    val tickets get() = state.tms.tickets
    val feedback get() = state.feedback
    val ratings get() = state.ratings
    private var http: HttpServer? = null
    lateinit var baseUrl: String
        private set
    internal val routes = HashMap<String, (Call) -> Any>()
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    init {
        authRoutes(); attendanceRoutes(); requestRoutes(); tmsRoutes()
    }

    internal fun route(path: String, handler: (Call) -> Any) { routes[path.lowercase()] = handler }

    /** URL of a file the server holds (uploads, slips, punch photos). */
    fun fileUrl(name: String) = baseUrl + "Files/" + name

    fun start(): HrServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/") { ex -> ex.use { handle(it) } }
        server.start()
        http = server
        baseUrl = "http://127.0.0.1:${server.address.port}/api/"
        System.err.println("[hrserver] listening at $baseUrl")
        return this
    }

    fun stop() { http?.stop(0); http = null }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/api/")
        if (path.startsWith("Files/")) {
            val bytes = synchronized(state) { state.files[URLDecoder.decode(path.removePrefix("Files/"), "UTF-8")] }
            if (bytes == null) { ex.sendResponseHeaders(404, -1); return }
            ex.responseHeaders.add("Content-Type", if (path.endsWith(".pdf")) "application/pdf" else "application/octet-stream")
            ex.sendResponseHeaders(200, bytes.size.toLong()); ex.responseBody.write(bytes); return
        }
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val fields = LinkedHashMap<String, String>()
        val files = LinkedHashMap<String, Upload>()
        var json: Map<String, Any?>? = null
        when {
            type.startsWith("application/x-www-form-urlencoded") -> fields.putAll(parseForm(String(body, Charsets.UTF_8)))
            type.startsWith("multipart/") -> parseMultipart(body, type.substringAfter("boundary=").trim('"'), fields, files)
            type.startsWith("application/json") && body.isNotEmpty() ->
                @Suppress("UNCHECKED_CAST")
                json = gson.fromJson(JsonParser.parseString(String(body, Charsets.UTF_8)), Map::class.java) as Map<String, Any?>
        }
        json?.forEach { (k, v) -> fields[k] = v.toString() }
        calls.add(path to fields)
        val handler = routes[path.lowercase()]
        val reply: Any = try {
            if (handler == null) fail("Unknown service $path") else synchronized(state) { handler(Call(path, fields, files, json)) }
        } catch (e: Exception) {
            System.err.println("[hrserver] $path failed: $e")
            fail(e.message ?: e.toString())
        }
        val out = gson.toJson(reply).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, out.size.toLong())
        ex.responseBody.write(out)
    }

    internal fun send(message: String) {
        outbox.add(message)
        System.err.println("[hrserver] outbox: $message")
    }

    companion object {
        fun parseForm(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

        /** Parts with a filename are files; all others are text fields, whatever their Content-Type. */
        fun parseMultipart(body: ByteArray, boundary: String, fields: MutableMap<String, String>, files: MutableMap<String, Upload>) {
            val raw = String(body, Charsets.ISO_8859_1) // one char per byte, so indices are byte offsets
            for (part in raw.split("--$boundary").drop(1)) {
                if (part.startsWith("--")) break
                val headEnd = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: continue
                val head = part.substring(0, headEnd)
                val content = part.substring(headEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
                val disposition = head.lines().firstOrNull { it.startsWith("Content-Disposition", true) } ?: continue
                val name = Regex("""\bname="([^"]*)"""").find(disposition)?.groupValues?.get(1) ?: continue
                val fileName = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
                if (fileName == null) fields[name] = String(content, Charsets.UTF_8) else files[name] = Upload(fileName, content)
            }
        }
    }
}

/** Reply envelopes. */
fun ok(message: String = "Success", vararg extra: Pair<String, Any?>): Map<String, Any?> =
    linkedMapOf<String, Any?>("Status" to "Success", "Message" to message).apply { putAll(extra) }

fun fail(message: String, vararg extra: Pair<String, Any?>): Map<String, Any?> =
    linkedMapOf<String, Any?>("Status" to "Failed", "Message" to message).apply { putAll(extra) }

/** TMS envelope: the flag sits inside Details. */
fun details(message: String = "Success", status: String = "Success", vararg extra: Pair<String, Any?>): Map<String, Any?> =
    mapOf("Status" to status, "Message" to message, "Details" to linkedMapOf<String, Any?>("Status" to status, "Message" to message).apply { putAll(extra) })
