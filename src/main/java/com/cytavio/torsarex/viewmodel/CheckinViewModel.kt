/*
 * Handles check-in: loadCheckinStatus and doCheckin each start a coroutine in viewModelScope whose
 * body comes from loadCheckinStatusBlock or CheckinLambda. updateCheckinStatusAfterSuccess
 * rebuilds the status from a check-in result without another request.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.model.CheckinResultVO
import com.cytavio.torsarex.model.CheckinStatusVO
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.repository.CheckinRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 签到专用ViewModel
 */
class CheckinViewModel(
    application: Application
) : AndroidViewModel(application) {
    // 网络Repository
    internal val checkinRepository = CheckinRepository(
        NetworkClient.getCheckinApi(application)
    )

    // 签到状态相关State
    internal val _checkinStatus = MutableStateFlow<CheckinStatusVO?>(null)
    val checkinStatus: StateFlow<CheckinStatusVO?> = _checkinStatus.asStateFlow()

    /**
     * Has no replay, so a check-in result emitted while nothing collects is not delivered later.
     */
    internal val _checkinResult = MutableSharedFlow<Result<CheckinResultVO>>()
    val checkinResult = _checkinResult.asSharedFlow()

    internal val _isCheckinLoading = MutableStateFlow(false)
    val isCheckinLoading: StateFlow<Boolean> = _isCheckinLoading.asStateFlow()

    /**
     * 加载签到状态
     */
    fun loadCheckinStatus() {
        // loadCheckinStatusBlock(this) is called at once to build the coroutine body, which then
        // runs in viewModelScope.
        viewModelScope.launch(block = loadCheckinStatusBlock(this))
    }

    /**
     * 执行签到
     */
    fun doCheckin() {
        viewModelScope.launch { CheckinLambda(this@CheckinViewModel).run() }
    }

    /**
     * 签到成功后更新状态
     */
    internal fun updateCheckinStatusAfterSuccess(resultVO: CheckinResultVO) {
        // Replaces the whole status, marking today as checked in and taking both day counts from
        // the check-in result.
        _checkinStatus.value = CheckinStatusVO(
            checkedInToday = true,
            consecutiveDays = resultVO.consecutiveDays,
            totalDays = resultVO.totalDays
        )
    }
}
