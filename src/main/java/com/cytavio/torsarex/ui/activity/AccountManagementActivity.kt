/*
 * Shows an account settings screen whose email-recovery row reflects the user's profile, and whose
 * other rows open password change, account deletion or a logout confirmation. onCreate wires the
 * click listeners, then starts two collectors on the view model. The profile collector fills the
 * email row and caches the profile. The logout collector drives a loading state and the jump to
 * login. onResume reloads the profile, so the row is refreshed whenever the screen returns to the
 * front.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.UiHelpers
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityAccountManagementBinding
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.UserProfileResponse
import com.cytavio.torsarex.ui.dialog.DialogConfig
import com.cytavio.torsarex.viewmodel.ProfileViewModel
import kotlinx.coroutines.launch

class AccountManagementActivity : BaseActivity() {

    private lateinit var binding: ActivityAccountManagementBinding
    private val viewModel: ProfileViewModel by viewModels()
    /**
     * Last non-null profile, set only by renderEmailRecovery and read when launching email
     * verification and when re-enabling the email row.
     */
    private var userProfile: UserProfileResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountManagementBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here rather than in onCreate refetches the profile each time the activity
        // resumes, including after a screen it started finishes.
        viewModel.loadUserProfile()
    }

    private fun initViews() {
        binding.toolbar.setNavigationOnClickListener(AccountManagementClickListener(this, 0))
        // Stays disabled until a profile is rendered, since openEmailVerification does nothing
        // without a cached profile.
        binding.layoutEmailRecovery.isEnabled = false

        binding.layoutEmailRecovery.setOnClickListener(AccountManagementClickListener(this, 1))

        binding.layoutChangePassword.setOnClickListener(AccountManagementClickListener(this, 2))

        binding.layoutLogout.setOnClickListener(AccountManagementClickListener(this, 3))

        binding.layoutDeleteAccount.setOnClickListener(AccountManagementClickListener(this, 4))
    }

    private fun observeViewModel() {
        // Each flow needs its own coroutine because collect suspends while its flow is active, so
        // code after it in the same launch would not run.
        lifecycleScope.launch {
            viewModel.userProfile.collect { profile ->
                renderEmailRecovery(profile)
            }
        }

        lifecycleScope.launch {
            viewModel.logoutState.collect { result ->
                handleLogoutState(result)
            }
        }
    }

    private fun renderEmailRecovery(profile: UserProfileResponse?) {
        // A null emission keeps the previous cached profile and row text.
        profile ?: return
        userProfile = profile
        binding.layoutEmailRecovery.isEnabled = true

        val email = profile.email.orEmpty()
        // A missing or blank email shows the set-up prompt, and a present but unverified email
        // shows the verify prompt. Otherwise the masked address is shown. For example, a null
        // email becomes "" via orEmpty and takes the first branch.
        when {
            email.isBlank() -> renderEmailRecovery(
                titleRes = R.string.set_recovery_method,
                summaryRes = R.string.email_recovery_unbound_summary
            )
            !profile.emailVerified -> renderEmailRecovery(
                titleRes = R.string.verify_recovery_email,
                summaryRes = R.string.email_recovery_unverified_summary
            )
            else -> renderVerifiedEmail(email)
        }
    }

    private fun renderEmailRecovery(@StringRes titleRes: Int, @StringRes summaryRes: Int) {
        binding.tvEmailRecoveryTitle.setText(titleRes)
        binding.tvEmailRecoverySummary.setText(summaryRes)
    }

    private fun renderVerifiedEmail(email: String) {
        binding.tvEmailRecoveryTitle.setText(R.string.change_recovery_email)
        binding.tvEmailRecoverySummary.text = getString(
            R.string.email_recovery_verified_summary,
            email.maskEmail()
        )
    }

    private fun openEmailVerification() {
        // Without a cached profile the click does nothing.
        val profile = userProfile ?: return
        val intent = Intent(this, EmailVerificationActivity::class.java).apply {
            putExtra("extra_email", profile.email)
            putExtra("extra_email_verified", profile.emailVerified)
        }
        startActivity(intent)
    }

    private fun String.maskEmail(): String {
        val atIndex = indexOf('@')
        if (atIndex <= 1) return this
        return "${take(1)}***${substring(atIndex)}"
    }

    private fun openChangePassword() {
        startActivity(Intent(this, ChangePasswordActivity::class.java))
    }

    private fun openDeleteAccount() {
        startActivity(Intent(this, DeleteAccountActivity::class.java))
    }

    private fun showLogoutDialog() {
        // The positive action dismisses the dialog before calling logout; progress and outcome
        // come back through the logoutState collector.
        UiHelpers.showDialog(this, DialogConfig(
            title = "退出登录",
            message = "确定要退出当前账号吗？",
            iconRes = R.drawable.ic_logout,
            positiveText = "退出",
            negativeText = "取消",
            onPositive = { dialog ->
                dialog.dismiss()
                viewModel.logout()
            }
        ))
    }

    private fun handleLogoutState(result: Result<Unit>) {
        when (result) {
            is Result.Loading -> showLoading()
            is Result.Success -> {
                hideLoading()
                navigateToLogin()
            }
            is Result.Error -> {
                hideLoading()
                Toast.makeText(this, result.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        binding.layoutEmailRecovery.isEnabled = false
        binding.layoutChangePassword.isEnabled = false
        binding.layoutLogout.isEnabled = false
        binding.layoutDeleteAccount.isEnabled = false
    }

    private fun hideLoading() {
        binding.progressBar.visibility = View.GONE
        // The email row is re-enabled only if a profile was cached, keeping the rule set in
        // initViews.
        binding.layoutEmailRecovery.isEnabled = userProfile != null
        binding.layoutChangePassword.isEnabled = true
        binding.layoutLogout.isEnabled = true
        binding.layoutDeleteAccount.isEnabled = true
    }

    private fun navigateToLogin() {
        val intent = Intent(this, LoginActivity::class.java).apply {
            // CLEAR_TASK together with NEW_TASK empties the current task, so back from login
            // cannot return to these signed-in screens.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }
        startActivity(intent)
        finish()
    }

    companion object {
        /**
         * Each entry point runs the matching action on the given activity; the view argument is
         * not used.
         */
        @JvmStatic
        fun `onNavigationClicked`(activity: AccountManagementActivity, view: View) = with(activity) {
            finish()
        }

        @JvmStatic
        fun `onEmailRecoveryClicked`(activity: AccountManagementActivity, view: View) = with(activity) {
            openEmailVerification()
        }

        @JvmStatic
        fun `onChangePasswordClicked`(activity: AccountManagementActivity, view: View) = with(activity) {
            openChangePassword()
        }

        @JvmStatic
        fun `onLogoutClicked`(activity: AccountManagementActivity, view: View) = with(activity) {
            showLogoutDialog()
        }

        @JvmStatic
        fun `onDeleteAccountClicked`(activity: AccountManagementActivity, view: View) = with(activity) {
            openDeleteAccount()
        }
    }
}
