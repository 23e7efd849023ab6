package co.belvirex.app.utils.analytics

import android.util.Log

/**
 * Hands the app's events to the tracker; here the tracker is the log.
 */
class AnalyticsHelper private constructor() : AnalyticsInterface {

    override fun logCartOpened() = log("cart_opened")

    private fun log(event: String, vararg parameters: Pair<String, Any?>) {
        Log.i(TAG, parameters.joinToString(prefix = event, separator = ", ", transform = { (key, value) -> " $key=$value" }))
    }

    companion object {
        const val TAG = "Analytics"

        fun newInstance() = AnalyticsHelper()
    }
}
