/*
 * Stores the given position, or null, as the adapter's playingPosition.
 */
package com.cytavio.torsarex.ui.adapter

class HintIndexSetter(val adapter: CommonExpressionsAdapter) : (Int?) -> Unit {
    override fun invoke(position: Int?) {
        adapter.playingPosition = position
    }
}
