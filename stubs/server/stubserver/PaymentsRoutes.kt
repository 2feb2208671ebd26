package stubserver

import com.cytavio.torsarex.network.dto.AppOrderData
import com.cytavio.torsarex.network.dto.AppOrderRequest
import com.cytavio.torsarex.network.dto.PaymentQueryData

/**
 * Stand-in for billing (not a payment service): PaymentsApiService. An order for a listed price
 * can be created and queried, but nothing here ever pays it, so each stays PENDING and the app's
 * purchase ends unpaid. Its order string is a plain parameter list, not a signed payment order.
 */
fun StubServer.paymentsRoutes() {
    route("POST", "/v1/payments/alipay/app-order") {
        val req = body<AppOrderRequest>()
        val price = PRICES.firstOrNull { it.planId == req.planId && it.durationMonths == req.durationMonths } ?: fail(404, "套餐不存在")
        val order = Order("TR${store.nextId()}", account.id, price.id)
        store.orders[order.orderNo] = order
        AppOrderData(order.orderNo, "out_trade_no=${order.orderNo}&total_amount=${price.price}&subject=${PLAN_NAME}${price.durationMonths}个月")
    }
    route("GET", "/v1/payments/alipay/query") {
        val order = store.orders[query("orderNo")]?.takeIf { it.userId == account.id } ?: fail(404, "订单不存在")
        PaymentQueryData(order.status, null)
    }
}
