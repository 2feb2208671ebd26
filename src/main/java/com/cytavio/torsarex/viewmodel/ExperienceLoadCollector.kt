/*
 * Takes batch inventory query results and stores the quantity of the item coded "experience" in
 * the profile view model's experience state, logging success or failure.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.BatchInventoryQueryResponse
import kotlinx.coroutines.flow.FlowCollector

class ExperienceLoadCollector(val profileViewModel: ProfileViewModel) :
    FlowCollector<Result<BatchInventoryQueryResponse?>> {
    override suspend fun emit(result: Result<BatchInventoryQueryResponse?>) {
        when (result) {
            is Result.Success -> {
                val items = result.data?.items
                // A missing response, missing item list or missing item all give 0, so a
                // successful reply without that item sets experience to zero.
                val experience = items?.find { it.itemCode == "experience" }?.quantity ?: 0L
                profileViewModel._experience.value = experience
                XLog.d("ProfileViewModel: experience loaded -> $experience")
            }

            is Result.Error -> XLog.e("ProfileViewModel: load experience failed -> ${result.message}")
            else -> {}
        }
    }
}
