package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.repository.PunchcardStatusFlowLambda
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.u_2
import kotlinx.coroutines.s0_2

class QueryPunchcardStatusLambda(private val viewModel: SentencesMemoryViewModel) {
    suspend operator fun invoke() {
        // Exceptions from the flow or the collector are logged and swallowed, which ends
        // collection at the first one.
        try {
            u_2(PunchcardStatusFlowLambda(viewModel.punchcardRepository, null))
                .flowOn(s0_2.b)
                .collect(PunchcardStatusCollector(viewModel))
        } catch (e: Exception) {
            XLog.e("查询打卡状态失败", e)
        }
    }
}
