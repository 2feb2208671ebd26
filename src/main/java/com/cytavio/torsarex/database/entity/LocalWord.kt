/*
 * Room entity for the local_words table, with one dictionary entry per row. The unique index on
 * word means inserting a row whose word text already exists breaks the constraint, and the DAO's
 * conflict strategy decides whether that aborts, replaces or is ignored.
 */
package com.cytavio.torsarex.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 本地单词实体类
 */
@Entity(
    tableName = "local_words",
    indices = [Index(value = ["word"], unique = true)]
)
/**
 * Only word must be given; every other column except id and createdAt is nullable and defaults to
 * null, so a row can be saved with the word alone and filled in later, while an id of 0 asks Room
 * to generate the key.
 */
data class LocalWord(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    
    @ColumnInfo(name = "word")
    val word: String,
    
    @ColumnInfo(name = "phonetic")
    val phonetic: String? = null,
    
    @ColumnInfo(name = "translation")
    val translation: String? = null,
    
    @ColumnInfo(name = "pos")
    val pos: String? = null,
    
    @ColumnInfo(name = "collins")
    val collins: Int? = null,
    
    @ColumnInfo(name = "oxford")
    val oxford: Int? = null,
    
    @ColumnInfo(name = "tag")
    val tag: String? = null,
    
    @ColumnInfo(name = "bnc")
    val bnc: Int? = null,
    
    @ColumnInfo(name = "frq")
    val frq: Int? = null,
    
    @ColumnInfo(name = "exchange")
    val exchange: String? = null,
    
    @ColumnInfo(name = "detail")
    val detail: String? = null,
    
    @ColumnInfo(name = "audio")
    val audio: String? = null,
    
    @ColumnInfo(name = "created_at")
    val createdAt: String = ""
)
