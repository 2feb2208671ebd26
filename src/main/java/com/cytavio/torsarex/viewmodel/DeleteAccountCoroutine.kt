/*
 * Deletes the account for DeleteAccountViewModel: emits Loading, calls the repository's
 * deleteAccount on the IO dispatcher, then copies its Success or Error into _deleteState.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun DeleteAccountViewModel.deleteAccountCoroutine() {
    try {
        _deleteState.emit(Result.Loading)
        
        val result = withContext(Dispatchers.IO) { loginRepository.deleteAccount() }
        
        when (result) {
            is Result.Success -> {
                _deleteState.emit(Result.Success(Unit))
                XLog.d("Delete account successful")
            }
            is Result.Error -> {
                _deleteState.emit(Result.Error(result.code, result.message))
                XLog.e("Delete account failed: ${result.message}")
            }
            is Result.Loading -> {
            }
        }
    } catch (e: Exception) {
        // A thrown exception is turned into an Error with code 500 that carries the exception's
        // message and the exception itself.
        _deleteState.emit(Result.Error(500, "注销失败: ${e.message}", e))
    }
}
