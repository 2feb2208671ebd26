/*
 * Chooses view model creation extras in priority order: the caller's producer, then the owner's
 * defaults, then an empty set.
 */
package com.cytavio.torsarex.ui.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

class CreationExtrasProvider<OWNER>(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val owner: Lazy<OWNER>
) :
    () -> CreationExtras where OWNER : ViewModelStoreOwner {
    /**
     * The lazy owner is resolved only when the producer is absent or returns null.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke()
            ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
}
