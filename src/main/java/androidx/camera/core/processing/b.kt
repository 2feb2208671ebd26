/*
 * Packs a deferred action and three arguments into one Runnable so it can be posted to an executor
 * or handler. The selector [a] is the third constructor argument, and [b], [c] and [d] are cast to
 * the types the chosen body needs. Most branches forward straight to a static helper, while the
 * ambient sound branch and the bottom sheet sizing branch carry their logic inline. Because the
 * casts happen only inside run, a mismatched argument surfaces as a ClassCastException on the
 * thread that runs it, not where the object is built.
 */
package androidx.camera.core.processing

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import androidx.camera.core.ImageProcessor
import androidx.camera.core.SurfaceRequest
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.video.internal.audio.AudioStream
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.room.QueryInterceptorDatabase
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.DialogChapterSelectBinding
import com.cytavio.torsarex.manager.GameAmbientSoundManager
import com.cytavio.torsarex.network.dto.GameChapter
import com.cytavio.torsarex.ui.component.ChatFeatureGuideManager
import com.cytavio.torsarex.ui.fragment.GameFragment
import com.cytavio.torsarex.ui.fragment.`GameFragment$moveToSelectArea$1$2`
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref

/**
 * Runnable that runs one of several lambda bodies; [a] selects the body and
 * [b], [c] and [d] are the values it works on.
 */
class b(
    val b: Any,
    val c: Any,
    val a: Int,
    val d: Any,
) : Runnable {
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Values 0 to 10 pick a branch (8, the feature guide's show step, now stands in
        // ChatFeatureGuideManager.showGuide), and any other value runs switchChapterAfterDialog. b, c
        // and d must have the types cast in the chosen branch.
        when (a) {
            // Branches 0 to 6 pass b, c and d, in that order, to a static helper and keep no state
            // of their own.
            0 -> DefaultSurfaceProcessor.j(
                b as DefaultSurfaceProcessor,
                c as Runnable,
                d as Runnable,
            )
            1 -> InternalImageProcessor.a(
                b as InternalImageProcessor,
                c as androidx.camera.core.ImageProcessor.Request,
                d as CallbackToFutureAdapter.Completer<ImageProcessor.Response>,
            )
            2 -> SurfaceProcessorNode.b(
                b as SurfaceProcessorNode,
                c as SurfaceEdge,
                d as MutableMap.MutableEntry<SurfaceRequest, SurfaceOutputImpl>,
            )
            3 -> AudioSource.j(
                b as AudioSource,
                c as Executor,
                d as AudioSource.AudioSourceCallback,
            )
            4 -> BufferedAudioStream.c(
                b as BufferedAudioStream,
                c as AudioStream.AudioStreamCallback,
                d as Executor,
            )
            5 -> QueryInterceptorDatabase.d(
                b as QueryInterceptorDatabase,
                c as String,
                d as Array<Any?>,
            )
            // Same receiver as branch 5, but with the query arguments as a List instead of an
            // array.
            6 -> QueryInterceptorDatabase.f(
                b as QueryInterceptorDatabase,
                c as String,
                d as List<Any?>,
            )
            // c must already hold this task's own entry from the manager's scheduled collection.
            // If it is still null, an UninitializedPropertyAccessException is thrown and the
            // action does not run.
            7 -> {
                val manager = b as GameAmbientSoundManager
                val ref = c as Ref.ObjectRef<Runnable?>
                val action = d as kotlin.jvm.functions.Function0<Unit>
                manager.scheduled.remove(
                    ref.element ?: throw UninitializedPropertyAccessException(
                        "lateinit property runnable has not been initialized"
                    )
                )
                // The entry is removed first, so the collection no longer lists this task by the
                // time the action runs.
                action()
            }
            // b supplies the display metrics, c is the sheet whose top is the reference point, and
            // d holds the transcript scroll container.
            9 -> {
                // Caps the transcript scroll area so the sheet stays within 52% of the screen height
                val activity = b as Activity
                val bottomSheet = c as View
                val contentView = d as View
                val scrollContainer = contentView.findViewById<ScrollView>(R.id.scrollTranscriptContainer)
                val screenHeight = activity.resources.displayMetrics.heightPixels
                // On a 2400 px tall screen the limit is (2400 * 0.52).toInt() = 1248 px.
                val maxHeight = (screenHeight * 0.52f).toInt()
                // With no child there is nothing to measure, so the layout is left as it is.
                val scrollContent = scrollContainer.getChildAt(0) ?: return
                val scrollLocation = IntArray(2)
                val bottomSheetLocation = IntArray(2)
                scrollContainer.getLocationOnScreen(scrollLocation)
                bottomSheet.getLocationOnScreen(bottomSheetLocation)
                // Offset of the scroll area below the sheet's top, taken from both views'
                // on-screen y positions.
                val scrollTop = scrollLocation[1] - bottomSheetLocation[1]
                // 32 dp converted to pixels with rounding: at density 3 that is (96 + 0.5).toInt()
                // = 96 px.
                val paddingPx = (32 * activity.resources.displayMetrics.density + 0.5f).toInt()
                // Continuing the example, a scroll area 200 px below the sheet's top leaves 1248 -
                // 200 - 96 = 952 px.
                val availableHeight = maxHeight - scrollTop - paddingPx
                // A budget of zero or less keeps the current height instead of setting it to zero
                // or a negative value.
                if (availableHeight <= 0) return
                // Content of 800 px fits and the container wraps it, while content of 1200 px is
                // clamped to 952 px and scrolls. measuredHeight comes from the last measure pass.
                if (scrollContent.measuredHeight <= availableHeight) {
                    val lp = scrollContainer.layoutParams
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    // The params are assigned back rather than only changed in place, so the view
                    // requests a new layout.
                    scrollContainer.layoutParams = lp
                } else {
                    val lp = scrollContainer.layoutParams
                    lp.height = availableHeight
                    scrollContainer.layoutParams = lp
                }
            }
            10 -> GameFragment.showChapterGuidesOnPost(
                b as GameFragment,
                c as ChatFeatureGuideManager,
                d as DialogChapterSelectBinding,
            )
            else -> `GameFragment$moveToSelectArea$1$2`.switchChapterAfterDialog(
                b as GameFragment,
                c as Dialog,
                d as GameChapter,
            )
        }
    }

}
