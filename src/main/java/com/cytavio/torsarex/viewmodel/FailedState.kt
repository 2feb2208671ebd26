/*
 * A ViewState variant that carries a failure message as a string.
 */
package com.cytavio.torsarex.viewmodel

data class Failed(val message: String) : ViewState()
