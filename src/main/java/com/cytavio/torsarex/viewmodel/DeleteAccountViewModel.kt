/*
 * Exposes account deletion to the UI. deleteAccount runs deleteAccountCoroutine in viewModelScope,
 * and results appear on deleteState. Because deleteState is a shared flow with no replay, a screen
 * must already be collecting to see them.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.NetworkConfig
import com.cytavio.torsarex.repository.AuthRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/**
 * 注销账号 ViewModel
 */
class DeleteAccountViewModel(application: Application) : AndroidViewModel(application) {

    private val networkConfig: NetworkConfig = NetworkClient.getApiServices(application)
    internal val loginRepository = AuthRepository(application, networkConfig.authApi)

    internal val _deleteState = MutableSharedFlow<Result<Unit>>()
    val deleteState: SharedFlow<Result<Unit>> = _deleteState.asSharedFlow()

    /**
     * 注销账号
     */
    fun deleteAccount() {
        // The job belongs to viewModelScope, so it is cancelled when the ViewModel is cleared.
        viewModelScope.launch { deleteAccountCoroutine() }
    }
}
