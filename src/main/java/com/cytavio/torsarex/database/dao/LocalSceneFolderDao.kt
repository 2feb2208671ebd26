/*
 * Stores folders in local_scene_folders with a local id, a text server_folder_id and a status text
 * used to find folders awaiting upload. The full list is offered both as a Flow and as a one-shot
 * read, newest first.
 */
package com.cytavio.torsarex.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cytavio.torsarex.database.entity.LocalSceneFolder
import kotlinx.coroutines.flow.Flow

/**
 * 本地语境文件夹DAO
 */
@Dao
interface LocalSceneFolderDao {
    
    @Query("SELECT * FROM local_scene_folders ORDER BY created_at DESC")
    fun getAllFolders(): Flow<List<LocalSceneFolder>>
    
    @Query("SELECT * FROM local_scene_folders ORDER BY created_at DESC")
    suspend fun getAllFoldersSync(): List<LocalSceneFolder>
    
    @Query("SELECT * FROM local_scene_folders WHERE id = :id")
    suspend fun getFolderById(id: Long): LocalSceneFolder?
    
    @Query("SELECT * FROM local_scene_folders WHERE server_folder_id = :serverFolderId")
    suspend fun getFolderByServerId(serverFolderId: String): LocalSceneFolder?
    
    @Query("SELECT * FROM local_scene_folders WHERE name = :name")
    suspend fun getFolderByName(name: String): LocalSceneFolder?
    
    @Query("SELECT * FROM local_scene_folders WHERE status = 'pending'")
    suspend fun getPendingFolders(): List<LocalSceneFolder>
    
    /**
     * REPLACE overwrites a folder whose primary key already exists and returns the inserted row
     * id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFolder(folder: LocalSceneFolder): Long
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFolders(folders: List<LocalSceneFolder>)
    
    @Update
    suspend fun updateFolder(folder: LocalSceneFolder)
    
    /**
     * These deletes touch only local_scene_folders. A folder's annotations and scenes go through
     * their own DAOs, annotations first.
     */
    @Delete
    suspend fun deleteFolder(folder: LocalSceneFolder)
    
    @Query("DELETE FROM local_scene_folders WHERE id = :id")
    suspend fun deleteFolderById(id: Long)
    
    @Query("SELECT COUNT(*) FROM local_scene_folders")
    suspend fun getFolderCount(): Int
    
    /**
     * getPendingFolders matches lowercase 'pending' exactly, so only that spelling puts a folder
     * in the pending list.
     */
    @Query("UPDATE local_scene_folders SET status = :status WHERE id = :id")
    suspend fun updateFolderStatus(id: Long, status: String)
    
    /**
     * Records the server id and the new status together in one statement; an unknown id changes
     * nothing.
     */
    @Query("UPDATE local_scene_folders SET server_folder_id = :serverFolderId, status = :status WHERE id = :id")
    suspend fun updateFolderServerId(id: Long, serverFolderId: String, status: String)
}
