package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.repository.PunchcardStatusFlowLambda
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.u_2
import kotlinx.coroutines.s0_2

class CollectPunchcardLambda(private val viewModel: GameViewModel) {
    suspend operator fun invoke() {
        // flowOn moves only the upstream flow onto s0_2.b, and the collector runs in the caller's
        // context. Exceptions are not caught here.
        u_2(PunchcardStatusFlowLambda(viewModel.punchcardRepository, null))
            .flowOn(s0_2.b)
            .collect(GameFlowCollector(viewModel, 2))
    }
}
