/*
 * Adapts a nullable callback to () -> Unit; invoking runs it when non-null.
 */
package com.cytavio.torsarex.util

class DeferredCallbackLambda(private val onLater: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        onLater?.invoke()
    }
}
