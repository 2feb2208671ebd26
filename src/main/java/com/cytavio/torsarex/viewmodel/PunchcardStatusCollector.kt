/*
 * Copies a successful punch-card status result into three of the view model's state flows. Any
 * non-Success result changes nothing, so the previously shown values stay.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.PunchcardStatusVO
import kotlinx.coroutines.flow.FlowCollector

/**
 * 打卡状态请求流收集器。
 * 收集 [Result<PunchcardStatusVO>]，成功时更新 hasPunchedToday、
 * consecutiveDays 和 totalDays 三个状态流用于 UI 显示。
 */
class PunchcardStatusCollector(
    val viewModel: SentencesMemoryViewModel
) : FlowCollector<Result<PunchcardStatusVO?>> {
    override suspend fun emit(value: Result<PunchcardStatusVO?>) {
                if (value is Result.Success) {
                    // A null payload counts as already punched today, and both day counts fall
                    // back to 0.
                    viewModel._hasPunchedToday.value = value.data?.hasPunchedToday ?: true
                    viewModel._consecutiveDays.value = value.data?.consecutiveDays ?: 0
                    viewModel._totalDays.value = value.data?.totalDays ?: 0
                    // Logs the values by reading back the flows just set, so it shows what the UI
                    // now holds.
                    XLog.d("打卡状态查询成功: hasPunchedToday=${viewModel._hasPunchedToday.value}, consecutiveDays=${viewModel._consecutiveDays.value}, totalDays=${viewModel._totalDays.value}")
                }
            }

}
