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
