/*
 * Supplies CreationExtras for ViewModel creation, using the caller's producer when one is given
 * and otherwise the activity's default extras.
 */
package com.cytavio.torsarex.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class ViewModelExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The elvis fallback is taken only when extrasProducer itself is null.
        return extrasProducer?.invoke() ?: owner.defaultViewModelCreationExtras
    }
}
