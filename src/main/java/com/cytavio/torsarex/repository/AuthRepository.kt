package com.cytavio.torsarex.repository

import android.content.Context
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.AuthApiService
import com.cytavio.torsarex.network.dto.LoginResponse
import com.cytavio.torsarex.util.KvStore
import com.cytavio.torsarex.util.MembershipBenefitCache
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
     * Holding the application context avoids keeping a short-lived Context such as an Activity
     * alive.
     */
    private val appContext = context.applicationContext

    /**
     * 处理登录/注册结果
     * 从 Result<LoginResponse> 中提取数据，保存登录信息，返回 Result<*>
     */
    fun handleLoginResult(
        loginResult: Result<LoginResponse>,
        phone: String
    ): Result<*> {
        // Only Success is transformed; Error and Loading are returned untouched.
        return when (loginResult) {
            is Result.Success -> {
                val loginResponse = loginResult.data
                // Success with null data is turned into error 500, since there are no tokens to
                // store.
                if (loginResponse == null) {
                    Result.Error(500, "认证失败：返回数据为空")
                } else {
                    // 保存登录信息到 KV
                    try {
                        // saveLoginInfo throws on null or blank tokens; the catch turns that into
                        // error 500 instead of letting the exception escape.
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
        XLog.d("🔐 saveLoginInfo: Starting to save login info")
        XLog.d("🔐 saveLoginInfo: phone = $phone")
        XLog.d("🔐 saveLoginInfo: loginResponse received")

        // Both tokens must be non-null and non-blank; the throws below happen before any key is
        // written, so a rejected response leaves stored state unchanged.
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
            throw IllegalArgumentException("Token cannot be null")
        }

        if (accessToken.isBlank() || refreshToken.isBlank()) {
            XLog.e("🔐 saveLoginInfo: ❌ Token is blank!")
            XLog.e("🔐 saveLoginInfo: - accessToken blank: ${accessToken.isBlank()}")
            XLog.e("🔐 saveLoginInfo: - refreshToken blank: ${refreshToken.isBlank()}")
            throw IllegalArgumentException("Token cannot be blank")
        }

        // 显示Token的前后几位用于验证
        val tokenDisplay = if (accessToken.length > 30) {
            // Tokens over 30 chars log only the first 20 and last 10; a 120-char token hides its
            // middle 90. Shorter tokens log only their length.
            accessToken.take(20) + "..." + accessToken.takeLast(10)
        } else {
            "***(length=${accessToken.length})"
        }
        val refreshTokenDisplay = if (refreshToken.length > 30) {
            refreshToken.take(20) + "..." + refreshToken.takeLast(10)
        } else {
            "***(length=${refreshToken.length})"
        }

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
        // expiresAt is absolute epoch millis: expiresIn of 7200 gives now + 7,200,000. The Long
        // literal keeps the product in Long.
        KvStore.putLong("token_expires_at", expiresAt)
        XLog.d("🔐 saveLoginInfo: Saved TOKEN_EXPIRES_AT = ${Date(expiresAt)}")

        // 保存完成后，立即验证
        val verifyToken = KvStore.getString("access_token", null)
        val verifyRefreshToken = KvStore.getString("refresh_token", null)
        val verifyLoggedIn = KvStore.getBool("is_logged_in", false)

        XLog.d("🔐 saveLoginInfo: ✅ Verification:")
        XLog.d("🔐 saveLoginInfo: - IS_LOGGED_IN: $verifyLoggedIn")
        XLog.d("🔐 saveLoginInfo: - ACCESS_TOKEN saved: ${!verifyToken.isNullOrEmpty()}")
        XLog.d("🔐 saveLoginInfo: - REFRESH_TOKEN saved: ${!verifyRefreshToken.isNullOrEmpty()}")

        // The read-back check only logs; an empty token here neither throws nor changes the
        // outcome.
        if (verifyToken.isNullOrEmpty()) {
            XLog.e("🔐 saveLoginInfo: ❌ ACCESS_TOKEN was not saved properly!")
        } else {
            XLog.d("🔐 saveLoginInfo: ✅ ACCESS_TOKEN saved successfully: ${if (verifyToken.length > 30) verifyToken.take(20) + "..." + verifyToken.takeLast(10) else "***(length=${verifyToken.length})"}")
        }
        XLog.d("🔐 saveLoginInfo: Login info saved to KV successfully")

        // Reached only after every value is stored; a validation throw above skips it.
        NetworkClient.resetInstances()
    }

    /**
     * 清除登录信息
     */
    fun clearLoginInfo() {
        // Most keys are overwritten with empty or false rather than removed; token_expires_at is
        // deleted outright.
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
            // Membership cleanup failures are swallowed so user_phone is still cleared afterwards.
            KvStore.putBool("membership_is_member", false)
            KvStore.remove("membership_info_json")
            KvStore.remove("membership_last_fetch_at")
            MembershipBenefitCache.gson
            KvStore.remove("membership_benefit_cache")
        } catch (e: Exception) {
            // 忽略错误
        }
        
        KvStore.putString("user_phone", "")
        XLog.d("Login info cleared from MMKV")
    }

    /**
     * 处理删除账号成功后的本地数据清理。
     * 仅清理当前设备上的用户数据，不调用登出接口，也不回调 UI。
     */
    fun clearDeletedAccountData(): Result<*> {
        // Any exception from the database or KV cleanup becomes error 500 carrying the cause.
        return try {
            // The phone must be read before the KV wipe below clears user_phone, because it names
            // the account database.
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
     * The whole user store is cleared, but from the global store only the listed keys are removed;
     * other global keys survive.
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

        KvStore.globalMmkv.remove("user_phone")
        XLog.d("Deleted account MMKV data cleared")
    }

    private fun deleteAccountDatabase(phone: String) {
        // With no phone, whatever database is open is still closed, but no file is deleted.
        if (phone.isBlank()) {
            TorsaRexDatabase.closeDatabase()
            XLog.w("Delete account database skipped: phone is empty")
            return
        }

        val databaseName = TorsaRexDatabase.databaseNameFor(phone)
        // Compare and close under the same lock so the open instance cannot change in between;
        // another account's open database is left alone.
        synchronized(TorsaRexDatabase) {
            if (TorsaRexDatabase.INSTANCE_KEY == databaseName) {
                TorsaRexDatabase.closeDatabase()
            }
        }
        // deleteDatabase returns false when nothing was deleted; that is only logged, not treated
        // as failure.
        val deleted = appContext.applicationContext.deleteDatabase(databaseName)
        XLog.d("Delete account database for phone=$phone, deleted=$deleted")
    }
}
