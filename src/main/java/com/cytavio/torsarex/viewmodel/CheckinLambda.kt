/*
 * Runs one check-in request on the IO dispatcher and keeps the check-in loading flag raised while
 * it runs. The repository's Result then becomes a status update and an event on _checkinResult.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.CheckinResultVO
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class CheckinLambda(
    private val viewModel: CheckinViewModel,
) {
    suspend fun run() {

        viewModel._isCheckinLoading.value = true
        XLog.d("CheckinViewModel: 开始执行签到")
        try {
            val repository = viewModel.checkinRepository
            // Only the repository call runs on IO; the code resumes on the caller's dispatcher for
            // the emits below.
            val result = withContext(Dispatchers.IO) { repository.doCheckin() }
            // A Loading result emits nothing, so only Success and Error reach _checkinResult.
            when (result) {
                is Result.Loading -> Unit
                is Result.Success -> {
                    val data = result.data
                    XLog.d("CheckinViewModel: 签到成功, date=${data.checkinDate}")
                    // The status is updated before the success event is emitted.
                    viewModel.updateCheckinStatusAfterSuccess(data)
                    viewModel._checkinResult.emit(Result.Success(data))
                }
                is Result.Error -> {
                    XLog.w("CheckinViewModel: 签到失败. code=${result.code}, msg=${result.message}")
                    // Builds a new Error that keeps the original code and message.
                    viewModel._checkinResult.emit(Result.Error(result.code, result.message))
                }
            }
        } finally {

            // Nothing is caught, so exceptions from doCheckin go to the caller after the flag is
            // cleared.
            viewModel._isCheckinLoading.value = false
        }
    }
}
