@file:JvmName("ResultKt")

package com.cytavio.torsarex.model

/**
 * Result扩展函数
 */
fun <T> Result<T>.getOrNull(): T? = when (this) {
    is Result.Success -> data
    else -> null
}

/**
 * 获取错误信息
 */
fun <T> Result<T>.getErrorMessage(): String = when (this) {
    is Result.Error -> message
    else -> ""
}

/**
 * 取出成功数据，失败时抛出其异常（无异常时以错误信息抛出）
 */
fun <T> Result<T>.getOrThrow(): T = when (this) {
    is Result.Success -> data
    is Result.Error -> throw exception ?: IllegalStateException(message)
    is Result.Loading -> throw IllegalStateException("loading")
}
