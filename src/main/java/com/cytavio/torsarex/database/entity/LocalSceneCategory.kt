/*
 * Room entity for a scene category kept on the device and matched to the server by
 * serverCategoryId.
 */
package com.cytavio.torsarex.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 本地场景分类实体类
 */
@Entity(
    tableName = "local_scene_categories",
    indices = [
        Index(value = ["server_category_id"], unique = true),
        Index(value = ["name"], unique = true)
    ]
)
/**
 * Both server_category_id and name have unique indices, so an insert that repeats either value
 * conflicts with the existing row. id 0 lets Room assign the key.
 */
data class LocalSceneCategory(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    @ColumnInfo(name = "server_category_id")
    val serverCategoryId: Int,

    @ColumnInfo(name = "name")
    val name: String,

    @ColumnInfo(name = "thumbnail_url")
    val thumbnailUrl: String? = null,

    @ColumnInfo(name = "created_at")
    val createdAt: String = "",

    @ColumnInfo(name = "updated_at")
    val updatedAt: String = ""
)
