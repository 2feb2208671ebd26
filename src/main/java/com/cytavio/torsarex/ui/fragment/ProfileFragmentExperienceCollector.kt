/*
 * Shows the experience value through the user_experience format string.
 */
package com.cytavio.torsarex.ui.fragment

import com.cytavio.torsarex.R

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileFragmentExperienceCollector(private val fragment: ProfileFragment) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // Negative values are skipped, so the previous text stays in place.
        if (value >= 0) {
            fragment.binding.tvExperience.text = fragment.resources.getString(R.string.user_experience, value)
        }
    }
}
