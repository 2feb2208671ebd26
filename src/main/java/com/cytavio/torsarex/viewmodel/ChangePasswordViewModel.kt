/*
 * Lets the user change the password: changePassword starts changePasswordCoroutine in
 * viewModelScope with both passwords, and userRepository is built from the local database and the
 * network user API.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.repository.UserProfileStore
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * 修改密码ViewModel
 */
class ChangePasswordViewModel(
    application: Application
) : AndroidViewModel(application) {

    private val database = TorsaRexDatabase.getDatabase(application)
    private val networkConfig = NetworkClient.getApiServices(application)
    internal val userRepository = UserProfileStore(database, networkConfig.userApi)

    // 修改密码状态
    internal val _changePasswordState = MutableSharedFlow<Result<Boolean>>()
    val changePasswordState = _changePasswordState.asSharedFlow()

    // 操作结果
    private val _operationResult = MutableSharedFlow<Result<String>>()
    val operationResult = _operationResult.asSharedFlow()

    sealed class ChangePasswordState {
        object Loading : ChangePasswordState()
        object Success : ChangePasswordState()
        data class Error(val message: String) : ChangePasswordState()
    }

    /**
     * 修改密码
     */
    fun changePassword(oldPassword: String, newPassword: String) {
        // The coroutine is cancelled when the view model is cleared.
        viewModelScope.launch { changePasswordCoroutine(oldPassword, newPassword) }
    }

}
