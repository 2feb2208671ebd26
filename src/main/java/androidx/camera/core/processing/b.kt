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
import com.cytavio.torsarex.ui.component.ChatFeatureGuideOverlay
import com.cytavio.torsarex.ui.component.ChatFeatureGuideRequest
import com.cytavio.torsarex.ui.component.GuideClickListener
import com.cytavio.torsarex.ui.component.GuideDismissAction
import com.cytavio.torsarex.ui.component.GuideType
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
        // Values 0 to 10 pick a branch, and any other value runs switchChapterAfterDialog. b, c
        // and d must have the types cast in the chosen branch.
        when (a) {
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
            6 -> QueryInterceptorDatabase.f(
                b as QueryInterceptorDatabase,
                c as String,
                d as List<Any?>,
            )
            7 -> {
                val manager = b as GameAmbientSoundManager
                val ref = c as Ref.ObjectRef<Runnable?>
                val action = d as kotlin.jvm.functions.Function0<Unit>
                // The runnable removes itself from scheduled before the action runs. An unset ref
                // throws the same exception an unset lateinit property would.
                manager.scheduled.remove(
                    ref.element ?: throw UninitializedPropertyAccessException(
                        "lateinit property runnable has not been initialized"
                    )
                )
                action()
            }
            8 -> {
                val manager = b as ChatFeatureGuideManager
                val request = c as ChatFeatureGuideRequest
                val anchor = d as View
                // A post for a request that is no longer active, or that arrives while an overlay
                // is already up, does nothing.
                if (
                    manager.activeRequest == request &&
                    manager.activeOverlay == null
                ) {
                    // A hidden anchor means the step is dropped and the next request is shown. No
                    // overlay ever points at a view the user cannot see.
                    if (!anchor.isShown) {
                        manager.activeRequest = null
                        manager.showNext()
                    } else {
                        val context = manager.context
                        val overlay = ChatFeatureGuideOverlay(context)
                        val target = request.targetProvider
                        // This when is exhaustive over GuideType. A new GuideType value needs its
                        // own title and description pair here, or this will not compile.
                        val (titleResId, descResId) = when (request.step) {
                            GuideType.VOICE_RECORD ->
                                R.string.chat_guide_voice_record_title to
                                    R.string.chat_guide_voice_record_description
                            GuideType.AI_MESSAGE ->
                                R.string.chat_guide_ai_message_title to
                                    R.string.chat_guide_ai_message_description
                            GuideType.USER_MESSAGE ->
                                R.string.chat_guide_user_message_title to
                                    R.string.chat_guide_user_message_description
                            GuideType.TASK_CARD ->
                                R.string.chat_guide_task_card_title to
                                    R.string.chat_guide_task_card_description
                            GuideType.TASK_REVIEW ->
                                R.string.chat_guide_task_review_title to
                                    R.string.chat_guide_task_review_description
                            GuideType.SENTENCE_MEMORY_QUESTION_TYPE ->
                                R.string.sentence_memory_question_type_guide_title to
                                    R.string.sentence_memory_question_type_guide_description
                            GuideType.CHAPTER_SELECTION ->
                                R.string.game_guide_chapter_selection_title to
                                    R.string.game_guide_chapter_selection_description
                            GuideType.PUNCHCARD_CALENDAR ->
                                R.string.game_guide_punchcard_calendar_title to
                                    R.string.game_guide_punchcard_calendar_description
                            GuideType.ENERGY ->
                                R.string.game_guide_energy_title to
                                    R.string.game_guide_energy_description
                            GuideType.SHOP ->
                                R.string.game_guide_shop_title to
                                    R.string.game_guide_shop_description
                            GuideType.COMMON_EXPRESSIONS ->
                                R.string.game_guide_common_expressions_title to
                                    R.string.game_guide_common_expressions_description
                            GuideType.CHAPTER_ABILITY ->
                                R.string.game_guide_chapter_ability_title to
                                    R.string.game_guide_chapter_ability_description
                            GuideType.CHAPTER_DRAG_SOURCE ->
                                R.string.game_guide_chapter_drag_source_title to
                                    R.string.game_guide_chapter_drag_source_description
                            GuideType.CHAPTER_DROP_TARGET ->
                                R.string.game_guide_chapter_drop_target_title to
                                    R.string.game_guide_chapter_drop_target_description
                        }
                        val title = context.getString(titleResId)
                        val description = context.getString(descResId)
                        val dismiss = GuideDismissAction(manager, request, overlay)
                        overlay.anchorProvider = target
                        overlay.titleView.text = title
                        overlay.descriptionView.text = description
                        // Tapping the overlay background and tapping the done button both run the
                        // same dismiss action, tagged 0 and 1.
                        overlay.setOnClickListener(GuideClickListener(dismiss, 0))
                        overlay.doneButton.setOnClickListener(GuideClickListener(dismiss, 1))
                        overlay.post(androidx.camera.core.impl.c_2(19, overlay))
                        manager.rootViewProvider().addView(
                            overlay,
                            ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT,
                            ),
                        )
                        // This is set only after the overlay is attached. It is what makes the
                        // check above reject a second show for this request.
                        manager.activeOverlay = overlay
                    }
                }
            }
            9 -> {
                // Caps the transcript scroll area so the sheet stays within 52% of the screen height
                val activity = b as Activity
                val bottomSheet = c as View
                val contentView = d as View
                val scrollContainer = contentView.findViewById<ScrollView>(R.id.scrollTranscriptContainer)
                val screenHeight = activity.resources.displayMetrics.heightPixels
                // Example: a 2400 px tall screen gives maxHeight 1248.
                val maxHeight = (screenHeight * 0.52f).toInt()
                // An empty ScrollView leaves nothing to measure, so the layout is left untouched.
                val scrollContent = scrollContainer.getChildAt(0) ?: return
                val scrollLocation = IntArray(2)
                val bottomSheetLocation = IntArray(2)
                scrollContainer.getLocationOnScreen(scrollLocation)
                bottomSheet.getLocationOnScreen(bottomSheetLocation)
                // This is the scroll container's top measured from the top of the bottom sheet,
                // not from the screen.
                val scrollTop = scrollLocation[1] - bottomSheetLocation[1]
                // 32 dp rounded to the nearest pixel. At density 2.75, 88 + 0.5 = 88.5 truncates
                // to 88.
                val paddingPx = (32 * activity.resources.displayMetrics.density + 0.5f).toInt()
                // Example: 1248 - 300 - 88 = 860 px left for the transcript.
                val availableHeight = maxHeight - scrollTop - paddingPx
                // When the header and padding already use up the cap, the container keeps its
                // current height.
                if (availableHeight <= 0) return
                // This compares measuredHeight, so the content must already have been measured.
                // Content that fits wraps. Taller content gets a fixed height and scrolls inside
                // it.
                if (scrollContent.measuredHeight <= availableHeight) {
                    val lp = scrollContainer.layoutParams
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    // Assigning layoutParams again requests a new layout. Changing the height
                    // field alone would not take effect.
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
