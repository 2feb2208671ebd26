/*
 * Runs a screen where the user ticks an acknowledgement checkbox and then asks the view model to
 * delete the account. onCreate inflates the binding, wires the listeners and starts collecting the
 * view model's delete state. Each Loading, Success or Error value toggles the progress bar, the
 * checkbox, and the delete button's enabled state and tint. Success shows a toast and replaces the
 * task with the login screen, while Error restores the controls to match the checkbox. Companion
 * functions take the activity explicitly and act on it for the checkbox, back and delete actions.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityDeleteAccountBinding
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.viewmodel.DeleteAccountViewModel
import kotlinx.coroutines.launch

/**
 * 注销账号页面
 */
class DeleteAccountActivity : BaseActivity() {
    
    /**
     * Assigned in onCreate before initViews and observeViewModel run; every helper below reads it,
     * so those calls must stay after inflation.
     */
    private lateinit var binding: ActivityDeleteAccountBinding
    /**
     * Created lazily from the activity's ViewModelStore, so the same instance and its delete state
     * survive configuration changes.
     */
    private val viewModel: DeleteAccountViewModel by viewModels()
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityDeleteAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        observeViewModel()
    }
    
    private fun initViews() {
        // 返回按钮
        binding.toolbar.setNavigationOnClickListener(DeleteAccountClickListener(this, 0))

        // 初始状态：未勾选时的样式
        applyDeleteButtonStyle(false)

        // 勾选状态监听
        binding.cbAcknowledge.setOnCheckedChangeListener(BaseCheckedChangeListener(this, 0))

        // 注销按钮点击
        binding.btnDelete.setOnClickListener(DeleteAccountClickListener(this, 1))
    }

    /**
     * 应用删除按钮的样式
     * @param enabled 是否可用（已勾选状态）
     */
    private fun applyDeleteButtonStyle(enabled: Boolean) {
        // 使用MD3错误色系
        val errorColor = ContextCompat.getColor(this, R.color.md_theme_light_error)
        val onErrorColor = ContextCompat.getColor(this, R.color.md_theme_light_onError)
        val surfaceVariant = ContextCompat.getColor(this, R.color.md_theme_light_surfaceVariant)
        val onSurfaceVariant = ContextCompat.getColor(this, R.color.md_theme_light_onSurfaceVariant)

        if (enabled) {
            // 可注销状态：使用error色
            binding.btnDelete.backgroundTintList = ColorStateList.valueOf(errorColor)
            binding.btnDelete.setTextColor(onErrorColor)
        } else {
            // 不可注销状态：使用表面变体色
            binding.btnDelete.backgroundTintList = ColorStateList.valueOf(surfaceVariant)
            binding.btnDelete.setTextColor(onSurfaceVariant)
        }
    }
    
    private fun observeViewModel() {
        // 监听注销状态
        lifecycleScope.launch {
            // Collection runs in lifecycleScope and stops when the activity is destroyed; each
            // emitted Result drives one UI update.
            viewModel.deleteState.collect { state ->
                when (state) {
                    is Result.Success -> {
                        hideLoading()
                        Toast.makeText(this@DeleteAccountActivity, "账号已注销", Toast.LENGTH_SHORT).show()

                        // 跳转到登录页面
                        navigateToLogin()
                    }
                    is Result.Error -> {
                        hideLoading()
                        // On error the user stays on this page with the controls restored, and the
                        // view model's message shows longer than the success toast.
                        Toast.makeText(this@DeleteAccountActivity, state.message, Toast.LENGTH_LONG).show()
                    }
                    is Result.Loading -> {
                        showLoading()
                    }
                }
            }
        }
    }
    
    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        // Both controls are locked while a request is pending, so ticking the checkbox cannot
        // re-enable the button mid-request.
        binding.btnDelete.isEnabled = false
        binding.cbAcknowledge.isEnabled = false
        applyDeleteButtonStyle(false)
    }

    private fun hideLoading() {
        binding.progressBar.visibility = View.GONE
        binding.cbAcknowledge.isEnabled = true
        // The checkbox is re-enabled first, then the button follows its state; for example,
        // unchecked after an error leaves the button disabled and in the surface-variant tint.
        binding.btnDelete.isEnabled = binding.cbAcknowledge.isChecked
        applyDeleteButtonStyle(binding.cbAcknowledge.isChecked)
    }
    
    private fun navigateToLogin() {
        val intent = Intent(this, LoginActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes this and every other activity in the task, so Back from
        // login cannot return here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    companion object {
        @JvmStatic
        fun onAcknowledgeChecked(activity: DeleteAccountActivity, button: CompoundButton, isChecked: Boolean) = with(activity) {
            // The enabled flag and the tint change together: ticked gives a clickable
            // error-colored button, unticked a disabled surface-variant one.
            binding.btnDelete.isEnabled = isChecked
            // 根据勾选状态改变按钮颜色
            applyDeleteButtonStyle(isChecked)
        }

        @JvmStatic
        fun onBackClicked(activity: DeleteAccountActivity, view: View) = with(activity) {
            finish()
        }

        @JvmStatic
        fun onDeleteClicked(activity: DeleteAccountActivity, view: View) = with(activity) {
            // The outcome arrives through deleteState, which observeViewModel collects.
            viewModel.deleteAccount()
        }
    }
}
