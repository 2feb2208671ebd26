/*
 * Manages the signed-in user's profile, email verification, password, stats, punch card and logout
 * against UserApiService, and keeps a copy of the profile in KvStore. Profile-returning calls
 * follow the path safeCall, then checkApiResponse, then saveProfile, so the stored keys follow the
 * last successful reply. loadLocalProfile reads those same keys back, and fetchUserProfile falls
 * back to it whenever the network path fails. logout only resets these keys and the tokens
 * locally. The punch-card status and calendar are cold flows that emit Loading and then one
 * result, while the other calls are suspend functions returning Result.
 */
package com.cytavio.torsarex.repository

import android.content.Context
import com.elvishew.xlog.XLog
import kotlin.coroutines.cancellation.CancellationException
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.model.UserStats
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.UserApiService
import com.cytavio.torsarex.network.dto.ChangePasswordRequest
import com.cytavio.torsarex.network.dto.EmailVerificationConfirmRequest
import com.cytavio.torsarex.network.dto.EmailVerificationRequest
import com.cytavio.torsarex.network.dto.PunchcardDoRequest
import com.cytavio.torsarex.network.dto.PunchcardMakeupRequest
import com.cytavio.torsarex.network.dto.PunchcardResultVO
import com.cytavio.torsarex.network.dto.PunchcardStatusVO
import com.cytavio.torsarex.network.dto.UpdateProfileRequest
import com.cytavio.torsarex.network.dto.UserProfileResponse
import com.cytavio.torsarex.util.KvStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import java.net.HttpURLConnection

/**
 * The user repository, also named UserRepository and (by its pieces) EmailRepository: profile,
 * email binding, password, stats, punch card and local logout.
 */
class UserProfileStore(
    val database: TorsaRexDatabase,
    val userApiService: UserApiService
) {

    /** Takes the shared database and the user API from the shared NetworkClient services. */
    constructor(context: Context) : this(TorsaRexDatabase.getInstance(context), NetworkClient.getApiServices(context).userApi)

    /**
     * Runs on the IO dispatcher. A thrown call, an Error result, null data or an exception in the
     * checks all fall back to loadLocalProfile. A Success therefore comes either from the network
     * (and is saved) or from the stored keys, and a Loading from the network is passed on as is.
     */
    suspend fun fetchUserProfile(): Result<UserProfileResponse> = withContext(Dispatchers.IO) {
        val networkResult = try {
            XLog.d("Getting user profile")
            NetworkClient.safeCall { userApiService.getUserProfile() }
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine still stops, while any other failure is
            // answered from the cache.
            if (e is CancellationException) throw e
            XLog.e("Failed to get user profile", e)
            return@withContext loadLocalProfile()
        }
        try {
            val response = when (networkResult) {
                is Result.Success -> NetworkClient.checkApiResponse(networkResult.data)
                is Result.Error, is Result.Loading -> networkResult
            }
            when (response) {
                is Result.Success -> {
                    // Null data counts as a failure: nothing is saved and the cached profile is
                    // returned instead.
                    response.data?.let { profileData ->
                        saveProfile(profileData)
                        XLog.d("Get user profile successful: ${profileData.nickname}")
                        Result.Success(profileData)
                    } ?: run {
                        XLog.w("User profile response is null, falling back to local cache")
                        loadLocalProfile()
                    }
                }
                is Result.Error -> {
                    XLog.w("Failed to get user profile from network, trying local cache")
                    loadLocalProfile()
                }
                is Result.Loading -> response
            }
        } catch (e: Exception) {
            XLog.e("Failed to get user profile", e)
            loadLocalProfile()
        }
    }

    /** Unlike fetchUserProfile, a failure here is returned as is, with no local fallback. */
    suspend fun fetchUserProfileSuspend(): Result<UserProfileResponse> {
        // There is no try and no dispatcher switch here, so an exception from the call chain or
        // from saveProfile reaches the caller.
        return when (val result = NetworkClient.safeCall { userApiService.getUserProfile() }) {
            is Result.Success -> {
                when (val data = NetworkClient.checkApiResponse(result.data)) {
                    is Result.Success -> {
                        val profileData = data.data
                        if (profileData != null) {
                            // Saving keeps KvStore in step with the server, and loadLocalProfile
                            // depends on that.
                            saveProfile(profileData)
                            Result.Success(profileData)
                        } else {
                            Result.Error(500, "用户信息为空")
                        }
                    }
                    is Result.Error, is Result.Loading -> data
                }
            }
            is Result.Error, is Result.Loading -> result
        }
    }

    /**
     * 更新用户资料：调用更新接口并保存返回的资料。avatar 为 null 时保留原头像。
     *
     * @return 更新结果
     */
    suspend fun updateProfile(nickname: String, avatar: String?): Result<Unit> {
        return try {
            XLog.d("Updating user profile: nickname=$nickname, avatar=$avatar")
            val request = UpdateProfileRequest(nickname = nickname, avatar = avatar)
            val result = NetworkClient.safeCall { userApiService.updateProfile(request) }
                .let { networkResult ->
                    when (networkResult) {
                        is Result.Success -> NetworkClient.checkApiResponse(networkResult.data)
                        is Result.Error, is Result.Loading -> networkResult
                    }
                }
            when (result) {
                is Result.Success -> {
                    if (result.data != null) {
                        // The reply carries the whole updated profile, and saving it makes the
                        // stored nickname and avatar match what the server now holds.
                        saveProfile(result.data)
                        XLog.d("Update user profile successful")
                        Result.Success(Unit)
                    } else {
                        XLog.e("Update user profile returned null")
                        Result.Error(500, "更新用户资料失败: 返回数据为空")
                    }
                }
                is Result.Error -> {
                    XLog.e("Failed to update user profile: ${result.message}")
                    result
                }
                is Result.Loading -> result
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
            XLog.e("Failed to update user profile", e)
            NetworkClient.toNetworkError(e)
        }
    }

    /** 重置头像为默认头像，并保存服务器返回的资料。 */
    suspend fun resetAvatar(): Result<Unit> = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher. A Success here still needs profile data, which is saved
        // before Unit is returned.
        when (val callResult = NetworkClient.safeCall { userApiService.resetAvatar() }) {
            is Result.Success -> {
                val response = callResult.data
                when (val checked = NetworkClient.checkApiResponse(response)) {
                    is Result.Success -> {
                        val data = checked.data
                            ?: return@withContext Result.Error(response.code(), response.message())
                        saveProfile(data)
                        Result.Success(Unit)
                    }
                    is Result.Error -> checked
                    is Result.Loading -> checked
                }
            }
            is Result.Error -> callResult
            is Result.Loading -> callResult
        }
    }

    /**
     * For 2xx replies the body is judged here, where success needs envelope status 200 and data ==
     * true. Only non-2xx replies go through checkApiResponse, and only to build the error.
     */
    suspend fun changePassword(oldPassword: String, newPassword: String): Result<Boolean> = try {
        XLog.d("Changing password")

        val request = ChangePasswordRequest(
            oldPassword = oldPassword,
            newPassword = newPassword
        )

        val response = NetworkClient.safeCall { userApiService.changePassword(request) }
        when (response) {
            is Result.Success -> {
                val apiResponse = response.data.body()
                XLog.d("ChangePassword response: http=${response.data.code()}, status=${apiResponse?.status}, message=${apiResponse?.message}, data=${apiResponse?.data}")

                if (response.data.isSuccessful) {
                    // Success requires both status 200 and data == true in the body
                    if (apiResponse?.status == HttpURLConnection.HTTP_OK && apiResponse.data == true) {
                        XLog.d("Change password successful")
                        Result.Success(true)
                    } else {
                        // The body status wins over the HTTP code. For example, HTTP 200 with
                        // status 400 gives Error(400, body message), while a missing body falls
                        // back to the HTTP code and a fixed message.
                        val code = apiResponse?.status ?: response.data.code()
                        val message = apiResponse?.message ?: "修改密码失败"
                        XLog.e("Failed to change password: code=$code, message=$message")
                        Result.Error(code, message)
                    }
                } else {
                    when (val apiResult = NetworkClient.checkApiResponse(response.data)) {
                        is Result.Error -> {
                            XLog.e("Failed to change password (HTTP): code=${apiResult.code}, message=${apiResult.message}")
                            Result.Error(apiResult.code, apiResult.message)
                        }
                        is Result.Success -> Result.Error(response.data.code(), response.data.message() ?: "请求失败")
                        is Result.Loading -> Result.Error(response.data.code(), response.data.message() ?: "请求失败")
                    }
                }
            }
            is Result.Error -> {
                XLog.e("Failed to change password: ${response.message}")
                response
            }
            is Result.Loading -> response
        }
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        XLog.e("Failed to change password", e)
        NetworkClient.toNetworkError(e)
    }

    /**
     * 发送邮箱验证码
     *
     * @param email 邮箱地址
     */
    suspend fun sendEmailVerification(email: String): Result<Unit> = withContext(Dispatchers.IO) {
        val request = EmailVerificationRequest(email = email)
        // SendCodeLambda is given the API call as a block and invoked with the withContext scope,
        // and its Result is returned unchanged.
        SendCodeLambda { userApiService.sendEmailVerification(request = request) }(this)
    }

    /**
     * Email and code go in one request.
     */
    suspend fun confirmEmail(email: String, code: String): Result<Unit> = withContext(Dispatchers.IO) {
        // This uses the same SendCodeLambda wrapper as sendEmailVerification, with the confirm
        // call as the block.
        SendCodeLambda {
            userApiService.confirmEmailVerification(EmailVerificationConfirmRequest(email = email, code = code))
        }(this)
    }

    /**
     * Builds a GetUserStatsLambda on this store and runs it on the IO dispatcher with that scope.
     */
    suspend fun getUserStats(): Result<UserStats> = withContext(Dispatchers.IO) { GetUserStatsLambda(this@UserProfileStore)(this) }

    suspend fun logout(): Result<Unit> {
        return try {
            XLog.d("Logging out")
            // Only local state is reset, and no request is sent. Tokens and profile strings become
            // empty, flags false and level 1. That is the same default loadLocalProfile uses, so
            // afterwards it reports 401.
            KvStore.putBool("is_logged_in", false)
            KvStore.putString("access_token", "")
            KvStore.putString("refresh_token", "")
            KvStore.putString("user_id", "")
            KvStore.putString("user_phone", "")
            KvStore.putString("user_nickname", "")
            KvStore.putString("user_avatar", "")
            KvStore.putString("email", "")
            KvStore.putBool("email_verified", false)
            KvStore.putBool("email_binding_prompt_pending", false)
            KvStore.putString("user_created_at", "")
            KvStore.putInt("user_level", 1)
            XLog.d("Logout successful")
            Result.Success(Unit)
        } catch (e: Exception) {
            XLog.e("Failed to logout", e)
            Result.Error(500, "退出登录失败: ${e.message}", e)
        }
    }

    /**
     * 打卡状态 Flow。
     * Cold flow: each collector starts a new request and sees Loading, then one Success or Error.
     */
    val punchcardStatus: Flow<Result<PunchcardStatusVO?>>
        get() = flow {
            emit(Result.Loading)
            val result: Result<PunchcardStatusVO?> = try {
                val response = userApiService.getPunchcardStatus()
                NetworkClient.checkApiResponse(response)
            } catch (e: Throwable) {
                // 请求失败时，把异常映射成 Error 发出
                NetworkClient.toNetworkError(e)
            }
            emit(result)
        }

    /**
     * The checked result is returned directly, so a Success may carry null data and callers must
     * handle it.
     */
    suspend fun punchcardDo(levelId: String): Result<PunchcardResultVO?> {
        return try {
            val response = userApiService.doPunchcard(PunchcardDoRequest(levelId))
            NetworkClient.checkApiResponse(response)
        } catch (e: Throwable) {
            NetworkClient.toNetworkError(e)
        }
    }

    /** The punched dates of one month, as "yyyy-MM-dd" strings. */
    fun getPunchcardCalendar(year: Int, month: Int): Flow<Result<List<String>?>> = flow {
        emit(Result.Loading)
        // Same shape as punchcardStatus: a new request per collection, Loading first, then one
        // Result. The year and month are passed to the API as given.
        val result: Result<List<String>?> = try {
            val response = userApiService.getPunchcardCalendar(year, month)
            NetworkClient.checkApiResponse(response)
        } catch (e: Throwable) {
            NetworkClient.toNetworkError(e)
        }
        emit(result)
    }

    /** 补签 targetDate ("yyyy-MM-dd")。 */
    suspend fun makeupPunchcard(targetDate: String): Result<PunchcardResultVO?> {
        // networkClient is the NetworkClient object under a local name, and the calls below behave
        // the same as direct calls.
        val networkClient = NetworkClient
        return try {
            val response = userApiService.makeupPunchcard(PunchcardMakeupRequest(targetDate))
            networkClient.checkApiResponse(response)
        } catch (e: Throwable) {
            networkClient.toNetworkError(e)
        }
    }

    /**
     * Writes the same keys that logout resets and loadLocalProfile reads back. A null email or
     * avatar is stored as an empty string, so it reads back as empty rather than null.
     */
    fun saveProfile(profile: UserProfileResponse) {
        KvStore.putString("user_id", profile.id)
        KvStore.putString("user_nickname", profile.nickname)
        KvStore.putString("email", profile.email ?: "")
        KvStore.putBool("email_verified", profile.emailVerified)
        KvStore.putString("user_avatar", profile.avatar ?: "")
        KvStore.putString("user_phone", profile.phone)
        KvStore.putString("user_created_at", profile.createdAt)
        KvStore.putInt("user_level", profile.level)
    }

    /**
     * 从本地存储获取用户资料
     */
    fun loadLocalProfile(): Result<UserProfileResponse> {
        return try {
            // 检查本地存储的用户关键信息
            val userId = KvStore.getString("user_id", "") ?: ""
            val nickname = KvStore.getString("user_nickname", "") ?: ""
            val email = KvStore.getString("email", "") ?: ""
            val emailVerified = KvStore.getBool("email_verified", false)
            val avatar = KvStore.getString("user_avatar", "") ?: ""
            val phone = KvStore.getString("user_phone", "") ?: ""
            val createdAt = KvStore.getString("user_created_at", "") ?: ""
            val level = KvStore.getInt("user_level", 1)

            // The stored phone alone decides whether a local profile exists. An empty phone gives
            // Error(401), while empty id, nickname or other fields are still returned in a
            // Success.
            if (phone.isNullOrEmpty()) {
                Result.Error(401, "用户信息不存在，请重新登录")
            } else {
                val profile = UserProfileResponse(
                    id = userId,
                    phone = phone,
                    nickname = nickname,
                    avatar = avatar,
                    email = email,
                    emailVerified = emailVerified,
                    createdAt = createdAt,
                    level = level
                )
                Result.Success(profile)
            }
        } catch (e: Exception) {
            Result.Error(500, "获取本地用户信息失败: ${e.message}", e)
        }
    }
}
