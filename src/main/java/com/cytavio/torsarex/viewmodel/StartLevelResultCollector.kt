/*
 * Reacts to each start-level result collected into it. A success with a non-blank sceneContextData
 * starts decryptSceneKey on the IO dispatcher. An insufficient-energy error becomes a view-model
 * event. A 1000 error runs GameImageFetchTask and, on success, calls startLevel again. Other
 * errors are only logged, and results that are neither success nor error are ignored.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.manager.GameImageFetchTask
import com.cytavio.torsarex.manager.GameImageManager
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.StartLevelResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Handles level start results, refreshing security and retrying once on a 1000 error.
 */
class StartLevelResultCollector(
    private val scope: CoroutineScope,
    private val viewModel: WordMemoryTestViewModel,
    private val allowSecurityRetry: Boolean,
    private val levelId: Int
) : FlowCollector<Result<*>> {
    override suspend fun emit(value: Result<*>) {
        @Suppress("UNCHECKED_CAST")
        handleStartResult(value as Result<StartLevelResponse>)
    }

    private suspend fun handleStartResult(result: Result<StartLevelResponse>) {
        when (result) {
            is Result.Success -> {
                val data = result.data
                // A null body or a blank sceneContextData skips decryption and only logs an error.
                if (data != null && !data.sceneContextData.isNullOrBlank()) {
                    XLog.d("Level started successfully, received sceneContextData")
                    // The work is launched rather than awaited, so emit returns before decryption
                    // finishes, and the work lives as long as scope.
                    scope.launch(Dispatchers.IO) {
                        decryptSceneKey(data)
                    }
                } else {
                    XLog.e("Level start response data or sceneContextData is null/empty")
                }
            }
            is Result.Error -> {
                when {
                    // This code is tested first, so it takes precedence over the 1000 branch.
                    result.code == WordMemoryTestViewModel.ERROR_INSUFFICIENT_ENERGY -> {
                        viewModel._events.emit(PlainState.INSUFFICIENT_ENERGY)
                    }
                    // This branch runs only when allowSecurityRetry is false; in a collector built
                    // with true, a 1000 error falls through to the final logging branch instead.
                    result.code == 1000 && !allowSecurityRetry -> {
                        XLog.w("Received 1000 error (K1 expired), refreshing security...")
                        val eccKeyPair = GameImageManager.eccKeyPair

                        // 调用suspend函数
                        val success = withContext(Dispatchers.IO) {
                            // The fetch runs on IO and suspends this collector until it reports
                            // success or failure.
                            GameImageFetchTask(viewModel.getApplication()).invoke()
                        }

                        if (success) {
                            XLog.i("Security refresh success, retrying startLevel")
                            viewModel.startLevel(levelId, true)
                        } else {
                            XLog.e("Security refresh failed, cannot retry")
                        }
                    }
                    else -> {
                        XLog.e("Level start API error: ${result.message}")
                    }
                }
            }
            else -> {
            }
        }
    }
}
