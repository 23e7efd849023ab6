package co.belvirex.app.utils.extensions

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Observes the LiveData for this owner's lifecycle and hands on its non-null values.
 */
fun <T> LifecycleOwner.setupObserver(pair: Pair<LiveData<T>, (T) -> Unit>) {
    pair.first.observe(this) { value -> value?.let(pair.second) }
}

/**
 * Observes the LiveData for this owner's lifecycle and hands on every value, null included.
 */
fun <T> LifecycleOwner.setupNullableObserver(pair: Pair<LiveData<T>, (T?) -> Unit>) {
    pair.first.observe(this) { value -> pair.second(value) }
}
