/*
 * Supplies a view model factory, preferring the owner's default factory and falling back to the
 * fragment's own when the owner offers none.
 */
package com.cytavio.torsarex.ui.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

class ViewModelFactoryProvider<OWNER>(
    private val fragment: Fragment,
    private val owner: Lazy<OWNER>
) : () -> ViewModelProvider.Factory where OWNER : ViewModelStoreOwner {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading owner.value here forces the lazy owner to resolve.
        return (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
