package com.cytavio.torsarex.viewmodel

/** Error state carrying a message. */
data class ErrorState2(val message: String) : ViewEvent() {
    /**
     * Prints as Error(...), so logs do not show the ErrorState2 class name.
     */
    override fun toString(): String = "Error(message=$message)"
}
