/*
 * Loads each non-null emitted image Uri into the annotation view through Glide.
 */
package com.cytavio.torsarex.ui.activity

import android.net.Uri
import kotlinx.coroutines.flow.FlowCollector

/** UI 态收集者：渲染图片 */
internal class ObserveViewModelUriCollector(
    private val activity: WordAnnotationActivity
) : FlowCollector<Uri?> {
    override suspend fun emit(value: Uri?) {
        // A null emission makes no call, so the view keeps whatever image it already shows.
        if (value != null) activity.binding.annotationView.setImageWithGlide(value)
    }
}
