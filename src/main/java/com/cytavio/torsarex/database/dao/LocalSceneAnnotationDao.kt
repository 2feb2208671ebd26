/*
 * Reads and writes annotation rows in local_scene_annotations, keyed by their own id and grouped
 * by scene_id. The folder-wide delete and count reach annotations through local_scenes.folder_id,
 * so they depend on the scene rows still being present.
 */
package com.cytavio.torsarex.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cytavio.torsarex.database.entity.LocalSceneAnnotation
import kotlinx.coroutines.flow.Flow

/**
 * 本地场景注释DAO
 */
@Dao
interface LocalSceneAnnotationDao {
    
    /**
     * Room re-runs this query and emits a new list whenever the table changes; the Sync variant
     * below runs once.
     */
    @Query("SELECT * FROM local_scene_annotations WHERE scene_id = :sceneId")
    fun getAnnotationsBySceneId(sceneId: Long): Flow<List<LocalSceneAnnotation>>
    
    @Query("SELECT * FROM local_scene_annotations WHERE scene_id = :sceneId")
    suspend fun getAnnotationsBySceneIdSync(sceneId: Long): List<LocalSceneAnnotation>
    
    @Query("SELECT * FROM local_scene_annotations WHERE id = :id")
    suspend fun getAnnotationById(id: Long): LocalSceneAnnotation?
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAnnotation(annotation: LocalSceneAnnotation): Long
    
    /**
     * REPLACE deletes any row whose primary key collides and inserts the new one, so re-inserting
     * an annotation overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAnnotations(annotations: List<LocalSceneAnnotation>)
    
    @Update
    suspend fun updateAnnotation(annotation: LocalSceneAnnotation)
    
    @Delete
    suspend fun deleteAnnotation(annotation: LocalSceneAnnotation)
    
    @Query("DELETE FROM local_scene_annotations WHERE scene_id = :sceneId")
    suspend fun deleteAnnotationsBySceneId(sceneId: Long)
    
    @Query("DELETE FROM local_scene_annotations WHERE id = :id")
    suspend fun deleteAnnotationById(id: Long)
    
    @Query("SELECT COUNT(*) FROM local_scene_annotations")
    suspend fun getAnnotationCount(): Int
    
    @Query("SELECT COUNT(*) FROM local_scene_annotations WHERE scene_id = :sceneId")
    suspend fun getAnnotationCountBySceneId(sceneId: Long): Int
    
    /**
     * 根据文件夹ID删除所有相关注释
     */
    @Query("""
        DELETE FROM local_scene_annotations 
        WHERE scene_id IN (
            SELECT id FROM local_scenes WHERE folder_id = :folderId
        )
    """)
    /**
     * Run this before deleting the folder's scenes. Once those scenes are gone, the subquery finds
     * no scene ids and the annotations remain.
     */
    suspend fun deleteAnnotationsByFolderId(folderId: Long)
    
    /**
     * 根据文件夹ID获取单词总数
     */
    @Query("""
        SELECT COUNT(*) FROM local_scene_annotations 
        WHERE scene_id IN (
            SELECT id FROM local_scenes WHERE folder_id = :folderId
        )
    """)
    /**
     * Counts annotation rows, so the same word annotated in two scenes counts twice. A folder with
     * no scenes gives 0.
     */
    suspend fun getWordCountByFolderId(folderId: Long): Int
}
