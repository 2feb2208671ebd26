package com.cytavio.torsarex.repository

/** Formats a byte as two lowercase hex digits. */
internal object HexByteFormatter : Function1<Byte, CharSequence> {
    /**
     * Negative bytes print unsigned, so -1 gives ff.
     */
    override fun invoke(b: Byte): CharSequence {
        return "%02x".format(b)
    }
}
