package app.util

import android.os.Bundle
import com.cytavio.torsarex.ui.dialog.WordDetailDialog

/**
 * The app's own part of AppUtils, moved out of AppUtils.kt (whose other members are R8-merged
 * OkHttp, Glide and Markwon internals that stay out of the build): the word-detail dialog factory.
 */
object AppUtils {
    @JvmStatic
    fun newWordDetailDialog(word: String, annotationTranslation: String?, autoPlayPronunciation: Boolean): WordDetailDialog {
        val dialog = WordDetailDialog()
        val bundle = Bundle()
        bundle.putString("word", word)
        bundle.putString("annotation_translation", annotationTranslation)
        bundle.putBoolean("auto_play_pronunciation", autoPlayPronunciation)
        dialog.arguments = bundle
        return dialog
    }
}
