/*
 * Adds or skips an Authorization header, or watches responses, depending on the type chosen at
 * construction. With type 0, it reads the access token from KvStore and logs the stored session
 * state. It then adds a Bearer header unless the URL is an authentication endpoint. With any other
 * type, the request passes through unchanged. JSON bodies are scanned for business code 40303,
 * which posts a FeatureLimitEvent, and the bodies of non-2xx responses are logged. Exceptions from
 * the chain become a synthetic 500 JSON response. The companion helpers peek at the body, so the
 * caller can still read it afterwards.
 */
package app.network

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.event.EventBus
import com.cytavio.torsarex.event.FeatureLimitEvent
import com.cytavio.torsarex.util.KvStore

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Date

import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

import org.json.JSONObject

// OkHttp拦截器：type 为 0 时添加Authorization头，否则检测功能受限、记录错误响应并处理网络错误
class ApiInterceptor(val type: Int) : Interceptor {
    /**
     * Type 0 has no try around proceed, so network exceptions there reach the caller. Every other
     * type converts them into a built response.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        return when (type) {
            0 -> {
                // 添加调试日志
                val requestUrl = originalRequest.url.toString()

                // 只对需要认证的接口添加Authorization头
                val token = KvStore.getString(KvStore.KEY_ACCESS_TOKEN, "")

                XLog.d("AuthInterceptor: ==========================================")
                XLog.d("AuthInterceptor: Processing request to $requestUrl")

                // 🔍 详细打印所有KV状态
                try {
                    XLog.d("AuthInterceptor: 📱 MMKV Status Check:")
                    val isLoggedIn = KvStore.getBool(KvStore.KEY_IS_LOGGED_IN, false)
                    val accessToken = KvStore.getString(KvStore.KEY_ACCESS_TOKEN, "")
                    val refreshToken = KvStore.getString(KvStore.KEY_REFRESH_TOKEN, "")
                    val tokenExpiresAt = KvStore.getTokenExpiresAt()
                    val userPhone = KvStore.getString(KvStore.KEY_USER_PHONE, "")

                    XLog.d("AuthInterceptor: - KEY_IS_LOGGED_IN (${KvStore.KEY_IS_LOGGED_IN}): $isLoggedIn")
                    // Only whether each token is present is written to the log; the token values
                    // are replaced by "***".
                    XLog.d("AuthInterceptor: - KEY_ACCESS_TOKEN (${KvStore.KEY_ACCESS_TOKEN}): ${if (accessToken.isNullOrEmpty()) "EMPTY" else "***"}")
                    XLog.d("AuthInterceptor: - KEY_REFRESH_TOKEN (${KvStore.KEY_REFRESH_TOKEN}): ${if (refreshToken.isNullOrEmpty()) "EMPTY" else "***"}")
                    // A value of 0 or below prints NOT SET. A positive value is read as epoch
                    // milliseconds by Date.
                    XLog.d("AuthInterceptor: - KEY_TOKEN_EXPIRES_AT (${KvStore.KEY_TOKEN_EXPIRES_AT}): ${if (tokenExpiresAt > 0) Date(tokenExpiresAt) else "NOT SET"}")
                    XLog.d("AuthInterceptor: - KEY_USER_PHONE (${KvStore.KEY_USER_PHONE}): $userPhone")

                    if (accessToken.isNullOrEmpty()) {
                        XLog.w("AuthInterceptor: ⚠️ ACCESS_TOKEN is empty, checking all MMKV keys...")
                    }
                } catch (e: Exception) {
                    XLog.e("AuthInterceptor: Error reading KV status", e)
                }

                XLog.d("AuthInterceptor: Access token exists: ${!token.isNullOrEmpty()}")
                if (!token.isNullOrEmpty()) {
                    XLog.d("AuthInterceptor: Access token: ***")
                } else {
                    XLog.d("AuthInterceptor: Access token is null or empty")
                }

                XLog.d("AuthInterceptor: Is auth endpoint: ${isAuthEndpoint(requestUrl)}")

                // The header is added only when the token is non-empty and the URL is not an
                // authentication endpoint.
                if (!token.isNullOrEmpty()) {
                    if (isAuthEndpoint(requestUrl)) {
                        XLog.d("AuthInterceptor: ⏭️ Skipping authorization header for $requestUrl - AUTH ENDPOINT")
                        chain.proceed(originalRequest)
                    } else {
                        val authHeader = "Bearer $token"
                        // header() replaces any Authorization header already on the request rather
                        // than adding a second one.
                        val newRequest = originalRequest.newBuilder()
                            .apply {
                                header("Authorization", authHeader)
                            }
                            .build()
                        XLog.d("AuthInterceptor: ✅ Added Authorization header for $requestUrl")
                        XLog.d("AuthInterceptor: Authorization: Bearer ***")
                        val response = chain.proceed(newRequest)

                        // 401 仅记录日志
                        if (response.code == 401) {
                            XLog.w("AuthInterceptor: Received 401, token may be expired")
                        }
                        response
                    }
                } else {
                    XLog.w("AuthInterceptor: ❌ Skipping authorization header for $requestUrl - NO TOKEN")
                    chain.proceed(originalRequest)
                }
            }
            else -> {
                try {
                    val response = chain.proceed(originalRequest)

                    // 检测业务错误码 40303，若命中则发出事件
                    try {
                        checkFeatureLimit(response)
                    } catch (e: Exception) {
                        XLog.e("checkFeatureLimit failed", e)
                    }

                    // 记录非2xx 响应的详细错误信息
                    if (!response.isSuccessful) {
                        logApiError(response)
                    }

                    response
                } catch (e: Exception) {
                    // 网络错误时返回 status 为 500 的 JSON 响应
                    XLog.e("Network error occurred", e)
                    // SocketTimeoutException is a subclass of IOException, so it must be tested
                    // first. ConnectException and UnknownHostException are also IOExceptions, so
                    // the second branch takes every other IOException. Only non-IO exceptions
                    // reach else.
                    val message = when (e) {
                        is SocketTimeoutException -> "网络请求超时，请稍后重试"
                        is ConnectException, is UnknownHostException, is IOException -> "网络连接失败，请检查网络设置"
                        else -> "网络请求失败，请稍后重试"
                    }
                    // The body uses the same status, message and data keys as a server reply, with
                    // data set to JSON null.
                    val json = JSONObject().apply {
                        put("status", 500)
                        put("message", message)
                        put("data", JSONObject.NULL)
                    }.toString()
                    val body = json.toResponseBody("application/json".toMediaType())
                    // Returning a built response instead of throwing means callers see an ordinary
                    // HTTP 500 carrying the original request.
                    Response.Builder()
                        .request(originalRequest)
                        .protocol(Protocol.HTTP_1_1)
                        .code(500)
                        .message("Internal Server Error")
                        .body(body)
                        .build()
                }
            }
        }
    }

    /**
     * The substrings are matched anywhere in the full URL string, query included; for example,
     * ".../auth/login?x=1" matches.
     */
    fun isAuthEndpoint(url: String): Boolean {
        // 认证相关接口不添加Authorization头
        return url.contains("/auth/login") ||
                url.contains("/auth/register") ||
                url.contains("/token/refresh") ||
                url.contains("/auth/password-reset/")
    }

    companion object {
        /**
         * 检测响应中的业务错误码 40303（功能受限）并发出全局事件
         */
        fun checkFeatureLimit(response: Response) {
            // 1) Content-Type 检查（兼容大小写）
            val contentType = response.header("Content-Type")
                ?: response.header("content-type")
                ?: ""

            // Matching is on the lowercased text containing "json", so "application/problem+json"
            // also passes.
            if (!contentType.lowercase().contains("json")) return

            val req = response.request
            // 2) 读取响应体
            val body = try {
                // peekBody copies the body without consuming it, so the caller can still read the
                // original. Long.MAX_VALUE buffers the whole body. A failure gives null, and the
                // check ends.
                response.peekBody(Long.MAX_VALUE)
            } catch (_: Exception) {
                null
            }?.let { it.string() }?.trim()
            if (body.isNullOrEmpty()) return
            // 3) 简单 JSON 预判，避免对 HTML/空文本调用 JSONObject
            if (!body.startsWith("{") && !body.startsWith("[")) return
            try {
                val googleJson = JSONObject(body)
                var code: Int? = null
                // "code" wins over "status". optInt gives 0 for a value that is not numeric, so
                // {"code":"x","status":40303} yields 0 and no event.
                if (googleJson.has("code")) {
                    code = googleJson.optInt("code")
                } else if (googleJson.has("status")) {
                    code = googleJson.optInt("status")
                }

                if (code == 40303) {
                    // 例外：图片写作翻译接口带有检查请求头时不拦截
                    val urlStr = req.url.toString()
                    // The exception needs both the URL substring and the header equal to exactly
                    // "true".
                    if (urlStr.contains("/image-writings/translations") && req.header("X-Image-Writing-Check") == "true") {
                        return
                    }
                    // The body is parsed again to find a message. The default text is used when
                    // none of the known keys exist or parsing fails.
                    val msg = extractErrorMessage(body) ?: "功能受限，请升级会员以继续使用"
                    // 发出全局事件
                    EventBus.post(FeatureLimitEvent(msg))
                }
            } catch (e: Exception) {
                // 非 JSON 或解析失败则忽略
                XLog.d("checkFeatureLimit: non-JSON or unparsable body skipped")
            }
        }

        fun logApiError(response: Response) {
            val url = response.request.url.toString()
            XLog.w("API Error: ${response.code} for $url")

            // This peeks the same way, and the whole body is written at warn level.
            val responseBody = try {
                response.peekBody(Long.MAX_VALUE)
            } catch (_: Exception) {
                null
            }
            try {
                val body = responseBody?.string()
                if (!body.isNullOrEmpty()) {
                    XLog.w("Error response body: $body")
                }
            } catch (e: Exception) {
                XLog.e("Error reading error response body", e)
            }
        }

        fun extractErrorMessage(errorString: String): String? {
            return try {
                val googleJson = JSONObject(errorString)
                // Keys are checked in the order message, error, msg, detail. The function returns
                // null when none is present, or when the string is not a JSON object.
                when {
                    googleJson.has("message") -> googleJson.getString("message")
                    googleJson.has("error") -> googleJson.getString("error")
                    googleJson.has("msg") -> googleJson.getString("msg")
                    googleJson.has("detail") -> googleJson.getString("detail")
                    else -> null
                }
            } catch (e: Exception) {
                XLog.e("Error parsing error message", e)
                null
            }
        }
    }
}
