/*
 * Room entity for the local_scene_sentences table, where each row stores one sentence as raw JSON
 * text under a parent LocalScene. The foreign key on scene_id cascades, so deleting a scene
 * deletes its sentences and changing a scene's id rewrites their scene_id; the index on scene_id
 * supports these lookups.
 */
package com.cytavio.torsarex.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 本地场景句子实体类
 */
@Entity(
    tableName = "local_scene_sentences",
    foreignKeys = [
        ForeignKey(
            entity = LocalScene::class,
            parentColumns = ["id"],
            childColumns = ["scene_id"],
            onDelete = ForeignKey.CASCADE,
            onUpdate = ForeignKey.CASCADE
        )
    ],
    indices = [Index("scene_id")]
)
/**
 * Keeping id at its default of 0 lets Room assign the next key on insert; sceneId must match an
 * existing LocalScene id.
 */
data class LocalSceneSentence(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    
    @ColumnInfo(name = "scene_id")
    val sceneId: Long,
    
    @ColumnInfo(name = "raw_json")
    val rawJson: String,
    
    @ColumnInfo(name = "created_at")
    val createdAt: String = "",
    
    @ColumnInfo(name = "updated_at")
    val updatedAt: String = ""
)
