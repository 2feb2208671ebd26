/*
 * Shows five switches that turn exercise question types on or off. Their states come from
 * QuestionTypeSettingsViewModel.toggleStates, and each user toggle is first checked with the view
 * model. A refused toggle is forced back off, and a membership dialog then offers to open
 * PurchaseMembershipActivity. Every code path that writes switch states sets
 * suppressListenerChanges, so those writes skip onSwitchToggled. Analytics record the screen view,
 * each allowed or blocked change, and a snapshot of enabled types on opening, after each allowed
 * change and whenever the extra types flag emits false.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.CompoundButton
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.UiHelpers
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityQuestionTypeSettingsBinding
import com.cytavio.torsarex.ui.dialog.DialogConfig
import com.cytavio.torsarex.util.KvStore
import com.cytavio.torsarex.viewmodel.QuestionTypeSettingsViewModel
import com.cytavio.torsarex.viewmodel.ToggleStates
import analytics.AnalyticsTracker
import kotlinx.coroutines.launch

class QuestionTypeSettingsActivity : BaseActivity() {

    private lateinit var binding: ActivityQuestionTypeSettingsBinding
    private val viewModel: QuestionTypeSettingsViewModel by viewModels()
    
    // 标记是否由代码触发的监听器变化，避免循环阻断
    private var suppressListenerChanges = false

    /**
     * Order matters here. The switches are filled before their listeners are attached in
     * initViews. The "opened" snapshot reads toggleStates as they are at creation. The refresh is
     * requested only after the collector is running, so its result reaches applyCurrentStatesToUI.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuestionTypeSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 日志记录当前使用的存储ID
        val phone = KvStore.getString("user_phone", "")
        // A non-blank stored phone gives "user_p_" plus the phone, otherwise "user_guest". The id
        // is only logged, and onSwitchToggled and logCurrentStates rebuild it the same way.
        val storeId = if (!phone.isNullOrBlank()) "user_p_$phone" else "user_guest"
        XLog.d("QuestionTypeSettingsActivity: current MMKV storeId=$storeId, phone=$phone")

        initViews()
        
        AnalyticsTracker.trackEvent(this, "question_type_settings_viewed", emptyMap())
        reportCurrentState("opened")
        
        observeViewModel()
        // 首次加载时强制确保数据最新
        viewModel.refreshExtraQuestionTypes()
    }

    /**
     * Runs within lifecycleScope for the life of the activity. Every emission, true or false,
     * re-reads toggleStates into the switches, so the switches follow the view model after each
     * change of the flag.
     */
    private fun observeViewModel() {
        lifecycleScope.launch {
            viewModel.hasExtraQuestionTypes.collect { hasExtra ->
                applyCurrentStatesToUI()
                // Only a false value sends a snapshot, tagged "membership_restricted"; true
                // emissions update the switches without an event.
                if (!hasExtra) {
                    reportCurrentState("membership_restricted")
                }
            }
        }
    }

    private fun initViews() {
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
        binding.toolbar.title = getString(R.string.question_type_settings_title)

        // States are written before any listener is set, so this first fill-in triggers no toggle
        // handling even apart from the suppress flag.
        applyCurrentStatesToUI()

        // Each switch gets its own listener, built with this activity and an index from 0 to 4,
        // listed in the same order as the five handlers in the companion object.
        binding.switchVoiceChoice.setOnCheckedChangeListener(QuestionTypeSettingsCheckListener(this, 0))
        binding.switchVoiceOrder.setOnCheckedChangeListener(QuestionTypeSettingsCheckListener(this, 1))
        binding.switchWordPronounce.setOnCheckedChangeListener(QuestionTypeSettingsCheckListener(this, 2))
        binding.switchSentenceSpeak.setOnCheckedChangeListener(QuestionTypeSettingsCheckListener(this, 3))
        binding.switchWordDictation.setOnCheckedChangeListener(QuestionTypeSettingsCheckListener(this, 4))
    }

    /**
     * Handles one user toggle. key names the setting, featureName is the localized label shown in
     * the dialog, and buttonView is the switch to undo if the view model refuses.
     */
    private fun onSwitchToggled(
        key: String,
        buttonView: CompoundButton,
        featureName: String,
        isChecked: Boolean
    ) {
        // Without this return, the programmatic writes in applyCurrentStatesToUI and
        // resetBlockedSwitch would run the view model check and send analytics for changes the
        // user never made.
        if (suppressListenerChanges) return
        
        // 记录切换时使用的存储ID
        val phone = KvStore.getString("user_phone", "")
        val storeId = if (!phone.isNullOrBlank()) "user_p_$phone" else "user_guest"
        XLog.d("QuestionTypeSettingsActivity/MMKV toggle: key=$key checked=$isChecked storeId=$storeId")
        
        // The Boolean result decides the path: true reports the change and stops, false takes the
        // blocked path below.
        val allowed = viewModel.onToggleAttempt(key, isChecked)

        if (allowed) {
            reportSwitchChanged(key, isChecked)
            return
        }

        // Keys outside the five known ones map to null, so they are blocked without a
        // "question_type_switch_blocked" event.
        val questionType = getQuestionTypeLabel(key)
        if (questionType != null) {
            AnalyticsTracker.trackEvent(
                this,
                "question_type_switch_blocked",
                mapOf("question_type" to questionType)
            )
        }
        // The switch is forced off whatever isChecked was. This happens under the suppress flag,
        // so the reset does not re-enter onSwitchToggled.
        resetBlockedSwitch(buttonView)
        showMembershipRequiredDialog(featureName, key)
    }

    /**
     * Public, and called from initViews and from the observer. The flag stays set across all five
     * assignments. CompoundButton also notifies listeners only when the checked state really
     * changes.
     */
    fun applyCurrentStatesToUI() {
        suppressListenerChanges = true
        val states = viewModel.toggleStates
        
        // 增加打印下 UI初始化时读到的状态，便于跟进是否与MMKV历史一致
        logCurrentStates(states)

        binding.switchVoiceChoice.isChecked = states.voiceChoice
        binding.switchVoiceOrder.isChecked = states.voiceOrder
        binding.switchWordPronounce.isChecked = states.wordPronounce
        binding.switchSentenceSpeak.isChecked = states.sentenceSpeak
        binding.switchWordDictation.isChecked = states.wordDictation
        
        suppressListenerChanges = false
    }
    
    private fun logCurrentStates(states: ToggleStates) {
        val phone = KvStore.getString("user_phone", "")
        val storeId = if (!phone.isNullOrBlank()) "user_p_$phone" else "user_guest"
        XLog.d("QuestionTypeSettingsActivity/MMKV: storeId=$storeId, voiceChoice=${states.voiceChoice}")
        XLog.d("QuestionTypeSettingsActivity/MMKV: storeId=$storeId, voiceOrder=${states.voiceOrder}")
        XLog.d("QuestionTypeSettingsActivity/MMKV: storeId=$storeId, wordPronounce=${states.wordPronounce}")
        XLog.d("QuestionTypeSettingsActivity/MMKV: storeId=$storeId, sentenceSpeak=${states.sentenceSpeak}")
        XLog.d("QuestionTypeSettingsActivity/MMKV: storeId=$storeId, wordDictation=${states.wordDictation}")
    }

    private fun resetBlockedSwitch(buttonView: CompoundButton) {
        suppressListenerChanges = true
        buttonView.isChecked = false
        suppressListenerChanges = false
    }

    /**
     * The positive button dismisses the dialog, sends "question_type_upgrade_clicked" for known
     * keys and opens PurchaseMembershipActivity. The negative button has no callback, and
     * featureName fills the message's format argument.
     */
    private fun showMembershipRequiredDialog(featureName: String, key: String) {
        UiHelpers.showDialog(
            this,
            DialogConfig(
                title = getString(R.string.question_type_settings_title),
                message = getString(R.string.question_type_membership_required, featureName),
                positiveText = getString(R.string.question_type_membership_buy),
                negativeText = getString(R.string.close),
                enableContentLinks = false,
                onPositive = { dialog ->
                    dialog.dismiss()
                    val questionType = getQuestionTypeLabel(key)
                    if (questionType != null) {
                        AnalyticsTracker.trackEvent(
                            this,
                            "question_type_upgrade_clicked",
                            mapOf("question_type" to questionType)
                        )
                    }
                    startActivity(Intent(this, PurchaseMembershipActivity::class.java))
                },
                onNegative = null
            )
        )
    }

    /**
     * Sends the whole current selection, not a diff. Example: with voiceChoice and wordDictation
     * on, enabled_types is "voice_choice|word_dictation" and enabled_count is "2". With all five
     * off, they are "none" and "0".
     */
    fun reportCurrentState(changeReason: String) {
        val states = viewModel.toggleStates
        // enabledKeys yields only the five known keys, so mapNotNull drops nothing and the labels
        // keep the fixed switch order.
        val enabledTypes = enabledKeys(states).mapNotNull { getQuestionTypeLabel(it) }
        val summary = enabledTypes.joinToString(separator = "|")
        val params = mapOf(
            "enabled_types" to summary.ifBlank { "none" },
            "enabled_count" to enabledTypes.size.toString(),
            "snapshot_reason" to changeReason
        )
        AnalyticsTracker.trackEvent(this, "question_type_settings_snapshot", params)
    }

    /**
     * Called only for allowed toggles. The per-switch event is followed by a full "changed"
     * snapshot read from toggleStates after onToggleAttempt has returned.
     */
    private fun reportSwitchChanged(key: String, isChecked: Boolean) {
        val questionType = getQuestionTypeLabel(key)
        if (questionType != null) {
            val params = mapOf(
                "question_type" to questionType,
                "new_state" to if (isChecked) "enabled" else "disabled"
            )
            AnalyticsTracker.trackEvent(this, "question_type_switch_changed", params)
        }
        reportCurrentState("changed")
    }

    /**
     * Keys are added in fixed switch order, so the summary order does not depend on which switch
     * changed.
     */
    private fun enabledKeys(states: ToggleStates): List<String> {
        return buildList {
            if (states.voiceChoice) add("exercise_voice_choice")
            if (states.voiceOrder) add("exercise_voice_order")
            if (states.wordPronounce) add("exercise_word_pronounce")
            if (states.sentenceSpeak) add("exercise_sentence_speak")
            if (states.wordDictation) add("exercise_word_dictation")
        }
    }

    /**
     * Each label is the key without its "exercise_" prefix. Any other key returns null, and
     * callers then skip their event.
     */
    private fun getQuestionTypeLabel(key: String): String? {
        return when (key) {
            "exercise_voice_choice" -> "voice_choice"
            "exercise_voice_order" -> "voice_order"
            "exercise_word_pronounce" -> "word_pronounce"
            "exercise_sentence_speak" -> "sentence_speak"
            "exercise_word_dictation" -> "word_dictation"
            else -> null
        }
    }

    companion object {
        @JvmStatic
        fun `handleVoiceChoiceSwitch`(activity: QuestionTypeSettingsActivity, buttonView: CompoundButton, isChecked: Boolean) = with(activity) {
            onSwitchToggled(
                "exercise_voice_choice",
                buttonView,
                getString(R.string.question_type_voice_choice),
                isChecked
            )
        }

        @JvmStatic
        fun `handleVoiceOrderSwitch`(activity: QuestionTypeSettingsActivity, buttonView: CompoundButton, isChecked: Boolean) = with(activity) {
            onSwitchToggled(
                "exercise_voice_order",
                buttonView,
                getString(R.string.question_type_voice_order),
                isChecked
            )
        }

        @JvmStatic
        fun `handleWordPronounceSwitch`(activity: QuestionTypeSettingsActivity, buttonView: CompoundButton, isChecked: Boolean) = with(activity) {
            onSwitchToggled(
                "exercise_word_pronounce",
                buttonView,
                getString(R.string.question_type_word_pronounce),
                isChecked
            )
        }

        @JvmStatic
        fun `handleSentenceSpeakSwitch`(activity: QuestionTypeSettingsActivity, buttonView: CompoundButton, isChecked: Boolean) = with(activity) {
            onSwitchToggled(
                "exercise_sentence_speak",
                buttonView,
                getString(R.string.question_type_sentence_speak),
                isChecked
            )
        }

        @JvmStatic
        fun `handleWordDictationSwitch`(activity: QuestionTypeSettingsActivity, buttonView: CompoundButton, isChecked: Boolean) = with(activity) {
            onSwitchToggled(
                "exercise_word_dictation",
                buttonView,
                getString(R.string.question_type_word_dictation),
                isChecked
            )
        }
    }
}
