/*
 * Second stateless singleton () -> Unit whose invoke body is empty.
 */
package com.cytavio.torsarex.application

object NoOpUnitLambdaAlt : () -> Unit {
    override fun invoke() {
    }
}
