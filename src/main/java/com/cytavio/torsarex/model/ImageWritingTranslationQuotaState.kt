/*
 * Four states for a translation quota: being checked, available, unavailable or unknown.
 */
package com.cytavio.torsarex.model

enum class ImageWritingTranslationQuotaState {
    CHECKING,
    AVAILABLE,
    UNAVAILABLE,
    UNKNOWN
}
