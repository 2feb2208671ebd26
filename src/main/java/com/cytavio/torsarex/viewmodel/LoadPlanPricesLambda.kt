/*
 * Returns a coroutine block that takes the view model as a context parameter and fetches
 * membership plan prices. On success it passes the data through UiHelpers.d, stores the output in
 * _planPrices and hands the same value to syncSelectedPlan. Errors and exceptions are only logged,
 * so _planPrices keeps its previous value.
 */
package com.cytavio.torsarex.viewmodel

import com.bumptech.glide.UiHelpers
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.FetchMembershipPlanPricesLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

context(model: PurchaseMembershipViewModel)
fun LoadPlanPricesLambda(): suspend CoroutineScope.() -> Unit {
    return {
        try {
            // The block built by FetchMembershipPlanPricesLambda is the body of withContext, so
            // the repository call runs on the IO dispatcher.
            when (val result = withContext(
                Dispatchers.IO,
                FetchMembershipPlanPricesLambda(model.membershipRepository, 1)
            )) {
                is Result.Success -> {
                    val byPlan = UiHelpers.d(result.data)
                    model._planPrices.value = byPlan
                    model.syncSelectedPlan(byPlan)
                }

                is Result.Error -> XLog.e("load plan prices failed: ${result.message}")
                else -> { /* ignore */
                }
            }
        } catch (e: Exception) {
            XLog.e("load plan prices exception", e)
        }
    }
}
