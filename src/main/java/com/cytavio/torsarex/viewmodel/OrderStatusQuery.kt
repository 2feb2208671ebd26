/*
 * Binds one order number to the model, so invoking this object runs its status query.
 */
package com.cytavio.torsarex.viewmodel

class OrderStatusQuery(private val model: PurchaseMembershipViewModel,
    private val orderNo: String) {
    /**
     * Being an operator invoke, callers run it like a suspend function call.
     */
    suspend operator fun invoke() {
        model.queryOrderStatus(orderNo, null, activateOnSuccess = true)
    }
}
