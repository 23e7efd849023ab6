package co.belvirex.app.utils.extensions

import com.algolia.search.saas.AlgoliaException
import com.algolia.search.saas.Index
import com.algolia.search.saas.Query
import com.algolia.search.saas.Request
import com.google.gson.Gson

/** The click analytics parameter, which this version of the client has no setter for. */
fun Query.setClickAnalytics(enabled: Boolean): Query = set("clickAnalytics", enabled)

/** Searches and reads the answer as [clazz]; a failure answers null. */
fun <T> Index.searchAsync(query: Query, clazz: Class<T>, success: (T?) -> Unit): Request =
    searchAsync(query, clazz, success = success, error = { success(null) })

fun <T> Index.searchAsync(query: Query, clazz: Class<T>, success: (T) -> Unit, error: (Throwable) -> Unit): Request =
    searchAsync(query, null) { json, exception ->
        if (json != null && exception == null) {
            success(Gson().fromJson(json.toString(), clazz))
        } else {
            error(exception ?: AlgoliaException("No answer"))
        }
    }
