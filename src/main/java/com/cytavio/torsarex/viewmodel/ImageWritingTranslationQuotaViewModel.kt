/*
 * Decides whether the AI recommend quota allows translation. It fetches the user's benefits, finds
 * the entry with the AI_RECOMMEND feature code and requires both its daily and total remaining
 * counts to allow use. The state starts as CHECKING. After a fetch it becomes AVAILABLE or
 * UNAVAILABLE, or UNKNOWN when the fetch fails. checkQuota ignores calls while a check is still
 * running.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.model.ImageWritingTranslationQuotaState
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.UserBenefitSummary
import com.cytavio.torsarex.repository.MembershipRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ImageWritingTranslationQuotaViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = MembershipRepository(
        NetworkClient.getApiServices(application).membershipApi
    )

    private val _quotaState = MutableStateFlow(ImageWritingTranslationQuotaState.CHECKING)
    val quotaState: StateFlow<ImageWritingTranslationQuotaState> = _quotaState.asStateFlow()

    /**
     * Handle to the running check, used only to skip overlapping calls.
     */
    private var checkJob: Job? = null

    fun checkQuota() {
        // A second call while the first fetch is still running returns here; once that job ends,
        // the next call starts a new check.
        if (checkJob?.isActive == true) return
        checkJob = viewModelScope.launch {
            updateQuotaState()
        }
    }

    private suspend fun updateQuotaState() {
        // Each check shows CHECKING again, even when an earlier check already settled the state.
        _quotaState.value = ImageWritingTranslationQuotaState.CHECKING
        when (val summary = repository.fetchUserBenefits()) {
            is Result.Success -> _quotaState.value = resolveQuotaState(summary.data)
            is Result.Error -> _quotaState.value = ImageWritingTranslationQuotaState.UNKNOWN
            is Result.Loading -> Unit
        }
    }

    private fun resolveQuotaState(summary: UserBenefitSummary): ImageWritingTranslationQuotaState {
        // Without a matching entry the quota counts as unavailable; if several entries match, only
        // the first is used.
        val aiRecommendQuota = summary.quotaBenefits
            .firstOrNull { it.featureCode == AI_RECOMMEND_FEATURE_CODE }
            ?: return ImageWritingTranslationQuotaState.UNAVAILABLE

        // Both limits must pass: today 3 and total 0 gives UNAVAILABLE, while null for both gives
        // AVAILABLE.
        val hasQuota = aiRecommendQuota.remainingToday.hasRemaining() &&
            aiRecommendQuota.remainingTotal.hasRemaining()

        return if (hasQuota) {
            ImageWritingTranslationQuotaState.AVAILABLE
        } else {
            ImageWritingTranslationQuotaState.UNAVAILABLE
        }
    }

    // A missing limit counts as remaining quota.
    private fun Int?.hasRemaining(): Boolean = this == null || this > 0

    companion object {
        /**
         * Compared to featureCode by exact, case-sensitive string equality.
         */
        private const val AI_RECOMMEND_FEATURE_CODE = "AI_RECOMMEND"
    }
}
