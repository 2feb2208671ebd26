/*
 * Reacts to each folder delete result with a toast, and success also closes the activity.
 */
package com.cytavio.torsarex.ui.activity

import android.widget.Toast
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.flow.FlowCollector

internal class FolderDeleteResultCollector(
    private val activity: SceneDetailActivity
) : FlowCollector<Result<Unit>> {
    override suspend fun emit(result: Result<Unit>) {
        when (result) {
            is Result.Success -> {
                Toast.makeText(activity, "场景删除成功", Toast.LENGTH_SHORT).show()
                // Closing the activity is the only step here that leaves the screen; error and
                // loading states keep it open.
                activity.finish()
            }
            is Result.Error -> {
                Toast.makeText(activity, "删除失败: ${result.message}", Toast.LENGTH_LONG).show()
            }
            is Result.Loading -> {
                // Loading shows its own toast, so a Loading emission followed by Success produces
                // two toasts in a row.
                Toast.makeText(activity, "正在删除场景...", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
