/*
 * Treats a null Boolean as false.
 */
package co.belvirex.app.utils.extensions

fun Boolean?.orFalse(): Boolean = this ?: false
