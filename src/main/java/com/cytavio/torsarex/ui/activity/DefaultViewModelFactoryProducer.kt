/*
 * Yields the activity's default ViewModel factory each time it is invoked, reading the property at
 * call time rather than capturing it at construction.
 */
package com.cytavio.torsarex.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

private class DefaultViewModelFactoryProducer(private val activity: ComponentActivity) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
