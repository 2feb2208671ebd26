/*
 * Covers the library's folder and scene screens. The server is seeded with folder 旅行 holding
 * scenes 31 and 32, and LibraryFragment is hosted in a bare AppCompatActivity to open the folder
 * and then the first scene's detail. From there each test drives one scene action, such as
 * editing, deleting, AI examples, dictionary lookups or chat, or adds a new scene through the
 * camera, word annotation and description screens. Listeners on the custom picture views are
 * private fields, so they are read by reflection and called directly. The delete-button test
 * instead draws the view and sends real touches at the label's rectangle. Two tests act inside
 * synchronized(server.store) to switch tabs while a load is still pending.
 */
package com.cytavio.torsarex.ui.activity

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import java.io.ByteArrayOutputStream
import android.widget.EditText
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.application.fetchMembershipInfo
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.ui.view.EditableAnnotationView
import com.cytavio.torsarex.ui.view.ImageAnnotationView
import com.google.android.material.textfield.TextInputLayout
import java.time.Duration
import kotlinx.coroutines.runBlocking
import stubserver.Account
import stubserver.DictEntry
import stubserver.Membership
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.network.dto.CategoryResponse
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import com.cytavio.torsarex.ui.fragment.LibraryFragment
import org.junit.Test
import org.robolectric.Robolectric
import stubserver.Folder

class FolderScenesTest : ScreenTest() {
    /** The library tab, once it shows the folder 旅行 that holds two scenes on the server. */
    private fun libraryWithTravelFolder(account: Account): Pair<AppCompatActivity, RecyclerView> {
        // Both scenes have category 出行 and one word, plane, at (0.3, 0.4).
        listOf(31L to "机场", 32L to "酒店前台").forEach { (id, title) ->
            server.store.library.scenes[id] = SceneDetailResponse(id, title, "", "在$title", 1, "出行",
                annotations = listOf(AnnotationResponse("plane", "飞机", 0.3f, 0.4f)))
        }
        // Folder 900 belongs to the signed-in account and lists scenes 31 and 32 in that order.
        server.store.library.folders += Folder(900, account.id, "旅行").apply { scenes += listOf(31L, 32L) }
        val host = show(AppCompatActivity::class.java)
        // commitNow attaches the fragment at once, so its views can be found on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, LibraryFragment()).commitNow()
        val folders = host.requireViewById<RecyclerView>(R.id.recycler_view_folders)
        // One child in the folder list, because 旅行 is the only folder.
        waitFor("the folder") { "旅行" in texts(host) && folders.childCount == 1 }
        return host to folders
    }

    /** Signs in with a folder 旅行 holding two scenes on the server, and opens it from the library tab. */
    fun openTravelFolder(account: Account = signIn()): FolderScenesActivity {
        val (host, folders) = libraryWithTravelFolder(account)
        folders.getChildAt(0).performClick()
        val screen = next(host) as FolderScenesActivity
        // Both scene titles must be shown before the folder screen is returned.
        waitFor("the folder's scenes") { texts(screen).containsAll(listOf("机场", "酒店前台")) }
        return screen
    }

    @Test
    fun aFolderOpenedFromTheLibraryTabShowsItsScenes() {
        val screen = openTravelFolder()
        // The annotated-scenes tab label counts the folder's 2 scenes.
        assert("旅行" in texts(screen) && "标注场景 (2)" in texts(screen)) { texts(screen) }
        // With scenes loaded, the empty layout stays hidden.
        assert(screen.requireViewById<View>(R.id.layout_empty).visibility != View.VISIBLE)
    }

    @Test
    fun aLoadThatEndsOnTheOtherTabHidesItsProgress() {
        val (host, folders) = libraryWithTravelFolder(signIn())
        // The server answers nothing while its store is held, so the folder's load is still running.
        val screen = synchronized(server.store) {
            folders.getChildAt(0).performClick()
            (next(host) as FolderScenesActivity).also {
                // The progress bar shows while the folder's load is still unanswered.
                assertEquals(View.VISIBLE, it.requireViewById<View>(R.id.progress_bar).visibility)
                // Switches to the writings tab before the load answers; the later answer must
                // still hide the progress bar.
                it.requireViewById<View>(R.id.tab_image_writings).performClick()
            }
        }
        waitFor("the loader to hide") { screen.requireViewById<View>(R.id.progress_bar).visibility == View.GONE }

        // A pull on the writings tab, then the annotations tab chosen before the writings come.
        val swipe = screen.requireViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        synchronized(server.store) {
            // Turns the spinner on by hand and then calls the layout's private refresh listener,
            // as a pull gesture would.
            swipe.isRefreshing = true
            (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe)
                as SwipeRefreshLayout.OnRefreshListener).onRefresh()
            // Switches back to annotations while the writings refresh is still pending.
            screen.requireViewById<View>(R.id.tab_annotations).performClick()
        }
        // Once the lock is released the pending answers come, and the spinner must stop.
        waitFor("the spinner to stop") { !swipe.isRefreshing }
    }

    /** Opens the folder's first scene (机场) and waits for its word from the server. */
    private fun openAirport(account: Account = signIn()): SceneDetailActivity {
        val folder = openTravelFolder(account)
        folder.requireViewById<RecyclerView>(R.id.recycler_view_scenes).getChildAt(0).performClick()
        val detail = next(folder) as SceneDetailActivity
        // "1个单词" matches the scene's single plane annotation.
        waitFor("the scene's word") { texts(detail).containsAll(listOf("机场", "1个单词")) }
        return detail
    }

    private fun chooseFromMoreMenu(detail: SceneDetailActivity, item: Int) {
        detail.requireViewById<View>(R.id.btn_more).performClick()
        // The popup the more button just showed; its item listener is called directly with the
        // chosen item.
        val menu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(menu).onMenuItemClickListener.onMenuItemClick(menu.menu.findItem(item))
    }

    /** The listener [name] that the scene's picture (of [type]) calls when the user taps it. */
    private fun <T : View> picture(detail: SceneDetailActivity, type: Class<T>, id: Int, name: String): Any? {
        val pager = detail.requireViewById<ViewPager2>(R.id.view_pager_scenes)
        waitFor("the picture") { pager.findViewById<View>(id)?.isShown == true }
        // Reads the private listener field from the picture view inside the pager; callers cast it
        // to the listener's function type.
        return type.getDeclaredField(name).apply { isAccessible = true }.get(pager.findViewById<T>(id))
    }

    /** The word label the user taps on the scene's picture in edit mode. */
    @Suppress("UNCHECKED_CAST")
    private fun tapWord(detail: SceneDetailActivity, annotation: AnnotationResponse) =
        (picture(detail, EditableAnnotationView::class.java, R.id.editable_annotation_view, "onAnnotationClickListener")
            as (AnnotationResponse) -> Unit)(annotation)

    @Test
    fun anEditedWordAndTitleAreSavedToTheScene() {
        val detail = openAirport()
        chooseFromMoreMenu(detail, R.id.action_edit)
        detail.requireViewById<EditText>(R.id.et_scene_title).setText("机场大厅")
        // Tapping a label in edit mode opens its word dialog.
        tapWord(detail, AnnotationResponse("plane", "飞机", 0.3f, 0.4f))
        waitFor("the word dialog") { dialog() != null }
        dialog()!!.requireViewById<EditText>(R.id.et_word).setText("airplane")
        dialog()!!.requireViewById<View>(R.id.btn_confirm).performClick()

        // In edit mode the more button saves the title and the words.
        detail.requireViewById<View>(R.id.btn_more).performClick()
        waitFor("the saved scene") { server.store.library.scenes[31L]!!.title == "机场大厅" }
        assertEquals(listOf("airplane"), server.store.library.scenes[31L]!!.annotations.map { it.word })
        waitFor("edit mode left") { detail.requireViewById<View>(R.id.card_edit_mode).visibility != View.VISIBLE }
        assertTrue(texts(detail).toString(), "机场大厅" in texts(detail))
        // A second save answers the same as the first, and leaves edit mode too.
        chooseFromMoreMenu(detail, R.id.action_edit)
        // Edit mode can be entered again after a save.
        assertEquals(View.VISIBLE, detail.requireViewById<View>(R.id.card_edit_mode).visibility)
        detail.requireViewById<View>(R.id.btn_more).performClick()
        waitFor("edit mode left again") { detail.requireViewById<View>(R.id.card_edit_mode).visibility != View.VISIBLE }
    }

    @Test
    fun anEmptyTitleIsNotSaved() {
        val detail = openAirport()
        chooseFromMoreMenu(detail, R.id.action_edit)
        // A title of spaces only counts as empty: the field gets an error and the server title
        // stays 机场.
        detail.requireViewById<EditText>(R.id.et_scene_title).setText("  ")
        detail.requireViewById<View>(R.id.btn_more).performClick()
        assertEquals("请输入场景标题", detail.requireViewById<EditText>(R.id.et_scene_title).error)
        assertEquals("机场", server.store.library.scenes[31L]!!.title)
    }

    @Test
    fun aTapBesideAShownDeleteButtonHidesItAndAddsNoWord() {
        val detail = openAirport()
        chooseFromMoreMenu(detail, R.id.action_edit)
        val pager = detail.requireViewById<ViewPager2>(R.id.view_pager_scenes)
        waitFor("the picture") { pager.findViewById<View>(R.id.editable_annotation_view)?.isShown == true }
        val view = pager.findViewById<EditableAnnotationView>(R.id.editable_annotation_view)
        fun field(name: String) = EditableAnnotationView::class.java.getDeclaredField(name).apply { isAccessible = true }.get(view)
        // Robolectric lays the picture out but never draws it; a draw places the word's label.
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        // labelRects holds one rectangle per drawn label, and plane is the only word.
        val label = (field("labelRects") as Map<*, *>).values.single() as RectF
        // Window offsets turn the view's coordinates into the activity's, which dispatchTouchEvent
        // expects.
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        fun touch(action: Int, x: Float, y: Float) =
            detail.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, at[0] + x, at[1] + y, 0))
        touch(MotionEvent.ACTION_DOWN, label.centerX(), label.centerY())
        // Idling the main looper past the long-press timeout turns the hold into a long press,
        // which shows plane's delete button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100L))
        touch(MotionEvent.ACTION_UP, label.centerX(), label.centerY())
        assertEquals("plane", (field("showDeleteFor") as AnnotationResponse?)?.word)

        // A short tap near the bottom-right corner, away from the label.
        touch(MotionEvent.ACTION_DOWN, view.width * 0.85f, view.height * 0.85f)
        touch(MotionEvent.ACTION_UP, view.width * 0.85f, view.height * 0.85f)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // The tap only hides the delete button and must not open the add-word dialog.
        assertNull("a word dialog opened", dialog())
        assertNull(field("showDeleteFor"))
    }

    @Test
    fun theChatChosenOnASceneTalksAboutThatScene() {
        val detail = openAirport()
        chooseFromMoreMenu(detail, R.id.action_chat)
        // Picks text chat in the chat-mode dialog.
        dialog()!!.requireViewById<View>(R.id.layout_text_chat).performClick()
        val chat = next(detail) as TextChatActivity
        // The chat's first message comes from the server and fills the view model's message list.
        waitFor("the opener") { chat.viewModel.messages.value.isNotEmpty() }
        // The opener mentions the scene's title and its word.
        assertTrue(texts(chat).toString(), texts(chat).any { "机场" in it } && texts(chat).any { "plane" in it })
    }

    @Test
    fun aDeletedSceneLeavesTheFolder() {
        val detail = openAirport()
        chooseFromMoreMenu(detail, R.id.action_delete)
        dialog()!!.requireViewById<View>(R.id.btn_dialog_positive).performClick()
        waitFor("the scene gone from the folder") { detail.isFinishing }
        // Only scene 32 remains in the folder.
        assertEquals(listOf(32L), server.store.library.folders.single().scenes.toList())
        assertEquals("场景删除成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aiExamplesUseTheScenesWordsAndAreSavedAsItsSentences() {
        val account = signIn()
        account.membership = Membership(1, 1, server.store.now(), server.store.now().plus(Duration.ofDays(30)), server.store.now())
        // Makes the app fetch the membership just set on the server before the scene opens.
        runBlocking { fetchMembershipInfo(NetworkClient.getApiServices(app)) }
        val detail = openAirport(account)
        chooseFromMoreMenu(detail, R.id.action_ai_examples)
        waitFor("the AI dialog") { dialog()?.findViewById<View>(R.id.btn_ai_generate) != null }
        dialog()!!.requireViewById<View>(R.id.btn_ai_generate).performClick()
        // The example line and its translation are built from the title 机场 and the word plane.
        waitFor("the examples") { "At the 机场, I can see the plane.\n在机场，我能看到 plane。" in texts(detail) }
        dialog()!!.requireViewById<View>(R.id.btn_ai_confirm).performClick()
        // Confirming writes the examples into the scene's sentencesJson on the server.
        waitFor("the examples saved") { server.store.library.scenes[31L]!!.sentencesJson.orEmpty().contains("I can see the plane") }
        waitFor("the sentences shown") { texts(detail).any { "I can see the plane" in it } }

        // Once the day's AI uses are gone, asking again opens the limit dialog.
        account.featureUses["AI_RECOMMEND"] = MutableList(50) { server.store.today() }
        chooseFromMoreMenu(detail, R.id.action_ai_examples)
        waitFor("the AI dialog") { dialog()?.findViewById<View>(R.id.btn_ai_generate) != null }
        dialog()!!.requireViewById<View>(R.id.btn_ai_generate).performClick()
        waitFor("the limit dialog") { texts(detail).any { "次数已用完" in it } && "开通会员" in texts(detail) }
    }

    @Test
    fun aTappedWordIsLookedUpInTheDictionary() {
        // An entry with two senses on separate lines; the test looks for the second one.
        server.store.dictionary["plane"] = DictEntry("pleɪn", "pleɪn", "n. 飞机\nn. 平面")
        val detail = openAirport()
        @Suppress("UNCHECKED_CAST")
        (picture(detail, ImageAnnotationView::class.java, R.id.image_annotation_view, "onAnnotationClickListener")
            as (AnnotationResponse) -> Unit)(AnnotationResponse("plane", "飞机", 0.3f, 0.4f))
        // The second sense appears, so the whole definition is shown.
        waitFor("the definition") { texts(detail).any { "n. 平面" in it } }
    }

    @Test
    fun aChineseWordIsTurnedIntoTheEnglishAnnotation() {
        // The Chinese query's entry lists two English words separated by "; ", and airplane has
        // its own entry with phonetics.
        server.store.dictionary["飞机"] = DictEntry(null, null, "airplane; aircraft")
        server.store.dictionary["airplane"] = DictEntry("ˈeəpleɪn", "ˈerpleɪn", "n. 飞机")
        val detail = openAirport()
        chooseFromMoreMenu(detail, R.id.action_edit)
        @Suppress("UNCHECKED_CAST")
        (picture(detail, EditableAnnotationView::class.java, R.id.editable_annotation_view, "onAnnotationAddListener")
            as (Float, Float) -> Unit)(0.6f, 0.7f)
        // The add listener, called at (0.6, 0.7), opens the word dialog for a new label there.
        waitFor("the word dialog") { dialog() != null }
        val input = dialog()!!
        // An empty word is refused.
        input.requireViewById<View>(R.id.btn_confirm).performClick()
        assertEquals("请输入单词", input.requireViewById<TextInputLayout>(R.id.til_word).error)

        input.requireViewById<EditText>(R.id.et_word).setText("飞机")
        input.requireViewById<View>(R.id.btn_query).performClick()
        val results = input.requireViewById<RecyclerView>(R.id.rv_search_results)
        // Two results, from "airplane; aircraft".
        waitFor("the English words") { results.childCount == 2 }
        // Taking the first result, airplane, fills in the word.
        results.getChildAt(0).performClick()
        input.requireViewById<View>(R.id.btn_confirm).performClick()
        detail.requireViewById<View>(R.id.btn_more).performClick()
        waitFor("the saved words") { server.store.library.scenes[31L]!!.annotations.size == 2 }
        // The new word is saved after plane.
        assertEquals(listOf("plane", "airplane"), server.store.library.scenes[31L]!!.annotations.map { it.word })
    }

    @Test
    fun aPhotoWithItsWordsAndDescriptionBecomesANewSceneInTheFolder() {
        // Category 1, 出行, for the description screen to offer.
        server.store.library.categories += CategoryResponse(1, 1, "出行")
        val folder = openTravelFolder()
        folder.requireViewById<View>(R.id.btn_add_scene).performClick()
        // The camera screen gets the intent the folder started and is run through a controller so
        // it can be recreated.
        val controller = Robolectric.buildActivity(CameraActivity::class.java, nextIntent(folder)).setup()
        var camera = controller.get()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        camera.requireViewById<View>(R.id.btn_take_photo).performClick()

        // The camera app writes the picture where the screen asked, and reports success to the
        // screen the system recreated meanwhile.
        val shot = shadowOf(camera).nextStartedActivityForResult
        shadowOf(camera).nextStartedActivity
        // The screen told the camera where to write the picture through EXTRA_OUTPUT.
        val photo = shot.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        // A 40x30 JPEG at quality 90, kept so the upload can be compared with it.
        val jpeg = ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        app.contentResolver.openOutputStream(photo)!!.use { it.write(jpeg) }
        camera = controller.recreate().get()
        shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null)
        waitFor("the preview") { camera.requireViewById<View>(R.id.layout_preview).visibility == View.VISIBLE }
        camera.requireViewById<View>(R.id.btn_confirm).performClick()
        val annotate = next(camera) as WordAnnotationActivity
        // The upload key is the part of the access URL after "/files/".
        val key = annotate.intent.getStringExtra("image_access_url")!!.substringAfter("/files/")
        assertTrue(server.store.files[key]!!.contentEquals(jpeg))

        // AI recognition finds two words; one more is placed by hand.
        server.store.imageLabels[key] = listOf("gate", "ticket")
        annotate.requireViewById<View>(R.id.btn_recognize).performClick()
        waitFor("the recognized words") { "已标注 2 个单词" in texts(annotate) }
        @Suppress("UNCHECKED_CAST")
        (EditableAnnotationView::class.java.getDeclaredField("onAnnotationAddListener").apply { isAccessible = true }
            .get(annotate.requireViewById(R.id.annotation_view)) as (Float, Float) -> Unit)(0.5f, 0.8f)
        // The add listener, called at (0.5, 0.8), opens the dialog for a word placed by hand.
        waitFor("the word dialog") { dialog() != null }
        dialog()!!.requireViewById<EditText>(R.id.et_word).setText("suitcase")
        dialog()!!.requireViewById<View>(R.id.btn_confirm).performClick()
        waitFor("three words") { "已标注 3 个单词" in texts(annotate) }
        annotate.requireViewById<View>(R.id.btn_save).performClick()

        val describe = next(annotate) as SceneDescriptionActivity
        waitFor("the folder and categories") { texts(describe).containsAll(listOf("旅行", "出行")) }
        // A title needs two characters.
        describe.requireViewById<View>(R.id.btn_complete).performClick()
        assertEquals("请输入场景标题", describe.requireViewById<TextInputLayout>(R.id.til_title).error)
        describe.requireViewById<EditText>(R.id.et_title).setText("登机口")
        describe.requireViewById<View>(R.id.btn_complete).performClick()

        waitFor("the new scene") { describe.isFinishing }
        val created = server.store.library.scenes.values.single { it.title == "登机口" }
        assertEquals(listOf("gate", "ticket", "suitcase"), created.annotations.map { it.word })
        // The new scene is appended after 31 and 32 in the folder.
        assertEquals(listOf(31L, 32L, created.serverSceneId), server.store.library.folders.single().scenes.toList())
        // The folder screen shows the new scene once the description screen closes.
        waitFor("the scene in the folder") { "登机口" in texts(folder) }
    }
}
