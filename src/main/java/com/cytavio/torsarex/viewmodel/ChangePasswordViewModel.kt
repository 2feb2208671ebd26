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
    /**
     * The repository gets the shared database and the user API from the network client.
     */
    private val userRepository = UserProfileStore(database, networkConfig.userApi)

    // 修改密码状态
    private val _changePasswordState = MutableSharedFlow<ChangePasswordState>()
    val changePasswordState = _changePasswordState.asSharedFlow()

    // 操作结果
    private val _operationResult = MutableSharedFlow<String>()
    val operationResult = _operationResult.asSharedFlow()

    /**
     * Each changePassword call emits Loading, then one Success or Error; a Loading result from the
     * repository emits nothing further.
     */
    sealed class ChangePasswordState {
        object Loading : ChangePasswordState()
        object Success : ChangePasswordState()
        data class Error(val message: String) : ChangePasswordState()
    }

    /**
     * 修改密码
     */
    fun changePassword(oldPassword: String, newPassword: String) {
        viewModelScope.launch {
            // No replay: Loading and the outcome reach only current collectors, and each emit
            // waits for them.
            _changePasswordState.emit(ChangePasswordState.Loading)
            when (val result = userRepository.changePassword(oldPassword, newPassword)) {
                is Result.Success -> _changePasswordState.emit(ChangePasswordState.Success)
                is Result.Error -> _changePasswordState.emit(ChangePasswordState.Error(result.message))
                is Result.Loading -> Unit
            }
        }
    }

}
