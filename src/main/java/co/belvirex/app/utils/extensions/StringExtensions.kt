package co.belvirex.app.utils.extensions

import android.graphics.Color

/**
 * The colour a settings string such as "#E91E63" names, or null when it names none.
 */
fun String.getAsColor(): Int? = runCatching { Color.parseColor(this) }.getOrNull()
