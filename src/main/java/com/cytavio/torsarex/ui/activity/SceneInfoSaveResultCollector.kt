/*
 * Turns the scene info save result into user feedback: success shows a toast, toggles edit mode
 * and logs, while an error shows a toast and logs.
 */
package com.cytavio.torsarex.ui.activity

import android.widget.Toast
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.UpdateSceneResponse
import kotlinx.coroutines.flow.FlowCollector

/**
 * 收集场景信息保存结果
 */
internal class SceneInfoSaveResultCollector(
    private val activity: SceneDetailActivity
) : FlowCollector<Result<UpdateSceneResponse>?> {
    override suspend fun emit(result: Result<UpdateSceneResponse>?) {
        // The flow type is nullable, so the when needs a null branch to be exhaustive; null and
        // Loading both do nothing.
        when (result) {
            is Result.Success -> {
                Toast.makeText(activity, "场景信息已保存", Toast.LENGTH_SHORT).show()
                // Edit mode is toggled once per Success emission, after the confirmation toast.
                activity.toggleEditMode()
                XLog.d("Scene info updated successfully: ${result.data}")
            }

            is Result.Error -> {
                Toast.makeText(activity, "保存失败: ${result.message}", Toast.LENGTH_SHORT).show()
                XLog.e("Failed to update scene info: ${result.message}")
            }

            is Result.Loading -> {
                // 加载中不做处理
            }

            null -> {
                // 空值不做处理
            }
        }
    }
}
