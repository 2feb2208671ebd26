/*
 * Formats an AiMessage as its role and content joined by a colon.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiMessage

internal object AiMessageFormatter : (AiMessage) -> CharSequence {
    override fun invoke(it: AiMessage): CharSequence = "${it.role}:${it.content}"
}
