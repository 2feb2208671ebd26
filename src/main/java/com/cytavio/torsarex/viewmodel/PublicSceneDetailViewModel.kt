/*
 * Backs a scene detail screen opened from the home page. initializeForCategory loads one scene
 * from the server into _sceneDetail, then syncs the shared scene list with either a single title
 * update or a full refresh. A coroutine started in init keeps that detail in step with later list
 * updates for the same scene, while another streams categories from the local database.
 * requestVoiceChat gates on daily play access and emits either a navigation event with an
 * annotation list or a membership-required event.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.database.entity.LocalSceneCategory
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.model.getOrThrow
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import com.cytavio.torsarex.repository.MembershipRepository
import com.cytavio.torsarex.repository.FolderRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 事件：会员校验通过，可以进入语音聊天
 */
data class NavigateToVoiceChatEvent(
    val annotations: List<AnnotationResponse>,
    val wordSourceTheme: String = "",
)

/**
 * 公共场景详情ViewModel
 * 用于从主页获取并显示场景详情数据
 */
class PublicSceneDetailViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * In this class the database is used only to read scene categories.
     */
    private val database = TorsaRexDatabase.getDatabase(application)
    private val networkConfig = NetworkClient.getApiServices(application)
    private val membershipRepository = MembershipRepository(networkConfig.membershipApi)
    private val sceneRepository = FolderRepository(application)
    
    // SceneDetailResponse状态流
    @JvmField internal val _sceneDetail = MutableStateFlow<SceneDetailResponse?>(null)
    val sceneDetail: StateFlow<SceneDetailResponse?> = _sceneDetail.asStateFlow()
    
    // 分类状态流
    @JvmField internal val _categories = MutableStateFlow<List<LocalSceneCategory>>(emptyList())
    val categories: StateFlow<List<LocalSceneCategory>> = _categories.asStateFlow()
    
    // 加载状态流
    private val _loadingState = MutableStateFlow<Result<Boolean>>(Result.Loading)
    /**
     * Starts as Loading, so the screen shows a loading state before initializeForCategory is first
     * called.
     */
    val loadingState: StateFlow<Result<Boolean>> = _loadingState.asStateFlow()
    
    // 声心跳事件流（网络拉取词库结果）
    private val _navigateToVoiceChatEvent = MutableSharedFlow<NavigateToVoiceChatEvent>()
    /**
     * With no replay, an event emitted while the screen isn't collecting is dropped. Otherwise
     * emit suspends requestVoiceChat until current collectors receive the event.
     */
    val navigateToVoiceChatEvent: SharedFlow<NavigateToVoiceChatEvent> = _navigateToVoiceChatEvent.asSharedFlow()
    
    // 需要会员事件流
    private val _requireMembershipEvent = MutableSharedFlow<Unit>()
    val requireMembershipEvent: SharedFlow<Unit> = _requireMembershipEvent.asSharedFlow()
    
    // 观察场景列表更新
    init {
        XLog.d("SceneDetailViewModel initialized")
        // loadCategories returns at once because it launches its own coroutine. The collect that
        // follows suspends for the life of viewModelScope, so this coroutine never finishes on its
        // own.
        viewModelScope.launch {
            // 加载分类数据
            loadCategories()

            // ------- 通用：监听全局场景列表更新 -------
            sceneRepository.sceneDetailUpdated.collect { updated ->
                // 若当前持有的 SceneDetail id 与更新的场景一致则尝试刷新标题/分类
                val current = _sceneDetail.value ?: return@collect
                // Updates are skipped until a detail has been loaded, and for other scenes.
                if (updated.serverSceneId != current.serverSceneId) return@collect
                // Only a non-blank title that differs triggers a refresh, and then category and
                // annotations are copied too. An update with the same title but new annotations is
                // ignored.
                if (updated.title.isNotBlank() && updated.title != current.title) {
                    _sceneDetail.emit(
                        current.copy(
                            title = updated.title,
                            category = updated.category,
                            annotations = updated.annotations
                        )
                    )
                    XLog.d("[SceneDetailVM] Scene list update detected, UI refreshed title to: ${updated.title}")
                }
            }
        }
    }
    
    /**
     * 加载分类数据
     */
    private fun loadCategories() {
        viewModelScope.launch {
            try {
                // The try covers the query and every emission the collector handles, and an
                // exception stops all further category updates.
                database.sceneCategoryDao().getAllCategories().collect(PublicSceneDetailCollector(this@PublicSceneDetailViewModel, 1))
            } catch (e: Exception) {
                XLog.e("Load categories failed", e)
            }
        }
    }
    
    /**
     * 从主页初始化场景详情数据
     * @param serverSceneId 服务器场景ID
     * @param serverCategoryId 服务器分类ID
     */
    fun initializeForCategory(serverSceneId: Long, serverCategoryId: Int) {
        // Stored synchronously, before the load coroutine starts, so it holds the requested
        // category even while the load is pending or after it fails.
        currentCategoryId = serverCategoryId
        viewModelScope.launch {
            _loadingState.value = Result.Loading
            try {
                // Any failure here or in the title check below ends in Result.Error.
                val resp = sceneRepository.getServerSceneDetail(serverSceneId).getOrThrow()
                _sceneDetail.value = resp
                val cacheTitle = sceneRepository.getSingleSceneTitle(serverSceneId)
                // Compares the cached list title with the server title. For example, cached "Cafe"
                // against server "Coffee Shop" updates just that entry, while a blank or equal
                // cached title takes the forceRefresh path.
                if (cacheTitle != resp.title && cacheTitle.isNotBlank()) {
                    sceneRepository.updateSingleSceneTitle(serverSceneId, resp.title)
                    XLog.d("[SceneDetailVM] Updated global scene list title via single update. id=$serverSceneId, newTitle=${resp.title}")
                } else {
                    // 已与缓存一致：执行一次批量刷新
                    sceneRepository.forceRefresh().onFailure { XLog.e("[SceneDetailVM] forceRefresh after title check failed", it) }
                }
                // A forceRefresh failure is only logged, so the load still reports success once
                // the detail itself was fetched.
                _loadingState.value = Result.Success(true)
                XLog.d("Scene detail loaded via sceneId: ${resp.title}, annotations count: ${resp.annotations.size}")
            } catch (e: Exception) {
                _loadingState.value = Result.Error(500, e.message ?: "", e)
                XLog.e("Failed to load scene detail via sceneId", e)
            }
        }
    }
    
    // 当前分类（服务端 categoryId）
    private var currentCategoryId: Int = 0
    
    /**
     * 请求语音聊天功能 - 先进行会员校验
     */
    fun requestVoiceChat(sceneTitle: String, keywords: String) {
        // With no detail loaded, a passing access check still emits the event, with an empty list
        // and an empty theme.
        viewModelScope.launch {
            // 检查会员状态
            if (membershipRepository.checkDailyPlayAccess()) {
                // 会员校验通过，按 revision 决定是否拉取服务器词库
                val detail = _sceneDetail.value
                val sceneId = detail?.serverSceneId
                val cachedRevision = detail?.sceneRevision ?: 0
                val serverList: List<AnnotationResponse> = if (sceneId != null) {
                    // Server annotations are fetched only when the revision is zero or below,
                    // which includes a detail with no revision. A fetch failure yields an empty
                    // list, and a positive revision uses the loaded detail's annotations without fetching.
                    val shouldPullServer = cachedRevision <= 0
                    if (shouldPullServer) {
                        sceneRepository.getSceneAnnotations(sceneId).getOrElse { emptyList() }
                    } else {
                        detail?.annotations ?: emptyList()
                    }
                } else {
                    emptyList<AnnotationResponse>()
                }
                // 只使用服务器词库，不合并本地 detail 的 annotations
                val finalList: List<AnnotationResponse> = serverList
                val wordSourceTheme = detail?.title ?: ""
                _navigateToVoiceChatEvent.emit(
                    NavigateToVoiceChatEvent(
                        annotations = finalList,
                        wordSourceTheme = wordSourceTheme,
                    ),
                )
            } else {
                _requireMembershipEvent.emit(Unit)
            }
        }
    }
    
    /**
     * 分享场景功能
     * @return 分享内容文本
     */
    fun shareScene(): String? {
        // Returns null until a scene detail has been loaded.
        val detail = _sceneDetail.value ?: return null
        // trimIndent strips the common indentation and the blank first and last lines, leaving
        // four lines of text.
        val shareText = """
            分享一个有趣的英语学习场景：${detail.title}
            分类：${detail.category}
            包含 ${detail.annotations.size} 个单词标注
            快来一起学习吧！
        """.trimIndent()
        XLog.d("Sharing scene: ${detail.title}")
        return shareText
    }
}
