package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.LoginResponse
import com.cytavio.torsarex.repository.AuthRepository
import com.cytavio.torsarex.repository.LoginCall
import com.cytavio.torsarex.repository.LoginSuspendLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoginFunctionReference(private val receiver: AuthRepository) {
    suspend operator fun invoke(phone: String, password: String): Result<LoginResponse> {
        val loginCall = LoginCall(receiver, phone, password)
        // Runs the login block on Dispatchers.IO, suspending the caller until the Result is ready.
        return withContext(
            Dispatchers.IO,
            LoginSuspendLambda(receiver, phone, loginCall)
        )
    }
}
