/*
 * Defers the lookup of the activity's default ViewModelProvider.Factory until invoke is called,
 * and repeats it on each call.
 */
package com.cytavio.torsarex.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProducer2(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    public override operator fun invoke() : ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
