/*
 * Fetches the user's membership benefit summary through a repository over the membership API,
 * exposing the latest summary, a loading flag and one-off error messages. loadBenefits launches
 * fetchBenefits in the view model scope, and fetchBenefits can also be awaited directly. A counter
 * of active fetches keeps the loading flag on until every overlapping fetch has returned.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.UserBenefitSummary
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.repository.MembershipRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicInteger

/**
 * 用户会员权益 ViewModel，负责拉取权益摘要。
 *
 * 数据仓库通过 [NetworkClient] 直接构造。
 *
 * @param application Application 实例，供网络客户端初始化依赖
 */
class UserBenefitsViewModel(application: Application) : AndroidViewModel(application) {

    private val repository =
        MembershipRepository(NetworkClient.getApiServices(application).membershipApi)

    private val _summary = MutableStateFlow<UserBenefitSummary?>(null)
    /** 权益摘要数据，初始为 null，请求成功后填充 */
    val summary: StateFlow<UserBenefitSummary?> = _summary.asStateFlow()

    private val _loading = MutableStateFlow(false)
    private val activeFetches = AtomicInteger(0)
    /** 是否正在加载，用于控制进度条的显隐 */
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    /**
     * Has no replay, so an error emitted while nothing collects is dropped; on Error the summary
     * keeps its previous value.
     */
    private val _errorMessage = MutableSharedFlow<String?>()
    /** 错误提示事件流，订阅后可弹出一次性错误 Toast */
    val errorMessage: SharedFlow<String?> = _errorMessage.asSharedFlow()

    /**
     * 加载会员权益信息。
     */
    fun loadBenefits() {
        viewModelScope.launch {
            fetchBenefits()
        }
    }

    /**
     * 流程：
     * 1. 置 loading=true；
     * 2. 调用 [MembershipRepository.fetchUserBenefits]；
     * 3. Success 时写入 summary；Error 时通过 errorMessage 事件流发射错误信息；
     * 4. 所有进行中的请求结束后置 loading=false。
     */
    internal suspend fun fetchBenefits() {
        // Overlapping calls are counted, so only the last call to finish clears the flag.
        activeFetches.incrementAndGet()
        _loading.value = true
        val result = repository.fetchUserBenefits()
        when (result) {
            is Result.Success -> _summary.value = result.data
            is Result.Error -> _errorMessage.emit(result.message)
            is Result.Loading -> {}
        }
        // With two overlapping calls the counter goes to 1, then 2. The first call to finish
        // brings it to 1 and leaves loading true, and the second brings it to 0 and sets loading
        // false.
        if (activeFetches.decrementAndGet() == 0) _loading.value = false
    }
}
