/*
 * Calls the producer on every invocation, so the owner is fetched anew each time rather than
 * cached here.
 */
package com.cytavio.torsarex.ui.fragment

import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProvider<OWNER>(private val ownerProducer: () -> OWNER) :
    () -> ViewModelStoreOwner where OWNER : ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer() as ViewModelStoreOwner
    }
}
