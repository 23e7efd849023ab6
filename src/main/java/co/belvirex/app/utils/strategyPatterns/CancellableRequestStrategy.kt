package co.belvirex.app.utils.strategyPatterns

import co.belvirex.commonui.adapters.adapterpatterns.CancellableRequest

/**
 * A request in stages: cancelling cancels whichever stage runs now.
 */
class CancellableRequestStrategy(var cancellableRequest: CancellableRequest? = null) : CancellableRequest {
    override fun cancel() {
        cancellableRequest?.cancel()
    }
}
