/*
 * Copies positive scene ids onto the activity; zero or negative ids only log a warning.
 */
package com.cytavio.torsarex.ui.activity

import com.elvishew.xlog.XLog
import kotlinx.coroutines.flow.FlowCollector

internal class SceneIdCollector(
    private val activity: SceneDetailActivity
) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        if (value > 0) {
            // Writing only on change avoids a redundant assignment and log when the same id is
            // emitted again.
            if (activity.sceneId != value) {
                activity.sceneId = value
                XLog.d("[SceneDetailActivity] sceneId updated via ViewModel flow: $value")
            }
        } else {
            XLog.w("[SceneDetailActivity] received invalid sceneId: $value")
        }
    }
}
