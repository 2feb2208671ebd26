/*
 * Formats one byte as two lowercase hex digits; for example, -1 gives ff.
 */
package com.cytavio.torsarex.viewmodel

object ByteToHexFunction : (Byte) -> CharSequence {
    override fun invoke(data: Byte): CharSequence {
        return "%02x".format(data)
    }

}
