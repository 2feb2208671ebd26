/*
 * Reads viewModelStore from the Lazy-held owner, which forces that owner to resolve on first
 * invocation.
 */
package com.cytavio.torsarex.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Provides the ViewModelStore of the lazily resolved owner.
class ProfileFragmentStoreFromOwner(private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Lambda<ViewModelStore>(
    0
), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // No store is cached here; each call reads it from the owner again.
        return ownerDelegate.value.viewModelStore
    }
}
