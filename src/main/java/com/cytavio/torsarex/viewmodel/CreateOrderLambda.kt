/*
 * Creates an order for the selected membership duration through paymentsRepository on the IO
 * dispatcher, then emits either an Alipay request carrying the order string or a failure event.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.AppOrderRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private suspend fun PurchaseMembershipViewModel.createOrder() {
    try {
        // With no selected duration the call returns without emitting anything.
        val durationMonths = getSelectedDurationMonths() ?: return
        val req = AppOrderRequest(1, durationMonths, "android")
        val result = withContext(Dispatchers.IO) { paymentsRepository.createOrder(req) }
        if (result is Result.Success) {
            // Stored before emitting, so the order number is already set when the event goes out.
            currentOrderNo = result.data.orderNo
            _paymentEvents.emit(PaymentEvent.RequestAlipay(orderNo = result.data.orderNo,
                orderString = result.data.orderString))
        } else if (result is Result.Error) {
            _paymentEvents.emit(PaymentEvent.FailedState(result.message))
        }
    } catch (e: Exception) {
        // Any exception becomes a FailedState, with fixed text when the message is null.
        XLog.e("create order failed", e); _paymentEvents.emit(PaymentEvent.FailedState(e.message ?: "下单失败"))
    }
}
