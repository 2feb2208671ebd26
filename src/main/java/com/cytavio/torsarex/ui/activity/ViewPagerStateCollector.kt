/*
 * Submits each non-empty scene list to the pager adapter. In the submitList callback, it moves the
 * pager to the state's initial index without animation.
 */
package com.cytavio.torsarex.ui.activity

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.viewmodel.ViewPagerState
import kotlinx.coroutines.flow.FlowCollector

/**
 * 把 ViewModel 中的场景卡片列表提交到 ViewPager2 的 Adapter，并同步当前位置的收集器
 */
internal class ViewPagerStateCollector(
    private val activity: SceneDetailActivity
) : FlowCollector<ViewPagerState> {
    override suspend fun emit(state: ViewPagerState) {
        // An empty scene list is ignored, which keeps whatever list the adapter already holds.
        if (state.scenes.isNotEmpty()) {
            XLog.d("ViewPagerState collected: scenes=${state.scenes.size}, index=${state.initialIndex}")

            activity.sceneDetailAdapter.submitList(state.scenes) { 
                syncPagerPositionLambda(state, activity)
            }
        }
    }

    companion object {
        private fun syncPagerPositionLambda(
            state: ViewPagerState,
            activity: SceneDetailActivity
        ) {
            // 同步 ViewPager 位置，但要避免循环更新
            if (state.initialIndex >= 0 && activity.binding.viewPagerScenes.currentItem != state.initialIndex) {
                activity.binding.viewPagerScenes.setCurrentItem(state.initialIndex, false)
            }
        }
    }
}
