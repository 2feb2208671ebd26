/*
 * Counts a folder's scenes and words and loads its latest scenes, using three DAO queries that run
 * one after another in the same coroutine. The results are wrapped in a FolderStats success. If
 * any of these queries throws, the exception is logged and returned as Error(500), so callers get
 * a Result instead of an exception.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.FolderStats
import com.cytavio.torsarex.model.Result

/**
 * 统计收藏夹内的场景数、单词数与最新场景。
 */
class FolderStatsLoader(
    private val folderId: Long,
    private val repository: FolderRepository
) {
    suspend operator fun invoke(): Result<FolderStats> {
        return try {
            XLog.d("Getting folder stats for folderId: $folderId")
            val sceneCount = repository.database.localSceneDao().getSceneCountByFolderId(folderId)
            val wordCount = repository.database.sceneAnnotationDao().getWordCountByFolderId(folderId)
            val recentScenes = repository.database.localSceneDao().getLatestScenesByFolderId(folderId)
            val stats = FolderStats(
                sceneCount,
                wordCount,
                recentScenes
            )
            XLog.d("Folder stats: sceneCount=$sceneCount, wordCount=$wordCount")
            Result.Success(stats)
        } catch (e: Exception) {
            XLog.e("Failed to get folder stats", e)
            // The exception message is placed into the text through a string template, so an
            // exception without a message shows as the word null.
            Result.Error(500, "获取收藏夹统计失败: ${e.message}", e)
        }
    }
}
