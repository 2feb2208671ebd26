/*
 * Lets the user change their password. onCreate inflates the layout, attaches click listeners to
 * the toolbar and save button, and then starts collecting two view-model flows. changePassword
 * checks the three fields locally and only calls the view model once every check passes. The state
 * flow toggles the loading UI and closes the screen on success, while a second flow shows a toast
 * for each result it receives.
 */
package com.cytavio.torsarex.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.databinding.ActivityChangePasswordBinding
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.viewmodel.ChangePasswordViewModel
import kotlinx.coroutines.launch

class ChangePasswordActivity : BaseActivity() {

    /**
     * Assigned in onCreate before initViews and observeViewModel run; any access before that
     * throws.
     */
    private lateinit var binding: ActivityChangePasswordBinding
    private val viewModel: ChangePasswordViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChangePasswordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        XLog.d("ChangePasswordActivity created")

        initViews()
        observeViewModel()
    }

    private fun initViews() {
        // 返回按钮
        binding.toolbar.setNavigationOnClickListener(ChangePasswordClickListener(this, 0))

        // 保存按钮
        binding.btnSave.setOnClickListener(ChangePasswordClickListener(this, 1))
    }

    private fun changePassword() {
        val oldPassword = binding.etOldPassword.text.toString()
        val newPassword = binding.etNewPassword.text.toString()
        val confirmPassword = binding.etConfirmPassword.text.toString()

        // 验证输入
        if (oldPassword.isEmpty()) {
            binding.tilOldPassword.error = "请输入当前密码"
            return
        }

        // Checks run in order, and the first failure sets its error and returns. For example, a
        // new password "abc" stops here because 3 < 6, before the confirmation is compared.
        if (newPassword.length < 6) {
            binding.tilNewPassword.error = "新密码至少需要6位"
            return
        }

        if (newPassword != confirmPassword) {
            binding.tilConfirmPassword.error = "两次输入的密码不一致"
            return
        }

        // Runs after the match check, so entering the same text in all three fields still reaches
        // this error.
        if (oldPassword == newPassword) {
            binding.tilNewPassword.error = "新密码不能与当前密码相同"
            return
        }

        // 清除之前的错误提示
        binding.tilOldPassword.error = null
        binding.tilNewPassword.error = null
        binding.tilConfirmPassword.error = null

        viewModel.changePassword(oldPassword, newPassword)
    }

    private fun observeViewModel() {
        // Collection is tied to the activity lifecycle and is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch {
            viewModel.changePasswordState.collect { result ->
                when (result) {
                    is Result.Success -> {
                        // Re-enables the save button before the toast and finish.
                        hideLoading()
                        Toast.makeText(this@ChangePasswordActivity, "密码修改成功", Toast.LENGTH_SHORT).show()
                        finish()
                    }
                    is Result.Error -> {
                        hideLoading()
                        // Uses a long toast because server error text can be longer than a fixed
                        // message.
                        Toast.makeText(this@ChangePasswordActivity, result.message, Toast.LENGTH_LONG).show()
                    }
                    is Result.Loading -> {
                        // Disabling save blocks repeat submissions while a request is in flight.
                        showLoading()
                    }
                    else -> {
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewModel.operationResult.collect { result ->
                when (result) {
                    is Result.Success -> {
                        // The success payload is shown directly as the toast text.
                        Toast.makeText(this@ChangePasswordActivity, result.data, Toast.LENGTH_SHORT).show()
                    }
                    is Result.Error -> {
                        Toast.makeText(this@ChangePasswordActivity, result.message, Toast.LENGTH_LONG).show()
                    }
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Always used together with hideLoading so the progress bar and button state stay in step.
     */
    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        binding.btnSave.isEnabled = false
    }

    private fun hideLoading() {
        binding.progressBar.visibility = View.GONE
        binding.btnSave.isEnabled = true
    }

    companion object {
        @JvmStatic
        fun onBackClicked(activity: ChangePasswordActivity, view: View) = with(activity) {
            finish()
        }

        @JvmStatic
        fun onChangePasswordClicked(activity: ChangePasswordActivity, view: View) = with(activity) {
            changePassword()
        }
    }
}
