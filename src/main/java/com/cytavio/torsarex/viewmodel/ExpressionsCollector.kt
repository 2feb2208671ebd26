/*
 * Acts as a flow collector that writes each result into the view model's expressions state and
 * turns a null success payload into an empty list.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.flow.FlowCollector

/**
 * 将收到的结果写入 [CommonExpressionsViewModel._expressions]，成功结果中的空数据替换为空列表。
 */
internal class ExpressionsCollector(
    private val viewModel: CommonExpressionsViewModel,
) : FlowCollector<Result<List<CommonExpressionInfo>>> {
    override suspend fun emit(value: Result<List<CommonExpressionInfo>>) {
        // Only a success is rebuilt; error and loading values are stored exactly as received.
        viewModel._expressions.value = when (value) {
            is Result.Success -> Result.Success(value.data ?: emptyList())
            is Result.Error -> value
            Result.Loading -> Result.Loading
        }
    }
}
