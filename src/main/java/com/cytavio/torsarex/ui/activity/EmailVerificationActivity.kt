/*
 * Drives a screen where the user enters an email, requests a verification code and then confirms
 * it, with EmailVerificationViewModel doing the requests. onCreate inflates the binding, sets
 * titles from intent extras, attaches click listeners and starts collecting the view model's
 * flows. Taps validate input locally before calling sendCode or confirm. Results come back only
 * through the collected flows, which toggle buttons, show toasts, lock the email field and run a
 * resend countdown. isCodeSent follows sentEmail and must be true before a code can be confirmed.
 */
package com.cytavio.torsarex.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityEmailVerificationBinding
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.util.ValidationPatterns
import com.cytavio.torsarex.viewmodel.EmailVerificationViewModel
import kotlinx.coroutines.launch

class EmailVerificationActivity : BaseActivity() {

    private val viewModel: EmailVerificationViewModel by viewModels()
    /**
     * Mirrors whether sentEmail is non-null; it is set only in renderSentEmail and checked by
     * confirmEmail.
     */
    private var isCodeSent = false
    /**
     * Kept so that a new countdown or onDestroy can cancel the running one.
     */
    private var countDownTimer: CountDownTimer? = null

    internal lateinit var binding: ActivityEmailVerificationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned before configurePage, bindEvents and observeState run, because
        // all three read it and a lateinit read before assignment throws.
        binding = ActivityEmailVerificationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        configurePage()
        bindEvents()
        observeState()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    private fun configurePage() {
        val initialEmail = intent.getStringExtra("extra_email").orEmpty()
        val isChangeMode = intent.getBooleanExtra("extra_email_verified", false)
        // A true extra_email_verified flag wins, then a non-blank extra_email; with neither extra
        // present the generic recovery-method title is used.
        val titleRes = when {
            isChangeMode -> R.string.change_recovery_email
            initialEmail.isNotBlank() -> R.string.verify_recovery_email
            else -> R.string.set_recovery_method
        }
        binding.toolbar.setNavigationOnClickListener(EmailVerificationClickListener(this, 0))
        binding.tvTitle.setText(titleRes)
        binding.toolbar.setTitle(titleRes)
        binding.tvDescription.setText(
            if (isChangeMode) R.string.email_change_description else R.string.email_verification_description
        )
        // In change mode the field starts empty, so the user types a new address instead of
        // editing the current one.
        if (!isChangeMode) binding.etEmail.setText(initialEmail)
    }

    private fun bindEvents() {
        binding.btnSendCode.setOnClickListener(EmailVerificationClickListener(this, 1))
        binding.btnConfirm.setOnClickListener(EmailVerificationClickListener(this, 2))
        binding.btnChangeEmail.setOnClickListener(EmailVerificationClickListener(this, 3))
    }

    private fun sendCode() {
        // A null field becomes an empty string, which validateEmail then rejects.
        val email = binding.etEmail.text?.toString()?.trim().orEmpty()
        if (!validateEmail(email)) return
        viewModel.sendCode(email)
    }

    private fun enableEmailEditing() {
        // If clearing makes sentEmail null, renderSentEmail re-enables the email field and hides
        // the change button; the stale code is wiped so it cannot be confirmed against a new
        // address.
        viewModel.clearSentCode()
        binding.etCode.text?.clear()
    }

    private fun confirmEmail() {
        val code = binding.etCode.text?.toString()?.trim().orEmpty()
        if (!isCodeSent) {
            showMessage(R.string.send_verification_code_first)
            return
        }
        if (!validateCode(code)) return
        // Pairs the code with the address it was sent to, not with whatever the email field now
        // holds.
        val email = viewModel.sentEmail.value.orEmpty()
        viewModel.confirm(email, code)
    }

    private fun observeState() {
        // Each flow gets its own coroutine because collect suspends for as long as the flow runs,
        // so collectors placed one after another in a single launch would never reach the later
        // ones.
        lifecycleScope.launch {
            viewModel.sendState.collect { result ->
                when (result) {
                    is Result.Success -> onCodeSent()
                    is Result.Error -> setSendEnabled(true, result.message)
                    is Result.Loading -> setSendEnabled(false)
                }
            }
        }
        lifecycleScope.launch {
            viewModel.confirmState.collect { result ->
                when (result) {
                    is Result.Success -> finishWithSuccess()
                    is Result.Error -> setConfirmEnabled(true, result.message)
                    is Result.Loading -> setConfirmEnabled(false)
                }
            }
        }
        lifecycleScope.launch {
            viewModel.sentEmail.collect(::renderSentEmail)
        }
        lifecycleScope.launch {
            viewModel.codeExpiresAt.collect(::renderCountdown)
        }
    }

    private fun onCodeSent() {
        showMessage(R.string.code_sent_to_email)
    }

    private fun finishWithSuccess() {
        showMessage(R.string.email_verification_success)
        finish()
    }

    private fun renderSentEmail(sentEmail: String?) {
        // A null sentEmail means no code is outstanding, so the field is unlocked for typing
        // again.
        isCodeSent = sentEmail != null
        if (sentEmail == null) {
            binding.etEmail.isEnabled = true
            binding.btnChangeEmail.visibility = View.GONE
            return
        }
        binding.etEmail.setText(sentEmail)
        binding.etEmail.isEnabled = false
        binding.btnChangeEmail.visibility = View.VISIBLE
    }

    private fun renderCountdown(expiresAt: Long) {
        // For example, an expiry 45,000 ms ahead starts a 45-second countdown, while an expiry
        // already past (remaining <= 0) immediately restores the send button.
        val remaining = expiresAt - System.currentTimeMillis()
        if (remaining > 0) startCountDown(remaining) else setSendEnabled(true)
    }

    private fun validateEmail(email: String?): Boolean {
        // The error text doubles as the result: a null error means the email matched the pattern.
        binding.tilEmail.error = if (!email.isNullOrEmpty() && ValidationPatterns.EMAIL.matcher(email).matches()) {
            null
        } else {
            getString(R.string.email_invalid)
        }
        return binding.tilEmail.error == null
    }

    private fun validateCode(code: String): Boolean {
        // Verification codes are exactly six characters long
        binding.tilCode.error = if (code.length == 6) {
            null
        } else {
            getString(R.string.verification_code_invalid)
        }
        return binding.tilCode.error == null
    }

    private fun startCountDown(remainingMillis: Long) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(remainingMillis, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                binding.btnSendCode.isEnabled = false
                // Rounds up to whole seconds, so 1,500 ms shows 2 and 1 ms still shows 1 rather
                // than 0.
                val seconds = (millisUntilFinished + 999L) / 1_000L
                binding.btnSendCode.text = getString(R.string.countdown_send_code, seconds)
            }

            override fun onFinish() {
                setSendEnabled(true)
            }
        }.start()
    }

    private fun setSendEnabled(enabled: Boolean, message: String? = null) {
        binding.btnSendCode.isEnabled = enabled
        // Restores the plain label that the countdown's onTick replaced.
        binding.btnSendCode.setText(R.string.send_verification_code)
        message?.let(::showMessage)
    }

    private fun setConfirmEnabled(enabled: Boolean, message: String? = null) {
        binding.btnConfirm.isEnabled = enabled
        // While disabled the button reads as loading; any error message arrives together with
        // re-enabling.
        binding.btnConfirm.setText(if (enabled) R.string.confirm_verification else R.string.loading)
        message?.let(::showMessage)
    }

    private fun showMessage(@StringRes messageRes: Int) {
        showMessage(getString(messageRes))
    }

    private fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Static entry points that take the activity and a view and forward to one private action
     * each; the view argument is not used.
     */
    companion object {
        @JvmStatic
        fun onBackClicked(activity: EmailVerificationActivity, view: View) = activity.finish()

        @JvmStatic
        fun onSendCodeClicked(activity: EmailVerificationActivity, view: View) = activity.sendCode()

        @JvmStatic
        fun onConfirmClicked(activity: EmailVerificationActivity, view: View) = activity.confirmEmail()

        @JvmStatic
        fun onEditEmailClicked(activity: EmailVerificationActivity, view: View) = activity.enableEmailEditing()
    }
}
