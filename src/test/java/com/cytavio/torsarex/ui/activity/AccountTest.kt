/*
 * Drives the account screens against the server that ScreenTest exposes. Each test signs in, opens
 * one activity and works its views the way a user would. It then judges the result from the
 * signed-in account's fields, the intent started next, or what the server's store and KvStore
 * still hold. Saves and the profile load take time, so waitFor gates each step that depends on
 * them.
 */
package com.cytavio.torsarex.ui.activity

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.cytavio.torsarex.R
import com.cytavio.torsarex.ScreenTest
import com.cytavio.torsarex.util.KvStore
import com.cytavio.torsarex.viewmodel.ProfileViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AccountTest : ScreenTest() {
    @Test
    fun changePassword() {
        val account = signIn()
        val screen = show(ChangePasswordActivity::class.java)
        screen.requireViewById<EditText>(R.id.et_old_password).setText("secret1")
        screen.requireViewById<EditText>(R.id.et_new_password).setText("secret2")
        screen.requireViewById<EditText>(R.id.et_confirm_password).setText("secret2")
        screen.requireViewById<View>(R.id.btn_save).performClick()
        // The password is compared only after the screen finishes, so the save has had time to
        // reach the server.
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals("secret2", account.password)
    }

    @Test
    fun deleteAccount() {
        signIn()
        val screen = show(DeleteAccountActivity::class.java)
        screen.requireViewById<CheckBox>(R.id.cb_acknowledge).isChecked = true
        screen.requireViewById<View>(R.id.btn_delete).performClick()
        // The account must be gone from the server's store, so no account is left under this phone
        // number.
        assertEquals(LoginActivity::class.java.name, nextIntent(screen).component!!.className)
        assertEquals(null, server.store.byPhone("13800138000"))
    }

    @Test
    fun logOutReturnsToLogIn() {
        signIn()
        val screen = show(AccountManagementActivity::class.java)
        // The screen's profile load ends with the experience; a user logs out once it is shown, so
        // no answer to it lands after the logout.
        val profile = ViewModelProvider(screen)[ProfileViewModel::class.java]
        waitFor("the profile") { profile.experience.value >= 0 }
        screen.requireViewById<View>(R.id.layout_logout).performClick()
        // Logout asks for confirmation first, and only the dialog's positive button carries it
        // out.
        dialog()!!.requireViewById<View>(R.id.btn_dialog_positive).performClick()
        assertEquals(LoginActivity::class.java.name, nextIntent(screen).component!!.className)
        // An empty session map shows that the logout reached the server and did not only clear
        // local state.
        assertTrue(server.store.sessions.isEmpty())
        // A request still in flight after the logout gets 401, and the refusal removes the key.
        assertTrue(KvStore.getString("user_phone", null).isNullOrEmpty())
    }

    @Test
    fun editProfileUploadsThePickedAvatar() {
        val account = signIn()
        // Three known bytes are written, so the upload can be matched byte for byte at the end.
        val picture = java.io.File(app.cacheDir, "picked.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val screen = show(EditProfileActivity::class.java)
        waitFor("the profile") { screen.requireViewById<EditText>(R.id.et_username).text.isNotEmpty() }
        // The picked file goes straight to the activity's onAvatarPicked callback instead of
        // through a picker screen.
        EditProfileActivity.onAvatarPicked(screen, android.net.Uri.fromFile(picture))
        screen.requireViewById<View>(R.id.btn_save).performClick()
        waitFor("the screen to close") { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The avatar is a URL, and the part after "files/" is the key the server stored the upload
        // under; for example, ".../files/abc" gives "abc".
        val key = account.avatar!!.substringAfter("files/")
        assertEquals(listOf<Byte>(1, 2, 3), server.store.files.getValue(key).toList())
    }
}
