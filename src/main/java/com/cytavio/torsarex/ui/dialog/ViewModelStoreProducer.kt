/*
 * Returns the ViewModelStore of the owner held in a Lazy, forcing that Lazy on the first call.
 */
package com.cytavio.torsarex.ui.dialog

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 从 viewModels() 委托中提取 storeProducer 逻辑
 */
class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
