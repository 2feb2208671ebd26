/*
 * Drives a phone-and-password screen that switches between login and register modes, runs the
 * chosen request through LoginViewModel, and opens MainActivity once either request succeeds.
 * onCreate inflates the binding, wires the views, starts two flow collectors and may show a
 * first-run privacy dialog. Companion handlers change the mode flag or start a request; an
 * unchecked agreement box routes through a consent dialog first. The loading state and button
 * label both depend on isLoginMode, so every mode change or request result calls back into
 * updateUIMode or setLoadingState.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.UiHelpers
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityAuthBinding
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.ui.dialog.DialogConfig
import com.cytavio.torsarex.util.KvStore
import com.cytavio.torsarex.util.ValidationPatterns
import com.cytavio.torsarex.viewmodel.LoginViewModel
import analytics.AnalyticsTracker
import device.setup.DeviceInitializer
import kotlinx.coroutines.launch

class LoginActivity : BaseActivity() {

    /**
     * Assigned in onCreate before any other method runs, because nearly every method here reads
     * views through it.
     */
    private lateinit var binding: ActivityAuthBinding
    /**
     * Scoped to this activity by viewModels(), so both collectors in observeViewModel read the
     * same instance that performLogin and performRegister call.
     */
    private val viewModel: LoginViewModel by viewModels()
    /**
     * Read by updateUIMode, setLoadingState, the consent dialog and onActionClicked, so flipping
     * it alone does not refresh the UI; updateUIMode must follow.
     */
    private var isLoginMode = true

    /**
     * 给SpannableString中指定文本片段设置点击事件（跳转到内置WebView）
     */
    private fun applyClickable(
        ss: SpannableString,
        fullText: String,
        anchorText: String,
        title: String,
        url: String
    ) {
        // indexOf finds only the first match, so if the anchor appears twice, only its first
        // occurrence becomes a link.
        val start = fullText.indexOf(anchorText)
        // A missing anchor (-1) leaves the text unstyled and unclickable instead of throwing on a
        // bad span range.
        if (start < 0) return
        val end = start + anchorText.length

        // Both spans share the same start and end, so the red text is exactly the area that
        // responds to taps.
        ss.setSpan(
            ForegroundColorSpan(Color.RED),
            start, end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // WebViewActivity reads the title and address from the "web_title" and "web_url"
                // extras, so these keys must match on both sides.
                val intent = Intent(this@LoginActivity, WebViewActivity::class.java)
                intent.putExtra("web_title", title)
                intent.putExtra("web_url", url)
                startActivity(intent)
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * 将文本中的指定片段（协议/隐私）设为可点击红色，点击后跳转内置WebView
     */
    private fun buildAgreementText(fullText: String): SpannableString {
        // The terms link is applied first, then the privacy link, each against the original
        // string, so their offsets do not affect each other.
        val ss = SpannableString(fullText)

        applyClickable(
            ss, fullText,
            getString(R.string.terms_anchor_text),
            getString(R.string.terms_of_service),
            "https://app-docs.example/terms_of_service.html"
        )

        applyClickable(
            ss, fullText,
            getString(R.string.privacy_anchor_text),
            getString(R.string.privacy_policy),
            "https://app-docs.example/privacy_policy.html"
        )

        return ss
    }

    private fun initViews() {
        // Runs first so the title, button and switch labels match isLoginMode before anything else
        // is shown.
        updateUIMode()

        // 登录页协议文本设置
        val agreementText = getString(R.string.login_agreement_line)
        val ss = SpannableString(agreementText)

        applyClickable(
            ss, agreementText,
            getString(R.string.terms_anchor_text),
            getString(R.string.terms_of_service),
            "https://app-docs.example/terms_of_service.html"
        )

        applyClickable(
            ss, agreementText,
            getString(R.string.privacy_anchor_text),
            getString(R.string.privacy_policy),
            "https://app-docs.example/privacy_policy.html"
        )

        binding.tvAgreement.text = ss
        // Without LinkMovementMethod the ClickableSpans would draw but ignore taps.
        binding.tvAgreement.movementMethod = LinkMovementMethod.getInstance()

        // 主操作按钮点击、模式切换、忘记密码
        binding.btnAction.setOnClickListener(LoginClickListener(this, 0))
        // The three controls get listeners built with this activity and indexes 0, 1 and 2, in
        // button, mode-switch, forgot-password order.
        binding.tvSwitchMode.setOnClickListener(LoginClickListener(this, 1))
        binding.tvForgotPassword.setOnClickListener(LoginClickListener(this, 2))
    }

    private fun observeViewModel() {
        // Each collector runs in its own coroutine, so login and register results are handled
        // independently.
        lifecycleScope.launch {
            viewModel.loginResult.collect { result ->
                setLoadingState(false)
                // Loading is cleared by the line above and then re-set here, so only a Loading
                // result keeps the button disabled.
                when (result) {
                    is Result.Success -> {
                        XLog.d("Login successful")
                        Toast.makeText(this@LoginActivity, getString(R.string.login_success), Toast.LENGTH_SHORT).show()
                        // Success leaves the screen entirely; an Error only shows its message and
                        // re-enables the button.
                        navigateToMain()
                    }
                    is Result.Error -> {
                        XLog.e("Login failed: ${result.message}")
                        Toast.makeText(this@LoginActivity, result.message, Toast.LENGTH_LONG).show()
                    }
                    is Result.Loading -> {
                        setLoadingState(true)
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewModel.registerResult.collect { result ->
                setLoadingState(false)
                when (result) {
                    is Result.Success -> {
                        XLog.d("Register successful")
                        Toast.makeText(this@LoginActivity, getString(R.string.register_success), Toast.LENGTH_SHORT).show()
                        navigateToMain()
                    }
                    is Result.Error -> {
                        XLog.e("Register failed: ${result.message}")
                        Toast.makeText(this@LoginActivity, result.message, Toast.LENGTH_LONG).show()
                    }
                    is Result.Loading -> {
                        setLoadingState(true)
                    }
                }
            }
        }
    }

    private fun navigateToMain() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing removes this screen from the back stack, so Back from MainActivity does not
        // return here.
        finish()
        // Called after startActivity and finish so the fade replaces the default transition for
        // this switch.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * 未勾选协议时弹出确认弹窗，同意后勾选并继续登录/注册
     */
    private fun showAgreementDialog() {
        // Reuses the same red, clickable terms and privacy links as the agreement line under the
        // form.
        val message = buildAgreementText(getString(R.string.agreement_dialog_content))

        // Accepting checks the box, then resubmits in the current mode; the input is still
        // validated, so the dialog can close with only field errors showing.
        UiHelpers.showDialog(
            this,
            DialogConfig(
                title = getString(R.string.agreement_dialog_title),
                message = message,
                iconRes = R.drawable.ic_privacy_policy,
                positiveText = getString(R.string.agreement_dialog_agree_and_login),
                negativeText = getString(R.string.cancel),
                cancelable = true,
                onPositive = { dialog ->
                    binding.cbAgree.isChecked = true
                    dialog.dismiss()
                    if (isLoginMode) performLogin() else performRegister()
                }
            )
        )
    }

    /**
     * 首次安装隐私政策弹窗：同意后记录并初始化，取消则退出APP
     */
    private fun showPrivacyDialogFirstInstall() {
        // Shown from onCreate only while "privacy_accepted" is false.
        val message = buildAgreementText(getString(R.string.privacy_dialog_content))

        // The flag is written only in onPositive, so until the user agrees, this dialog appears on
        // every onCreate; onNegative calls finishAffinity, which closes every activity in the
        // task.
        UiHelpers.showDialog(
            this,
            DialogConfig(
                title = getString(R.string.privacy_dialog_title),
                message = message,
                iconRes = R.drawable.ic_privacy_policy,
                positiveText = getString(R.string.privacy_dialog_agree),
                negativeText = getString(R.string.privacy_dialog_exit),
                cancelable = true,
                onPositive = { dialog ->
                    // 标记隐私政策已同意
                    KvStore.putBool("privacy_accepted", true)
                    AnalyticsTracker.initUmeng(this)
                    DeviceInitializer.initialize(this)
                    dialog.dismiss()
                },
                onNegative = {
                    // 取消：退出APP
                    finishAffinity()
                }
            )
        )
    }

    /**
     * 登录流程：验证输入+调用接口
     */
    private fun performLogin() {
        // Both fields are trimmed, so a password of spaces only becomes empty and fails the empty
        // check.
        val phone = binding.etPhone.text.toString().trim()
        val password = binding.etPassword.text.toString().trim()
        if (!validateInput(phone, password)) return
        // The button is disabled before the coroutine starts, which blocks a second tap while the
        // request is pending.
        setLoadingState(true)
        lifecycleScope.launch { viewModel.login(phone, password) }
    }

    /**
     * 注册流程：验证输入+调用接口
     */
    private fun performRegister() {
        val phone = binding.etPhone.text.toString().trim()
        val password = binding.etPassword.text.toString().trim()
        if (!validateInput(phone, password)) return
        setLoadingState(true)
        lifecycleScope.launch { viewModel.register(phone, password) }
    }

    /**
     * 加载态：按钮不可用
     */
    private fun setLoadingState(isLoading: Boolean) {
        binding.btnAction.isEnabled = !isLoading
        // The label follows the mode when loading ends; for example, false in register mode gives
        // the register text.
        binding.btnAction.text = if (isLoading) getString(R.string.loading) else if (isLoginMode) getString(R.string.login) else getString(R.string.register)
    }

    private fun updateUIMode() {
        if (isLoginMode) {
            binding.tvTitle.text = getString(R.string.login)
            binding.btnAction.text = getString(R.string.login)
            binding.tvForgotPassword.visibility = View.VISIBLE
            // The switch prompts are literal strings, unlike the resource strings used for the
            // other labels.
            binding.tvSwitchMode.text = "还没有账号？点击注册"
        } else {
            binding.tvTitle.text = getString(R.string.register)
            binding.btnAction.text = getString(R.string.register)
            // Password reset is offered only in login mode.
            binding.tvForgotPassword.visibility = View.GONE
            binding.tvSwitchMode.text = "已有账号？点击登录"
        }
    }

    /**
     * Checks stop at the first failure, so when the phone fails, any earlier password error stays
     * on screen. For example, "abc12" passes the empty check, then fails the length check with 5 <
     * 6.
     */
    private fun validateInput(phone: String, password: String): Boolean {
        if (phone.isEmpty() || !ValidationPatterns.PHONE.matcher(phone).matches()) {
            binding.tilPhone.error = getString(R.string.phone_format_error)
            return false
        } else binding.tilPhone.error = null
        // Each passed check clears its error, so a fixed field loses its stale message on the next
        // submit.
        if (password.isEmpty()) {
            binding.tilPassword.error = getString(R.string.password_empty)
            return false
        } else binding.tilPassword.error = null
        if (password.length < 6) {
            binding.tilPassword.error = getString(R.string.password_length_error)
            return false
        } else binding.tilPassword.error = null
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Runs after setContentView so it acts on the inflated layout.
        applyImmersiveLightStatusBar()

        XLog.d("AuthActivity created")

        // initViews and observeViewModel need the binding, so they must follow the inflate above.
        initViews()
        observeViewModel()

        // 检查隐私政策弹窗：每次启动都弹，直到用户同意
        if (!KvStore.getBool("privacy_accepted", false)) {
            showPrivacyDialogFirstInstall()
        }
    }

    companion object {
        // 主操作按钮点击
        @JvmStatic
        fun onActionClicked(activity: LoginActivity, view: View) = with(activity) {
            if (isLoginMode) {
                // Login and register both require the agreement box; when it is unchecked, the
                // consent dialog continues the same action after the user accepts.
                if (binding.cbAgree.isChecked) performLogin()
                else showAgreementDialog()
            } else {
                if (binding.cbAgree.isChecked) performRegister()
                else showAgreementDialog()
            }
        }

        // 模式切换按钮
        @JvmStatic
        fun onSwitchModeClicked(activity: LoginActivity, view: View) = with(activity) {
            // Field errors and typed input are kept across the switch; only the labels and the
            // forgot-password visibility change.
            isLoginMode = !isLoginMode
            updateUIMode()
        }

        // 忘记密码按钮：跳转到密码重置界面
        @JvmStatic
        fun onForgotPasswordClicked(activity: LoginActivity, view: View) = with(activity) {
            // This activity is not finished, so Back from the reset screen returns here.
            startActivity(Intent(this, PasswordResetActivity::class.java))
        }
    }
}
