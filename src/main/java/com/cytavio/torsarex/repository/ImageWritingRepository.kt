/*
 * Coordinates image-writing practice. Most calls go to the remote service through remoteSource's
 * callForData or callForUnit, which turn Retrofit responses into Result; checkImageWriting instead
 * returns the raw Response. Creating a writing joins three sources: a saved draft from draftStore,
 * the draft's folder from the local database for its server id, and the create call. On success it
 * clears the draft and moves the onboarding state kept in KvStore from CREATE to PRACTICE, which
 * imageWritingOnboardingState reads back.
 */
package com.cytavio.torsarex.repository

import android.app.Application
import com.cytavio.torsarex.R
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.database.dao.LocalSceneFolderDao
import com.cytavio.torsarex.model.ImageWritingOnboardingState
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.api.ImageWritingApiService
import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.CompleteImageWritingPracticeRequest
import com.cytavio.torsarex.network.dto.CreateImageWritingRequest
import com.cytavio.torsarex.network.dto.ImageWritingCheckRequest
import com.cytavio.torsarex.network.dto.ImageWritingDetail
import com.cytavio.torsarex.network.dto.ImageWritingReviewType
import com.cytavio.torsarex.network.dto.ImageWritingSampleRequest
import com.cytavio.torsarex.network.dto.ImageWritingTranslationRequest
import com.cytavio.torsarex.util.KvStore
import retrofit2.Response

class ImageWritingRepository(
    private val application: Application
) {
    /**
     * Each repository instance builds its own remote source and draft store from the application.
     */
    private val remoteSource = ImageWritingRemoteSource(application)
    private val draftStore = ImageWritingDraftStore(application)
    private val folderDao: LocalSceneFolderDao =
        TorsaRexDatabase.getInstance(application).sceneFolderDao()

    /**
     * Re-read from remoteSource on each access. CheckImageWritingBlock reaches the service through
     * this property.
     */
    val apiService: ImageWritingApiService get() = remoteSource.apiService

    suspend fun <T> callForData(call: suspend () -> Response<ApiResponse<T>>): Result<T> = remoteSource.callForData(call)

    suspend fun callForUnit(call: suspend () -> Response<ApiResponse<Unit>>): Result<Unit> = remoteSource.callForUnit(call)

    /**
     * Unlike the neighbouring calls, this one is not wrapped in callForData, so the caller gets
     * the HTTP Response and must check status and body itself.
     */
    suspend fun checkImageWriting(request: ImageWritingCheckRequest) = CheckImageWritingBlock(this, request)()

    /**
     * Wrapped in callForUnit, so the result only tells success or failure and carries no data.
     */
    suspend fun loadActiveTaskStatus() = callForUnit { ImageWritingAvailabilityCheck(apiService)() }

    suspend fun getDetail(writingId: String) = callForData { ImageWritingDetailFunction(this, writingId)() }

    suspend fun generateSample(request: ImageWritingSampleRequest) = callForData { generateImageWritingSample(request) }

    /** Translates [request]'s text into its target language; [isCheckTranslation] marks the check screen's own. */
    suspend fun translateToEnglish(request: ImageWritingTranslationRequest, isCheckTranslation: Boolean) =
        callForData { TranslateToEnglishCall(apiService, request, isCheckTranslation)() }

    suspend fun getDictationMaterial(writingId: String) = callForData { DictationMaterialFunction(this, writingId)() }

    suspend fun prepareDictationMaterial(writingId: String) = callForData { PrepareDictationMaterial(this, writingId)() }

    suspend fun complete(writingId: String, type: ImageWritingReviewType, averageScore: Double) =
        callForData { CompleteWritingPracticeCall(this, writingId, CompleteImageWritingPracticeRequest(type, averageScore))() }

    suspend fun createImageWriting(
        draftId: String,
        writingContent: String
    ): Result<ImageWritingDetail> {
        // A missing draft fails with 400 before any folder lookup or network call.
        val draft = draftStore.loadDraft(draftId)
            ?: return Result.Error(
                400,
                application.getString(R.string.image_writing_check_content_invalid)
            )
        // The draft stores a local folder id, but the request needs the server id. A missing
        // folder or one with no serverFolderId fails with 400 and nothing is sent.
        val serverFolderId = folderDao.getFolderById(draft.folderId)?.serverFolderId
            ?: return Result.Error(
                400,
                application.getString(R.string.image_writing_folder_not_synced)
            )

        val result = remoteSource.callForData {
            CreateImageWritingCall(this,
                CreateImageWritingRequest(
                    folderId = serverFolderId.toString(),
                    imageAccessUrl = draft.imageAccessUrl,
                    title = draft.title,
                    writingMode = draft.writingMode,
                    content = writingContent,
                )
            )()
        }

        if (result is Result.Success) {
            // The draft is cleared only after success, so a failed create leaves it in place for a
            // retry.
            draftStore.clearDraft(draft.draftId)
            val state = imageWritingOnboardingState()
            // Only CREATE advances to PRACTICE. Any other stored state is left as it is, so
            // repeated creates never move the step back.
            if (state == ImageWritingOnboardingState.CREATE) {
                KvStore.putString(
                    "image_writing_onboarding_state",
                    ImageWritingOnboardingState.PRACTICE.name
                )
            }
        }
        return result
    }
}

/** The stored image-writing onboarding step. A missing or unrecognised stored state name falls back to CREATE. */
fun imageWritingOnboardingState(): ImageWritingOnboardingState =
    runCatching {
        // Reads the same key that createImageWriting writes. valueOf matches enum names exactly. A
        // null from KvStore becomes an empty name, which valueOf rejects and runCatching turns
        // into CREATE.
        ImageWritingOnboardingState.valueOf(
            KvStore.getString(
                "image_writing_onboarding_state",
                "CREATE"
            ) ?: ""
        )
    }.getOrDefault(ImageWritingOnboardingState.CREATE)
