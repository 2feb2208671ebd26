/*
 * Builds one shared Retrofit stack for the app's API services and turns their responses and
 * exceptions into Result values. getRetrofit lazily builds one OkHttpClient through
 * buildHttpClient and one Retrofit on top of it. Each service getter then creates its interface
 * once from that Retrofit, using @Volatile fields and double-checked locking on this object.
 * checkApiResponse, checkDeleteApiResponse and safeCall with toNetworkError map every outcome to
 * Result.Success or Result.Error. Whenever one of them sees code 401, handleUnauthorized wipes the
 * stored session, calls resetInstances so the next getter rebuilds everything, and posts
 * AuthExpiredEvent.
 */
package com.cytavio.torsarex.network

import android.content.Context
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.api.AuthApiService
import com.cytavio.torsarex.network.authenticator.TokenAuthenticator
import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.util.KvStore
import errors.NetworkError
import app.network.ApiInterceptor
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit

/**
 * 统一的网络客户端单例
 */
object NetworkClient {

    /**
     * Retrofit rejects a base URL whose path does not end in "/", so the trailing slash here and
     * in any torsarex.baseUrl override is required.
     */
    private const val BASE_URL = "https://api.service.example/"

    /** The system property torsarex.baseUrl points the app at another server; else BASE_URL. */
    private val baseUrl: String get() = System.getProperty("torsarex.baseUrl") ?: BASE_URL

    /**
     * 创建 HTTP 客户端（带 Token 刷新能力）
     * 🔧 使用 TokenAuthenticator 自动处理 401 错误
     */
    private fun buildHttpClient(context: Context): OkHttpClient {
        // The authenticator is handed the application context rather than the caller's, because it
        // lives as long as the cached client, which outlives any single screen.
        val appContext = context.applicationContext
        // 创建基础 client 用于 token 刷新 API 调用（不带 Authenticator 避免循环）
        val baseClient = okhttp3.OkHttpClient.Builder().apply {
            // Same timeouts and retry setting as the main client, so token refresh calls behave
            // like ordinary calls apart from having no authenticator.
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(120, TimeUnit.SECONDS)
            writeTimeout(120, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
        }.build()

        // 创建 Retrofit 用于 token 刷新
        val retrofitForAuth = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(baseClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()

        // This AuthApiService runs on baseClient and is used only by the authenticator; it is
        // separate from the authApi field, which getAuthApi builds on the authenticated client.
        val authApiService = retrofitForAuth.create(AuthApiService::class.java)

        // 创建带 TokenAuthenticator 的 client
        return okhttp3.OkHttpClient.Builder().apply {
            connectTimeout(30, TimeUnit.SECONDS)
            readTimeout(120, TimeUnit.SECONDS)
            writeTimeout(120, TimeUnit.SECONDS)
            retryOnConnectionFailure(true)
            // The system property torsarex.dictBaseUrl points the dictionary host at another server.
            System.getProperty("torsarex.dictBaseUrl")?.toHttpUrl()?.let { dict ->
                addInterceptor { chain ->
                    val request = chain.request()
                    // Only requests whose host is exactly the hard-coded dictionary host are
                    // rewritten. Scheme, host and port come from the property URL, while path and
                    // query stay as they were; every other request passes through untouched. A
                    // malformed property value makes toHttpUrl throw while the client is being
                    // built.
                    chain.proceed(if (request.url.host != "dict.youdao.com") request else request.newBuilder()
                        .url(request.url.newBuilder().scheme(dict.scheme).host(dict.host).port(dict.port).build()).build())
                }
            }
            // Interceptors run in the order added: the dictionary rewrite first, then
            // ApiInterceptor(0), then ApiInterceptor(1). The authenticator is only consulted when
            // a response comes back with 401.
            addInterceptor(ApiInterceptor(0))
            addInterceptor(ApiInterceptor(1))
            // 🔧 关键：添加 TokenAuthenticator 自动处理 401 刷新
            authenticator(TokenAuthenticator(appContext, authApiService))
        }.build()
    }

    /**
     * 解析错误消息，优先提取字段中的具体错误信息
     */
    private fun parseErrorMessage(errorBodyString: String): String {
        return try {
            // A body that is not a JSON object (HTML, plain text, empty) throws here and falls to
            // the catch, giving the generic message.
            val jsonObject = JSONObject(errorBodyString)
            when {
                // Keys are tried in a fixed order, so {"error":"a","detail":"b"} yields "a". A
                // body with none of the four keys also gets the generic text.
                jsonObject.has("message") -> jsonObject.getString("message")
                jsonObject.has("error") -> jsonObject.getString("error")
                jsonObject.has("msg") -> jsonObject.getString("msg")
                jsonObject.has("detail") -> jsonObject.getString("detail")
                else -> "请求失败"
            }
        } catch (e: Exception) {
            // Parsing failures are only logged; the caller still gets a usable message instead of
            // an exception.
            XLog.e("Error parsing error message", e)
            "请求失败"
        }
    }

    /**
     * 检查API响应是否成功
     */
    fun <T> checkApiResponse(response: Response<out ApiResponse<out T>>): Result<T?> {
        // There are three outcomes. An HTTP success with a body is judged by body.isSuccess, an
        // HTTP success with no body becomes an error carrying the HTTP code, and an HTTP failure
        // is an error with a message parsed from the error body.
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                // 记录ApiResponse的详细信息用于调试
                XLog.d("🔍 checkApiResponse: status=${body.status}, message=${body.message}")
                try {
                    // Reading data inside try keeps a failure in logging from turning a good
                    // response into an exception.
                    XLog.d("🔍 checkApiResponse: data type=${body.data?.javaClass?.simpleName}")
                    XLog.d("🔍 checkApiResponse: data is null=${body.data == null}")
                } catch (e: Exception) {
                    XLog.e("🔍 checkApiResponse: Error logging data info", e)
                }

                // Success is decided by the business flag in the body, not the HTTP code. For
                // example, HTTP 200 with isSuccess false still becomes Result.Error.
                if (body.isSuccess) {
                    // 直接返回data，不需要特殊处理
                    XLog.d("🔍 checkApiResponse: ✅ Success, returning data as-is")
                    // data may be null even on success, which is why the result type is
                    // Result<T?>.
                    Result.Success(body.data)
                } else {
                    XLog.w("🔍 checkApiResponse: ❌ Business error: ${body.message}")
                    // The body's own status is checked for 401 as well. A 200 response whose
                    // status is 401 logs the user out just like an HTTP 401.
                    handleUnauthorized(body.status)
                    Result.Error(
                        body.status,
                        body.message
                    )
                }
            } else {
                XLog.e("🔍 checkApiResponse: ❌ Response body is null")
                // A successful HTTP response with no body, such as 204, is reported with its HTTP
                // code.
                Result.Error(
                    response.code(),
                    "响应体为空"
                )
            }
        } else {
            XLog.e("🔍 checkApiResponse: ❌ HTTP error: ${response.code()}")
            val errorMessage = try {
                // string() consumes the error body stream, so it can be read only once; the parsed
                // message is the only copy kept.
                val errorBodyString = response.errorBody()?.string()
                if (!errorBodyString.isNullOrEmpty()) {
                    parseErrorMessage(errorBodyString)
                } else {
                    // An empty error body falls back to the HTTP status line text.
                    response.message() ?: "请求失败"
                }
            } catch (e: Exception) {
                // Reading the error body can throw (for example an IOException mid-stream); the
                // status line is used instead so the method itself never throws here.
                response.message() ?: "请求失败"
            }
            // Called after the message is built, because handleUnauthorized resets cached
            // services; the response object itself is unaffected.
            handleUnauthorized(response.code())
            Result.Error(
                response.code(),
                errorMessage
            )
        }
    }

    /**
     * 专门用于检查删除操作的API响应 - 不需要data字段
     */
    fun checkDeleteApiResponse(response: Response<*>): Result<Unit> {
        return if (response.isSuccessful) {
            // Only status, message and isSuccess are read, so any payload type works and data is
            // ignored. This lets delete endpoints return Result<Unit>.
            val body = response.body() as ApiResponse<*>?
            if (body != null) {
                XLog.d("🔍 checkDeleteApiResponse: status=${body.status}, message=${body.message}")

                if (body.isSuccess) {
                    XLog.d("🔍 checkDeleteApiResponse: ✅ Delete operation successful")
                    Result.Success(Unit)
                } else {
                    XLog.w("🔍 checkDeleteApiResponse: ❌ Business error: ${body.message}")
                    handleUnauthorized(body.status)
                    Result.Error(
                        body.status,
                        body.message
                    )
                }
            } else {
                XLog.e("🔍 checkDeleteApiResponse: ❌ Response body is null")
                Result.Error(
                    response.code(),
                    "响应体为空"
                )
            }
        } else {
            XLog.e("🔍 checkDeleteApiResponse: ❌ HTTP error: ${response.code()}")
            // Same error-body handling as checkApiResponse: parse JSON keys first, then fall back
            // to the status line.
            val errorMessage = try {
                val errorBodyString = response.errorBody()?.string()
                if (!errorBodyString.isNullOrEmpty()) {
                    parseErrorMessage(errorBodyString)
                } else {
                    response.message() ?: "请求失败"
                }
            } catch (e: Exception) {
                response.message() ?: "请求失败"
            }
            handleUnauthorized(response.code())
            Result.Error(
                response.code(),
                errorMessage
            )
        }
    }

    /**
     * 安全的API调用包装器
     */
    suspend fun <T> safeCall(call: suspend () -> T): Result<T> {
        // Every throwable except coroutine cancellation becomes Result.Error. An HttpException
        // with code 401 also clears the session via toNetworkError.
        return try {
            // The call runs inside the try, so exceptions thrown by Retrofit suspend functions
            // (HttpException for non-2xx, IOException for transport) land in the catch below.
            Result.Success(call())
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine actually stops instead of reporting the
            // cancel as a network error.
            throw e
        } catch (throwable: Throwable) {
            toNetworkError(throwable)
        }
    }

    @Volatile private var httpClient: okhttp3.OkHttpClient? = null
    @Volatile private var retrofit: Retrofit? = null
    @Volatile private var authApi: AuthApiService? = null
    @Volatile private var sceneApi: com.cytavio.torsarex.network.api.SceneApiService? = null
    @Volatile private var userApi: com.cytavio.torsarex.network.api.UserApiService? = null
    @Volatile private var wordApi: com.cytavio.torsarex.network.api.WordApiService? = null
    @Volatile private var folderApi: com.cytavio.torsarex.network.api.FolderApiService? = null
    @Volatile private var aiApi: com.cytavio.torsarex.network.api.AiApiService? = null
    @Volatile private var versionApi: com.cytavio.torsarex.network.api.VersionApiService? = null
    @Volatile private var membershipApi: com.cytavio.torsarex.network.api.MembershipApiService? = null
    @Volatile private var paymentsApi: com.cytavio.torsarex.network.api.PaymentsApiService? = null
    @Volatile private var gameApi: com.cytavio.torsarex.network.api.GameApiService? = null
    @Volatile private var inventoryApi: com.cytavio.torsarex.network.api.InventoryApiService? = null
    @Volatile private var checkinApi: com.cytavio.torsarex.network.api.CheckinApiService? = null
    @Volatile private var shopApi: com.cytavio.torsarex.network.api.ShopApiService? = null
    /**
     * imageWritingApi is internal and has no getter in this object, but resetInstances clears it
     * together with the rest.
     */
    @Volatile internal var imageWritingApi: com.cytavio.torsarex.network.api.ImageWritingApiService? = null
    /**
     * apiServices bundles all thirteen service instances built by getApiServices.
     */
    @Volatile private var apiServices: NetworkConfig? = null

    internal fun getRetrofit(context: Context): Retrofit {
        // This is double-checked locking: the fast path reads retrofit without a lock, and the
        // second check inside synchronized stops two threads from building two clients.
        return retrofit ?: synchronized(this) {
            retrofit ?: run {
                // An existing httpClient is reused. The context is used only on the first build,
                // and later calls ignore whatever context they pass.
                val client = httpClient ?: buildHttpClient(context)
                httpClient = client
                val newRetrofit = Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                retrofit = newRetrofit
                newRetrofit
            }
        }
    }

    private fun getAuthApi(context: Context): AuthApiService {
        return authApi ?: synchronized(this) {
            // Every service getter follows this pattern and goes through getRetrofit, so all
            // services share one client, interceptor chain and authenticator.
            authApi ?: getRetrofit(context).create(AuthApiService::class.java).also { authApi = it }
        }
    }

    private fun getSceneApi(context: Context): com.cytavio.torsarex.network.api.SceneApiService {
        return sceneApi ?: synchronized(this) {
            sceneApi ?: getRetrofit(context).create(com.cytavio.torsarex.network.api.SceneApiService::class.java).also { sceneApi = it }
        }
    }

    private fun getUserApi(context: Context): com.cytavio.torsarex.network.api.UserApiService {
        return userApi ?: synchronized(this) {
            userApi ?: getRetrofit(context).create(com.cytavio.torsarex.network.api.UserApiService::class.java).also { userApi = it }
        }
    }

    private fun getWordApi(context: Context): com.cytavio.torsarex.network.api.WordApiService {
        return wordApi ?: synchronized(this) {
            wordApi ?: getRetrofit(context).create(com.cytavio.torsarex.network.api.WordApiService::class.java).also { wordApi = it }
        }
    }

    private fun getFolderApi(context: Context): com.cytavio.torsarex.network.api.FolderApiService {
        return folderApi ?: synchronized(this) {
            folderApi ?: getRetrofit(context).create(com.cytavio.torsarex.network.api.FolderApiService::class.java).also { folderApi = it }
        }
    }

    private fun getAiApi(context: Context): com.cytavio.torsarex.network.api.AiApiService {
        return aiApi ?: synchronized(this) {
            aiApi ?: getRetrofit(context).create(com.cytavio.torsarex.network.api.AiApiService::class.java).also { aiApi = it }
        }
    }

    private fun getVersionApi(context: Context): com.cytavio.torsarex.network.api.VersionApiService {
        return versionApi ?: synchronized(this) {
            versionApi ?: getRetrofit(context).create(com.cytavio.torsarex.network.api.VersionApiService::class.java).also { versionApi = it }
        }
    }

    private fun getMembershipApi(context: Context): com.cytavio.torsarex.network.api.MembershipApiService {
        return membershipApi ?: synchronized(this) {
            membershipApi ?: getRetrofit(context).create(com.cytavio.torsarex.network.api.MembershipApiService::class.java).also { membershipApi = it }
        }
    }

    private fun getPaymentsApi(context: Context): com.cytavio.torsarex.network.api.PaymentsApiService {
        return paymentsApi ?: synchronized(this) {
            paymentsApi ?: getRetrofit(context).create(com.cytavio.torsarex.network.api.PaymentsApiService::class.java).also { paymentsApi = it }
        }
    }

    private fun getGameApi(context: Context): com.cytavio.torsarex.network.api.GameApiService {
        return gameApi ?: synchronized(this) {
            gameApi ?: getRetrofit(context).create(com.cytavio.torsarex.network.api.GameApiService::class.java).also { gameApi = it }
        }
    }

    private fun getInventoryApi(context: Context): com.cytavio.torsarex.network.api.InventoryApiService {
        return inventoryApi ?: synchronized(this) {
            inventoryApi ?: getRetrofit(context).create(com.cytavio.torsarex.network.api.InventoryApiService::class.java).also { inventoryApi = it }
        }
    }

    /**
     * This getter is public, unlike the other service getters, but it caches into the same field
     * that getApiServices uses.
     */
    fun getCheckinApi(context: Context): com.cytavio.torsarex.network.api.CheckinApiService {
        return checkinApi ?: synchronized(this) {
            checkinApi ?: getRetrofit(context).create(com.cytavio.torsarex.network.api.CheckinApiService::class.java).also { checkinApi = it }
        }
    }

    private fun getShopApi(context: Context): com.cytavio.torsarex.network.api.ShopApiService {
        return shopApi ?: synchronized(this) {
            shopApi ?: getRetrofit(context).create(com.cytavio.torsarex.network.api.ShopApiService::class.java).also { shopApi = it }
        }
    }

    fun getApiServices(context: Context): NetworkConfig {
        return apiServices ?: synchronized(this) {
            // The nested getters lock this object again while it is already held. JVM monitors are
            // reentrant, so this cannot deadlock.
            apiServices ?: NetworkConfig(
                getAuthApi(context),
                getSceneApi(context),
                getUserApi(context),
                getWordApi(context),
                getFolderApi(context),
                getAiApi(context),
                getVersionApi(context),
                getMembershipApi(context),
                getPaymentsApi(context),
                getGameApi(context),
                getInventoryApi(context),
                getCheckinApi(context),
                getShopApi(context)
            ).also { apiServices = it }
        }
    }

    /**
     * 重置所有单例，强制重新构建 Retrofit
     */
    fun resetInstances() {
        // Everything is cleared under the same lock the getters use, so no getter can return a
        // half-reset mix.
        synchronized(this) {
            authApi = null
            sceneApi = null
            userApi = null
            wordApi = null
            folderApi = null
            aiApi = null
            versionApi = null
            membershipApi = null
            paymentsApi = null
            gameApi = null
            inventoryApi = null
            checkinApi = null
            shopApi = null
            imageWritingApi = null
            apiServices = null
            retrofit = null
            // Clearing httpClient as well as retrofit forces buildHttpClient to run again, so the
            // system property overrides and a fresh authenticator are picked up on the next call.
            httpClient = null
        }
    }

    private fun handleUnauthorized(code: Int) {
        if (code == 401) {
            // All session keys are cleared together; is_logged_in is set to false rather than
            // removed.
            KvStore.putBool("is_logged_in", false)
            KvStore.remove("access_token")
            KvStore.remove("refresh_token")
            KvStore.remove("token_expires_at")
            KvStore.remove("user_id")
            // Cached services are dropped so the next request builds a new client rather than
            // reusing one tied to the old session.
            resetInstances()
            // The event is posted after the stored session is cleared, so any listener already
            // sees the logged-out state.
            com.cytavio.torsarex.event.EventBus.post(com.cytavio.torsarex.event.AuthExpiredEvent(code))
        }
    }

    /**
     * 将异常转换为网络错误
     */
    fun toNetworkError(throwable: Throwable): Result.Error {
        XLog.e("Network error occurred", throwable)
        // Branch order matters. UnknownHostException and SocketTimeoutException are both
        // IOExceptions, so they must be matched before the IOException branch. Traced through:
        // unknown host gives -1, timeout gives -2, other IO errors give -1, and anything else
        // gives -4.
        val networkError = when (throwable) {
            is NetworkError -> throwable
            is HttpException -> NetworkError(throwable.code(), "HTTP错误: ${throwable.message()}", throwable)
            is UnknownHostException -> NetworkError(-1, "网络连接失败，请检查网络设置", throwable)
            is SocketTimeoutException -> NetworkError(-2, "网络请求超时，请稍后重试", throwable)
            is IOException -> NetworkError(-1, "网络连接失败，请检查网络设置", throwable)
            else -> NetworkError(-4, "未知错误", throwable)
        }
        // 处理未授权错误
        handleUnauthorized(networkError.code)
        // The NetworkError is kept as the cause, so callers can inspect the original throwable
        // behind the user-facing message.
        return Result.Error(networkError.code, networkError.userFriendlyMessage, networkError)
    }
}
