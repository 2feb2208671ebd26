package stubserver

import com.cytavio.torsarex.network.dto.ApiResponse
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.DateTimeException

/**
 * Stand-in for the app's backend (not the real service), on the JDK's HttpServer, bound to
 * loopback. It answers the app's Retrofit services (network/api) from the state in [Store], in the
 * envelope {status, message, data} with status 200 on success. A missing, unknown or expired
 * access token gets HTTP 401 (status 401); other refusals come as HTTP 200 with their status in
 * the envelope (40303 for a membership limit, with HTTP 403 on a route that answers audio), since
 * the app reads that status. Billing answers unpaid. Email codes are printed on the console and
 * kept in [Store.mailbox].
 *
 * Each service adds its routes in its own file (AuthRoutes.kt, UserRoutes.kt …); a new service
 * is one more file and one more call in init.
 */
class StubServer(val store: Store = Store()) {
    val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val http = HttpServer.create()
    private val routes = mutableListOf<Route>()
    lateinit var baseUrl: String
        private set

    init {
        authRoutes()
        userRoutes()
        versionRoutes()
        membershipRoutes()
        paymentsRoutes()
        checkinRoutes()
        gameRoutes()
        inventoryRoutes()
        shopRoutes()
        sceneRoutes()
        folderRoutes()
        storageRoutes()
        reviewRoutes()
        randomTaskRoutes()
        aiRoutes()
        imageWritingRoutes()
        imageWritingAiRoutes()
        dictionaryRoutes()
        chatRoutes()
        route("GET", "files/{dir}/{name}", auth = false) {
            Raw(store.files["${path["dir"]}/${path["name"]}"] ?: fail(404, "文件不存在"))
        }
    }

    /** Port 0 picks a free port; [baseUrl] then names it. */
    fun start(port: Int = 0): StubServer {
        http.bind(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.createContext("/", ::handle)
        http.start()
        baseUrl = "http://127.0.0.1:${http.address.port}/"
        return this
    }

    fun stop() = http.stop(0)

    /** [path] is written as in the service interface, e.g. "v1/user/profile" or "/v1/x/{id}". */
    fun route(method: String, path: String, auth: Boolean = true, handler: Call.() -> Any?) {
        routes += Route(method, path.trim('/').split('/'), auth, handler)
    }

    private fun handle(exchange: HttpExchange) {
        val segments = exchange.requestURI.path.trim('/').split('/')
        val error = try {
            val (route, params) = routes.firstNotNullOfOrNull { r ->
                r.params(segments)?.takeIf { r.method == exchange.requestMethod }?.let { r to it }
            } ?: throw ApiError(404, "接口不存在", 404)
            val call = Call(this, exchange, params)
            val data = synchronized(store) {
                if (route.auth) call.account = store.signedIn(call.bearer())
                route.handler(call)
            }
            if (data is Raw) return reply(exchange, 200, data.type, data.bytes)
            return reply(exchange, 200, JSON, gson.toJson(ApiResponse(200, "success", data.takeUnless { it == Unit })).toByteArray())
        } catch (e: Exception) {
            when (e) {
                is ApiError -> e
                // bad JSON, a field the request needs missing from it, a number or date that doesn't parse
                is JsonParseException, is NullPointerException, is IllegalArgumentException, is DateTimeException ->
                    ApiError(400, "请求参数错误")
                else -> ApiError(500, "服务器错误: ${e.message}", 500).also { e.printStackTrace() }
            }
        }
        reply(exchange, error.http, JSON, gson.toJson(ApiResponse<Any>(error.status, error.message)).toByteArray())
    }

    private fun reply(exchange: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private class Route(val method: String, val pattern: List<String>, val auth: Boolean, val handler: Call.() -> Any?) {
        /** The path's {names} and their values, or null when [segments] don't match. */
        fun params(segments: List<String>): Map<String, String>? {
            if (segments.size != pattern.size) return null
            val found = mutableMapOf<String, String>()
            pattern.zip(segments).forEach { (p, s) ->
                if (p.startsWith("{")) found[p.trim('{', '}')] = URLDecoder.decode(s, "UTF-8") else if (p != s) return null
            }
            return found
        }
    }

    private companion object {
        const val JSON = "application/json; charset=utf-8"
    }
}

/** One request: its path values, query, body and (on routes that need it) the signed-in account. */
class Call(val server: StubServer, val exchange: HttpExchange, val path: Map<String, String>) {
    val store get() = server.store
    lateinit var account: Account
    val bytes: ByteArray = exchange.requestBody.readBytes()
    val query: Map<String, List<String>> = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
        .map { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        .groupBy({ it.first }, { it.second })

    fun query(name: String): String? = query[name]?.firstOrNull()

    /** A new key under [dir] for a file with [extension] (letters and digits only, jpg when none). */
    fun newFileKey(dir: String, extension: String): String =
        "$dir/${store.nextId()}." + extension.filter { it.isLetterOrDigit() }.ifEmpty { "jpg" }

    /** Where the server serves the file stored under [key]. */
    fun fileUrl(key: String): String = server.baseUrl + "files/" + key

    fun bearer(): String? = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer")?.trim()

    inline fun <reified T> body(): T =
        server.gson.fromJson(String(bytes, Charsets.UTF_8), T::class.java) ?: throw JsonParseException("empty body")
}

class Raw(val bytes: ByteArray, val type: String = "application/octet-stream")

/** A refusal: [status] goes in the envelope, [http] is the HTTP code (401 stays 401, others 200). */
class ApiError(val status: Int, override val message: String, val http: Int = if (status == 401) 401 else 200) : Exception(message)

fun fail(status: Int, message: String): Nothing = throw ApiError(status, message)
