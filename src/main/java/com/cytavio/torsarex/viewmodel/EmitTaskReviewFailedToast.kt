/*
 * Builds the failure text with taskReviewFailedMessage, then emits it on _toastEvent.
 */
package com.cytavio.torsarex.viewmodel

/**
 * 发送任务审核失败的提示。
 */
internal suspend fun VoiceChatViewModel.emitTaskReviewFailedToast() {
    _toastEvent.emit(taskReviewFailedMessage())
}
