package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog

/**
 * Processes the Alipay result map for PurchaseMembershipViewModel. On success it queries the
 * order status, otherwise it emits a failure event.
 */
internal suspend fun handleAlipayPaymentResult(resultMap: Map<String, Any>, viewModel: PurchaseMembershipViewModel) {
    // A missing or non-String value becomes "", so the success check below fails instead of
    // throwing.
    val resultStatus = (resultMap["resultStatus"] as? String).orEmpty()
    val resultString = (resultMap["result"] as? String).orEmpty()
    XLog.d("Alipay resultStatus=$resultStatus")

    // Check the raw result for a success code
    val looksSuccess = resultString.contains("\"code\":\"10000\"") ||
            resultString.contains("code=10000")

    // Success needs both status 9000 and a 10000 code in the raw result; either alone emits the
    // failure event.
    if (resultStatus == "9000" && looksSuccess) {
        // Try to extract trade_no (if any)
        val tradeNo: String? = try {
            val kTrade = "\"trade_no\":\""
            // Takes the text between `"trade_no":"` and the next quote, so `"trade_no":"abc"`
            // gives abc. A missing key or empty value gives null.
            val s = resultString.indexOf(kTrade).takeIf { it >= 0 }?.let {
                val start = it + kTrade.length
                val end = resultString.indexOf("\"", start)
                if (end > start) resultString.substring(start, end) else null
            }
            s
        } catch (_: Exception) { null }

        // Query the order status on the server
        val orderNo = viewModel.currentOrderNo
        if (!orderNo.isNullOrEmpty()) {
            // tradeNo may be null; the query still runs with the order number.
            viewModel.queryOrderStatus(orderNo, tradeNo, false)
        } else {
            // No order number to query; inform UI
            viewModel._paymentEvents.emit(
                PurchaseMembershipViewModel.PaymentState.Failed("订单号缺失，无法查询支付结果")
            )
        }
    } else {
        // Not a success; just notify
        viewModel._paymentEvents.emit(
            PurchaseMembershipViewModel.PaymentState.Failed("支付未完成或已取消")
        )
    }
}
