package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.api.PaymentsApiService

/**
 * Only holds the injected payments API service and adds no behaviour.
 */
class PaymentsRepository(
    val paymentsApi: PaymentsApiService
) {

}
