/*
 * Runs a two-step password reset: the user asks for a verification code with a phone number and
 * email, then submits the code and a new password. Each click listener is built with this activity
 * and an index, and the companion functions forward to finish, sendCode and resetPassword. Five
 * PasswordResetViewModel flows are collected in lifecycleScope and drive button state, toasts,
 * locked input fields and the resend countdown. On a confirmed reset the task is cleared and
 * LoginActivity opens.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityPasswordResetBinding
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.util.ValidationPatterns
import com.cytavio.torsarex.viewmodel.PasswordResetViewModel
import kotlinx.coroutines.launch

/**
 * 找回密码页面
 * 通过手机号 + 邮箱接收验证码，然后重置密码
 */
class PasswordResetActivity : BaseActivity() {

    private lateinit var binding: ActivityPasswordResetBinding
    /**
     * The one live resend timer; startCountDown cancels it before replacing it, and onDestroy
     * cancels it so no tick touches the binding after destroy.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set only in renderSentEmail from whether sentEmail last emitted non-null; resetPassword
     * refuses to submit while it is false.
     */
    private var isCodeSent = false
    private val viewModel: PasswordResetViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPasswordResetBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The indices 0, 1 and 2 tell one listener class apart for back, send code and reset.
        binding.toolbar.setNavigationOnClickListener(PasswordResetClickListener(this, 0))
        binding.btnSendCode.setOnClickListener(PasswordResetClickListener(this, 1))
        binding.btnReset.setOnClickListener(PasswordResetClickListener(this, 2))

        // Collection starts after setContentView because every handler writes to binding views.
        observeState()
    }

    private fun observeState() {
        // Each flow gets its own coroutine because collect suspends until its scope is cancelled,
        // so one launch could serve only one flow.
        lifecycleScope.launch {
            viewModel.sendState.collect { result ->
                handleSendState(result)
            }
        }
        lifecycleScope.launch {
            viewModel.confirmState.collect { result ->
                handleConfirmState(result)
            }
        }
        lifecycleScope.launch {
            viewModel.sentEmail.collect { email ->
                renderSentEmail(email)
            }
        }
        lifecycleScope.launch {
            viewModel.sentPhone.collect { phone ->
                renderSentPhone(phone)
            }
        }
        lifecycleScope.launch {
            viewModel.codeExpiresAt.collect { expiresAt ->
                renderCountdown(expiresAt)
            }
        }
    }

    private fun handleSendState(result: Result<Unit>) {
        when (result) {
            is Result.Success -> onCodeSent()
            is Result.Error -> setSendEnabled(true, result.message)
            is Result.Loading -> setSendEnabled(false)
        }
    }

    private fun handleConfirmState(result: Result<Unit>) {
        when (result) {
            is Result.Success -> navigateToLogin()
            is Result.Error -> setResetEnabled(true, result.message)
            is Result.Loading -> setResetEnabled(false)
        }
    }

    private fun renderSentEmail(email: String?) {
        isCodeSent = email != null
        if (email == null) return
        binding.etEmail.setText(email)
        binding.etEmail.isEnabled = false
    }

    private fun renderSentPhone(phone: String?) {
        if (phone == null) return
        binding.etPhone.setText(phone)
        binding.etPhone.isEnabled = false
    }

    private fun renderCountdown(expiresAt: Long) {
        // With expiresAt 60,000 ms after now, the countdown runs for 60 s; a time at or before now
        // re-enables the send button instead.
        val remainingMs = expiresAt - System.currentTimeMillis()
        if (remainingMs > 0) {
            startCountDown(remainingMs)
        } else {
            setSendEnabled(true)
        }
    }

    private fun onCodeSent() {
        showMessage(R.string.password_reset_code_send_success)
    }

    private fun sendCode() {
        // Null text becomes an empty string, which validatePhone and validateEmail both reject.
        val phone = binding.etPhone.text?.toString()?.trim() ?: ""
        val email = binding.etEmail.text?.toString()?.trim() ?: ""

        // Short-circuits, so a bad phone leaves the email's error state unchanged.
        if (!validatePhone(phone) || !validateEmail(email)) return

        viewModel.sendCode(phone, email)
    }

    private fun resetPassword() {
        val code = binding.etCode.text?.toString()?.trim() ?: ""
        val password = binding.etPassword.text?.toString() ?: ""
        val confirmPassword = binding.etConfirmPassword.text?.toString() ?: ""

        // Checked before field validation, so the user sees this prompt rather than errors on the
        // code and password fields.
        if (!isCodeSent) {
            showMessage(R.string.send_verification_code_first)
            return
        }

        // validatePassword runs only when the code has exactly 6 characters.
        if (!validateCode(code) || !validatePassword(password, confirmPassword)) return

        // The email comes from the flow rather than the field, though renderSentEmail has put the
        // same value in the field.
        val email = viewModel.sentEmail.value ?: ""
        viewModel.confirm(email, code, password)
    }

    private fun navigateToLogin() {
        showMessage(R.string.password_reset_success_with_session_notice)
        val intent = Intent(this, LoginActivity::class.java).apply {
            // CLEAR_TASK with NEW_TASK empties the back stack, so back from login does not return
            // here.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        }
        startActivity(intent)
        finish()
    }

    private fun validatePhone(phone: String): Boolean {
        return if (phone.isEmpty() || !ValidationPatterns.PHONE.matcher(phone).matches()) {
            binding.tilPhone.error = getString(R.string.phone_format_error)
            false
        } else {
            binding.tilPhone.error = null
            true
        }
    }

    private fun validateEmail(email: String): Boolean {
        return if (email.isEmpty() || !ValidationPatterns.EMAIL.matcher(email).matches()) {
            binding.tilEmail.error = getString(R.string.email_invalid)
            false
        } else {
            binding.tilEmail.error = null
            true
        }
    }

    private fun validateCode(code: String): Boolean {
        // Only the length is checked: any 6 characters pass.
        binding.tilCode.error = if (code.length != 6) {
            getString(R.string.verification_code_invalid)
        } else {
            null
        }
        return binding.tilCode.error == null
    }

    private fun validatePassword(password: String, confirmPassword: String): Boolean {
        binding.tilPassword.error = if (password.length < 6) {
            getString(R.string.password_length_error)
        } else {
            null
        }
        // Evaluated apart from the length check, so both errors can show at once.
        binding.tilConfirmPassword.error = if (password != confirmPassword) {
            getString(R.string.password_not_match)
        } else {
            null
        }
        return binding.tilPassword.error == null && binding.tilConfirmPassword.error == null
    }

    private fun setSendEnabled(enabled: Boolean, message: String? = null) {
        binding.btnSendCode.isEnabled = enabled
        // Also replaces any countdown text with the default label.
        binding.btnSendCode.setText(R.string.send_verification_code)
        message?.let { showMessage(it) }
    }

    private fun setResetEnabled(enabled: Boolean, message: String? = null) {
        binding.btnReset.isEnabled = enabled
        // While disabled (Loading), the button shows the loading label instead.
        binding.btnReset.setText(if (enabled) R.string.reset_password else R.string.loading)
        message?.let { showMessage(it) }
    }

    private fun startCountDown(remainingMs: Long) {
        countDownTimer?.cancel()
        // Ticks every 1000 ms and starts immediately.
        countDownTimer = object : CountDownTimer(remainingMs, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                binding.btnSendCode.isEnabled = false
                // Disabled on every tick, so a send result that re-enabled the button is
                // overridden while the timer runs.
                binding.btnSendCode.text = getString(
                    R.string.countdown_send_code,
                    (millisUntilFinished + 999) / 1000
                )
            }

            override fun onFinish() {
                setSendEnabled(true)
            }
        }.start()
    }

    private fun showMessage(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    private fun showMessage(@StringRes messageRes: Int) {
        showMessage(getString(messageRes))
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * JvmStatic makes these static methods taking the activity and view; the view is ignored.
         */
        @JvmStatic
        fun onBackClicked(activity: PasswordResetActivity, view: View) = activity.finish()

        @JvmStatic
        fun onSendCodeClicked(activity: PasswordResetActivity, view: View) = activity.sendCode()

        @JvmStatic
        fun onResetClicked(activity: PasswordResetActivity, view: View) = activity.resetPassword()
    }
}
