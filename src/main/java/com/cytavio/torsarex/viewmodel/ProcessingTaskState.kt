package com.cytavio.torsarex.viewmodel

/**
 * Task state event - processing task ID
 */
data class Processing(val taskId: String = "sync") : ViewEvent()
