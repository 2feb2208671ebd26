/*
 * Moves a version 6 database to version 7 by adding a nullable translation TEXT column. Existing
 * annotation rows keep their data and read NULL in the new column.
 */
package com.cytavio.torsarex.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 数据库迁移：版本6到版本7
 * 添加translation字段到local_scene_annotations表
 */
class Migration6To7 : Migration(6, 7) {
    
    override fun migrate(database: SupportSQLiteDatabase) {
        // 添加translation字段到local_scene_annotations表
        database.execSQL("ALTER TABLE local_scene_annotations ADD COLUMN translation TEXT")
    }
}
