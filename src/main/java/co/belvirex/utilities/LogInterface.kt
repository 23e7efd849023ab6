/*
 * An error-logging contract; Logger passes each call to Android's Log.e.
 */
package co.belvirex.utilities

interface LogInterface {
    fun logError(tag: String, message: String?, throwable: Throwable?)
}
