/*
 * Checks the main screen's bottom navigation: each tab brings its own fragment into view, a due
 * review raises a badge on the profile item and a hint on the profile tab, and a nickname saved on
 * the edit screen reaches the profile tab once the edit result is delivered back.
 */
package com.cytavio.torsarex.ui.activity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.network.dto.ReviewLevelResponse
import com.cytavio.torsarex.ui.fragment.GameFragment
import com.cytavio.torsarex.ui.fragment.LibraryFragment
import com.cytavio.torsarex.ui.fragment.ProfileFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MainTest : ScreenTest() {
    /** Selects the tab [item] and waits until its fragment is the one shown. */
    private fun MainActivity.select(item: Int, tab: Class<*>) {
        requireViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = item
        // singleOrNull gives null while two fragments are visible at once, and null fails
        // isInstance, so the wait also covers the previous tab being hidden.
        waitFor(tab.simpleName) { tab.isInstance(supportFragmentManager.fragments.singleOrNull { it.isVisible }) }
    }

    @Test
    fun eachTabShowsWhenItsItemIsSelected() {
        val account = signIn()
        // A review time one minute before the store's clock makes level 7 due, which should raise
        // both the badge and the one-level hint.
        val due = server.store.now().minusSeconds(60).toString()
        server.store.reviews[account.id] = mutableListOf(ReviewLevelResponse(7, nextReviewTime = due))
        val main = show(MainActivity::class.java)
        val navigation = main.requireViewById<BottomNavigationView>(R.id.bottom_navigation)
        waitFor("the review badge") { navigation.getBadge(R.id.nav_profile)?.isVisible == true }
        main.select(R.id.nav_library, LibraryFragment::class.java)
        main.select(R.id.nav_profile, ProfileFragment::class.java)
        val hint = main.requireViewById<TextView>(R.id.tv_review_hint)
        waitFor("the review hint") { hint.text.toString() == "有 1 个关卡已到复习时间" }
        main.select(R.id.nav_game, GameFragment::class.java)
    }

    @Test
    fun anEditedNicknameShowsOnTheProfileTab() {
        val account = signIn()
        val main = show(MainActivity::class.java)
        main.select(R.id.nav_profile, ProfileFragment::class.java)
        val name = main.requireViewById<TextView>(R.id.tv_username)
        waitFor("the profile") { name.text.toString() == "用户8000" }
        main.requireViewById<View>(R.id.btn_edit_profile).performClick()
        val intent = nextIntent(main)
        val edit = show(EditProfileActivity::class.java, intent)
        val nickname = edit.requireViewById<EditText>(R.id.et_username)
        waitFor("the form") { nickname.text.isNotEmpty() }
        nickname.setText("小明_2")
        edit.requireViewById<View>(R.id.btn_save).performClick()
        waitFor("the save") { edit.isFinishing }
        // Robolectric does not pass the finished edit screen's result back by itself, so the test
        // hands RESULT_OK to main for the same intent; only then is the new name expected on the
        // profile tab.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null)
        waitFor("the new nickname") { name.text.toString() == "小明_2" }
        // account is the store's own record, so this proves the save reached the server as well as
        // the screen.
        assertEquals("小明_2", account.nickname)
    }
}
