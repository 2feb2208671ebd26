/*
 * Relays each emitted Boolean loading flag to the activity so it can update its AI request loading
 * state.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

/** UI 态：AI 请求加载状态。 */
internal class ObserveViewModelLoadingCollector(
    private val activity: WordAnnotationActivity
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.updateAiExpandLoading(value)
    }
}
