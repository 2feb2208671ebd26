package com.cytavio.torsarex.viewmodel

/** A step is under way; the message says which. */
data class LoadingState(val message: String) : ViewState()
