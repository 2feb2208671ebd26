package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.ConfirmEmailVerificationFunction
import com.cytavio.torsarex.repository.SendCodeLambda
import kotlin.Unit

class ConfirmEmailCodeLambda(
    private val viewModel: EmailVerificationViewModel,
    private val email: String,
    private val code: String
) {
    suspend operator fun invoke(): Result<Unit> {
        val result = com.bumptech.glide.c_2.H(
            kotlinx.coroutines.s0_2.b,
            ConfirmEmailVerificationFunction(SendCodeLambda(viewModel.userRepository, email, code, null), null)
        )
        // Only a success triggers handleConfirmedEmail; an Error result is returned to the caller
        // unchanged.
        if (result is com.cytavio.torsarex.model.Result.Success) {
            viewModel.handleConfirmedEmail(email)
        }
        return result
    }
}
