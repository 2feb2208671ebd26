/*
 * Fetches the review-failure message from the model, then emits it as a toast event.
 */
package com.cytavio.torsarex.viewmodel

/**
 * 把任务审核失败的提示文案发到 Toast 事件流。
 */
class TaskReviewFailedToastEmitter(private val model: TextChatViewModel) {
    suspend fun run() {
        val message = model.taskReviewFailedMessage()
        model._toastEvent.emit(message)
    }
}
