package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.GamePageResponse
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

class GameFolderCollector(
    private val viewModel: GameViewModel,
    private val pageResultRef: Ref.ObjectRef<GamePageResponse?>
) : FlowCollector<Result<GamePageResponse>> {
    /**
     * Only a Success with non-null data is kept; Loading, Error and null data leave the ref
     * untouched.
     */
    override suspend fun emit(value: Result<GamePageResponse>) {
        if (value is Result.Success) {
            val data = value.data
            if (data != null) {
                // Caching comes before the ref is set, so if caching throws, the ref keeps its
                // previous page.
                viewModel.cacheAndPreload(data)
                pageResultRef.element = data
            }
        }
    }
}
