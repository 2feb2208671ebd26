/*
 * Singleton zero-argument function whose invoke does nothing, usable as an empty callback.
 */
package com.cytavio.torsarex.application

object NoOpUnitLambda : () -> Unit {
    override fun invoke() {
    }
}
