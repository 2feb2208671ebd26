package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.model.UserStats
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.MembershipInfo
import com.cytavio.torsarex.network.dto.UserProfileResponse
import com.cytavio.torsarex.repository.InventoryRepository
import com.cytavio.torsarex.repository.MembershipRepository
import com.cytavio.torsarex.repository.UserProfileStore
import com.cytavio.torsarex.util.KvStore
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 个人中心ViewModel
 */
class ProfileViewModel(application: Application) : AndroidViewModel(application) {
    
    // Repositories
    private val database = TorsaRexDatabase.getDatabase(application)
    private val networkConfig = NetworkClient.getApiServices(application)
    private val userRepository = UserProfileStore(database, networkConfig.userApi)
    private val membershipRepository = MembershipRepository(networkConfig.membershipApi)
    private val inventoryRepository = InventoryRepository(application)
    
    // UI State flows
    private val _userProfile = MutableStateFlow<UserProfileResponse?>(null)
    val userProfile: StateFlow<UserProfileResponse?> = _userProfile.asStateFlow()
    
    private val _userStats = MutableStateFlow(UserStats())
    val userStats: StateFlow<UserStats> = _userStats.asStateFlow()

    // 会员信息
    private val _membershipInfo = MutableStateFlow<MembershipInfo?>(null)
    val membershipInfo: StateFlow<MembershipInfo?> = _membershipInfo.asStateFlow()

    // 经验
    private val _experience = MutableStateFlow<Long>(-1L)
    val experience: StateFlow<Long> = _experience.asStateFlow()
    
    /**
     * Runs during construction, before the SharedFlow properties declared further down are
     * initialized, so this block must not touch them. The profile is seeded from KvStore only when
     * a non-blank user_phone is stored; otherwise it stays null.
     */
    init {
        // 初始化时从 MMKV 缓存恢复用户基础资料
        try {
            val phone = com.cytavio.torsarex.util.KvStore.getString("user_phone", "") ?: ""
            if (phone.isNotBlank()) {
                val id = com.cytavio.torsarex.util.KvStore.getString("user_id", "") ?: ""
                val nickname = com.cytavio.torsarex.util.KvStore.getString("user_nickname", "") ?: ""
                val email = com.cytavio.torsarex.util.KvStore.getString("email", "") ?: ""
                val email_verified = com.cytavio.torsarex.util.KvStore.getBool("email_verified", false)
                val avatarUrl = com.cytavio.torsarex.util.KvStore.getString("user_avatar", "") ?: ""
                val createdAt = com.cytavio.torsarex.util.KvStore.getString("user_created_at", "") ?: ""
                val level = com.cytavio.torsarex.util.KvStore.getInt("user_level", 1)

                val preloaded = com.cytavio.torsarex.network.dto.UserProfileResponse(
                    id = id,
                    phone = phone,
                    nickname = nickname,
                    avatarUrl = avatarUrl,
                    email = email,
                    email_verified = email_verified,
                    createdAt = createdAt,
                    level = level,
                )
                _userProfile.value = preloaded
                XLog.d("ProfileViewModel init: preload user from MMKV -> id=$id, phone=$phone, nickname=$nickname, hasAvatar=${avatarUrl.isNotBlank()}")
            } else {
                XLog.d("ProfileViewModel init: no user phone in MMKV, skip user preload")
            }
        } catch (e: Exception) {
            XLog.e("ProfileViewModel init: error preloading user profile", e)
        }

        // 从 MMKV 恢复会员缓存
        try {
            // Cached membership is restored only when the is-member flag is set and the JSON is
            // non-blank. Unparseable JSON, a false flag or missing JSON all leave membershipInfo
            // null.
            val isMember = com.cytavio.torsarex.util.KvStore.getBool("membership_is_member", false)
            val json = com.cytavio.torsarex.util.KvStore.getString("membership_info_json", null)
            val info = if (isMember && !json.isNullOrBlank()) {
                try {
                    Gson().fromJson(json, MembershipInfo::class.java)
                } catch (e: Exception) {
                    null
                }
            } else null
            _membershipInfo.value = info
            XLog.d("ProfileViewModel init: preload membership from MMKV, isMember=$isMember, hasJson=${!json.isNullOrBlank()}, info!=null=${info!=null}")
        } catch (e: Exception) {
            XLog.e("ProfileViewModel init: error preloading membership", e)
        }
    }
    
    /**
     * These flows also have no replay, and emissions are lost when no collector is active.
     */
    private val _loadingState = MutableSharedFlow<Boolean>()
    val loadingState: SharedFlow<Boolean> = _loadingState.asSharedFlow()
    
    private val _operationResult = MutableSharedFlow<OperationResult>()
    val operationResult: SharedFlow<OperationResult> = _operationResult.asSharedFlow()
    
    /**
     * No replay: a logout result emitted while nothing collects is dropped, so the screen must be
     * collecting before logout() is called.
     */
    private val _logoutState = MutableSharedFlow<Result<Boolean>>()
    val logoutState: SharedFlow<Result<Boolean>> = _logoutState.asSharedFlow()
    
    /**
     * 加载用户资料
     */
    fun loadUserProfile() {
        viewModelScope.launch {
            try {
                // 若内存中尚无资料，从 MMKV 恢复
                if (_userProfile.value == null) {
                    val phone = com.cytavio.torsarex.util.KvStore.getString("user_phone", "") ?: ""
                    if (phone.isNotBlank()) {
                        val id = com.cytavio.torsarex.util.KvStore.getString("user_id", "") ?: ""
                        val nickname = com.cytavio.torsarex.util.KvStore.getString("user_nickname", "") ?: ""
                        val email = com.cytavio.torsarex.util.KvStore.getString("email", "") ?: ""
                        val email_verified = com.cytavio.torsarex.util.KvStore.getBool("email_verified", false)
                        val avatarUrl = com.cytavio.torsarex.util.KvStore.getString("user_avatar", "") ?: ""
                        val createdAt = com.cytavio.torsarex.util.KvStore.getString("user_created_at", "") ?: ""
                        val level = com.cytavio.torsarex.util.KvStore.getInt("user_level", 1)

                        val cached = com.cytavio.torsarex.network.dto.UserProfileResponse(
                            id = id,
                            phone = phone,
                            nickname = nickname,
                            avatarUrl = avatarUrl,
                            email = email,
                            email_verified = email_verified,
                            createdAt = createdAt,
                            level = level,
                        )
                        _userProfile.value = cached
                        XLog.d("loadUserProfile (MMKV hydrate): id=$id, phone=$phone, nickname=$nickname, hasAvatar=${avatarUrl.isNotBlank()}")
                    }
                }
                // 已登录时记录每日登录经验并拉取经验值
                if (com.cytavio.torsarex.util.KvStore.getString("token", "").isNullOrBlank() == false) {
                    inventoryRepository.dailyExpLogin()
                    inventoryRepository.getExperience()
                        .onSuccess { exp ->
                            val need = exp.needForNextLevel
                            // When needForNextLevel is zero or more, the stored value is totalExp
                            // plus expForNextLevel, e.g. 120 + 80 = 200. A negative
                            // needForNextLevel is stored as is.
                            _experience.value = if (need >= 0) exp.totalExp + exp.expForNextLevel else need
                        }
                }
            } catch (e: Exception) {
                XLog.e("loadUserProfile MMKV hydrate error", e)
            }
        }
    }
    
    /**
     * 刷新用户资料
     */
    fun refreshUserProfile() {
        // This only repeats loadUserProfile, which keeps an existing in-memory profile rather than
        // replacing it.
        loadUserProfile()
    }

    /**
     * 加载会员信息
     */
    fun loadMembershipInfo() {
        viewModelScope.launch {
            membershipRepository.getMembershipInfo()
        }
    }

    /**
     * 加载当前经验值
     */
    fun loadExperience() {
        viewModelScope.launch {
            inventoryRepository.getExperience()
                .onSuccess { exp ->
                    val need = exp.needForNextLevel
                    // Same rule as in loadUserProfile: 120 + 80 = 200 when need is non-negative,
                    // otherwise the negative need itself.
                    _experience.value = if (need >= 0) exp.totalExp + exp.expForNextLevel else need
                }
        }
    }
    
    /**
     * 登出
     */
    fun logout() {
        // Only the token is removed. The cached user and membership keys stay in KvStore and are
        // still read by init and loadUserProfile.
        viewModelScope.launch {
            _loadingState.emit(true)
            
            // 清除Token
            KvStore.remove("token")
            
            _loadingState.emit(false)
            _logoutState.emit(Result.Success(true))
            
            XLog.d("User logged out successfully")
        }
    }
}
