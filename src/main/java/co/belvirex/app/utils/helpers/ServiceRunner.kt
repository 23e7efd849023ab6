/*
 * Calls Call.runService as a plain function that takes the call first.
 */
package co.belvirex.app.utils.helpers

import retrofit2.Call

fun <T> runService(response: Call<T>, success: (T) -> Unit, error: (Throwable) -> Unit) =
    response.runService(success, error)
