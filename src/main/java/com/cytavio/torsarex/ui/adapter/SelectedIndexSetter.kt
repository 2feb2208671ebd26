/*
 * Stores the given position, or null, as the adapter's selectedPosition.
 */
package com.cytavio.torsarex.ui.adapter

class SelectedIndexSetter(val adapter: CommonExpressionsAdapter) : (Int?) -> Unit {
    override fun invoke(position: Int?) {
        adapter.selectedPosition = position
    }
}
