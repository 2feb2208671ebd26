/*
 * Chooses the ViewModelProvider.Factory for a lazily built view model by preferring the resolved
 * owner's own default factory.
 */
package com.cytavio.torsarex.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Uses the owner's default factory if it has one, else the fragment's default factory.
class ProfileFragmentFactoryGetter(private val fragment: Fragment, private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Lambda<ViewModelProvider.Factory>(
    0
), Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading ownerDelegate.value resolves the owner through the Lazy, so calling this forces
        // that owner to exist.
        return ownerDelegate.value.let { owner ->
            val factoryOwner = owner as? HasDefaultViewModelProviderFactory
            // If the owner is a fragment, both branches yield that fragment's default factory; the
            // fallback only matters for owners without a default factory.
            factoryOwner?.defaultViewModelProviderFactory
                ?: fragment.defaultViewModelProviderFactory
        }
    }
}
