@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.cytavio.torsarex.viewmodel

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("NAME_SHADOWING")
internal class PurchaseQueryOrderStatusContinuation(
    private val viewModel: PurchaseMembershipViewModel,
    continued: Continuation<Any?>?,
) : ContinuationImpl(
    completion = continued
) {
    @JvmField
    var flag: Boolean = false
    @JvmField
    var arg0: Any? = null
    @JvmField
    var arg1: Any? = null
    @JvmField
    var label : Int = 0
    @JvmField
    var result  : Any? = null
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // The sign bit marks this call as a resume. OR is used rather than assignment because the
        // low bits of label still hold the suspension point. queryOrderStatus is entered again with
        // this continuation as its completion; the empty arguments are passed only to re-enter it.
        label = label or kotlin.Int.MIN_VALUE
        return (suspend { viewModel.queryOrderStatus("", "", false) }).startCoroutineUninterceptedOrReturn(this)
    }
}
