package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.NetworkConfig
import com.cytavio.torsarex.repository.FolderRepository
import com.cytavio.torsarex.repository.UserProfileStore
import com.cytavio.torsarex.util.KvStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 编辑个人资料页面的ViewModel
 */
class EditProfileViewModel(application: Application) : AndroidViewModel(application) {

    private val database = TorsaRexDatabase.getInstance(application)
    private val networkConfig: NetworkConfig = NetworkClient.getApiServices(application)
    private val userRepository = UserProfileStore(database, networkConfig.userApi)
    private val sceneRepository = FolderRepository(application)

    /**
     * Stays null until the first successful load.
     */
    private val _userProfile = MutableStateFlow<LoginResponse.User?>(null)
    val userProfile: StateFlow<LoginResponse.User?> = _userProfile.asStateFlow()

    private val _saveState = MutableSharedFlow<Result<LoginResponse.User>>()
    val saveState: SharedFlow<Result<LoginResponse.User>> = _saveState.asSharedFlow()

    private val _operationResult = MutableSharedFlow<Result<String>>()
    val operationResult: SharedFlow<Result<String>> = _operationResult.asSharedFlow()

    /**
     * 加载当前用户信息
     */
    fun loadCurrentUserInfo() {
        viewModelScope.launch {
            userRepository.getUserProfile().collectLatest { resource ->
                when (resource) {
                    is QueryResource.Loading -> { /* 加载状态 */ }
                    is QueryResource.Success -> _userProfile.value = resource.data
                    is QueryResource.Error -> _operationResult.emit(Result.Error(resource.error.message ?: "加载用户信息失败"))
                }
            }
        }
    }

    /**
     * 保存个人资料修改 - 支持更新默认头像
     */
    fun saveProfile(nickname: String, avatar: String?, useDefaultAvatar: Boolean) {
        viewModelScope.launch {
            _saveState.emit(Result.Loading)

            try {
                // 如果勾选了使用默认头像，先清空当前用户的头像URL
                val finalAvatarUrl = if (useDefaultAvatar) "" 
                else if (avatar.isNullOrBlank()) null 
                else avatar

                val result = withContext(Dispatchers.IO) {
                    userRepository.updateProfile(nickname, finalAvatarUrl)
                }

                when (result) {
                    is Result.Success -> {
                        val updatedUser = result.data
                        _userProfile.value = updatedUser
                        _saveState.emit(result)
                        _operationResult.emit(Result.Success("个人资料更新成功"))

                        // The local cache is written only after a successful save, and after both
                        // flows have emitted.
                        KvStore.putString("user_nickname", updatedUser.nickname)
                        // A blank URL, such as the empty string sent for the default avatar, is
                        // cached as null.
                        KvStore.putString("user_avatar", updatedUser.avatarUrl?.ifBlank { null })
                    }
                    else -> {
                        // Error and Loading results are forwarded unchanged to both flows.
                        _saveState.emit(result)
                        _operationResult.emit(result)
                    }
                }
            } catch (e: Exception) {
                // Exceptions are reported on both flows with the same prefixed message.
                _saveState.emit(Result.Error("保存个人资料失败: ${e.message}", e))
                _operationResult.emit(Result.Error("保存个人资料失败: ${e.message}", e))
            }
        }
    }

    /**
     * 重置当前用户头像 - 使用默认头像
     */
    private suspend fun resetAvatar(): Boolean {
        // Returns true only on Success. On Error it emits to both flows before returning false.
        // Loading returns false without emitting anything.
        val result = withContext(Dispatchers.IO) {
            userRepository.updateAvatar("")
        }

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
