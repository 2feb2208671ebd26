/*
 * Delegates straight to the view model's fetchBenefits when resumed.
 */
package com.cytavio.torsarex.viewmodel

internal class UserBenefitsFetchContinuation(private val viewModel: UserBenefitsViewModel) {
    suspend fun resume() {
        return viewModel.fetchBenefits()
    }
}
