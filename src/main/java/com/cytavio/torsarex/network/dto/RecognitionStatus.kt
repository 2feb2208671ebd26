/*
 * Maps recognition task status strings to enum constants; each constant's value is the same text
 * as its name.
 */
package com.cytavio.torsarex.network.dto

/**
 * 识别任务状态枚举
 */
enum class RecognitionStatus(val value: String) {
    PENDING("PENDING"),
    PROCESSING("PROCESSING"),
    SUCCESS("SUCCESS"),
    FAILED("FAILED");
    
    companion object {
        // 未知的状态值按 PENDING 处理
        fun fromString(value: String): RecognitionStatus {
            // The match is exact and case-sensitive, so "success" becomes PENDING.
            return values().find { it.value == value } ?: PENDING
        }
    }
}
