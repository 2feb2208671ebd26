/*
 * Emits summaryCacheData to _summaryEvent; it must be non-null beforehand or the call throws.
 */
package com.cytavio.torsarex.viewmodel

suspend fun VoiceChatViewModel.emitSummaryCoroutine() {
    // 直接发射已生成的总结数据
    _summaryEvent.emit(summaryCacheData!!)
}
