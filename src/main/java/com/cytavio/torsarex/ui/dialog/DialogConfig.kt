/*
 * Immutable description of a dialog's text, icon, buttons and behaviour flags. Only the title,
 * message and positive button text must be given. Each optional button callback takes a
 * DialogInterface.
 */
package com.cytavio.torsarex.ui.dialog

import android.content.DialogInterface
import com.cytavio.torsarex.R

    /**
     * As a data class it supports copy(), so a variant such as a non-cancelable version can be
     * derived from an existing config.
     */
    data class DialogConfig(
                val title: CharSequence,
                val message: CharSequence,
                val iconRes: Int = R.drawable.ic_info, // 默认提供一个基础图标
                val positiveText: CharSequence,
                val negativeText: CharSequence? = null,
                val neutralText: CharSequence? = null,
                val cancelable: Boolean = true,
                val tintIcon: Boolean = true,
                val enableContentLinks: Boolean = false,

                // 按钮点击回调
                val onPositive: ((DialogInterface) -> Unit)? = null,
                val onNegative: ((DialogInterface) -> Unit)? = null,
                val onNeutral: ((DialogInterface) -> Unit)? = null
    )
