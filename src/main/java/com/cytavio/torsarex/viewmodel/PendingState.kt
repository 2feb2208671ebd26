package com.cytavio.torsarex.viewmodel

/** Pending state for an order. */
data class PendingState(val orderNo: String) : ViewState() {
    /**
     * Overrides the data-class default so logs read Pending rather than PendingState.
     */
    override fun toString(): String = "Pending(orderNo=$orderNo)"
}
