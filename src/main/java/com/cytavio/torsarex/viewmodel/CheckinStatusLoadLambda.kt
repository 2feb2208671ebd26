/*
 * Returns a coroutine block that fetches the check-in status on the IO dispatcher and writes it to
 * the view model's _checkinStatus state. Nothing runs until a caller launches the returned block.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.CheckinStatusVO
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

fun loadCheckinStatusBlock(model: CheckinViewModel): suspend CoroutineScope.() -> Unit {
    return {
        XLog.d("CheckinViewModel: 开始加载签到状态")
        when (val result = withContext(Dispatchers.IO) {
            model.checkinRepository.getCheckinStatus()
        }) {
            is Result.Success -> {
                model._checkinStatus.value = result.data
                XLog.d("CheckinViewModel: 签到状态加载成功, checkedInToday=${result.data.checkedInToday}")
            }
            is Result.Error -> {
                XLog.w("CheckinViewModel: 签到状态加载失败，降级为默认值. code=${result.code}, msg=${result.message}")
                // On error the state still gets a value, a not-checked-in status with both numeric
                // fields zero, so observers are not left without data.
                model._checkinStatus.value = CheckinStatusVO(false, 0, 0)
            }
            is Result.Loading -> { /* ignore */ }
        }
    }
}
