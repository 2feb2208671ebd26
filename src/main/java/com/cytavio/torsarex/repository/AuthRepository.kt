/*
 * Handles authentication and account state on the device. Login, register, token refresh, account
 * deletion and password reset each make a call through NetworkClient.safeCall and then
 * checkApiResponse. Login and register share authenticate, which passes the checked result to
 * handleLoginResult; that calls saveLoginInfo to write phone, login flag, tokens and expiry into
 * KvStore and then reset NetworkClient instances. refreshToken reads the stored refresh_token and
 * user_phone back, writes the new pair the same way, and calls clearLoginInfo on a 401. The
 * KvStore keys are the state these methods share, so the order of reads and writes matters.
 */
package com.cytavio.torsarex.repository

import android.content.Context
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.AuthApiService
import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.LoginRequest
import com.cytavio.torsarex.network.dto.LoginResponse
import com.cytavio.torsarex.network.dto.PasswordResetConfirmRequest
import com.cytavio.torsarex.network.dto.PasswordResetSendRequest
import com.cytavio.torsarex.network.dto.RefreshTokenRequest
import com.cytavio.torsarex.network.dto.RefreshTokenResponse
import com.cytavio.torsarex.network.dto.RegisterRequest
import com.cytavio.torsarex.util.KvStore
import com.cytavio.torsarex.util.MembershipBenefitCache
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.util.Date

/**
 * 认证仓库类
 * 处理注册和登录相关的数据操作
 */
class AuthRepository(
    context: Context,
    private val authApiService: AuthApiService
) {

    /**
     * Only deleteAccountDatabase reads this, to delete the per-phone database file.
     */
    private val appContext = context.applicationContext

    /**
     * 登录：在 IO 线程上提交手机号和密码，结果交给 handleLoginResult 保存。
     */
    suspend fun login(phone: String, password: String): Result<LoginResponse> =
        withContext(Dispatchers.IO) { authenticate(phone) { authApiService.login(LoginRequest(phone, password)) } }

    /**
     * 注册：与登录走同一流程，成功后同样保存登录信息。
     */
    suspend fun register(phone: String, password: String): Result<LoginResponse> =
        withContext(Dispatchers.IO) {
            val loginRequest = RegisterRequest(phone = phone, password = password)
            // The phone is passed to authenticate separately because handleLoginResult stores it
            // as user_phone; the request object itself only goes to the API call.
            authenticate(phone) { authApiService.register(loginRequest) }
        }

    /**
     * Runs the request inside safeCall. A transport success is checked with checkApiResponse,
     * while Error and Loading pass through unchanged. Every outcome goes to handleLoginResult, so
     * only a success with non-null data reaches saveLoginInfo.
     */
    private suspend fun authenticate(
        phone: String,
        request: suspend () -> Response<ApiResponse<LoginResponse>>
    ): Result<LoginResponse> {
        return try {
            val result = NetworkClient.safeCall { request() }
            val checkedResult = when (result) {
                is Result.Success -> {
                    // The checked result may still carry null data; handleLoginResult turns that
                    // case into a 500 error instead of saving.
                    val checked = NetworkClient.checkApiResponse(result.data)
                    checked
                }

                is Result.Error -> {
                    result
                }

                is Result.Loading -> {
                    result
                }
            }
            // handleLoginResult catches failures from saveLoginInfo itself. Exceptions that reach
            // the catch below therefore come from the request or the checks before it.
            handleLoginResult(checkedResult, phone)
        } catch (e: Exception) {
            XLog.e("认证失败，手机号: $phone", e)
            NetworkClient.toNetworkError(e)
        }
    }

    /**
     * Any exception but a cancellation, including one from saveLoginInfo, is logged and mapped
     * through toNetworkError instead of being rethrown.
     */
    suspend fun refreshToken(): Result<Unit> {
        return try {
            val networkClient = NetworkClient
            val refreshToken = KvStore.getString("refresh_token", "")
            
            // clearLoginInfo stores an empty string rather than removing the key, so a logged-out
            // state also returns this 401 without any network call.
            if (refreshToken.isNullOrEmpty()) {
                return Result.Error(401, "Refresh token not found")
            }

            XLog.d("Refreshing token...")

            val result = networkClient.safeCall {
                authApiService.refreshToken(RefreshTokenRequest(refreshToken))
            }

            // 网络调用失败或 Loading 时直接沿用该结果，交由下方统一处理
            val response = when (result) {
                is Result.Success -> networkClient.checkApiResponse(result.data)
                is Result.Error -> result
                is Result.Loading -> result
            }

            when (response) {
                is Result.Success -> {
                    // saveLoginInfo rewrites user_phone, so the stored phone is read and written
                    // back unchanged. A missing value becomes an empty string at the call below.
                    val phone = KvStore.getString("user_phone", "")
                    val refreshResponse = response.data
                    
                    if (refreshResponse == null) {
                        XLog.e("Refresh token response is null")
                        return Result.Error(500, "刷新token失败：返回数据为空")
                    }
                    
                    // 将 RefreshTokenResponse 转换为 LoginResponse
                    val loginResponse = LoginResponse(
                        accessToken = refreshResponse.accessToken,
                        refreshToken = refreshResponse.refreshToken,
                        expiresIn = refreshResponse.expiresIn
                    )
                    
                    XLog.d("🔄 Refresh token response: accessToken=***, expiresIn=${loginResponse.expiresIn}")
                    
                    // saveLoginInfo throws when either new token is null or blank. Here that
                    // exception reaches the outer catch and goes through toNetworkError, unlike
                    // login, where it becomes a 500 error.
                    saveLoginInfo(loginResponse, phone ?: "")
                    XLog.d("Token refreshed successfully")
                    Result.Success(Unit)
                }
                is Result.Error -> {
                    // Only a 401 wipes the stored session. Other errors, such as a failed network
                    // call, leave both tokens in place so a later refresh can still read them.
                    if (response.code == 401) {
                        // Refresh token expired, clear login info
                        clearLoginInfo()
                        XLog.w("Refresh token expired, need to login again")
                    }
                    response
                }
                is Result.Loading -> response
            }
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being turned into an error
            // Result by the catch below.
            throw e
        } catch (e: Exception) {
            XLog.e("Failed to refresh token", e)
            NetworkClient.toNetworkError(e)
        }
    }

    /**
     * 删除账号（注销账号）
     */
    suspend fun deleteAccount(): Result<Unit> = withContext(Dispatchers.IO) {
        try {
            // 调用服务器删除账号 API
            val response = NetworkClient.safeCall { authApiService.deleteAccount() }

            when (response) {
                is Result.Success -> {
                    val result = NetworkClient.checkApiResponse(response.data)
                    when (result) {
                        is Result.Success -> {
                            // Deletion counts as done only when the checked payload is exactly
                            // true. False or null gives a 400 error and leaves all local data in
                            // place.
                            if (result.data == true) {
                                // 清理本地数据
                                clearDeletedAccountData()
                            } else {
                                Result.Error(
                                    400,
                                    "注销失败: 服务器返回失败"
                                )
                            }
                        }

                        is Result.Error -> {
                            result
                        }

                        is Result.Loading -> Result.Loading
                    }
                }

                is Result.Error -> response

                is Result.Loading -> response
            }
        } catch (e: Exception) {
            NetworkClient.toNetworkError(e)
        }
    }

    /**
     * 发送密码重置验证码
     * @param phone 手机号
     * @param email 邮箱
     * @return 发送结果
     */
    suspend fun sendResetCode(phone: String, email: String): Result<Unit> = withContext(Dispatchers.IO) {
        // Phone and email are sent as given without checks; SendCodeLambda judges the response.
        val request = PasswordResetSendRequest(
            phone = phone,
            email = email
        )
        // Wraps the API call in SendCodeLambda and invokes it at once with the withContext
        // coroutine scope. Its Result<Unit> becomes the return value.
        SendCodeLambda { authApiService.sendPasswordResetCode(request) }(this)
    }

    /**
     * Sends email, code and new password in one request.
     */
    suspend fun confirmResetPassword(email: String, code: String, newPassword: String): Result<Unit> =
        withContext(Dispatchers.IO) {
            // The arguments are positional, so they must follow the parameter order of
            // PasswordResetConfirmRequest.
            SendCodeLambda { authApiService.confirmPasswordReset(PasswordResetConfirmRequest(email, code, newPassword)) }(this)
        }

    /**
     * 处理登录/注册结果
     * 从 Result<LoginResponse> 中提取数据，保存登录信息，返回 Result<*>
     */
    fun handleLoginResult(
        loginResult: Result<LoginResponse?>,
        phone: String
    ): Result<LoginResponse> {
        // Saves and returns the response only for a success with data. Error and Loading are
        // returned as they are, narrowed to the non-null type.
        return when (loginResult) {
            is Result.Success -> {
                val loginResponse = loginResult.data
                // A server success with an empty payload is reported as 500 and nothing is
                // written.
                if (loginResponse == null) {
                    Result.Error(500, "认证失败：返回数据为空")
                } else {
                    // 保存登录信息到 KV
                    try {
                        // If saving throws, the caller gets a 500 error even though the server
                        // accepted the credentials.
                        saveLoginInfo(loginResponse, phone)
                        // 返回 LoginResponse
                        Result.Success(loginResponse)
                    } catch (e: Exception) {
                        XLog.e("保存登录信息失败", e)
                        Result.Error(500, "保存登录信息失败: ${e.message}")
                    }
                }
            }

            is Result.Error -> {
                loginResult
            }

            is Result.Loading -> {
                loginResult
            }
        }
    }

    /**
     * 保存登录信息到 MMKV
     */
    fun saveLoginInfo(loginResponse: LoginResponse, phone: String) {
        // Both tokens are validated before the first KvStore write. A rejected response therefore
        // throws and leaves any previously stored session untouched.
        XLog.d("🔐 saveLoginInfo: Starting to save login info")
        XLog.d("🔐 saveLoginInfo: phone = $phone")
        XLog.d("🔐 saveLoginInfo: loginResponse received")

        val accessToken = loginResponse.accessToken
        val refreshToken = loginResponse.refreshToken
        XLog.d("🔐 saveLoginInfo: accessToken present = ${accessToken != null}")
        XLog.d("🔐 saveLoginInfo: refreshToken present = ${refreshToken != null}")
        XLog.d("🔐 saveLoginInfo: expiresIn = ${loginResponse.expiresIn}")
        // 验证 Token
        if (accessToken == null || refreshToken == null) {
            XLog.e("🔐 saveLoginInfo: ❌ Token is null!")
            XLog.e("🔐 saveLoginInfo: - accessToken null: ${accessToken == null}")
            XLog.e("🔐 saveLoginInfo: - refreshToken null: ${refreshToken == null}")
            // Callers rely on this exception. handleLoginResult maps it to a 500, and refreshToken
            // maps it through toNetworkError.
            throw IllegalArgumentException("Token cannot be null")
        }

        if (accessToken.isBlank() || refreshToken.isBlank()) {
            XLog.e("🔐 saveLoginInfo: ❌ Token is blank!")
            XLog.e("🔐 saveLoginInfo: - accessToken blank: ${accessToken.isBlank()}")
            XLog.e("🔐 saveLoginInfo: - refreshToken blank: ${refreshToken.isBlank()}")
            throw IllegalArgumentException("Token cannot be blank")
        }

        // Tokens of any length log only their length, never their characters.
        val tokenDisplay = "***(length=${accessToken.length})"
        val refreshTokenDisplay = "***(length=${refreshToken.length})"

        XLog.d("🔐 saveLoginInfo: accessToken display = $tokenDisplay")
        XLog.d("🔐 saveLoginInfo: refreshToken display = $refreshTokenDisplay")

        // 先保存 PHONE
        KvStore.putString("user_phone", phone)
        XLog.d("🔐 saveLoginInfo: Saved USER_PHONE = $phone (first)")

        // 保存登录状态
        KvStore.putBool("is_logged_in", true)
        XLog.d("🔐 saveLoginInfo: Saved IS_LOGGED_IN = true")

        // 保存Token
        KvStore.putString("access_token", accessToken)
        XLog.d("🔐 saveLoginInfo: Saved ACCESS_TOKEN")

        KvStore.putString("refresh_token", refreshToken)
        XLog.d("🔐 saveLoginInfo: Saved REFRESH_TOKEN")

        // 保存Token过期时间
        val expiresAt = System.currentTimeMillis() + (loginResponse.expiresIn * 1000L)
        // expiresIn is in seconds and is stored as an absolute epoch time in milliseconds. For
        // example, expiresIn = 7200 stores now + 7,200,000. The 1000L factor keeps the product in
        // Long.
        KvStore.putLong("token_expires_at", expiresAt)
        XLog.d("🔐 saveLoginInfo: Saved TOKEN_EXPIRES_AT = ${Date(expiresAt)}")

        // 保存完成后，立即验证
        val verifyToken = KvStore.getString("access_token", null)
        // The values are read back only for logging. A missing value does not throw or stop the
        // method.
        val verifyRefreshToken = KvStore.getString("refresh_token", null)
        val verifyLoggedIn = KvStore.getBool("is_logged_in", false)

        XLog.d("🔐 saveLoginInfo: ✅ Verification:")
        XLog.d("🔐 saveLoginInfo: - IS_LOGGED_IN: $verifyLoggedIn")
        XLog.d("🔐 saveLoginInfo: - ACCESS_TOKEN saved: ${!verifyToken.isNullOrEmpty()}")
        XLog.d("🔐 saveLoginInfo: - REFRESH_TOKEN saved: ${!verifyRefreshToken.isNullOrEmpty()}")

        // Even when the read-back is empty, the method continues and still resets the
        // NetworkClient instances.
        if (verifyToken.isNullOrEmpty()) {
            XLog.e("🔐 saveLoginInfo: ❌ ACCESS_TOKEN was not saved properly!")
        } else {
            XLog.d("🔐 saveLoginInfo: ✅ ACCESS_TOKEN saved successfully: ***(length=${verifyToken.length})")
        }
        XLog.d("🔐 saveLoginInfo: Login info saved to KV successfully")

        // Called last, after every token and the expiry have been written.
        NetworkClient.resetInstances()
    }

    /**
     * 清除登录信息
     */
    fun clearLoginInfo() {
        // Session strings are overwritten with empty values and flags with false, while the expiry
        // and membership entries are removed. refreshToken treats the empty refresh_token as
        // missing.
        KvStore.putBool("is_logged_in", false)
        KvStore.putString("access_token", "")
        KvStore.putString("refresh_token", "")
        KvStore.putString("user_id", "")
        KvStore.putString("user_nickname", "")
        KvStore.putString("user_avatar", "")
        KvStore.putString("email", "")
        KvStore.putBool("email_verified", false)
        KvStore.putBool("email_binding_prompt_pending", false)
        KvStore.remove("token_expires_at")
        
        // 清除用户权益缓存
        try {
            // The membership cleanup is wrapped so that any failure in it is ignored and
            // user_phone below is still cleared.
            KvStore.putBool("membership_is_member", false)
            KvStore.remove("membership_info_json")
            KvStore.remove("membership_last_fetch_at")
            MembershipBenefitCache.gson
            KvStore.remove("membership_benefit_cache")
        } catch (e: Exception) {
            // 忽略错误
        }
        
        // The phone is cleared after the membership entries.
        KvStore.putString("user_phone", "")
        XLog.d("Login info cleared from MMKV")
    }

    /**
     * 处理删除账号成功后的本地数据清理。
     * 仅清理当前设备上的用户数据，不调用登出接口，也不回调 UI。
     */
    fun clearDeletedAccountData(): Result<Unit> {
        return try {
            // The phone must be read before clearAccountMmkvData removes user_phone, because the
            // database name is derived from it. Any failure in either step becomes a 500 error
            // carrying the exception.
            val phone = KvStore.getString("user_phone", "")
            deleteAccountDatabase(phone.orEmpty())
            clearAccountMmkvData()
            Result.Success(Unit)
        } catch (e: Exception) {
            XLog.e("Failed to clear deleted account local data", e)
            Result.Error(500, "清除本地账号数据失败: ${e.message}", e)
        }
    }

    /**
     * Wipes all of userMmkv, but only the listed keys and user_phone are removed from globalMmkv.
     * Other global keys survive account deletion.
     */
    private fun clearAccountMmkvData() {
        KvStore.userMmkv.clearAll()

        listOf(
            "access_token",
            "refresh_token",
            "token_expires_at",
            "is_logged_in",
            "user_id",
            "user_nickname",
            "user_avatar",
            "user_created_at",
            "user_level",
            "email",
            "email_verified",
            "email_binding_prompt_shown",
            "email_binding_prompt_pending",
            "study_days",
            "study_last_date",
            "membership_is_member",
            "membership_info_json",
            "membership_last_fetch_at",
            "search_history"
        ).forEach {
            KvStore.globalMmkv.remove(it)
        }

        // Removed after the key list, so user_phone is the last entry cleared.
        KvStore.globalMmkv.remove("user_phone")
        XLog.d("Deleted account MMKV data cleared")
    }

    /**
     * With a blank phone, whatever database is open is closed, but no file is deleted because no
     * name can be derived.
     */
    private fun deleteAccountDatabase(phone: String) {
        if (phone.isBlank()) {
            TorsaRexDatabase.closeDatabase()
            XLog.w("Delete account database skipped: phone is empty")
            return
        }

        val databaseName = TorsaRexDatabase.databaseNameFor(phone)
        // The open instance is closed only if it belongs to this phone. The check and close happen
        // under the lock on TorsaRexDatabase.
        synchronized(TorsaRexDatabase) {
            if (TorsaRexDatabase.INSTANCE_KEY == databaseName) {
                TorsaRexDatabase.closeDatabase()
            }
        }
        // deleteDatabase returns false when the file was not deleted. That is only logged, and the
        // method still succeeds.
        val deleted = appContext.applicationContext.deleteDatabase(databaseName)
        XLog.d("Delete account database for phone=$phone, deleted=$deleted")
    }
}
