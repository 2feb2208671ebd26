/*
 * Collects the punchcard status flow and hands each emission to a PunchcardStatusCollector. The
 * upstream runs on the IO dispatcher, and any exception is logged and swallowed.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class QueryPunchcardStatusLambda(private val viewModel: SentencesMemoryViewModel) {
    suspend operator fun invoke() {
        try {
            viewModel.punchcardRepository.punchcardStatus
                .flowOn(Dispatchers.IO)
                .collect(PunchcardStatusCollector(viewModel))
        } catch (e: Exception) {
            XLog.e("查询打卡状态失败", e)
        }
    }
}
