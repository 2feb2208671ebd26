/*
 * Runs the view model's fetchBenefits each time it is invoked.
 */
package com.cytavio.torsarex.viewmodel

internal class UserBenefitsFetchLambda(private val viewModel: UserBenefitsViewModel) {
    suspend operator fun invoke() {
        viewModel.fetchBenefits()
    }
}
