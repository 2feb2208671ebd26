/*
 * Keeps the profile screen's state: when the view model is created, the cached profile and
 * membership are read from KvStore. loadUserProfile repeats the profile read only if nothing was
 * restored, then calls LoadUserProfileCoroutine and InventoryLoadLambda when an access token is
 * stored. The StateFlows hold current values for the UI, and the SharedFlows carry one-off results
 * with no replay. The repositories and mutable flows are internal, and those helpers receive this
 * view model. All work runs in viewModelScope.
 */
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
    /**
     * One network config supplies both the user and membership APIs, and the database above is
     * shared with UserProfileStore.
     */
    internal val networkConfig = NetworkClient.getApiServices(application)
    internal val userRepository = UserProfileStore(database, networkConfig.userApi)
    internal val membershipRepository = MembershipRepository(networkConfig.membershipApi)
    internal val inventoryRepository = InventoryRepository(application)
    
    // UI State flows
    internal val _userProfile = MutableStateFlow<UserProfileResponse?>(null)
    val userProfile: StateFlow<UserProfileResponse?> = _userProfile.asStateFlow()
    
    /**
     * Starts from UserStats() defaults rather than null, so collectors always get a value.
     */
    internal val _userStats = MutableStateFlow(UserStats())
    val userStats: StateFlow<UserStats> = _userStats.asStateFlow()

    // 会员信息
    internal val _membershipInfo = MutableStateFlow<MembershipInfo?>(null)
    val membershipInfo: StateFlow<MembershipInfo?> = _membershipInfo.asStateFlow()

    // 经验
    internal val _experience = MutableStateFlow<Long>(-1L)
    /**
     * Starts at -1 rather than 0, so the initial value can be told apart from a real zero once one
     * is set.
     */
    val experience: StateFlow<Long> = _experience.asStateFlow()
    
    /**
     * Runs during construction, after the properties above it and before those declared below it.
     * The flows from _loadingState onward don't exist yet and must not be touched here. Each
     * restore has its own try, so a failure in one still lets the other run.
     */
    init {
        // 初始化时从 MMKV 缓存恢复用户基础资料
        try {
            // getString may return null, so the result is folded to an empty string. A blank phone
            // means no user is cached, and nothing else is read.
            val phone = com.cytavio.torsarex.util.KvStore.getString("user_phone", "") ?: ""
            if (phone.isNotBlank()) {
                val id = com.cytavio.torsarex.util.KvStore.getString("user_id", "") ?: ""
                val nickname = com.cytavio.torsarex.util.KvStore.getString("user_nickname", "") ?: ""
                val email = com.cytavio.torsarex.util.KvStore.getString("email", "") ?: ""
                val email_verified = com.cytavio.torsarex.util.KvStore.getBool("email_verified", false)
                val avatarUrl = com.cytavio.torsarex.util.KvStore.getString("user_avatar", "") ?: ""
                val createdAt = com.cytavio.torsarex.util.KvStore.getString("user_created_at", "") ?: ""
                // A missing level falls back to 1, and a missing email_verified falls back to
                // false.
                val level = com.cytavio.torsarex.util.KvStore.getInt("user_level", 1)

                val preloaded = com.cytavio.torsarex.network.dto.UserProfileResponse(
                    id = id,
                    phone = phone,
                    nickname = nickname,
                    avatar = avatarUrl,
                    email = email,
                    emailVerified = email_verified,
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
            // Membership is restored only when the flag is true and the JSON is non-blank. For
            // example, flag false with stored JSON, or flag true with blank JSON, both leave the
            // value null.
            val isMember = com.cytavio.torsarex.util.KvStore.getBool("membership_is_member", false)
            val json = com.cytavio.torsarex.util.KvStore.getString("membership_info_json", null)
            val info = if (isMember && !json.isNullOrBlank()) {
                try {
                    // Malformed JSON is caught here and treated like no membership, so it never
                    // reaches the outer catch.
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
     * These use the MutableSharedFlow defaults of no replay and no buffer. An emit with no
     * collector is lost, and an emit with collectors suspends until each one has taken the value.
     */
    internal val _loadingState = MutableSharedFlow<Result<Unit>>()
    val loadingState: SharedFlow<Result<Unit>> = _loadingState.asSharedFlow()
    
    internal val _operationResult = MutableSharedFlow<Result<String>>()
    val operationResult: SharedFlow<Result<String>> = _operationResult.asSharedFlow()
    
    internal val _logoutState = MutableSharedFlow<Result<Unit>>()
    val logoutState: SharedFlow<Result<Unit>> = _logoutState.asSharedFlow()
    
    /**
     * 加载用户资料
     */
    fun loadUserProfile() {
        // The whole body shares one try. An exception from the hydrate step or from the helpers
        // below is logged, ends this call, and is not rethrown.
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
                            avatar = avatarUrl,
                            email = email,
                            emailVerified = email_verified,
                            createdAt = createdAt,
                            level = level,
                        )
                        _userProfile.value = cached
                        XLog.d("loadUserProfile (MMKV hydrate): id=$id, phone=$phone, nickname=$nickname, hasAvatar=${avatarUrl.isNotBlank()}")
                    }
                }
                // 已登录时拉取资料、统计和经验值
                if (com.cytavio.torsarex.util.KvStore.getString("access_token", "").isNullOrBlank() == false) {
                    // Both helpers run in order inside this coroutine, and the second is given
                    // this coroutine's scope.
                    LoadUserProfileCoroutine(this@ProfileViewModel)()
                    InventoryLoadLambda(this@ProfileViewModel)(this)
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
        // This repeats loadUserProfile, which fetches the profile again for a signed-in user.
        loadUserProfile()
    }

    /**
     * 加载会员信息
     */
    fun loadMembershipInfo() {
        viewModelScope.launch {
            LoadMembershipInfoLambda(this@ProfileViewModel)(this)
        }
    }

    /**
     * 加载当前经验值
     */
    fun loadExperience() {
        viewModelScope.launch {
            // Reruns only the step that loadUserProfile performs after the profile load, and does
            // so without checking for an access token.
            InventoryLoadLambda(this@ProfileViewModel)(this)
        }
    }
    
    /**
     * 登出
     */
    fun logout() {
        // runLogout runs inside viewModelScope, so a logout still in progress is cancelled if the
        // view model is cleared.
        viewModelScope.launch { runLogout() }
    }
}
