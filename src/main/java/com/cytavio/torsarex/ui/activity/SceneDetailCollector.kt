/*
 * Applies each non-null scene detail to the activity, updating the header info first and then
 * refreshing the adapter; null emissions are ignored.
 */
package com.cytavio.torsarex.ui.activity

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import kotlinx.coroutines.flow.FlowCollector

internal class SceneDetailCollector(
    private val activity: SceneDetailActivity
) : FlowCollector<SceneDetailResponse?> {
    override suspend fun emit(sceneDetail: SceneDetailResponse?) {
        if (sceneDetail != null) {
            XLog.d("[SceneDetailActivity] sceneDetail collected: title=${sceneDetail.title}, annotations=${sceneDetail.annotations.size}, sentencesLen=${sceneDetail.sentencesJson?.length ?: 0}")
            // Scene info is updated before the adapter refresh, so the refresh runs after the new
            // detail has been applied.
            activity.updateSceneInfo(sceneDetail)
            activity.refreshAdapterData()
        }
    }
}
