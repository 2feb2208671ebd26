/*
 * Base for the app's activities: onCreate logs the screen name and subscribes to two app events. A
 * feature-limit event shows a membership dialog, and an auth-expired event restarts the task at
 * the login screen. Subclasses may call the helpers to draw under a transparent status bar with
 * dark icons and to pad a view below it.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.bumptech.glide.UiHelpers
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.event.AuthExpiredEvent
import com.cytavio.torsarex.event.FeatureLimitEvent
import com.cytavio.torsarex.event.collectEvents
import com.cytavio.torsarex.ui.dialog.DialogConfig

/**
 * Activity 基类：封装沉浸式状态栏、全局事件订阅与日志记录。
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Built from the runtime class, so each subclass logs under its own name rather than
     * BaseActivity.
     */
    val TAG: String = this::class.java.simpleName

    fun applyImmersiveLightStatusBar() {
        window.statusBarColor = Color.TRANSPARENT
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = true
    }

    /**
     * Each time insets are dispatched, the view's top padding is replaced by the status bar
     * height, not added to it. The insets are returned unconsumed, so children still receive them.
     */
    fun applyTopInset(view: View) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val statusHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            v.setPadding(v.paddingLeft, statusHeight, v.paddingRight, v.paddingBottom)
            insets
        }
    }


    private fun navigateToLoginForAuthExpired() {
        // The login screen skips the jump so it does not relaunch itself, and a finishing or
        // destroyed activity starts nothing.
        if (this is LoginActivity) return
        if (isFinishing || isDestroyed) return
        val intent = Intent(this, LoginActivity::class.java)
        // CLEAR_TASK works only with NEW_TASK and empties the whole task, so Back cannot return to
        // screens opened before the expiry.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
    }

    /** The feature-limit dialog: what is used up, and a way to a membership. */
    internal fun showFeatureLimitDialog(message: String) {
        val title = getString(R.string.ai_chat_limit_title)
        val positive = getString(R.string.ai_chat_limit_open_membership)
        val negative = getString(R.string.close)
        // Only the positive button gets an action here: it dismisses the dialog, then opens the
        // membership purchase screen.
        UiHelpers.showDialog(
            this,
            DialogConfig(
                title = title,
                message = message,
                iconRes = R.drawable.ic_vip,
                tintIcon = false,
                positiveText = positive,
                negativeText = negative,
                enableContentLinks = false,
                onPositive = {
                    it.dismiss()
                    startActivity(Intent(this, PurchaseMembershipActivity::class.java))
                }
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XLog.d("$TAG onCreate")
        // 功能使用受限时提示开通会员
        collectEvents<FeatureLimitEvent> { event ->
            showFeatureLimitDialog(event.message)
        }
        // 登录失效时跳转登录页
        collectEvents<AuthExpiredEvent> {
            navigateToLoginForAuthExpired()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }
}
