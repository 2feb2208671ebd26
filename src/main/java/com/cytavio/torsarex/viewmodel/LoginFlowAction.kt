package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.LoginResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

/** Runs a login request, emits its states and sets up the user on success. */
class LoginFlowAction(
    private val resultFlow: MutableSharedFlow<Result<LoginResponse>>,
    private val request: (suspend (phone: String, password: String) -> Result<LoginResponse>),
    private val phone: String,
    private val password: String,
    private val model: LoginViewModel,
    private val action: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        try {
            resultFlow.emit(Result.Loading)
            val result = request(phone, password)
            // The result is emitted before user setup, so collectors see success before
            // initializeAuthenticatedUser runs.
            resultFlow.emit(result)

            if (result.isSuccess) {
                model.initializeAuthenticatedUser(phone)
            } else {
                // Failures that are not Result.Error fall back to the default message.
                val errorMsg = (result as? Result.Error)?.message ?: "未知错误"
                XLog.e("${action}失败，手机号: $phone，原因: $errorMsg")
            }
        } catch (e: Exception) {
            XLog.e("${action}异常，手机号: $phone", e)
            // Any exception, including one thrown during user setup after a success was emitted,
            // becomes an Error with code 500.
            resultFlow.emit(Result.Error(500, "${action}过程中发生错误: ${e.message}", e))
        }
    }
}
