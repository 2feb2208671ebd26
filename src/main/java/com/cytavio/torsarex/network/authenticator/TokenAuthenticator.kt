/*
 * Answers OkHttp 401 challenges by trading the stored refresh token for new tokens and replaying
 * the failed request with the new Bearer token. A retry guard reads the request's Retry-Count
 * header first. The refresh call then runs under the instance lock. Success stores the tokens in
 * KvStore and addAuthHeader builds the replay. Any failure runs clearTokens and then
 * navigateToLogin, and returning null makes OkHttp stop and deliver the 401.
 */
package com.cytavio.torsarex.network.authenticator

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.AuthApiService
import com.cytavio.torsarex.network.dto.RefreshTokenRequest
import com.cytavio.torsarex.util.KvStore
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

/**
 * OkHttp Authenticator that refreshes expired tokens via the refresh_token.
 * Synchronized to ensure only one refresh runs at a time.
 * Loop guard: max 3 retries via Retry-Count header.
 */
class TokenAuthenticator(
    private val context: Context,
    private val authApiService: AuthApiService
) : Authenticator {

    companion object {
        private const val MAX_RETRY_COUNT = 3
    }

    private var isRefreshing = false
    @Volatile
    private var loginNavigated = false

    override fun authenticate(route: Route?, response: Response): Request? {
        val responseCode = response.code
        // Any other status returns null, so OkHttp passes the response through unchanged.
        if (responseCode != 401) return null

        val currentAuthHeader = response.request.header("Authorization")
        // The guard only applies to requests that already carried a Bearer header. addAuthHeader
        // adds one per replay, so a request replayed with Retry-Count 3 that fails again stops
        // here.
        if (currentAuthHeader != null && currentAuthHeader.startsWith("Bearer")) {
            val retryCount = response.request.header("Retry-Count")?.toIntOrNull() ?: 0
            if (retryCount >= MAX_RETRY_COUNT) {
                XLog.w("TokenAuthenticator: Max retry count reached, clearing tokens and navigating to login")
                clearTokens()
                navigateToLogin()
                return null
            }
        }

        synchronized(this) {
            if (isRefreshing) {
                return addAuthHeader(response.request, null)
            }
            isRefreshing = true

            try {
                // A missing or empty refresh token cannot be exchanged, so the session ends
                // without calling the API.
                val refreshToken = KvStore.getString("refresh_token", "")
                if (refreshToken.isNullOrEmpty()) {
                    XLog.w("TokenAuthenticator: No refresh token available, navigating to login")
                    clearTokens()
                    navigateToLogin()
                    return null
                }

                XLog.d("TokenAuthenticator: Refreshing token")
                // authenticate is a blocking callback, so the suspend call is bridged with
                // runBlocking. The inner catch turns API exceptions into null and the outer one
                // covers runBlocking itself, so both reach the failure path below.
                val refreshResponse = try {
                    runBlocking(EmptyCoroutineContext) {
                        try {
                            XLog.d("TokenAuthenticator:start Refreshing token")
                            val resp = authApiService.refreshToken(RefreshTokenRequest(refreshToken))
                            XLog.d("TokenAuthenticator:finish Refreshing token, code=${resp.code()}")
                            resp
                        } catch (e: Exception) {
                            XLog.e("TokenAuthenticator: Exception inside runBlocking during refresh", e)
                            null
                        }
                    }
                } catch (e: Exception) {
                    XLog.e("TokenAuthenticator: Failed to run blocking refresh", e)
                    null
                }

                // Success needs an HTTP 2xx, a body with isSuccess true and non-null data. If any
                // of these fails, control falls to the clear-and-navigate block after this if.
                if (refreshResponse != null && refreshResponse.isSuccessful) {
                    val apiResponse = refreshResponse.body()
                    if (apiResponse != null && apiResponse.isSuccess) {
                        val data = apiResponse.data
                        if (data != null) {
                            val kv = KvStore.kvLazy
                            KvStore.putString("access_token", data.accessToken)
                            KvStore.putString("refresh_token", data.refreshToken)
                            // expiresIn is taken as seconds, so 3600 stores now plus 3,600,000 ms.
                            // The 1000L keeps the product in Long.
                            val expiresAt = System.currentTimeMillis() + data.expiresIn * 1000L
                            KvStore.putLong("token_expires_at", expiresAt)
                            KvStore.putBool("is_logged_in", true)
                            XLog.d("TokenAuthenticator: Token refreshed successfully, expiresAt=$expiresAt")
                            return addAuthHeader(response.request, data.accessToken)
                        }
                    } else {
                        XLog.w("TokenAuthenticator: Refresh token API returned error: ${apiResponse?.message}")
                    }
                }

                XLog.w("TokenAuthenticator: Failed to refresh token, clearing tokens and navigating to login")
                clearTokens()
                navigateToLogin()
                return null
            } catch (e: Exception) {
                XLog.e("TokenAuthenticator: Error during token refresh", e)
                clearTokens()
                navigateToLogin()
                return null
            } finally {
                isRefreshing = false
            }
        }
    }

    /**
     * header() replaces existing values. A null token falls back to the stored access token, and
     * Retry-Count goes from absent to 1 or from 2 to 3.
     */
    private fun addAuthHeader(request: Request, token: String?): Request {
        val actualToken = token ?: KvStore.getString("access_token", "")
        val currentRetryCount = request.header("Retry-Count")?.toIntOrNull() ?: 0
        return request.newBuilder()
            .header("Authorization", "Bearer $actualToken")
            .header("Retry-Count", (currentRetryCount + 1).toString())
            .build()
    }

    /**
     * Errors are only logged, so callers still go on to navigateToLogin.
     */
    private fun clearTokens() {
        try {
            KvStore.putBool("is_logged_in", false)
            KvStore.remove("access_token")
            KvStore.remove("refresh_token")
            KvStore.remove("token_expires_at")
            KvStore.remove("user_phone")
            KvStore.remove("user_id")
            NetworkClient.resetInstances()
            XLog.d("TokenAuthenticator: Tokens and login info cleared")
        } catch (e: Exception) {
            XLog.e("TokenAuthenticator: Error clearing tokens", e)
        }
    }

    /**
     * loginNavigated is never cleared in this class, so each instance posts at most one login
     * launch. Posting to the main looper moves startActivity off the OkHttp thread.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
     */
    private fun navigateToLogin() {
        if (loginNavigated) return
        loginNavigated = true
        Handler(Looper.getMainLooper()).post {
            try {
                val activityClass = Class.forName("com.cytavio.torsarex.ui.activity.LoginActivity")
                val intent = Intent(context, activityClass).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                context.startActivity(intent)
            } catch (e: ClassNotFoundException) {
                XLog.e("TokenAuthenticator: LoginActivity class not found", e)
            }
        }
    }
}
