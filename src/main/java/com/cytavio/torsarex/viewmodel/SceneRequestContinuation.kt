package com.cytavio.torsarex.viewmodel

/**
 * Calls [SceneRequestCollector.handleFinishResult] with a null value.
 */
class SceneRequestContinuation(private val collector: SceneRequestCollector) {
    /**
     * Null is always passed as the finish result, and its return value is passed through.
     */
    suspend operator fun invoke() = collector.handleFinishResult(null)
}
