/*
 * Shows the consecutive punch-card days from a successful status query and caches total days,
 * consecutive days and last date on the fragment.
 */
package com.cytavio.torsarex.ui.fragment

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.PunchcardStatusVO
import kotlinx.coroutines.flow.FlowCollector

/**
 * 打卡状态收集器
 */
internal class PunchcardStatusCollector(
    private val fragment: GameFragment
) : FlowCollector<Result<PunchcardStatusVO?>> {
    override suspend fun emit(value: Result<PunchcardStatusVO?>) {
        when (value) {
            is Result.Loading -> { /* 加载中 */ }
            is Result.Success -> {
                val status = value.data
                // A null status or field falls back to 0, so the text shows 0 instead of staying
                // unchanged.
                val consecutive = status?.consecutiveDays ?: 0
                fragment.binding.tvConsecutiveDays.text = consecutive.toString()
                fragment.latestTotalDays = status?.totalDays ?: 0
                fragment.latestConsecutiveDays = consecutive
                // Becomes null whenever the status itself is null.
                fragment.latestLastPunchcardDate = status?.lastPunchcardDate
            }
            is Result.Error -> {
                XLog.e("查询打卡统计失败: ${value.message}")
            }
        }
    }
}
