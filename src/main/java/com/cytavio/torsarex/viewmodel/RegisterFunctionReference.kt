/*
 * Adapts an AuthRepository into a suspend function of a username and password that yields a Result
 * of LoginResponse.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.LoginResponse
import com.cytavio.torsarex.repository.AuthRepository
import com.cytavio.torsarex.repository.LoginSuspendLambda
import com.cytavio.torsarex.repository.RegisterRunner

class RegisterFunctionReference(private val receiver: AuthRepository) : suspend (String?, String?) -> Result<LoginResponse> {

    override suspend fun invoke(username: String?, password: String?): Result<LoginResponse> {
        // The runner is wrapped in a LoginSuspendLambda together with the username; both get null
        // as their last argument, and whatever H returns is returned as is.
        val registerRunner = RegisterRunner(receiver, username, password, null)
        return com.bumptech.glide.AppHelpers.H(
            kotlinx.coroutines.s0_2.b,
            LoginSuspendLambda(
                receiver,
                username,
                registerRunner,
                null
            )
        )
    }
}
