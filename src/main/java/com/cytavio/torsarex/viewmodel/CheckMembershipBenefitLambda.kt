/*
 * Asks the membership repository to refresh the EXTRA_QUESTION_TYPES benefit and passes its
 * availability to the view model. Error and Loading results, as well as any thrown exception,
 * leave the view model unchanged.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result

class CheckMembershipBenefitLambda(private val viewModel: QuestionTypeSettingsViewModel) {
    suspend operator fun invoke() {
        try {
            when (val result = viewModel.membershipRepository.refreshBenefits(listOf("EXTRA_QUESTION_TYPES"))) {
                is Result.Success -> {
                    val benefit = result.data.firstOrNull()
                    // If the list is empty or available is null, the view model receives false.
                    viewModel.handleBenefitResult(benefit?.available == true)
                }
                is Result.Error -> Unit
                Result.Loading -> Unit
            }
        } catch (e: Exception) {
            // Failures are ignored
        }
    }
}
