/*
 * Returns the owner's view model store, forcing the lazy owner to resolve on the first call.
 */
package com.cytavio.torsarex.ui.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

class ViewModelStoreProvider<OWNER>(private val owner: Lazy<OWNER>) :
    () -> ViewModelStore where OWNER : ViewModelStoreOwner {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
