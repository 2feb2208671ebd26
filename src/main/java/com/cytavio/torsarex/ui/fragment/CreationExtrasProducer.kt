/*
 * Supplies the CreationExtras for a ViewModel lookup. Extras from the given producer win;
 * otherwise it uses the owner's default extras, and if the owner has none, an empty set.
 */
package com.cytavio.torsarex.ui.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

private class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // A null producer or a null result falls through, so the lazy owner is only resolved when
        // it is needed.
        extrasProducer?.invoke()?.let { extras ->
            return extras
        }
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
