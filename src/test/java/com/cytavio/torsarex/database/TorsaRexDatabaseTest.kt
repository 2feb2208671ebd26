/*
 * Exercises the Room DAOs of TorsaRexDatabase on Robolectric's SQLite: scenes with their
 * annotations and sentences, folders, categories and words, then the per-account file switch and
 * the type converters. The assertions pin down the orderings, limits, cascades and conflict rules
 * the DAO queries keep. Each test opens the database through getInstance, and tearDown closes it
 * so the next test opens it again.
 */
package com.cytavio.torsarex.database

import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.database.entity.LocalSceneAnnotation
import com.cytavio.torsarex.database.entity.LocalSceneCategory
import com.cytavio.torsarex.database.entity.LocalSceneFolder
import com.cytavio.torsarex.database.entity.LocalSceneSentence
import com.cytavio.torsarex.database.entity.LocalWord
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TorsaRexDatabaseTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Opened on first use, so a test that never touches db, such as the converters test, opens no
     * database.
     */
    private val db by lazy { TorsaRexDatabase.getInstance(app) }

    @After
    fun tearDown() = TorsaRexDatabase.closeDatabase()

    /**
     * Title, image path and description carry the number i, so each scene can be told apart; i is
     * spliced into the timestamps as one digit, so it must stay between 1 and 9.
     */
    private fun scene(folderId: Long?, i: Int, status: String) = LocalScene(
        serverSceneId = -1, folderId = folderId, title = "title$i", imagePath = "/img$i.jpg",
        description = "desc$i", status = status,
        createdAt = "2024-01-0$i 10:00:00", updatedAt = "2024-01-0$i 10:00:00"
    )

    @Test
    fun scenesKeepTheirOrderAndTakeTheirAnnotationsAndSentencesWithThem() = runBlocking {
        val scenes = db.localSceneDao()
        val notes = db.sceneAnnotationDao()
        val sentences = db.sceneSentenceDao()
        val folderId = db.sceneFolderDao().insertFolder(LocalSceneFolder(name = "旅行", status = "synced"))
        // Scenes 1 to 4 go into the folder, and only the first is PENDING.
        val ids = (1..4).map { scenes.insertScene(scene(folderId, it, if (it == 1) "PENDING" else "SUCCESS")) }
        // Scene 5 has no folder and a lowercase status, which getPendingScenes does not count.
        scenes.insertScenes(listOf(scene(null, 5, "pending")))

        // Folder scenes come back in insertion order, while getLatestScenesByFolderId gives the
        // newest three first: scenes 4, 3 and 2.
        assertEquals(ids, scenes.getScenesByFolderId(folderId).first().map { it.id })
        assertEquals(ids.reversed().take(3), scenes.getLatestScenesByFolderId(folderId).map { it.id })
        assertEquals(listOf(ids[0]), scenes.getPendingScenes().map { it.id })
        // The title search also finds the folderless scene and returns the newest first, cut to
        // the limit of 2: title5, then title4.
        assertEquals(listOf("title5", "title4"), scenes.searchScenesByTitle("title", 2).map { it.title })
        // Searching for "3" finds only scene 3, the only one whose text holds that digit.
        assertEquals(listOf("title3"), scenes.searchScenes("3", 10).map { it.title })
        assertEquals(listOf(folderId), scenes.getFoldersContainingScene(ids[2]))

        // Sets the server id, image URL and status in one call; with status SUCCESS the only
        // pending scene is gone, so the pending count drops to 0.
        scenes.updateSceneServerId(ids[0], 900L, "https://img/900.jpg", "SUCCESS")
        assertEquals(ids[0], scenes.getSceneByServerId(900L)!!.id)
        assertEquals(0, scenes.getPendingScenesCount())

        notes.insertAnnotations(listOf(
            LocalSceneAnnotation(sceneId = ids[0], word = "cat", positionX = 0.1f, positionY = 0.2f),
            LocalSceneAnnotation(sceneId = ids[1], word = "dog", positionX = 0.3f, positionY = 0.4f)
        ))
        // insertAnnotation returns the new row id, which is used to read the row back and update
        // it.
        val sunId = notes.insertAnnotation(
            LocalSceneAnnotation(sceneId = ids[1], word = "sun", translation = "太阳", positionX = 0.5f, positionY = 0.6f)
        )
        // The copied row keeps its id, so the update changes the word in place instead of adding a
        // row.
        notes.updateAnnotation(notes.getAnnotationById(sunId)!!.copy(word = "sunny"))
        assertEquals(setOf("dog", "sunny"), notes.getAnnotationsBySceneIdSync(ids[1]).map { it.word }.toSet())
        // Counts the annotations of every scene in the folder: cat on scene 1, dog and sunny on
        // scene 2, so 3.
        assertEquals(3, notes.getWordCountByFolderId(folderId))
        sentences.insertSentence(LocalSceneSentence(sceneId = ids[1], rawJson = "[1]"))
        sentences.insertSentence(LocalSceneSentence(sceneId = ids[1], rawJson = "[2]"))
        // A scene's sentences come back in insertion order.
        assertEquals(listOf("[1]", "[2]"), sentences.getSentencesBySceneId(ids[1]).first().map { it.rawJson })

        // Deleting a scene cascades to its annotations and sentences.
        scenes.deleteScene(scenes.getSceneById(ids[1])!!)
        assertEquals(0, notes.getAnnotationCountBySceneId(ids[1]))
        assertTrue(sentences.getSentencesBySceneId(ids[1]).first().isEmpty())
        // Removes cat, the last annotation left in the folder, so the total count is 0.
        notes.deleteAnnotationsByFolderId(folderId)
        assertEquals(0, notes.getAnnotationCount())

        // Deleting the folder keeps its scenes, now without a folder.
        db.sceneFolderDao().deleteFolderById(folderId)
        assertNull(scenes.getSceneById(ids[0])!!.folderId)
        assertEquals(0, scenes.getSceneCountByFolderId(folderId))
        // No scene refers to the deleted folder any more, so this deletes nothing; removing scene
        // 4 then leaves scenes 1, 3 and 5, a count of 3.
        scenes.deleteScenesByFolderId(folderId)
        scenes.deleteSceneById(ids[3])
        assertEquals(3, scenes.getSceneCount())
    }

    @Test
    fun foldersTrackTheirServerIdAndSyncStatus() = runBlocking {
        val folders = db.sceneFolderDao()
        // Folders are listed with the newest createdAt first, so B comes before A.
        val older = folders.insertFolder(LocalSceneFolder(name = "A", status = "pending", createdAt = "2024-01-01 00:00:00"))
        val newer = folders.insertFolder(LocalSceneFolder(name = "B", status = "pending", createdAt = "2024-02-01 00:00:00"))
        assertEquals(listOf(newer, older), folders.getAllFolders().first().map { it.id })

        // The server id goes in as the string "77" and is read back as the Long 77; status synced
        // takes A out of the pending list.
        folders.updateFolderServerId(older, "77", "synced")
        // With A synced and B failed, no folder is pending.
        folders.updateFolderStatus(newer, "failed")
        assertEquals(older, folders.getFolderByServerId("77")!!.id)
        assertEquals(77L, folders.getFolderById(older)!!.serverFolderId)
        assertTrue(folders.getPendingFolders().isEmpty())

        // Renaming B to C and setting it back to pending makes it the only pending folder, and the
        // name B is no longer found.
        folders.updateFolder(folders.getFolderById(newer)!!.copy(name = "C", status = "pending"))
        assertEquals(listOf(newer), folders.getPendingFolders().map { it.id })
        assertNull(folders.getFolderByName("B"))
        // Deleting C leaves only A, a count of 1.
        folders.deleteFolder(folders.getFolderByName("C")!!)
        assertEquals(listOf(older), folders.getAllFoldersSync().map { it.id })
        assertEquals(1, folders.getFolderCount())
    }

    @Test
    fun categoriesAndWordsAreUniqueByNameAndReplacedOnConflict() = runBlocking {
        val categories = db.sceneCategoryDao()
        // A later insert with a name already stored replaces the earlier row, so server id 1 is
        // gone and two categories remain, listed by createdAt: server id 2 before server id 3.
        categories.insertCategory(LocalSceneCategory(serverCategoryId = 1, name = "动物", createdAt = "2024-01-02"))
        categories.insertCategories(listOf(
            LocalSceneCategory(serverCategoryId = 2, name = "食物", createdAt = "2024-01-01"),
            LocalSceneCategory(serverCategoryId = 3, name = "动物", createdAt = "2024-01-03")
        ))
        assertEquals(listOf("食物", "动物"), categories.getAllCategories().first().map { it.name })
        assertNull(categories.getCategoryByServerId(1))
        val animals = categories.getCategoryByName("动物")!!
        categories.updateCategory(animals.copy(thumbnailUrl = "t.png"))
        assertEquals("t.png", categories.getCategoryById(animals.id)!!.thumbnailUrl)
        // Deleting one of the two categories leaves 1, and deleteAllCategories empties the table.
        categories.deleteCategory(animals)
        assertEquals(1, categories.getCategoryCount())
        categories.deleteAllCategories()
        assertEquals(0, categories.getCategoryCount())

        val words = db.wordDao()
        words.insertWords(listOf("apple", "banana", "pineapple").mapIndexed { i, w ->
            LocalWord(word = w, createdAt = "2024-01-0${i + 1}")
        })
        // Inserting apple again replaces the first apple row, so the count stays 3 and the stored
        // apple has a translation and collins 5.
        words.insertWord(LocalWord(word = "apple", translation = "苹果", collins = 5, createdAt = "2024-01-09"))
        assertEquals(3, words.getWordCount())
        // Search ignores case, so APPLE matches apple and pineapple; the exact lookup does not, so
        // isWordExists("Apple") is false.
        assertEquals(listOf("apple", "pineapple"), words.searchWords("APPLE").map { it.word })
        // The replaced apple is now the newest, then pineapple, so banana falls outside the limit
        // of 2.
        assertEquals(listOf("apple", "pineapple"), words.getRecentWords(2).map { it.word })
        assertTrue(words.isWordExists("apple"))
        assertFalse(words.isWordExists("Apple"))
        val apple = words.getWordByText("apple")!!
        assertEquals(5, apple.collins)
        words.updateWord(apple.copy(translation = "苹果树"))
        assertEquals("苹果树", words.getWordById(apple.id)!!.translation)
        // Deleting by entity and by id removes apple and banana, leaving pineapple.
        words.deleteWord(apple)
        words.deleteWordById(words.getWordByText("banana")!!.id)
        assertEquals(listOf("pineapple"), words.getAllWords().first().map { it.word })
        words.deleteAllWords()
        assertEquals(0, words.getWordCount())
    }

    @Test
    fun eachAccountScopeOpensItsOwnFileAndClosesThePreviousOne() = runBlocking {
        // One folder in the unscoped file, so the two files can be told apart.
        db.sceneFolderDao().insertFolder(LocalSceneFolder(name = "shared", status = "synced"))
        // The account id " 138 " is trimmed in the key; opening the scoped instance closes the
        // unscoped one, which is why db.isOpen turns false.
        val scoped = TorsaRexDatabase.getInstance(app, " 138 ")
        assertFalse(db.isOpen)
        assertEquals("scene_record_database_138", TorsaRexDatabase.INSTANCE_KEY)
        assertEquals(0, scoped.sceneFolderDao().getFolderCount())
        // getDatabase(app) reaches the unscoped file again and still finds its one folder, while
        // the scoped file starts empty.
        assertEquals(1, TorsaRexDatabase.getDatabase(app).sceneFolderDao().getFolderCount())
    }

    @Test
    fun convertersRoundTripListsAndDates() {
        val converters = DatabaseConverters()
        // The empty entry does not survive the round trip: a, "", b comes back as a, b.
        assertEquals(listOf("a", "b"), converters.toStringList(converters.fromStringList(listOf("a", "", "b"))))
        val time = converters.dateToTimestamp("2024-03-05 06:07:08")!!
        assertEquals("2024-03-05 06:07:08", converters.fromTimestamp(time))
        // A text that is not in the date format gives null instead of throwing.
        assertNull(converters.dateToTimestamp("soon"))
    }
}
