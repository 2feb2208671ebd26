/*
 * Audio event carrying an error message; toString prints it as Error(message=…).
 */
package com.cytavio.torsarex.viewmodel

data class ErrorState(val message: String) : AudioEvent() {
    override fun toString(): String = "Error(message=$message)"
}
