package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.util.KvStore

class LogoutTask {
    /**
     * Overwrites each stored session and profile key with an empty or false value rather than
     * removing it.
     */
    suspend fun logout(): Result<Unit> {
        return try {
            XLog.d("Logging out")
            // is_logged_in is written first, so a failure partway still marks the user logged out,
            // while later keys may keep old values.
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
}
