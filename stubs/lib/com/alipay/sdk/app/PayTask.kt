package com.alipay.sdk.app

import android.app.Activity

/**
 * Stand-in for Alipay's payment SDK (billing, which no registry serves and which is not rebuilt):
 * it shows nothing and takes no money. Every payment ALWAYS comes back cancelled by the user
 * (resultStatus 6001), so an order stays unpaid and the membership is never bought through it.
 */
class PayTask(private val activity: Activity) {
    fun payV2(orderInfo: String, showLoading: Boolean): Map<String, String> =
        mapOf("resultStatus" to "6001", "result" to "", "memo" to "用户取消")
}
