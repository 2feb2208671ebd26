/*
 * Holds an operation's outcome: success data, a coded error with optional cause, or loading.
 */
package com.cytavio.torsarex.model

sealed class Result<out T> {
    data class Success<T>(val data: T) : Result<T>()
    /**
     * Typed as Nothing so, through the covariant out T, an error fits any Result<T>.
     */
    data class Error(val code: Int, val message: String, val exception: Throwable? = null) : Result<Nothing>()
    object Loading : Result<Nothing>()
    
    val isSuccess: Boolean
        get() = this is Success
    
    val isError: Boolean
        get() = this is Error
        
    val isLoading: Boolean
        get() = this is Loading
}
