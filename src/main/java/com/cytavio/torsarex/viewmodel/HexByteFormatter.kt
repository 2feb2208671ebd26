/*
 * Formats a single byte as two lowercase hex digits.
 */
package com.cytavio.torsarex.viewmodel

/**
 * 将单个字节格式化为两位小写十六进制字符串
 */
internal fun Byte.toHex(): String {
    // A negative byte is shown unsigned, so -1 gives ff.
    return "%02x".format(this)
}
