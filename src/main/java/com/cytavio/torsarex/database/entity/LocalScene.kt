/*
 * Room entity for a scene stored on the device, linked to a server scene by serverSceneId, with a
 * required local image path and an optional folder. When its LocalSceneFolder row is deleted,
 * folder_id becomes null and the scene itself is kept.
 */
package com.cytavio.torsarex.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 本地场景实体类
 */
@Entity(
    tableName = "local_scenes",
    foreignKeys = [
        ForeignKey(
            entity = LocalSceneFolder::class,
            parentColumns = ["id"],
            childColumns = ["folder_id"],
            onDelete = ForeignKey.SET_NULL
        )
    ],
    indices = [Index("folder_id"), Index("server_scene_id")]
)
/**
 * id 0 lets Room assign the key on insert. serverSceneId has only a plain index, so two rows may
 * share it. Timestamps default to empty strings, not null.
 */
data class LocalScene(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    @ColumnInfo(name = "server_scene_id")
    val serverSceneId: Long,

    @ColumnInfo(name = "folder_id")
    val folderId: Long? = null,

    @ColumnInfo(name = "title")
    val title: String? = null,

    @ColumnInfo(name = "image_path")
    val imagePath: String,

    @ColumnInfo(name = "server_image_url")
    val serverImageUrl: String? = null,

    @ColumnInfo(name = "category_id")
    val categoryId: Int? = null,

    @ColumnInfo(name = "description")
    val description: String? = null,

    @ColumnInfo(name = "status")
    val status: String,

    @ColumnInfo(name = "uploaded_by")
    val uploadedBy: String? = null,

    @ColumnInfo(name = "created_at")
    val createdAt: String = "",

    @ColumnInfo(name = "updated_at")
    val updatedAt: String = ""
)
