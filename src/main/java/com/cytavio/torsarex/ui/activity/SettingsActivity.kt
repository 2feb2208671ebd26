/*
 * Builds the settings screen, whose click and checked-change listeners get the activity and an
 * integer code; the companion functions take the activity as a parameter and forward to its
 * private handlers or start other screens. For the game ambient sound switch, a user change is
 * saved in KvStore and copied into the view model's mutable state. Changes from the view model's
 * ambientSound flow are written back to the switch, and suppressSwitchChanges keeps those writes
 * from being saved again.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivitySettingsBinding
import com.cytavio.torsarex.util.KvStore
import com.cytavio.torsarex.viewmodel.SettingsViewModel
import kotlinx.coroutines.launch

class SettingsActivity : BaseActivity() {

    private val viewModel: SettingsViewModel by viewModels()
    private lateinit var binding: ActivitySettingsBinding
    /**
     * True only while applyGameAmbientSoundState sets the switch, so onGameAmbientSoundChecked can
     * tell its own writes from the user's.
     */
    private var suppressSwitchChanges = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        initViews()
        observeViewModel()
    }

    private fun initViews() {
        // The listeners tell their targets apart only by the integer code passed with the
        // activity.
        binding.toolbar.setNavigationOnClickListener(SettingsClickListener(this, 1))
        binding.toolbar.setTitle(getString(R.string.settings_title))
        binding.itemAssist.setOnClickListener(SettingsClickListener(this, 2))
        binding.itemQuestionTypes.setOnClickListener(SettingsClickListener(this, 3))

        initGameAmbientSoundSwitch()
    }

    private fun initGameAmbientSoundSwitch() {
        binding.itemGameAmbientSound.setOnClickListener(SettingsClickListener(this, 0))
        binding.switchGameAmbientSound.setOnCheckedChangeListener(BaseCheckedChangeListener(this, 1))
    }

    private fun onGameAmbientSoundItemClicked(view: View?) {
        // toggle() flips the checked state, which fires the switch's checked-change listener like
        // a direct tap would.
        binding.switchGameAmbientSound.toggle()
    }

    private fun onGameAmbientSoundChecked(view: CompoundButton?, isChecked: Boolean) {
        // Ignore changes made programmatically while syncing with the view model state
        if (suppressSwitchChanges) {
            return
        }
        // The copy changes only gameAmbientSoundEnabled and keeps the other fields of the current
        // state.
        KvStore.putBool("game_ambient_sound_enabled", isChecked)
        val state = viewModel.mutableAmbientSound
        state.value = state.value.copy(gameAmbientSoundEnabled = isChecked)
    }

    private fun observeViewModel() {
        lifecycleScope.launch {
            // The collector runs in lifecycleScope, so it stops when the activity is destroyed.
            viewModel.ambientSound.collect { state ->
                applyGameAmbientSoundState(state.gameAmbientSoundEnabled)
            }
        }
    }

    private fun applyGameAmbientSoundState(enabled: Boolean) {
        // No write is needed when the switch already shows the value, for example after the user's
        // own tap.
        if (binding.switchGameAmbientSound.isChecked == enabled) {
            return
        }
        // Setting isChecked calls the checked-change listener at once, so the flag must be on
        // before it. Without it, syncing would save to KvStore and update the state again.
        suppressSwitchChanges = true
        binding.switchGameAmbientSound.isChecked = enabled
        suppressSwitchChanges = false
    }

    companion object {
        @JvmStatic
        fun onGameAmbientSoundToggled(activity: SettingsActivity, button: CompoundButton, isChecked: Boolean) =
            activity.onGameAmbientSoundChecked(button, isChecked)

        @JvmStatic
        fun `onGameAmbientSoundItemClicked`(activity: SettingsActivity, view: View) = with(activity) {
            onGameAmbientSoundItemClicked(view)
        }

        @JvmStatic
        fun `onBackClicked`(activity: SettingsActivity, view: View) = with(activity) {
            finish()
        }

        @JvmStatic
        fun `onAssistClicked`(activity: SettingsActivity, view: View) = with(activity) {
            // Each sub-screen is started on top of this one, so finishing it returns here.
            Intent(this, AssistSettingsActivity::class.java).let { intent ->
                startActivity(intent)
            }
        }

        @JvmStatic
        fun `onQuestionTypesClicked`(activity: SettingsActivity, view: View) = with(activity) {
            Intent(this, QuestionTypeSettingsActivity::class.java).let { intent ->
                startActivity(intent)
            }
        }
    }
}
