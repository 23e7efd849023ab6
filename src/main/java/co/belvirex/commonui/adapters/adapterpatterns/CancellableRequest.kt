/*
 * A running request that its owner can stop by calling cancel.
 */
package co.belvirex.commonui.adapters.adapterpatterns

interface CancellableRequest {
    fun cancel()
}
