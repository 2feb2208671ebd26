/*
 * Suspending function object that collects the local scene DAO's getAllScenes stream into a
 * LibraryListCollector for the given view model.
 */
package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * 加载所有场景
 */
class LoadAllScenesLambda(
    private val model: LibraryViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Suspends while the stream keeps emitting, passing each emission to the collector.
        model.database.localSceneDao().getAllScenes()
            .collect(
                LibraryListCollector(model, 1)
            )
    }
}
