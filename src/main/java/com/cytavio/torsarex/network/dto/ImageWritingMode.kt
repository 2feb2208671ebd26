/*
 * Gson reads and writes the two modes by their constant names.
 */
package com.cytavio.torsarex.network.dto

enum class ImageWritingMode {
    GUIDED,
    FREE,
}
