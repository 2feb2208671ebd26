/*
 * Loads the current user's profile into a state flow and handles profile saves and avatar resets,
 * reporting outcomes over two shared flows with no replay. loadCurrentUserInfo stores a successful
 * profile in userProfile and sends failures to operationResult. saveProfile passes its arguments
 * and this ViewModel to EditProfileSaveCoroutine inside viewModelScope. resetAvatar is an internal
 * suspend helper that calls the repository on the IO dispatcher and reports whether it succeeded.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.NetworkConfig
import com.cytavio.torsarex.network.dto.UserProfileResponse
import com.cytavio.torsarex.repository.FolderRepository
import com.cytavio.torsarex.repository.UserProfileStore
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
 * 编辑个人资料页面的ViewModel
 */
class EditProfileViewModel(application: Application) : AndroidViewModel(application) {

    private val database = TorsaRexDatabase.getInstance(application)
    private val networkConfig: NetworkConfig = NetworkClient.getApiServices(application)
    internal val userRepository = UserProfileStore(database, networkConfig.userApi)
    internal val sceneRepository = FolderRepository(application)

    /**
     * Null until the first successful load; a failed load leaves the previous value in place.
     */
    private val _userProfile = MutableStateFlow<UserProfileResponse?>(null)
    val userProfile: StateFlow<UserProfileResponse?> = _userProfile.asStateFlow()

    internal val _saveState = MutableSharedFlow<Result<Unit>>()
    val saveState: SharedFlow<Result<Unit>> = _saveState.asSharedFlow()

    internal val _operationResult = MutableSharedFlow<Result<String>>()
    val operationResult: SharedFlow<Result<String>> = _operationResult.asSharedFlow()

    /**
     * 加载当前用户信息
     */
    fun loadCurrentUserInfo() {
        viewModelScope.launch {
            // A blank repository message is replaced by a fixed fallback text. Loading emits
            // nothing, so the screen sees no event for it.
            when (val resource = userRepository.fetchUserProfile()) {
                is Result.Loading -> { /* 加载状态 */ }
                is Result.Success -> _userProfile.value = resource.data
                is Result.Error -> _operationResult.emit(Result.Error(resource.code, resource.message.ifBlank { "加载用户信息失败" }))
            }
        }
    }

    /**
     * 保存个人资料修改 - 支持更新默认头像
     */
    fun saveProfile(nickname: String, avatar: String?, useDefaultAvatar: Boolean) {
        viewModelScope.launch {
            // Runs in viewModelScope, so leaving the screen for good cancels an unfinished save.
            EditProfileSaveCoroutine(nickname, this@EditProfileViewModel, useDefaultAvatar, avatar).invoke()
        }
    }

    /**
     * 重置当前用户头像 - 使用默认头像
     */
    internal suspend fun resetAvatar(): Boolean {
        val result = withContext(Dispatchers.IO) {
            userRepository.resetAvatar()
        }

        // An error goes to both saveState and operationResult, so a screen listening on either
        // sees it. Loading counts as failure and emits nothing.
        return when (result) {
            is Result.Success -> true
            is Result.Error -> {
                _saveState.emit(result)
                _operationResult.emit(result)
                false
            }
            is Result.Loading -> false
        }
    }
}
