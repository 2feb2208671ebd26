package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.ImageWritingOnboardingState
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.CompleteImageWritingPracticeRequest
import com.cytavio.torsarex.network.dto.ImageWritingReviewType
import com.cytavio.torsarex.repository.CompleteWritingPracticeCall
import com.cytavio.torsarex.util.KvStore

/**
 * 发起完成看图写话练习请求，并将结果回写到 [_result]。
 * 成功时标记 onboarding 为已完成。
 */
internal suspend fun ImageWritingReviewViewModel.completeWriting(
    writingId: String,
    type: ImageWritingReviewType,
    averageScore: Double,
) {
    val request = CompleteImageWritingPracticeRequest(
        type,
        averageScore,
    )
    val value = repository.safeApiCall(
        CompleteWritingPracticeCall(repository, writingId, request, null),
    )
    // Onboarding is marked completed only on success. An error leaves the stored state untouched.
    if (value is Result.Success) {
        KvStore.putString(
            "image_writing_onboarding_state",
            ImageWritingOnboardingState.COMPLETED.name,
        )
    }
    // Both success and error are published, after any onboarding state write.
    _result.value = value
}
