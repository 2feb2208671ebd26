package com.cytavio.torsarex.viewmodel

/**
 * Reports a chat failure with no cause by passing null to handleChatFailure.
 */
internal class HandleChatFailureContinuation(private val vm:VoiceChatViewModel){suspend operator fun invoke()=vm.handleChatFailure(null)}
