/*
 * Fetches the latest membership on the IO dispatcher and emits exactly one event. It emits the
 * navigation event with the scene title and keywords when membership data exists, and the
 * membership-required event otherwise.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MembershipCheckLambda(
    private val viewModel: PublicSceneDetailViewModel,
    private val sceneTitle: String,
    private val keywords: String
) {
    suspend fun invoke() {
        try {
            when (val result = withContext(Dispatchers.IO) {
                // 获取最新的会员信息
                viewModel.membershipRepository.fetchMembership()
            }) {
                is Result.Success -> {
                    val membershipInfo = result.data
                    // A successful result with null data counts as having no membership.
                    if (membershipInfo != null) {
                        // The pair is (sceneTitle, keywords), in that order.
                        viewModel._navigateToVoiceChatEvent.emit(Pair(sceneTitle, keywords))
                    } else {
                        viewModel._requireMembershipEvent.emit(Unit)
                    }
                }

                is Result.Error -> {
                    // A repository error is handled like no membership, so navigation happens only
                    // on non-null data.
                    viewModel._requireMembershipEvent.emit(Unit)
                }

                is Result.Loading -> {}
            }
        } catch (e: Exception) {
            XLog.e("Error checking membership", e)
            // 发生异常时，默认触发会员要求事件
            viewModel._requireMembershipEvent.emit(Unit)
        }
    }
}
