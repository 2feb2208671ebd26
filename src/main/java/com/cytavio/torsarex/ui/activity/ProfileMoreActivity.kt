/*
 * Shows a menu screen whose toolbar and five rows each get a ProfileMoreClickListener built with
 * this activity and an index from 0 to 5, in the same order as the handlers in the companion
 * object. Those handlers take the activity and the clicked view and run inside the activity
 * through with(activity): closing it, starting the account or settings screen, opening a page in
 * WebViewActivity, or showing the about dialog.
 */
package com.cytavio.torsarex.ui.activity

import android.view.View
import android.content.Intent
import android.os.Bundle
import com.bumptech.glide.UiHelpers
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityProfileMoreBinding
import com.cytavio.torsarex.ui.dialog.DialogConfig

/**
 * 更多设置Activity
 */
class ProfileMoreActivity : BaseActivity() {

    private lateinit var binding: ActivityProfileMoreBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileMoreBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupClickListeners()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        // Index 0 belongs to the toolbar's navigation icon; the rows use 1 to 5.
        binding.toolbar.setNavigationOnClickListener(ProfileMoreClickListener(this, 0))
    }

    private fun setupClickListeners() {
        // 账号管理
        binding.layoutAccountManagement.setOnClickListener(ProfileMoreClickListener(this, 1))

        // 系统设置
        binding.layoutSettings.setOnClickListener(ProfileMoreClickListener(this, 2))

        // 服务条款
        binding.layoutTermsOfService.setOnClickListener(ProfileMoreClickListener(this, 3))

        // 隐私政策
        binding.layoutPrivacyPolicy.setOnClickListener(ProfileMoreClickListener(this, 4))

        // 关于我们
        binding.layoutAbout.setOnClickListener(ProfileMoreClickListener(this, 5))
    }

    private fun navigateToWebView(title: String, url: String) {
        // The title and address travel as Intent string extras under the keys web_title and
        // web_url.
        val intent = Intent(this, WebViewActivity::class.java).apply {
            putExtra("web_title", title)
            putExtra("web_url", url)
        }
        startActivity(intent)
    }

    private fun showAboutDialog() {
        // 显示关于我们对话框
        val aboutText = resources.getString(R.string.about_me, "3.1.0")
        // Only a positive button is configured for this dialog.
        UiHelpers.showDialog(
            this,
            DialogConfig(
                title = "关于我们",
                message = aboutText,
                iconRes = R.drawable.ic_info,
                positiveText = "确定"
            )
        )
    }

    companion object {
        @JvmStatic
        fun onBackClicked(activity: ProfileMoreActivity, view: View) = with(activity) {
            // Closes this screen and returns to the one below it.
            finish()
        }

        @JvmStatic
        fun onAccountClicked(activity: ProfileMoreActivity, view: View) = with(activity) {
            // Each of these two handlers opens a separate screen and leaves this one on the back
            // stack.
            startActivity(Intent(this, AccountManagementActivity::class.java))
        }

        @JvmStatic
        fun onSettingsClicked(activity: ProfileMoreActivity, view: View) = with(activity) {
            startActivity(Intent(this, SettingsActivity::class.java))
        }

        @JvmStatic
        fun onTermsClicked(activity: ProfileMoreActivity, view: View) = with(activity) {
            // Opens the terms of service page with its title through navigateToWebView.
            navigateToWebView("服务条款", "https://sitehost.example/terms_of_service.html")
        }

        @JvmStatic
        fun onPrivacyClicked(activity: ProfileMoreActivity, view: View) = with(activity) {
            navigateToWebView("隐私政策", "https://sitehost.example/privacy_policy.html")
        }

        @JvmStatic
        fun onAboutClicked(activity: ProfileMoreActivity, view: View) = with(activity) {
            showAboutDialog()
        }
    }
}
