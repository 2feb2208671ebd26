/*
 * Wraps an owner lambda as a Function0 and calls the lambda anew on every invoke.
 */
package com.cytavio.torsarex.ui.fragment

import androidx.lifecycle.ViewModelStoreOwner

private class ViewModelStoreOwnerProducer(private val ownerProducer: () -> ViewModelStoreOwner) : Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
