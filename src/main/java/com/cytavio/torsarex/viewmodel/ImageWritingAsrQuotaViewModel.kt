/*
 * Tracks whether the AI_WRITING_ASR quota can still be used, exposing CHECKING, AVAILABLE,
 * UNAVAILABLE or UNKNOWN. loadQuota and refreshQuota share one job and return at once while an
 * earlier fetch is still active. Only loadQuota shows CHECKING first and turns an error into
 * UNKNOWN. A refresh leaves the last state in place when the fetch fails.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.model.ImageWritingAsrQuotaState
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.UserBenefitSummary
import com.cytavio.torsarex.repository.MembershipRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ImageWritingAsrQuotaViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = MembershipRepository(
        NetworkClient.getApiServices(application).membershipApi
    )

    private val _quotaState = MutableStateFlow(ImageWritingAsrQuotaState.CHECKING)
    val quotaState: StateFlow<ImageWritingAsrQuotaState> = _quotaState.asStateFlow()

    /**
     * Shared by both entry points, so a refresh requested during a load, or a load during a
     * refresh, is dropped rather than queued.
     */
    private var refreshJob: Job? = null

    fun loadQuota() {
        if (refreshJob?.isActive == true) return
        refreshJob = viewModelScope.launch {
            updateQuotaState(showChecking = true)
        }
    }

    fun refreshQuota() {
        if (refreshJob?.isActive == true) return
        refreshJob = viewModelScope.launch {
            updateQuotaState(showChecking = false)
        }
    }

    /**
     * showChecking true is the first-load mode. With false, the current state stays visible while
     * the fetch runs.
     */
    private suspend fun updateQuotaState(showChecking: Boolean) {
        if (showChecking) {
            _quotaState.value = ImageWritingAsrQuotaState.CHECKING
        }
        when (val result = repository.fetchUserBenefits()) {
            is Result.Success -> {
                _quotaState.value = resolveQuotaState(result.data)
            }
            is Result.Error -> {
                if (showChecking) {
                    _quotaState.value = ImageWritingAsrQuotaState.UNKNOWN
                }
            }
            // A Loading result leaves the state unchanged.
            Result.Loading -> Unit
        }
    }

    private fun resolveQuotaState(summary: UserBenefitSummary): ImageWritingAsrQuotaState {
        // With no entry for this feature code the state is UNAVAILABLE. If several entries match,
        // the first one decides.
        val quota = summary.quotaBenefits.firstOrNull { it.featureCode == ASR_FEATURE_CODE }
            ?: return ImageWritingAsrQuotaState.UNAVAILABLE
        return if (quota.remainingToday.hasRemaining() && quota.remainingTotal.hasRemaining()) {
            ImageWritingAsrQuotaState.AVAILABLE
        } else {
            ImageWritingAsrQuotaState.UNAVAILABLE
        }
    }

    /**
     * null counts as unlimited. remainingToday null with remainingTotal 3 gives AVAILABLE, while
     * remainingToday 0 gives UNAVAILABLE whatever the total.
     */
    private fun Int?.hasRemaining(): Boolean = this == null || this > 0

    private companion object {
        const val ASR_FEATURE_CODE = "AI_WRITING_ASR"
    }
}
