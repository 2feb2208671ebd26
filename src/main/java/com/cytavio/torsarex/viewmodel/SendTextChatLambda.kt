/*
 * Sends chat text through TextChatViewModel and keeps the typing flag true only while callChat
 * runs, including when it throws.
 */
package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.CoroutineScope

class SendTextChatLambda(private val model: TextChatViewModel, private val text: String) {
    suspend fun invoke(scope: CoroutineScope) {
        model._typing.value = true
        try {
            model.callChat(text)
        } finally {
            model._typing.value = false
        }
    }
}
