package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun EmailVerificationViewModel.sendEmailCode(email: String): Result<Unit> {
    // The network call runs on the IO dispatcher. The state is then updated back on the caller's
    // context.
    val result = withContext(Dispatchers.IO) {
        userRepository.sendEmailVerification(email)
    }
    // The code state is updated for both success and failure before the result is returned.
    updateCodeState(email, result)
    return result
}
