package com.cytavio.torsarex.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelExtrasProducer3(private val extrasProducer: Function0<CreationExtras>?, private val activity: ComponentActivity) : Lambda<CreationExtras>(0), Function0<CreationExtras> {
    /**
     * The producer, when present, runs again on every invoke and its result is never cached; the
     * returned extras are never null.
     */
    override fun invoke(): CreationExtras {
        // Falls back to the activity's default extras when there is no producer or it yields null
        var creationExtras: CreationExtras? = extrasProducer?.invoke() as CreationExtras?
        creationExtras = if (creationExtras != null) creationExtras else activity.defaultViewModelCreationExtras
        return creationExtras
    }
}
