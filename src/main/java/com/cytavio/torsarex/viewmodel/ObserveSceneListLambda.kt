/*
 * Keeps the scene list in sync with single-scene updates from the repository's detail flow,
 * replacing the scene with the matching id and refreshing statistics.
 */
package com.cytavio.torsarex.viewmodel

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * 观察场景列表更新
 */
fun PublicSceneDetailViewModel.observeSceneListUpdates() {
    viewModelScope.launch {
        sceneRepository.detailUpdateFlow.collect { updatedScene ->
            val currentScenes = _scenes.value
            val index = currentScenes.indexOfFirst { it.id == updatedScene.id }
            // Updates for scenes not in the list are ignored.
            if (index != -1) {
                _scenes.value = currentScenes.toMutableList().apply {
                    set(index, updatedScene)
                }
                updateStatistics()
            }
        }
    }
}
