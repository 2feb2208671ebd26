/*
 * Runs the two-step password reset. sendCode asks for a code and, on success, records the phone,
 * the email and a 60-second expiry. confirm submits the email, code and new password and, on
 * success, clears stored login data and resets network instances. Each step reports Loading and
 * then its result on its own no-replay shared flow.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.repository.AuthRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PasswordResetViewModel(application: Application) : AndroidViewModel(application) {
    private val networkConfig = NetworkClient.getApiServices(application)
    private val loginRepository = AuthRepository(application, networkConfig.authApi)

    private val _sendState = MutableSharedFlow<Result<Unit>>()
    val sendState = _sendState.asSharedFlow()
    private val _confirmState = MutableSharedFlow<Result<Unit>>()
    val confirmState = _confirmState.asSharedFlow()
    /**
     * Zero until a send succeeds; afterwards it is the time the successful reply was handled plus
     * 60000 ms, so a reply handled at 1000 ms gives 61000.
     */
    private val _codeExpiresAt = MutableStateFlow(0L)
    val codeExpiresAt = _codeExpiresAt.asStateFlow()
    private val _sentPhone = MutableStateFlow<String?>(null)
    val sentPhone = _sentPhone.asStateFlow()
    private val _sentEmail = MutableStateFlow<String?>(null)
    val sentEmail = _sentEmail.asStateFlow()

    fun sendCode(phone: String, email: String) {
        launchRequest(_sendState) {
            loginRepository.sendResetCode(phone, email).also { updateCodeState(phone, email, it) }
        }
    }

    fun confirm(email: String, code: String, password: String) {
        // Local login state is cleared before the result is mapped to Unit and emitted, so
        // collectors see Success only after that.
        launchRequest(_confirmState) {
            loginRepository.confirmResetPassword(email, code, password)
                .also { if (it is Result.Success) clearLocalLoginState() }
                .asUnitResult()
        }
    }

    private fun launchRequest(state: MutableSharedFlow<Result<Unit>>, request: suspend () -> Result<Unit>) {
        viewModelScope.launch {
            state.emit(Result.Loading)
            // The request runs only after Loading has been emitted.
            state.emit(request())
        }
    }

    private fun updateCodeState(phone: String, email: String, result: Result<Unit>) {
        // A failed send leaves the phone, email and expiry from any earlier successful send
        // unchanged.
        if (result is Result.Success) {
            _sentPhone.value = phone
            _sentEmail.value = email
            _codeExpiresAt.value = System.currentTimeMillis() + 60_000L
        }
    }

    /** 清除本地登录状态并重置网络实例 */
    private fun clearLocalLoginState() {
        loginRepository.clearLoginInfo()
        NetworkClient.resetInstances()
    }

    /**
     * Drops the payload. Error keeps its code, message and exception.
     */
    private fun Result<*>.asUnitResult() = when (this) {
        is Result.Success -> Result.Success(Unit)
        is Result.Error -> Result.Error(code, message, exception)
        Result.Loading -> Result.Loading
    }
}
