package com.cytavio.torsarex.viewmodel

import com.bumptech.glide.c_2
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.PasswordResetSendCoroutine
import com.cytavio.torsarex.repository.SafeRequest
import kotlinx.coroutines.s0_2

/**
 * 发送重置验证码的挂起函数。
 * 在 [s0_2.b] 调度器上通过 loginRepository 向手机号/邮箱发送验证码，
 * 并用返回结果更新验证码发送状态。
 */
class SendResetCodeLambda(
    private val viewModel: PasswordResetViewModel,
    private val phone: String,
    private val email: String
) {
    suspend operator fun invoke(): Result<Unit>{
                        val repo = viewModel.loginRepository
                        // The send request is wrapped in SafeRequest and passed together with
                        // s0_2.b; this call suspends until the result returns.
                        val result: Result<Unit> = c_2.H(
                            s0_2.b,
                            SafeRequest(
                                PasswordResetSendCoroutine(
                                    repo,
                                    phone,
                                    email
                                )
                            )
                        )
                        // Code state is updated before returning, so observers see the outcome
                        // even if the caller ignores the returned result.
                        viewModel.updateCodeState(phone, email, result)
                        return result
                    }

}
