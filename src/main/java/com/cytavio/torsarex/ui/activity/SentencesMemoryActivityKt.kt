package com.cytavio.torsarex.ui.activity

/**
 * These keys must stay distinct, or restored flags would overwrite one another.
 */
private const val STATE_LEARNING_COMPLETED_REPORTED = "learning_completed_reported"

private const val STATE_SENTENCE_ABANDONED_REPORTED = "sentence_abandoned_reported"

private const val STATE_SENTENCE_STARTED_REPORTED = "sentence_started_reported"
