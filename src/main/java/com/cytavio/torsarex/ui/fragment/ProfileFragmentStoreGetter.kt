/*
 * Hands back the store of the Lazy-held owner, so calling it first triggers the owner's
 * resolution.
 */
package com.cytavio.torsarex.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Provides the ViewModelStore of the lazily resolved owner.
class ProfileFragmentStoreGetter(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Lambda<ViewModelStore>(
    0
), Function0<ViewModelStore> {
    /**
     * The store is fetched from the owner on every call rather than kept in a field.
     */
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
