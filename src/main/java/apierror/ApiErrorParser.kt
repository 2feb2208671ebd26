package apierror

import org.json.JSONObject
import retrofit2.HttpException

/**
 * Reads a refused call's error: the chats show their own limit dialog when the backend says the
 * account's membership quota is used up.
 */
object ApiErrorParser {
    /**
     * The refusal's message when [error] is an HTTP error whose envelope has status 40303 (or an
     * HTTP 429 with a message), else null.
     */
    fun membershipLimitMessage(error: Throwable): String? {
        val http = error as? HttpException ?: return null
        val body = runCatching { JSONObject(http.response()?.errorBody()?.string().orEmpty()) }.getOrNull()
        val message = body?.optString("message").orEmpty()
        val limited = body?.optInt("status") == 40303 || http.code() == 429
        return message.takeIf { limited && it.isNotBlank() }
    }
}
