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
    private val checkinRepository = CheckinRepository(
        NetworkClient.getCheckinApi(application)
    )

    // 签到状态相关State
    private val _checkinStatus = MutableStateFlow<CheckinStatusVO?>(null)
    val checkinStatus: StateFlow<CheckinStatusVO?> = _checkinStatus.asStateFlow()

    private val _checkinResult = MutableSharedFlow<CheckinResultVO?>()
    val checkinResult = _checkinResult.asSharedFlow()

    private val _isCheckinLoading = MutableStateFlow(false)
    val isCheckinLoading: StateFlow<Boolean> = _isCheckinLoading.asStateFlow()

    /**
     * 加载签到状态
     */
    fun loadCheckinStatus() {
        viewModelScope.launch {
            // Failures are ignored, so the previous status, null at first, stays.
            val result = checkinRepository.getCheckinStatus()
            if (result is Result.Success) {
                _checkinStatus.value = result.data
            }
        }
    }

    /**
     * 执行签到
     */
    fun doCheckin() {
        viewModelScope.launch {
            _isCheckinLoading.value = true
            val result = checkinRepository.doCheckin()
            if (result is Result.Success) {
                // Status is updated before the result is emitted, so collectors already see
                // hasCheckedToday as true.
                updateCheckinStatusAfterSuccess(result.data)
                _checkinResult.emit(result.data)
            } else if (result is Result.Error) {
                // Null means failure; a Loading result emits nothing.
                _checkinResult.emit(null)
            }
            // Cleared only after the emit returns, which waits for any current collectors.
            _isCheckinLoading.value = false
        }
    }

    /**
     * 签到成功后更新状态
     */
    private fun updateCheckinStatusAfterSuccess(resultVO: CheckinResultVO) {
        // Rebuilt locally from the check-in result instead of reloaded, with both counts taken
        // from resultVO.
        _checkinStatus.value = CheckinStatusVO(
            hasCheckedToday = true,
            consecutiveDays = resultVO.consecutiveDays,
            totalDays = resultVO.totalDays
        )
    }
}
