/*
 * On each Unit signal, dismisses the chat type dialog if one exists, then shows the
 * membership-required dialog.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

/**
 * 会员要求收集器：关闭聊天类型弹窗并提示需要会员
 */
internal class MembershipRequiredCollector(
    private val activity: SceneDetailActivity
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        activity.chatTypeDialog?.dismiss()
        activity.showMembershipRequiredDialog()
    }
}
