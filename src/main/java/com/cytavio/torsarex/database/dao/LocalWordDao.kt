/*
 * Stores vocabulary words in local_words, streamed newest first. Words can be looked up by id or
 * exact text, found by substring search, or checked for existence.
 */
package com.cytavio.torsarex.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.cytavio.torsarex.database.entity.LocalWord
import kotlinx.coroutines.flow.Flow

/**
 * 本地单词DAO
 */
@Dao
interface LocalWordDao {
    
    @Query("SELECT * FROM local_words ORDER BY created_at DESC")
    fun getAllWords(): Flow<List<LocalWord>>
    
    @Query("SELECT * FROM local_words WHERE id = :id")
    suspend fun getWordById(id: Long): LocalWord?
    
    @Query("SELECT * FROM local_words WHERE word = :word")
    suspend fun getWordByText(word: String): LocalWord?
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWord(word: LocalWord): Long
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWords(words: List<LocalWord>)
    
    @Update
    suspend fun updateWord(word: LocalWord)
    
    @Delete
    suspend fun deleteWord(word: LocalWord)
    
    @Query("DELETE FROM local_words WHERE id = :id")
    suspend fun deleteWordById(id: Long)
    
    @Query("DELETE FROM local_words")
    suspend fun deleteAllWords()
    
    @Query("SELECT COUNT(*) FROM local_words")
    suspend fun getWordCount(): Int
    
    /**
     * SQLite LIKE ignores ASCII case, and % or _ inside the query act as wildcards. An empty query
     * returns every word.
     */
    @Query("SELECT * FROM local_words WHERE word LIKE '%' || :query || '%' ORDER BY word ASC")
    suspend fun searchWords(query: String): List<LocalWord>
    
    /**
     * A negative limit means no limit in SQLite, so -1 returns all words, newest first.
     */
    @Query("SELECT * FROM local_words ORDER BY created_at DESC LIMIT :limit")
    suspend fun getRecentWords(limit: Int): List<LocalWord>
    
    /**
     * Room maps the 0 or 1 result of EXISTS to a Boolean. The = comparison is exact and
     * case-sensitive, unlike searchWords.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM local_words WHERE word = :word)")
    suspend fun isWordExists(word: String): Boolean
}
