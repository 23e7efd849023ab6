/*
 * Lets a cart screen ask its host to close it.
 */
package co.belvirex.app.cart.utils.listeners

interface CartListener {
    fun onCloseCart()
}
