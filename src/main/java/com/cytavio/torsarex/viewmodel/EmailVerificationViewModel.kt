/*
 * Drives email verification: sending a code, confirming it and recording the outcome. sendCode and
 * confirm both go through launchRequest, which runs the request in viewModelScope and emits its
 * Result on the matching no-replay shared flow. A successful send stores the email and sets an
 * expiry 60 seconds ahead; clearSentCode resets both. A successful confirm writes the email and a
 * verified flag to KvStore. It then starts the profile refresh in its own coroutine, so
 * confirmState emits without waiting for that refresh.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.NetworkConfig
import com.cytavio.torsarex.repository.UserProfileStore
import com.cytavio.torsarex.util.KvStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 邮箱验证 ViewModel。
 */
class EmailVerificationViewModel(application: Application) : AndroidViewModel(application) {
    private val networkConfig: NetworkConfig = NetworkClient.getApiServices(application)
    internal val userRepository = UserProfileStore(TorsaRexDatabase.getInstance(application), networkConfig.userApi)

    private val _sendState = MutableSharedFlow<Result<Unit>>()
    val sendState: SharedFlow<Result<Unit>> = _sendState.asSharedFlow()

    private val _confirmState = MutableSharedFlow<Result<Unit>>()
    val confirmState: SharedFlow<Result<Unit>> = _confirmState.asSharedFlow()

    /**
     * Holds epoch milliseconds. 0 is both the starting value and the value clearSentCode restores.
     */
    private val _codeExpiresAt = MutableStateFlow(0L)
    val codeExpiresAt: StateFlow<Long> = _codeExpiresAt.asStateFlow()
    private val _sentEmail = MutableStateFlow<String?>(null)
    val sentEmail: StateFlow<String?> = _sentEmail.asStateFlow()

    /** 发送邮箱验证码 */
    fun sendCode(email: String) {
        launchRequest(_sendState) {
            sendEmailCode(email)
        }
    }

    private suspend fun sendEmailCode(email: String): Result<Unit> {
        // Only the request runs on the IO dispatcher. The state update happens afterwards, before
        // the result is returned, so sentEmail changes before sendState emits.
        val result = withContext(Dispatchers.IO) {
            userRepository.sendEmailVerification(email)
        }
        updateCodeState(email, result)
        return result
    }

    /** 发送成功后记录邮箱，验证码 60 秒后过期 */
    private fun updateCodeState(email: String, result: Result<Unit>) {
        if (result is Result.Success) {
            _sentEmail.value = email
            // For example, a send at 1,000,000 ms sets the expiry to 1,060,000 ms. A failed send
            // leaves both previous values untouched.
            _codeExpiresAt.value = System.currentTimeMillis() + 60_000L
        }
    }

    /** 清空已发送状态 */
    fun clearSentCode() {
        _sentEmail.value = null
        _codeExpiresAt.value = 0L
    }

    /** 确认邮箱验证码 */
    fun confirm(email: String, code: String) {
        launchRequest(_confirmState) {
            // Unlike sendEmailCode, confirmEmail is called without switching to the IO dispatcher.
            userRepository.confirmEmail(email = email, code = code).also { confirmState ->
                if (confirmState is Result.Success) handleConfirmedEmail(email)
            }
        }
    }

    private fun launchRequest(state: MutableSharedFlow<Result<Unit>>, action: suspend () -> Result<Unit>) {
        viewModelScope.launch { state.emit(action()) }
    }

    /** 验证成功后保存邮箱并刷新用户资料 */
    private fun handleConfirmedEmail(email: String) {
        KvStore.putString("email", email)
        KvStore.putBool("email_verified", true)
        refreshUserProfile()
    }

    /** 刷新缓存中的用户资料 */
    private fun refreshUserProfile() {
        // Fetches only so the repository reloads the profile. The result is discarded.
        viewModelScope.launch { EmailVerificationUserProfileCoroutine(this@EmailVerificationViewModel)() }
    }
}
