/*
 * Stores scene categories in local_scene_categories and looks them up by local id, name or server
 * category id. The full list is streamed oldest first by created_at.
 */
package com.cytavio.torsarex.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cytavio.torsarex.database.entity.LocalSceneCategory
import kotlinx.coroutines.flow.Flow

/**
 * 本地场景分类DAO
 */
@Dao
interface LocalSceneCategoryDao {
    
    @Query("SELECT * FROM local_scene_categories ORDER BY created_at ASC")
    fun getAllCategories(): Flow<List<LocalSceneCategory>>
    
    @Query("SELECT * FROM local_scene_categories WHERE id = :id")
    suspend fun getCategoryById(id: Long): LocalSceneCategory?
    
    @Query("SELECT * FROM local_scene_categories WHERE name = :name")
    suspend fun getCategoryByName(name: String): LocalSceneCategory?
    
    @Query("SELECT * FROM local_scene_categories WHERE server_category_id = :serverCategoryId")
    suspend fun getCategoryByServerId(serverCategoryId: Int): LocalSceneCategory?
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategory(category: LocalSceneCategory): Long
    
    /**
     * A batch carrying existing primary keys overwrites those rows instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(categories: List<LocalSceneCategory>)
    
    /**
     * Update and Delete match on the primary key only and do nothing when no row has it.
     */
    @Update
    suspend fun updateCategory(category: LocalSceneCategory)
    
    @Delete
    suspend fun deleteCategory(category: LocalSceneCategory)
    
    /**
     * Empties the table; getCategoryCount then returns 0.
     */
    @Query("DELETE FROM local_scene_categories")
    suspend fun deleteAllCategories()
    
    @Query("SELECT COUNT(*) FROM local_scene_categories")
    suspend fun getCategoryCount(): Int
}
