/*
 * Delegates to the owner producer on each call and holds no cached owner itself.
 */
package com.cytavio.torsarex.ui.fragment

import androidx.lifecycle.ViewModelStoreOwner

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

// Lazily resolves the ViewModelStoreOwner from the owner producer.
class ProfileFragmentOwnerGetter2(private val ownerProducer: Function0<ViewModelStoreOwner>) : Lambda<ViewModelStoreOwner>(0),
    Function0<ViewModelStoreOwner> {
    /**
     * The producer's result or exception reaches the caller unchanged.
     */
    override fun invoke(): ViewModelStoreOwner = ownerProducer.invoke()
}
