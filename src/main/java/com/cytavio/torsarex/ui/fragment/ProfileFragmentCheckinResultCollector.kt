/*
 * Turns each check-in result into fragment feedback: a success passes the result's rewards to
 * showCheckinSuccess, and an error calls showCheckinError.
 */
package com.cytavio.torsarex.ui.fragment

import com.cytavio.torsarex.model.CheckinResultVO
import com.cytavio.torsarex.model.Result

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileFragmentCheckinResultCollector(private val fragment: ProfileFragment) : FlowCollector<Result<CheckinResultVO>> {
    override suspend fun emit(value: Result<CheckinResultVO>) {
        // Loading emissions are ignored, so nothing changes on screen until a success or error
        // arrives.
        when (value) {
            is Result.Success -> fragment.showCheckinSuccess(value.data.rewards)
            is Result.Error -> fragment.showCheckinError()
            is Result.Loading -> {}
        }
    }
}
