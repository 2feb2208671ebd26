/*
 * Mirrors a page's common-expression entities into the raw entity state and their mapped form,
 * with the upstream running on IO.
 */
package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/**
     * 订阅指定页面的全部常用语，并保持同步到 [commonExpressions]
     */
    private suspend fun CommonExpressionsViewModel.observePage(pageId: Long) {
        // Suspends until this flow completes or the caller is cancelled.
        gameRepository.commonExpressionsFlow(pageId)
            .flowOn(Dispatchers.IO)
            .collect { entities ->
                // 推送内部全局常用语缓存 + 公开 StateFlow
                _commonExpressionsEntities.value = entities
                _commonExpressions.value = entities.mapToCommon()
            }
    }
