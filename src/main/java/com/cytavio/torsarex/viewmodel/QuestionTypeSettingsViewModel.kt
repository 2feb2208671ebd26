/*
 * Gates five exercise-type switches stored in KvStore on whether the membership benefit
 * "EXTRA_QUESTION_TYPES" is available. The flag starts from the cached benefit map, defaulting to
 * false when there is no cache or entry, and handleBenefitResult replaces it; losing the benefit
 * also writes false to all five keys. While the flag is false, toggleStates reports every switch
 * off regardless of stored values, and onToggleAttempt refuses to turn any switch on.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.util.KvStore
import com.cytavio.torsarex.util.MembershipBenefitCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class QuestionTypeSettingsViewModel(application: Application) : AndroidViewModel(application) {
    private val networkConfig = NetworkClient.getApiServices(application)
    internal val membershipRepository = com.cytavio.torsarex.repository.MembershipRepository(networkConfig.membershipApi)

    private val _hasExtraQuestionTypes = MutableStateFlow(
        MembershipBenefitCache.loadMembershipBenefitCache()?.availabilities?.get("EXTRA_QUESTION_TYPES") ?: false
    )
    val hasExtraQuestionTypes = _hasExtraQuestionTypes.asStateFlow()

    /**
     * Recomputed from KvStore on each read, so it reflects the latest writes; the argument order
     * follows the five keys.
     */
    val toggleStates: ToggleStates
        get() {
            if (!_hasExtraQuestionTypes.value) {
                return ToggleStates(false, false, false, false, false)
            }
            return ToggleStates(
                KvStore.getBool("exercise_voice_choice", false),
                KvStore.getBool("exercise_voice_order", false),
                KvStore.getBool("exercise_word_pronounce", false),
                KvStore.getBool("exercise_sentence_speak", false),
                KvStore.getBool("exercise_word_dictation", false)
            )
        }

    fun refreshExtraQuestionTypes() {
        // Runs the benefit check in viewModelScope, so it is cancelled when the ViewModel is
        // cleared.
        viewModelScope.launch { CheckMembershipBenefitLambda(this@QuestionTypeSettingsViewModel)() }
    }

    fun onToggleAttempt(key: String, checked: Boolean): Boolean {
        // Turning a switch off is always allowed; a refused turn-on still stores false and returns
        // false so the caller can tell it was rejected.
        if (!_hasExtraQuestionTypes.value && checked) {
            KvStore.putBool(key, false)
            return false
        }
        // Any key is accepted here, not only the five exercise keys.
        KvStore.putBool(key, checked)
        return true
    }

    internal fun handleBenefitResult(available: Boolean) {
        _hasExtraQuestionTypes.value = available
        // Losing the benefit clears the stored choices too, so they stay off even after the
        // benefit later returns.
        if (!available) {
            disableAllExerciseToggles()
        }
    }

    private fun disableAllExerciseToggles() {
        KvStore.putBool("exercise_voice_choice", false)
        KvStore.putBool("exercise_voice_order", false)
        KvStore.putBool("exercise_word_pronounce", false)
        KvStore.putBool("exercise_sentence_speak", false)
        KvStore.putBool("exercise_word_dictation", false)
    }
}
