/*
 * Builds a user's stats from local data. It counts stored scenes by comparing each uploader with
 * the saved current user ID, reads a saved study-day count, and uses the annotation count for both
 * word fields. The invoke method turns any exception from this load into an error result with code
 * 500, so callers always get a Result back.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.model.UserStats
import com.cytavio.torsarex.util.KvStore
import kotlinx.coroutines.CoroutineScope

class GetUserStatsLambda(private val repository: UserProfileStore) {
    
    /**
     * Get user stats, returning an error result on failure
     */
    suspend operator fun invoke(scope: CoroutineScope): Result<UserStats> {
        return try {
            loadUserStats()
        } catch (e: Exception) {
            XLog.e("Failed to get user stats", e)
            Result.Error(500, "获取用户统计失败: ${e.message}", e)
        }
    }
    
    /**
     * Loads the user's stats
     */
    private suspend fun loadUserStats(): Result<UserStats> {
        XLog.d("Getting user stats")

        // 获取当前用户ID
        val currentUserId = KvStore.getString("user_id", "") ?: ""

        // 云端合成和云端参考数量
        var cloudSynthesisCount = 0
        var cloudReferenceCount = 0

        // 统计有上传者的本地场景
        val allScenes = repository.database.localSceneDao().getAllScenesSync()
        // A scene with a null or empty uploader is skipped. For example, with current ID "u1" and
        // uploaders "u1", "u2" and null, the stats get createdScenes 1 and favoriteScenes 1. If no
        // user ID is saved, the ID is empty, so every uploaded scene counts as a reference.
        for (scene in allScenes) {
            if (!scene.uploadedBy.isNullOrEmpty()) {
                if (scene.uploadedBy == currentUserId) {
                    // 自己上传的场景算作云端合成
                    cloudSynthesisCount++
                } else {
                    // 其他用户上传的场景算作云端参考
                    cloudReferenceCount++
                }
            }
        }

        // 计算学习天数
        val studyDays = try {
            // 从本地存储读取学习天数
            val savedStudyDays = KvStore.getInt("study_days", 0)
            // A zero or negative saved value becomes 0, and a read that fails also gives 0, so
            // studyDays is never negative.
            if (savedStudyDays > 0) {
                savedStudyDays
            } else {
                0
            }
        } catch (e: Exception) {
            XLog.e("Failed to calculate study days", e)
            0
        }

        // 计算弹幕
        val danmakuCount = repository.database.sceneAnnotationDao().getAnnotationCount()

        // totalWords and learnedWords both receive the same annotation count.
        val stats = UserStats(
            createdScenes = cloudSynthesisCount,
            favoriteScenes = cloudReferenceCount,
            studyDays = studyDays,
            totalWords = danmakuCount,
            learnedWords = danmakuCount
        )

        XLog.d("Get user stats successful: $stats")
        return Result.Success(stats)
    }
}
