/*
 * Registers the auth routes: register and login answer store.signIn's tokens with the access
 * lifetime in seconds. Refresh accepts only a refresh token that has not yet expired, and drops
 * its old session before issuing a new one. Reset confirmation finds the account through
 * store.takeCode, then sets the password.
 */
package stubserver

import com.cytavio.torsarex.network.dto.LoginRequest
import com.cytavio.torsarex.network.dto.LoginResponse
import com.cytavio.torsarex.network.dto.PasswordResetConfirmRequest
import com.cytavio.torsarex.network.dto.PasswordResetSendRequest
import com.cytavio.torsarex.network.dto.RefreshTokenRequest
import com.cytavio.torsarex.network.dto.RefreshTokenResponse
import com.cytavio.torsarex.network.dto.RegisterRequest

/**
 * Stand-in backend (not the real service): AuthApiService — sign-up, sign-in, token refresh
 * (each refresh replaces both tokens), sign-out, account deletion and password reset by a code
 * mailed to the account's verified email (printed on the console, kept in Store.mailbox).
 * The profile route it also declares is in UserRoutes.kt.
 */
fun StubServer.authRoutes() {
    route("POST", "v2/auth/register", auth = false) {
        val req = body<RegisterRequest>()
        val phone: String? = req.phone
        if (phone.isNullOrBlank()) fail(400, "手机号不能为空")
        val password = newPassword(req.password)
        if (store.byPhone(phone) != null) fail(409, "该手机号已注册")
        tokens(store.signIn(store.signUp(phone, password)))
    }
    route("POST", "v1/auth/login", auth = false) {
        val req = body<LoginRequest>()
        val account = store.byPhone(req.phone)?.takeIf { it.password == req.password } ?: fail(400, "手机号或密码错误")
        tokens(store.signIn(account))
    }
    route("POST", "v1/token/refresh", auth = false) {
        val token = body<RefreshTokenRequest>().refreshToken
        val old = store.sessions.values.firstOrNull { it.refresh == token && store.now().isBefore(it.refreshExpires) }
            ?: fail(401, "登录已过期，请重新登录")
        store.sessions.remove(old.access)
        val new = store.signIn(store.accounts.getValue(old.userId))
        RefreshTokenResponse(new.access, new.refresh, Store.ACCESS_TTL.seconds)
    }
    route("POST", "v1/auth/logout") {
        store.sessions.remove(bearer())
        true
    }
    route("DELETE", "v1/auth/account") {
        store.signOut(account.id)
        store.codes.values.removeIf { it.userId == account.id }
        store.accounts.remove(account.id)
        true
    }
    route("POST", "v1/auth/password-reset/send", auth = false) {
        val req = body<PasswordResetSendRequest>()
        val account = store.byPhone(req.phone) ?: fail(404, "该手机号未注册")
        if (!account.emailVerified || account.email != req.email) fail(400, "邮箱与该账号绑定的邮箱不一致")
        store.mailCode("reset", req.email, account.id)
    }
    route("POST", "v1/auth/password-reset/confirm", auth = false) {
        val req = body<PasswordResetConfirmRequest>()
        val password = newPassword(req.newPassword)
        val account = store.accounts[store.takeCode("reset", req.email, req.code)] ?: fail(404, "账号不存在")
        account.password = password
        store.signOut(account.id)
    }
}

fun newPassword(password: String?): String = password?.takeIf { it.length >= 6 } ?: fail(400, "密码长度不能少于6位")

private fun tokens(session: Session) = LoginResponse(session.access, session.refresh, Store.ACCESS_TTL.seconds)
