/*
 * Shows a voice assist switch whose starting state comes from KvStore key "voice_assist_mode", off
 * when unset, plus a toolbar whose back button finishes the screen. onCreate must inflate the
 * binding before initViews, because all view access goes through that lateinit field.
 */
package com.cytavio.torsarex.ui.activity

import android.widget.CompoundButton
import android.os.Bundle
import com.cytavio.torsarex.databinding.ActivityAssistSettingsBinding
import com.cytavio.torsarex.util.KvStore

/**
 * 辅助功能设置页：展示并管理语音辅助开关。
 */
class AssistSettingsActivity : BaseActivity() {

    private lateinit var binding: ActivityAssistSettingsBinding

    private fun initViews() {
        binding.toolbar.setNavigationOnClickListener { finish() }
        initVoiceAssistSwitch()
    }

    private fun initVoiceAssistSwitch() {
        val enabled = KvStore.getBool("voice_assist_mode", false)
        binding.switchVoiceAssist.isChecked = enabled
        // The listener is attached after isChecked is set, so restoring the stored state fires no
        // change callback.
        binding.switchVoiceAssist.setOnCheckedChangeListener(AssistSettingsCheckListener())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAssistSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
    }

    companion object {
        @JvmStatic
        fun onSwitchChanged(button: CompoundButton, isChecked: Boolean) {
            KvStore.putBool("voice_assist_mode", isChecked)
        }
    }
}
