package errors

/**
 * A failed request as NetworkClient.toNetworkError classifies it: code is the HTTP code or a
 * negative network code, userFriendlyMessage the text shown to the user.
 */
class NetworkError(val code: Int, val userFriendlyMessage: String, cause: Throwable) :
    Exception(userFriendlyMessage, cause)
