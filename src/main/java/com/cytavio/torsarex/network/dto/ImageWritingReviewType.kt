/*
 * Review kinds, which Gson reads and writes by their constant names.
 */
package com.cytavio.torsarex.network.dto

enum class ImageWritingReviewType {
    DICTATION,
    LISTENING,
    SPEAKING,
}
