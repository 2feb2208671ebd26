/*
 * Drives phone and password login and registration, and reports each attempt on its own shared
 * flow as Loading followed by the final result. Both actions share authenticate, which takes the
 * repository call as a function. On success, the user profile fetch and the game image manager
 * setup run before Success is emitted, and their failures are only logged. isLoggedIn is a
 * synchronous check of the stored login flag, token and expiry.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.manager.GameImageManager
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.LoginResponse
import com.cytavio.torsarex.repository.AuthRepository
import com.cytavio.torsarex.repository.UserProfileStore
import com.cytavio.torsarex.util.KvStore
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

/** 认证页面的共享状态；页面只传 phone/password 和当前请求动作 */
class LoginViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * The API services from NetworkClient supply the auth and user APIs to the two stores below.
     */
    private val networkConfig = NetworkClient.getApiServices(application)
    private val loginRepository = AuthRepository(application, networkConfig.authApi)
    private val userRepository = UserProfileStore(TorsaRexDatabase.getInstance(application), networkConfig.userApi)

    /**
     * No replay: results emitted while the screen is not collecting are dropped.
     */
    private val _loginResult = MutableSharedFlow<Result<LoginResponse>>()
    val loginResult = _loginResult.asSharedFlow()
    private val _registerResult = MutableSharedFlow<Result<LoginResponse>>()
    val registerResult = _registerResult.asSharedFlow()

    fun login(phone: String, password: String) {
        authenticate(phone, password, "登录", loginRepository::login, _loginResult)
    }

    fun register(phone: String, password: String) {
        authenticate(phone, password, "注册", loginRepository::register, _registerResult)
    }

    private fun authenticate(
        phone: String,
        password: String,
        actionName: String,
        request: suspend (String, String) -> Result<LoginResponse>,
        result: MutableSharedFlow<Result<LoginResponse>>
    ) {
        viewModelScope.launch {
            try {
                result.emit(Result.Loading)
                // The also block runs before emit, so collectors see Success only after the
                // profile fetch and image manager setup finish. A non-Success result, including
                // Loading, is logged, and Loading falls back to the unknown-error text.
                result.emit(request(phone, password).also {
                    if (it is Result.Success) initializeAuthenticatedUser(phone)
                    else XLog.e("${actionName}失败，手机号: $phone，原因: ${(it as? Result.Error)?.message ?: "未知错误"}")
                })
            } catch (e: Exception) {
                // Covers exceptions thrown by the request itself; the post-success steps catch
                // their own.
                XLog.e("${actionName}异常，手机号: $phone", e)
                // Any exception becomes an Error with code 500.
                result.emit(Result.Error(500, "${actionName}过程中发生错误: ${e.message}", e))
            }
        }
    }

    /**
     * 检查是否已登录
     */
    fun isLoggedIn(): Boolean {
        val isLoggedIn = KvStore.getBool("is_logged_in", false)
        val token = KvStore.getString("access_token", "") ?: ""
        val expiresAt = KvStore.getTokenExpiresAt()
        
        // 检查Token是否有效（距离过期至少还有5分钟）
        val stillValid = if (isLoggedIn && token.isNotEmpty()) {
            val currentTime = System.currentTimeMillis()
            val timeUntilExpiry = expiresAt - currentTime
            val isValid = currentTime < (expiresAt - 5 * 60 * 1000) // 距离过期至少还有5分钟
            
            XLog.d("✅ isLoggedIn: currentTime=${java.util.Date(currentTime)}")
            XLog.d("✅ isLoggedIn: expiresAt=${java.util.Date(expiresAt)}")
            XLog.d("✅ isLoggedIn: timeUntilExpiry=${timeUntilExpiry}ms (${timeUntilExpiry / 1000 / 60}分钟)")
            XLog.d("✅ isLoggedIn: isValid=$isValid")
            
            isValid
        } else {
            XLog.d("✅ isLoggedIn: false - not logged in or no token")
            false
        }
        
        return stillValid
    }

    /**
     * 认证成功后加载用户信息，再初始化游戏安全模块。
     */
    private suspend fun initializeAuthenticatedUser(phone: String) {
        // Loads the profile first, then sets up the image manager. Neither throws out of here,
        // since both catch Exception.
        loadUserProfile(phone)
        initializeGameSecurity()
    }

    /** 游戏安全模块初始化 */
    private fun initializeGameSecurity() {
        // 初始化游戏安全模块，异常时仅记录日志
        try {
            val appContext = getApplication<Application>()
            GameImageManager.initialize(appContext)
        } catch (e: Exception) {
            XLog.e("认证成功后初始化游戏安全模块异常", e)
        }
    }

    private suspend fun loadUserProfile(phone: String) {
        // 认证成功后获取用户信息
        try {
            // The result is only logged here; nothing from it is kept in this view model.
            val result = userRepository.fetchUserProfileSuspend()

            when (result) {
                is Result.Success -> {
                    val user = result.data
                    XLog.d("认证成功后已获取用户信息: ${user.nickname} (${user.id})")
                }
                is Result.Error -> {
                    // 认证流程仍继续
                    XLog.e("认证成功后获取用户信息失败，手机号: $phone，原因: ${result.message}")
                }
                is Result.Loading -> {
                    // 不应该到达这里
                }
            }
        } catch (e: Exception) {
            XLog.e("认证成功后获取用户信息异常，手机号: $phone", e)
            // 不阻塞认证流程，只记录日志
        }
    }

}
