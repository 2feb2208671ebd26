/*
 * Runs one password change, emitting Loading to _changePasswordState first and then one outcome:
 * Success(true), which discards the repository's payload, or the repository's own Error unchanged.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result

/**
 * Changes the user's password and publishes loading, success or error to the password state flow.
 */
suspend fun ChangePasswordViewModel.changePasswordCoroutine(oldPassword: String, newPassword: String) {
    try {
        XLog.d("Changing password")
        _changePasswordState.emit(Result.Loading)
        // A Loading result emits nothing more, so the state stays Loading.
        when (val result = userRepository.changePassword(oldPassword, newPassword)) {
            is Result.Success -> {
                _changePasswordState.emit(Result.Success(true))
                XLog.d("Password changed successfully")
            }

            is Result.Error -> {
                _changePasswordState.emit(result)
                XLog.e("Failed to change password: " + result.message)
            }

            is Result.Loading -> {}
        }
    } catch (e: Exception) {
        XLog.e("Error changing password", e)
        // Thrown exceptions become an Error with code 500, the exception message and the exception
        // itself.
        _changePasswordState.emit(Result.Error(500, "\u4fee\u6539\u5bc6\u7801\u5931\u8d25: ${e.message}", e))
    }
}
