/*
 * Drives a membership purchase paid through Alipay. On creation it loads the plan's prices keyed
 * by duration in months and keeps the selected duration pointing at a loaded key. It then creates
 * an order for that duration and turns order creation, the Alipay result map and order queries
 * into one-shot ViewState events on paymentEvents. currentOrderNo is the only link between
 * startPurchase and the later result handling, so an order can be checked only after startPurchase
 * has succeeded in this ViewModel's lifetime. Purchase and payment failures, including exceptions,
 * become Failed events; price-loading failures are only logged.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.AppOrderRequest
import com.cytavio.torsarex.network.dto.MembershipPlanPrice
import com.cytavio.torsarex.repository.MembershipRepository
import com.cytavio.torsarex.repository.PaymentsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 购买会员页面 ViewModel
 *
 * 使用 StateFlow 暴露状态，使用 SharedFlow 暴露支付结果事件。
 */
class PurchaseMembershipViewModel(application: Application) : AndroidViewModel(application) {

    private val networkConfig = NetworkClient.getApiServices(application)
    private val membershipRepository = MembershipRepository(networkConfig.membershipApi)
    private val paymentsRepository = PaymentsRepository(networkConfig.paymentsApi)

    /**
     * Defaults to 12 months until prices arrive; syncSelectedPlan replaces it if no loaded price
     * has that duration.
     */
    private val _selectedMonths = MutableStateFlow(12)
    val selectedMonths: StateFlow<Int> = _selectedMonths.asStateFlow()

    /**
     * With no replay or buffer, events emitted while nothing collects are dropped, and emit
     * suspends until current collectors take each event.
     */
    private val _paymentEvents = MutableSharedFlow<ViewState>()
    val paymentEvents = _paymentEvents.asSharedFlow()

    /**
     * Keyed by durationMonths; if two prices share a duration, associateBy keeps the later one.
     */
    private val _planPrices = MutableStateFlow<Map<Int, MembershipPlanPrice>>(emptyMap())
    val planPrices = _planPrices.asStateFlow()

    /**
     * Set only after a successful createOrder and never cleared, so a later Alipay result always
     * checks the most recently created order.
     */
    private var currentOrderNo: String? = null

    init {
        // Runs once per ViewModel, so prices start loading before the screen can start a purchase.
        loadPlanPrices()
    }

    /** 加载套餐价格 */
    fun loadPlanPrices() {
        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    membershipRepository.getPlanPrices(PLAN_ID)
                }
                // Error and Loading results leave the previous prices and selection unchanged.
                if (result is Result.Success) {
                    val prices = result.data.associateBy { it.durationMonths }
                    // Adjusts the selection against the new map before publishing it; e.g. with
                    // selection 12 and loaded durations 1, 3, 6 in that server order, the
                    // selection becomes 1.
                    syncSelectedPlan(prices)
                    _planPrices.value = prices
                }
            } catch (e: Exception) {
                XLog.e("load plan prices failed", e)
            }
        }
    }

    /** 选择月份套餐 */
    fun selectPlan(months: Int) {
        // Any value is accepted here; a duration with no price is caught only when a purchase
        // starts.
        _selectedMonths.value = months
    }

    /** 开始购买流程 */
    fun startPurchase() {
        viewModelScope.launch {
            try {
                // 没有可用套餐时不下单
                val monthsToPurchase = getSelectedDurationMonths() ?: return@launch
                _paymentEvents.emit(LoadingState(getString(R.string.purchase_membership_creating_order)))
                val createResult = withContext(Dispatchers.IO) {
                    // Orders the selected duration's planId with "alipay" as the fixed payment
                    // channel.
                    paymentsRepository.createOrder(
                        AppOrderRequest(_planPrices.value.getValue(monthsToPurchase).planId, monthsToPurchase, "alipay")
                    )
                }
                when (createResult) {
                    is Result.Success -> {
                        val payCredential = createResult.data
                        // Remembered so onAlipayResult can query this order when the payment
                        // result comes back.
                        currentOrderNo = payCredential.orderNo
                        _paymentEvents.emit(RequestAlipay(payCredential.orderNo, payCredential.orderString))
                    }
                    is Result.Error -> {
                        _paymentEvents.emit(Failed(createResult.message))
                    }
                    is Result.Loading -> Unit
                }
            } catch (e: Exception) {
                XLog.e("start purchase failed", e)
                _paymentEvents.emit(Failed(getString(R.string.purchase_membership_create_order_failed_prefix) + e.message))
            }
        }
    }

    /**
     * 支付宝支付结果回调
     * @param resultMap 支付宝返回的结果字段
     */
    fun onAlipayResult(resultMap: Map<*, *>) {
        viewModelScope.launch {
            try {
                // An empty map carries no status, so the remembered order is queried directly,
                // with a pending order counted as failed.
                if (resultMap.isEmpty()) {
                    val orderNo = currentOrderNo
                    if (orderNo.isNullOrBlank()) {
                        _paymentEvents.emit(Failed(getString(R.string.purchase_membership_payment_failed)))
                    } else {
                        queryOrderStatus(orderNo, "", true)
                    }
                    return@launch
                }
                val resultStatus = resultMap["resultStatus"] ?: ""
                // Status is compared as a string: "6001" gives the cancelled message, "4000" the
                // failed message, and any other value, including a missing one read as "", leads
                // to an order query.
                when (resultStatus) {
                    "6001" -> {
                        _paymentEvents.emit(Failed(getString(R.string.purchase_membership_payment_cancelled)))
                    }
                    "4000" -> {
                        _paymentEvents.emit(Failed(getString(R.string.purchase_membership_payment_failed)))
                    }
                    else -> {
                        // Loading is emitted before the order number is checked, so the
                        // missing-number case shows Loading and then Failed.
                        _paymentEvents.emit(LoadingState(getString(R.string.purchase_membership_checking_status)))
                        val orderNo = currentOrderNo
                        if (orderNo.isNullOrBlank()) {
                            _paymentEvents.emit(Failed(getString(R.string.purchase_membership_missing_order_number)))
                        } else {
                            // With treatPendingAsFailed true, a still-pending order yields Failed
                            // instead of PendingState.
                            queryOrderStatus(orderNo, "", true)
                        }
                    }
                }
            } catch (e: Exception) {
                XLog.e("handle alipay result failed", e)
                _paymentEvents.emit(Failed(getString(R.string.purchase_membership_result_handle_failed_prefix) + e.message))
            }
        }
    }

    /** 补充查询订单状态 */
    fun queryOrderStatusAgain(orderNo: String) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Passing false lets a still-pending order come back as PendingState(orderNo)
                // instead of Failed.
                queryOrderStatus(orderNo, "", false)
            }
        }
    }

    /**
     * Maps the server's localStatus, compared case-insensitively, to exactly one event: "PAID"
     * becomes LoadedState.INSTANCE, "pending" becomes Failed or PendingState depending on
     * treatPendingAsFailed, and a null or other status becomes Failed. Exceptions are caught and
     * reported as Failed with their message.
     */
    internal suspend fun queryOrderStatus(
        orderNo: String,
        tradeNo: String,
        treatPendingAsFailed: Boolean
    ) {
        try {
            val result = paymentsRepository.queryOrder(orderNo, tradeNo)
            when (result) {
                is Result.Success -> {
                    val localStatus = result.data.localStatus?.lowercase().orEmpty()
                    when {
                        localStatus == "paid" -> {
                            _paymentEvents.emit(LoadedState.INSTANCE)
                        }
                        localStatus == "pending" -> {
                            if (treatPendingAsFailed) {
                                _paymentEvents.emit(Failed("支付失败"))
                            } else {
                                _paymentEvents.emit(PendingState(orderNo))
                            }
                        }
                        else -> {
                            _paymentEvents.emit(Failed("支付失败"))
                        }
                    }
                }
                is Result.Error -> {
                    _paymentEvents.emit(Failed(result.message))
                }
                is Result.Loading -> Unit
            }
        } catch (e: Exception) {
            XLog.e("query order failed", e)
            _paymentEvents.emit(Failed("查询失败：" + e.message))
        }
    }

    /**
     * Leaves the selection alone when the map is empty, so it can still point at a duration that
     * has no price.
     */
    private fun syncSelectedPlan(plans: Map<Int, MembershipPlanPrice>) {
        if (plans.isEmpty()) return
        val selected = _selectedMonths.value
        if (!plans.containsKey(selected)) {
            plans.keys.firstOrNull()?.let { _selectedMonths.value = it }
        }
    }

    private suspend fun getSelectedDurationMonths(): Int? {
        // Returns null whenever the selected duration has no loaded price, including before the
        // first load succeeds.
        val option = _planPrices.value[_selectedMonths.value]
        val months = option?.durationMonths
        if (months == null) {
            _paymentEvents.emit(Failed(getString(R.string.purchase_membership_no_available_plan)))
            return null
        }
        return months
    }

    /**
     * Resolves resources through the Application, so no Activity context is held.
     */
    private fun getString(resId: Int): String = getApplication<Application>().getString(resId)

    private companion object {
        /** The one membership plan the app sells; its prices come per duration. */
        const val PLAN_ID = 1
    }
}

