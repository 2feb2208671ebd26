package com.cytavio.torsarex.repository

import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.api.UserApiService
import com.cytavio.torsarex.network.dto.UserProfileResponse
import com.cytavio.torsarex.util.KvStore

class UserProfileStore(
    val database: TorsaRexDatabase,
    val userApiService: UserApiService
) {

    /**
     * A null email or avatar is stored as an empty string, so a later load returns "" rather than
     * null.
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
            // The level defaults to 1 when none has been saved.
            val level = KvStore.getInt("user_level", 1)

            // A profile counts as present only if the phone is set. An empty phone gives 401 even
            // when other fields are stored.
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
            // A storage read failure becomes code 500 rather than propagating.
            Result.Error(500, "获取本地用户信息失败: ${e.message}", e)
        }
    }
}
