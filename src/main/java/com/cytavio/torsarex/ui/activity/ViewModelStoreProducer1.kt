/*
 * Returns the activity's ViewModelStore when invoked, deferring the lookup until invoke is called.
 */
package com.cytavio.torsarex.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer1(private val activity: ComponentActivity) : () -> ViewModelStore {
    public override operator fun invoke() : ViewModelStore = activity.viewModelStore
}
