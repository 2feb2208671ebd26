/*
 * Lets Room store a string list as one comma-joined column, and convert between epoch milliseconds
 * and text in a fixed seconds-precision pattern. All four methods map null to null.
 */
package com.cytavio.torsarex.database

import androidx.room.TypeConverter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 数据库类型转换器
 */
class DatabaseConverters {
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    
    @TypeConverter
    fun fromStringList(value: List<String>?): String? {
        return value?.joinToString(",")
    }
    
    @TypeConverter
    fun toStringList(value: String?): List<String>? {
        // Empty segments are dropped, so "a,,b" gives [a, b] and "" gives an empty list rather
        // than null.
        return value?.split(",")?.filter { it.isNotEmpty() }
    }
    
    @TypeConverter
    fun dateToTimestamp(date: String?): Long? {
        return try {
            date?.let { synchronized(dateFormat) { dateFormat.parse(it)?.time } }
        } catch (e: Exception) {
            null
        }
    }
    
    @TypeConverter
    fun fromTimestamp(value: Long?): String? {
        return value?.let { synchronized(dateFormat) { dateFormat.format(Date(it)) } }
    }
}
