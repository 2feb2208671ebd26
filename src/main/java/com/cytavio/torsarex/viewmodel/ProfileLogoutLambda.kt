/*
 * Logs the user out in two stages. The server logout call runs first. Local state is cleared
 * through userRepository only when that call succeeds, passes the response check and returns true.
 * Progress is published to _logoutState: Loading first, then a Success or Error for each handled
 * outcome.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import kotlin.coroutines.cancellation.CancellationException
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient

internal suspend fun ProfileViewModel.runLogout() {
    try {
        XLog.d("Logging out")
        
        // 显示加载状态
        _logoutState.emit(Result.Loading)

        // 调用服务器登出接口
        val serverResult = NetworkClient.safeCall { LogoutRequest(this)() }

        // An Error here comes from safeCall, before the response body is inspected.
        when (serverResult) {
            is Result.Success -> {
                // 检查服务器响应是否成功
                val checkResult = NetworkClient.checkApiResponse(serverResult.data)
                // A Success payload that is false or null goes to the 400 error branch, because
                // the check compares the payload against true.
                when (checkResult) {
                    is Result.Success -> {
                        // 服务器返回 true 时继续本地登出操作
                        if (checkResult.data == true) {
                            // 清除本地登录状态
                            val localLogoutResult = userRepository.logout()

                            // Any other repository result variant emits nothing, which leaves
                            // _logoutState at Loading.
                            when (localLogoutResult) {
                                is Result.Success -> {
                                    // 登出成功
                                    _logoutState.emit(Result.Success(Unit))
                                    XLog.d("Logout successful")
                                }
                                is Result.Error -> {
                                    // 本地清除失败，但服务器已登出
                                    _logoutState.emit(localLogoutResult)
                                    XLog.e("Logout local clear failed: ${localLogoutResult.message}")
                                }
                                else -> {}
                            }
                        } else {
                            // 服务器返回 false，表示业务逻辑失败
                            _logoutState.emit(
                                Result.Error(
                                    code = 400,
                                    message = "退出登录失败: 服务器返回失败"
                                )
                            )
                            // The 400 code is fixed here and is not taken from the server
                            // response.
                            XLog.e("Server logout business failed: data=false")
                        }
                    }
                    is Result.Error -> {
                        // 服务器返回错误
                        _logoutState.emit(
                            Result.Error(
                                code = checkResult.code,
                                message = checkResult.message
                            )
                        )
                        XLog.e("Server logout failed: code=${checkResult.code}, message=${checkResult.message}")
                    }
                    else -> {}
                }
            }
            is Result.Error -> {
                // API调用失败
                _logoutState.emit(
                    Result.Error(
                        code = serverResult.code,
                        message = serverResult.message
                    )
                )
                XLog.e("Logout API call error: ${serverResult.message}")
            }
            else -> {}
        }
    } catch (e: Exception) {
        // Rethrowing keeps coroutine cancellation working; without it, a cancelled logout would be
        // reported as a 500 error.
        if (e is CancellationException) throw e
        XLog.e("Error during logout", e)
        // Any other exception, including one thrown by the repository or by emit, becomes a 500
        // Error whose message includes e.message.
        _logoutState.emit(
            Result.Error(
                exception = e,
                code = 500,
                message = "退出登录失败: ${e.message}"
            )
        )
    }
}
