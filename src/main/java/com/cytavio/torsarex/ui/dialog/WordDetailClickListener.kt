/*
 * Routes a view click by action code: 0 closes the word detail dialog, 1 plays pronunciation type
 * 2, and any other value plays type 1.
 */
package com.cytavio.torsarex.ui.dialog

import android.view.View

    class WordDetailClickListener(
        private val dialog: WordDetailDialog,
        private val action: Int
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (action) {
                // 关闭对话框
                0 -> dialog.dismiss()
                // 播放发音 (type = 2)
                1 -> dialog.playPronunciation(type = 2)
                // 播放发音 (type = 1)
                else -> dialog.playPronunciation(type = 1)
            }
        }
    }
