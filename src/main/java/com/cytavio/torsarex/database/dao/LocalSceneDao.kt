/*
 * Persists locally created scenes in local_scenes and tracks their upload through a status text
 * and a server_scene_id. Scenes are grouped by folder_id and category_id and streamed
 * newest-updated first. They can be searched by substring on title or description and counted per
 * folder. getLatestScenesByFolderId caps its result at three rows by created_at.
 */
package com.cytavio.torsarex.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cytavio.torsarex.database.entity.LocalScene
import kotlinx.coroutines.flow.Flow

/**
 * 本地场景DAO
 */
@Dao
interface LocalSceneDao {
    
    /**
     * Ordered by updated_at, unlike getAllScenesSync, which orders by created_at. The Flow
     * re-emits on every change to local_scenes.
     */
    @Query("SELECT * FROM local_scenes ORDER BY updated_at DESC")
    fun getAllScenes(): Flow<List<LocalScene>>
    
    @Query("SELECT * FROM local_scenes WHERE id = :id")
    suspend fun getSceneById(id: Long): LocalScene?
    
    @Query("SELECT * FROM local_scenes WHERE server_scene_id = :serverSceneId")
    suspend fun getSceneByServerId(serverSceneId: Long): LocalScene?
    
    @Query("SELECT * FROM local_scenes WHERE status = 'PENDING'")
    suspend fun getPendingScenes(): List<LocalScene>
    
    /**
     * Returns the new row id. On a key conflict, REPLACE deletes the old row and inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertScene(scene: LocalScene): Long
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertScenes(scenes: List<LocalScene>)
    
    /**
     * Matches on the primary key and rewrites every column from the given object.
     */
    @Update
    suspend fun updateScene(scene: LocalScene)
    
    @Delete
    suspend fun deleteScene(scene: LocalScene)
    
    /**
     * Deletes by id without loading the row; an unknown id deletes nothing.
     */
    @Query("DELETE FROM local_scenes WHERE id = :id")
    suspend fun deleteSceneById(id: Long)
    
    @Query("SELECT COUNT(*) FROM local_scenes")
    suspend fun getSceneCount(): Int
    
    /**
     * Matches the literal 'PENDING' exactly, as getPendingScenes does. A status written through
     * updateSceneStatus must use that exact case to be counted.
     */
    @Query("SELECT COUNT(*) FROM local_scenes WHERE status = 'PENDING'")
    suspend fun getPendingScenesCount(): Int
    
    /**
     * Sets the server id, image URL and status in one statement, so readers never see a server id
     * paired with the old status. A missing id updates nothing.
     */
    @Query("UPDATE local_scenes SET server_scene_id = :serverSceneId, server_image_url = :serverImageUrl, status = :status WHERE id = :id")
    suspend fun updateSceneServerId(id: Long, serverSceneId: Long, serverImageUrl: String, status: String)
    
    /**
     * Status is free text. Folders use lowercase 'pending', while this table's pending queries
     * look for 'PENDING'.
     */
    @Query("UPDATE local_scenes SET status = :status WHERE id = :id")
    suspend fun updateSceneStatus(id: Long, status: String)
    
    // 搜索方法：根据标题和描述搜索场景
    @Query("SELECT * FROM local_scenes WHERE title LIKE '%' || :query || '%' OR description LIKE '%' || :query || '%' ORDER BY updated_at DESC LIMIT :limit")
    suspend fun searchScenes(query: String, limit: Int): List<LocalScene>
    
    // 搜索方法：仅根据标题搜索
    @Query("SELECT * FROM local_scenes WHERE title LIKE '%' || :query || '%' ORDER BY updated_at DESC LIMIT :limit")
    suspend fun searchScenesByTitle(query: String, limit: Int): List<LocalScene>
    
    // 搜索方法：仅根据描述搜索
    @Query("SELECT * FROM local_scenes WHERE description LIKE '%' || :query || '%' ORDER BY updated_at DESC LIMIT :limit")
    suspend fun searchScenesByDescription(query: String, limit: Int): List<LocalScene>
    
    // 获取所有场景（同步版本）
    @Query("SELECT * FROM local_scenes ORDER BY created_at DESC")
    suspend fun getAllScenesSync(): List<LocalScene>
    
    /**
     * 根据文件夹ID获取场景列表
     */
    @Query("SELECT * FROM local_scenes WHERE folder_id = :folderId ORDER BY id ASC")
    fun getScenesByFolderId(folderId: Long): Flow<List<LocalScene>>
    
    /**
     * 根据文件夹ID和场景ID获取场景
     */
    @Query("SELECT * FROM local_scenes WHERE id = :sceneId AND folder_id = :folderId")
    suspend fun getSceneByIdAndFolderId(sceneId: Long, folderId: Long): LocalScene?
    
    /**
     * 根据文件夹ID删除所有场景
     */
    @Query("DELETE FROM local_scenes WHERE folder_id = :folderId")
    suspend fun deleteScenesByFolderId(folderId: Long)
    
    /**
     * 获取文件夹的场景数量
     */
    @Query("SELECT COUNT(*) FROM local_scenes WHERE folder_id = :folderId")
    suspend fun getSceneCountByFolderId(folderId: Long): Int
    
    /**
     * 获取文件夹最新的三个场景
     */
    @Query("SELECT * FROM local_scenes WHERE folder_id = :folderId ORDER BY created_at DESC LIMIT 3")
    suspend fun getLatestScenesByFolderId(folderId: Long): List<LocalScene>
    
    /**
     * 根据文件夹ID和服务器场景ID获取场景
     */
    @Query("SELECT * FROM local_scenes WHERE server_scene_id = :serverSceneId AND folder_id = :folderId")
    suspend fun getSceneByServerIdAndFolderId(serverSceneId: Long, folderId: Long): LocalScene?
    
    /**
     * 获取包含指定场景的所有文件夹ID列表
     */
    @Query("SELECT DISTINCT folder_id FROM local_scenes WHERE id = :sceneId")
    suspend fun getFoldersContainingScene(sceneId: Long): List<Long>
    
    /**
     * 根据分类ID获取场景列表
     */
    @Query("SELECT * FROM local_scenes WHERE category_id = :categoryId ORDER BY created_at DESC")
    suspend fun getScenesByCategoryId(categoryId: Int): List<LocalScene>
}
