/*
 * Supplies CreationExtras for a lazily built view model by trying up to three sources in a fixed
 * order.
 */
package com.cytavio.torsarex.ui.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Uses the given extras producer, else the owner's default creation extras, else empty extras.
class ProfileFragmentExtrasGetter(
    private val extrasProducer: Function0<CreationExtras>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Lambda<CreationExtras>(0),
    Function0<CreationExtras> {
    /**
     * When an explicit producer is given, ownerDelegate is never read, so the owner is resolved
     * only when the fallback is needed.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: ownerDelegate.value.let { owner ->
            val factoryOwner = owner as? HasDefaultViewModelProviderFactory
            // An owner that does not implement HasDefaultViewModelProviderFactory yields
            // CreationExtras.Empty rather than null.
            factoryOwner?.defaultViewModelCreationExtras
                ?: CreationExtras.Empty
        }
}
