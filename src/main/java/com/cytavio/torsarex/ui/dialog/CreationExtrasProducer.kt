/*
 * Supplies CreationExtras for a ViewModel owner that is resolved lazily. It tries the explicit
 * producer first, then the owner's default extras, then an empty set.
 */
package com.cytavio.torsarex.ui.dialog

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * 从 viewModels() 委托中提取 extrasProducer 逻辑
 */
class CreationExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The owner is read only when no producer is given, so the Lazy is not forced if a
        // producer exists.
        return extrasProducer?.invoke() ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
    }
}
