/*
 * Room entity for a word label placed at positionX and positionY on a local scene, with an
 * optional translation. Each row belongs to one LocalScene through scene_id, and deleting that
 * scene deletes its labels by cascade.
 */
package com.cytavio.torsarex.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 本地场景标注实体类
 */
@Entity(
    tableName = "local_scene_annotations",
    foreignKeys = [
        ForeignKey(
            entity = LocalScene::class,
            parentColumns = ["id"],
            childColumns = ["scene_id"],
            onDelete = ForeignKey.CASCADE
        )
    ],
    indices = [Index("scene_id")]
)
/**
 * The scene_id index lets the cascade and foreign-key checks find a scene's labels without a full
 * table scan.
 */
data class LocalSceneAnnotation(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,

    @ColumnInfo(name = "scene_id")
    val sceneId: Long,

    @ColumnInfo(name = "word")
    val word: String,

    @ColumnInfo(name = "translation")
    val translation: String? = null,

    @ColumnInfo(name = "position_x")
    val positionX: Float,

    @ColumnInfo(name = "position_y")
    val positionY: Float
)
