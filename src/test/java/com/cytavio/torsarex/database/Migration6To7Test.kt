/*
 * Checks how TorsaRexDatabase opens a file that an older schema version wrote. writeOldDatabase
 * builds that file with a plain SQLite open helper at a chosen version: the current tables from
 * the schema delegate, with local_scene_annotations recreated without its translation column, plus
 * one scene and one annotation. Each test then opens the file through getInstance. The version 6
 * file must keep its rows and take translations, while the version 5 file must come back empty.
 * tearDown closes the database so the next test opens it again.
 */
package com.cytavio.torsarex.database

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.torsarex.schema.TorsaRexSchemaDelegate
import com.cytavio.torsarex.database.entity.LocalSceneAnnotation
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class Migration6To7Test {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = TorsaRexDatabase.closeDatabase()

    /** Writes the app's database file as an older version left it: annotations without translation. */
    private fun writeOldDatabase(version: Int) {
        // The callback's version becomes the file's schema version, and onCreate runs only on a
        // file that has no schema yet.
        val callback = object : SupportSQLiteOpenHelper.Callback(version) {
            override fun onCreate(db: SupportSQLiteDatabase) {
                TorsaRexSchemaDelegate(TorsaRexDatabase_Impl()).createAllTables(db)
                // The annotation table is rebuilt with the same columns, foreign key and index as
                // now, minus translation, so it matches the older layout.
                db.execSQL("DROP TABLE `local_scene_annotations`")
                db.execSQL("CREATE TABLE `local_scene_annotations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `scene_id` INTEGER NOT NULL, `word` TEXT NOT NULL, `position_x` REAL NOT NULL, `position_y` REAL NOT NULL, FOREIGN KEY(`scene_id`) REFERENCES `local_scenes`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
                db.execSQL("CREATE INDEX `index_local_scene_annotations_scene_id` ON `local_scene_annotations` (`scene_id`)")
            }

            // Left empty because this helper only writes the file and never upgrades it.
            override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
        }
        // The file name for no account scope, which the tests later open with getInstance(app).
        val config = SupportSQLiteOpenHelper.Configuration.builder(app)
            .name(TorsaRexDatabase.databaseNameFor(null)).callback(callback).build()
        FrameworkSQLiteOpenHelperFactory().create(config).apply {
            // Opening writableDatabase is what runs onCreate; scene 1 must exist first because the
            // annotation's scene_id is a foreign key to it.
            writableDatabase.execSQL("INSERT INTO local_scenes (id, server_scene_id, image_path, status, created_at, updated_at) VALUES (1, 5, '/a.jpg', 'SUCCESS', '', '')")
            writableDatabase.execSQL("INSERT INTO local_scene_annotations (scene_id, word, position_x, position_y) VALUES (1, 'tree', 0.25, 0.75)")
            // Closed so that Room opens the file itself and reads the old version number.
            close()
        }
    }

    @Test
    fun version6KeepsItsDataAndGainsTranslations() = runBlocking {
        writeOldDatabase(6)
        val notes = TorsaRexDatabase.getInstance(app).sceneAnnotationDao()

        // The row written before opening survives with its word and position, and its translation
        // is null because the old table had no such column.
        val old = notes.getAnnotationsBySceneIdSync(1).single()
        assertEquals("tree", old.word)
        assertEquals(0.75f, old.positionY)
        assertNull(old.translation)
        // A new row can now carry a translation, which shows the column exists after opening.
        val id = notes.insertAnnotation(LocalSceneAnnotation(sceneId = 1, word = "leaf", translation = "叶子", positionX = 0f, positionY = 0f))
        assertEquals("叶子", notes.getAnnotationById(id)!!.translation)
    }

    @Test
    fun anOlderVersionWithoutMigrationIsWiped() = runBlocking {
        // No migration starts at version 5, so opening is expected to drop the old data: both
        // counts come back 0.
        writeOldDatabase(5)
        val db = TorsaRexDatabase.getInstance(app)
        assertEquals(0, db.localSceneDao().getSceneCount())
        assertEquals(0, db.sceneAnnotationDao().getAnnotationCount())
    }
}
