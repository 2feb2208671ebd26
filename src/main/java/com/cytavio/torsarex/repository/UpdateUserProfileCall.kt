package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.UserApiService
import com.cytavio.torsarex.network.dto.UpdateProfileRequest

/**
 * 更新用户资料用例
 *
 * 封装"更新用户昵称和头像"业务逻辑：
 * - 调用更新接口并保存返回的资料
 */
class UpdateUserProfileCall(
    private val nickname: String,
    private val avatar: String,
    private val userProfileStore: UserProfileStore,
    private val userApi: UserApiService
) {
    /**
     * 执行更新用户资料业务逻辑
     *
     * @return 更新结果
     */
    suspend fun execute(): Result<Unit> {
        return try {
            XLog.d("Updating user profile: nickname=$nickname, avatar=$avatar")
            val request = UpdateProfileRequest(nickname = nickname, avatar = avatar)
            // Only a Success from safeCall is passed to checkApiResponse; any other result flows
            // through unchanged.
            val result = NetworkClient.safeCall { userApi.updateProfile(request) }
                .let { networkResult ->
                    when (networkResult) {
                        is Result.Success -> NetworkClient.checkApiResponse(networkResult.data)
                        else -> networkResult
                    }
                }
            // Any state other than Success or Error, such as Loading, is returned as-is.
            when (result) {
                is Result.Success -> {
                    // The profile is stored only when data is present; null data leaves the store
                    // untouched and reports Error 500.
                    if (result.data != null) {
                        userProfileStore.saveProfile(result.data)
                        XLog.d("Update user profile successful")
                        // Callers get Unit rather than the returned profile.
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
                else -> result
            }
        } catch (e: Exception) {
            XLog.e("Failed to update user profile", e)
            NetworkClient.toNetworkError(e)
        }
    }
}
