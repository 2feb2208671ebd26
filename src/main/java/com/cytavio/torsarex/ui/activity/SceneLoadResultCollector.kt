/*
 * Handles the scene-load result. Success reports that the word has started. An error logs it,
 * shows a short toast and closes the activity. Loading does nothing.
 */
package com.cytavio.torsarex.ui.activity

import android.widget.Toast
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.flow.FlowCollector

internal class SceneLoadResultCollector(private val activity: WordMemoryTestActivity) : FlowCollector<Result<Unit>> {
    override suspend fun emit(value: Result<Unit>) {
        when (value) {
            is Result.Success -> activity.reportWordStarted()
            is Result.Error -> {
                XLog.e("Failed to load scene detail: ${value.message}")
                Toast.makeText(activity, "加载场景数据失败: ${value.message}", Toast.LENGTH_SHORT).show()
                activity.finish()
            }
            is Result.Loading -> { /* 加载中 */ }
        }
    }
}
