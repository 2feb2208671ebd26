/*
 * On any emission, whatever its value, logs a debug line and asks the view model to reload
 * membership info.
 */
package com.cytavio.torsarex.ui.fragment

import com.elvishew.xlog.XLog

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileFragmentMembershipPurchaseCollector(private val fragment: ProfileFragment) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        XLog.d("收到支付成功消息")
        fragment.viewModel.loadMembershipInfo()
    }
}
