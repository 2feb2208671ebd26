/*
 * Exposes the user API service taken from NetworkClient's services for the given context.
 */
package com.cytavio.torsarex.repository

import android.content.Context
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.UserApiService

class UserRepository(context: Context) {
    val userApi: UserApiService = NetworkClient.getApiServices(context).userApi
}
