/*
 * A null check that works on any value, including a nullable receiver.
 */
package co.belvirex.utilities.extensions

fun Any?.isNotNull(): Boolean = this != null
