package co.belvirex.utilities

import android.util.Log

object Logger : LogInterface {

    /** A class's log tag: its simple name. */
    val Any.TAG: String get() = javaClass.simpleName

    override fun logError(tag: String, message: String?, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
