/*
 * A stateless function object that maps an OrderToken to its display text.
 */
package com.cytavio.torsarex.ui.adapter

object ToTextFunction : (OrderToken) -> CharSequence {
    override fun invoke(token: OrderToken): CharSequence {
        return token.text
    }
}
