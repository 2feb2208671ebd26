package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PasswordResetSubmit(private val model: PasswordResetViewModel,
    private val email: String,
    private val code: String,
    private val password: String
) {
    suspend fun run(): Result<Unit> {
        val result = withContext(Dispatchers.IO) {
            model.loginRepository.resetPassword(email, code, password)
        }
        // Local login state is cleared only after a successful reset; any failure result is
        // returned unchanged.
        if (result is Result.Success) {
            model.clearLocalLoginState()
        }
        return result
    }
}
