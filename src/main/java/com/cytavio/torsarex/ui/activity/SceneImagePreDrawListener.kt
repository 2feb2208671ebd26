/*
 * Waits until the scene image has a drawable and a non-zero size, then removes itself and posts a
 * reposition of every annotation. On the first run, guarded by an activity flag, it also attaches
 * a layout-change listener that repositions them again on every later layout.
 */
package com.cytavio.torsarex.ui.activity

import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView

internal class SceneImagePreDrawListener(private val activity: WordMemoryTestActivity) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        val sceneImage = activity.binding.sceneImage
        if (sceneImage.drawable != null && sceneImage.width > 0 && sceneImage.height > 0) {
            sceneImage.viewTreeObserver.removeOnPreDrawListener(this)
            sceneImage.post { onPreDrawAction(activity, sceneImage) }
        }
        // The draw is never cancelled, so a frame without the image still proceeds and the check
        // repeats on the next frame.
        return true
    }

    companion object {
        fun onPreDrawAction(activity: WordMemoryTestActivity, imageView: ImageView) {
            // 在布局完成后，重新定位所有标注，确保位置正确
            activity.repositionAllAnnotations()
            // The flag lives on the activity, so repeated runs add only one layout listener.
            if (!activity.sceneImageLayoutListenerAdded) {
                activity.sceneImageLayoutListenerAdded = true
                imageView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // 当布局改变时，重新定位所有标注
                        activity.repositionAllAnnotations()
                    }
                })
            }
        }
    }
}
