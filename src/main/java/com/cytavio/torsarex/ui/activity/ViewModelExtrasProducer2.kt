/*
 * Resolves CreationExtras on demand: the caller's producer output is used when it exists and is
 * non-null.
 */
package com.cytavio.torsarex.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducer2(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    public override operator fun invoke() : CreationExtras {
    		// Otherwise this falls back to the activity's default extras, so the result is never
    		// null.
    		return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
