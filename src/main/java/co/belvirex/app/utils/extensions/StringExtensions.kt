package co.belvirex.app.utils.extensions

import android.graphics.Color
import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * The colour a settings string such as "#E91E63" names, or null when it names none.
 */
fun String.getAsColor(): Int? = runCatching { Color.parseColor(this) }.getOrNull()

fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

fun String.capitalizeWords(): String = split(" ").joinToString(" ") { word -> word.replaceFirstChar { it.uppercase() } }

/** A bare Shopify product number as the Storefront id; a full id stays as it is. */
val String.asFullProductId: String
    get() = if (startsWith("gid://")) this else "gid://shopify/Product/$this"
