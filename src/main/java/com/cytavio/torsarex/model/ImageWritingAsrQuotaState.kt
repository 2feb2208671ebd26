/*
 * Lists four ASR quota states, with CHECKING and UNKNOWN beside AVAILABLE/UNAVAILABLE.
 */
package com.cytavio.torsarex.model

enum class ImageWritingAsrQuotaState {
    CHECKING,
    AVAILABLE,
    UNAVAILABLE,
    UNKNOWN
}
