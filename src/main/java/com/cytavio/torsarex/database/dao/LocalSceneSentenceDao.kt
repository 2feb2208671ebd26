/*
 * Keeps each scene's sentences, streamed in id order, cleared per scene and inserted one at a
 * time.
 */
package com.cytavio.torsarex.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.cytavio.torsarex.database.entity.LocalSceneSentence
import kotlinx.coroutines.flow.Flow

/**
 * 场景句子DAO
 */
@Dao
interface LocalSceneSentenceDao {
    
    @Query("SELECT * FROM local_scene_sentences WHERE scene_id = :sceneId ORDER BY id ASC")
    fun getSentencesBySceneId(sceneId: Long): Flow<List<LocalSceneSentence>>
    
    /**
     * Clearing and then inserting triggers a separate Flow emission per statement, so observers
     * can briefly see an empty or partial list.
     */
    @Query("DELETE FROM local_scene_sentences WHERE scene_id = :sceneId")
    suspend fun deleteSentencesBySceneId(sceneId: Long)
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSentence(sentence: LocalSceneSentence): Long
}
