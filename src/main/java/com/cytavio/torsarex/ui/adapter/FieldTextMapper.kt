/*
 * Maps a DialogDismissListener to its text so it can be passed where a plain function is expected.
 */
package com.cytavio.torsarex.ui.adapter

/**
 * 取出条目的文本
 */
object FieldTextMapper: (DialogDismissListener) -> CharSequence{
    override fun invoke(it: DialogDismissListener): CharSequence {
        return it.text
    }
}
