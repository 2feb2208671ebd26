package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * Delegates to updateQuotaState; the scope argument is never read.
 */
class UpdateQuotaStateLambda(private val model: ImageWritingTranslationQuotaViewModel) {
    suspend fun invoke(scope: CoroutineScope) {
        model.updateQuotaState()
    }
}
