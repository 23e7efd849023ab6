package co.belvirex.app.utils.helpers

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object SuspendAsyncHelper {

    /**
     * Runs a callback request as a suspend call: its success returns, its error throws, and
     * cancelling the coroutine cancels the request.
     */
    suspend fun <T> runCancellableRequestAsSuspendAsync(
        block: (success: (T) -> Unit, error: (Throwable) -> Unit) -> CancellableRequest?,
    ): T = suspendCancellableCoroutine { continuation ->
        val request = block(
            { if (continuation.isActive) continuation.resume(it) },
            { if (continuation.isActive) continuation.resumeWithException(it) },
        )
        continuation.invokeOnCancellation { request?.cancel() }
    }
}
