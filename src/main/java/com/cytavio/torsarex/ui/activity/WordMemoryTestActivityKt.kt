/*
 * String keys for the word started, completed and abandoned reporting flags, plus an utterance ID
 * for spoken word hints.
 */
package com.cytavio.torsarex.ui.activity

internal const val STATE_WORD_STARTED_REPORTED = "word_started_reported"

internal const val STATE_WORD_COMPLETED_REPORTED = "word_completed_reported"

internal const val STATE_WORD_ABANDONED_REPORTED = "word_abandoned_reported"

private const val WORD_TTS_UTTERANCE_ID = "word_memory_hint"
