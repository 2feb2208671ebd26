package com.cytavio.torsarex.viewmodel

/** Error state carrying a message. */
data class RecognitionError(val message: String) : ViewEvent() {
    /**
     * Prints as Error(...), so logs do not show the RecognitionError class name.
     */
    override fun toString(): String = "Error(message=$message)"
}
