/*
 * Keeps one Room database open per process, choosing its file from an optional account scope and
 * exposing six DAOs over six entity tables. getInstance normalizes the scope and derives the file
 * name via databaseNameFor. Under the companion's lock, it reuses the open instance only while its
 * name matches; any other name closes that instance and builds a new one. INSTANCE and
 * INSTANCE_KEY always change together inside that lock, and closeDatabase clears both.
 */
package com.cytavio.torsarex.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.cytavio.torsarex.database.dao.LocalSceneAnnotationDao
import com.cytavio.torsarex.database.dao.LocalSceneCategoryDao
import com.cytavio.torsarex.database.dao.LocalSceneDao
import com.cytavio.torsarex.database.dao.LocalSceneFolderDao
import com.cytavio.torsarex.database.dao.LocalSceneSentenceDao
import com.cytavio.torsarex.database.dao.LocalWordDao
import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.database.entity.LocalSceneAnnotation
import com.cytavio.torsarex.database.entity.LocalSceneCategory
import com.cytavio.torsarex.database.entity.LocalSceneFolder
import com.cytavio.torsarex.database.entity.LocalSceneSentence
import com.cytavio.torsarex.database.entity.LocalWord

/**
 * 本地场景数据库
 */
@Database(
    entities = [
        LocalScene::class,
        LocalSceneCategory::class,
        LocalSceneFolder::class,
        LocalSceneAnnotation::class,
        LocalWord::class,
        LocalSceneSentence::class
    ],
    version = 7,
    exportSchema = false
)
/**
 * Registers the list and timestamp converters for every entity and DAO in this database.
 */
@TypeConverters(DatabaseConverters::class)
abstract class TorsaRexDatabase : RoomDatabase() {
    
    abstract fun localSceneDao(): LocalSceneDao

    abstract fun sceneCategoryDao(): LocalSceneCategoryDao

    abstract fun sceneFolderDao(): LocalSceneFolderDao

    abstract fun sceneAnnotationDao(): LocalSceneAnnotationDao

    abstract fun wordDao(): LocalWordDao

    abstract fun sceneSentenceDao(): LocalSceneSentenceDao

    companion object {
        @Volatile
        private var INSTANCE: TorsaRexDatabase? = null
        
        /**
         * The file name of the open instance, as databaseNameFor gives it; null when none is open.
         */
        @Volatile
        var INSTANCE_KEY: String? = null
            private set

        fun getDatabase(context: Context, accountScope: String? = null): TorsaRexDatabase {
            return getInstance(context, accountScope)
        }

        fun getInstance(context: Context, accountScope: String? = null): TorsaRexDatabase {
            // 空白的账号范围视为无范围
            val normalizedScope = accountScope?.trim()?.takeIf { it.isNotEmpty() }
            // Computed outside the lock. For example, " abc " and "abc" both name
            // scene_record_database_abc, while null, "" and "   " all name scene_record_database.
            val databaseName = databaseNameFor(normalizedScope)
            synchronized(this) {
                if (INSTANCE == null || INSTANCE_KEY != databaseName) {
                    // Switching scope closes the previous database first, so only one scope is
                    // open at a time. An instance or DAO obtained before the switch then refers to
                    // a closed database.
                    INSTANCE?.close()
                    // Version 6 upgrades through Migration6To7. For any other version gap, Room
                    // drops and recreates the tables instead of failing.
                    INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        TorsaRexDatabase::class.java,
                        databaseName
                    )
                        .addMigrations(Migration6To7())
                        .fallbackToDestructiveMigration()
                        .build()
                    INSTANCE_KEY = databaseName
                }
                // Non-null here because the branch above assigned it under the same lock.
                return INSTANCE!!
            }
        }

        /**
         * The file name for an account scope; a null or blank scope names the shared file.
         */
        fun databaseNameFor(accountScope: String?): String {
            val normalizedScope = accountScope?.trim()?.takeIf { it.isNotEmpty() }
            return if (normalizedScope == null) {
                "scene_record_database"
            } else {
                "scene_record_database_$normalizedScope"
            }
        }

        /**
         * Closes the open instance, if any; the next getInstance opens a fresh one.
         */
        fun closeDatabase() {
            synchronized(this) {
                INSTANCE?.close()
                INSTANCE = null
                INSTANCE_KEY = null
            }
        }
    }
}
