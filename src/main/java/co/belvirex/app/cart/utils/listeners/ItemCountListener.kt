/*
 * Receives the minus and plus taps from ProductsAdapter rows.
 */
package co.belvirex.app.cart.utils.listeners

import co.belvirex.app.models.cart.CartItem

interface ItemCountListener {
    fun increaseItemCount(cartItem: CartItem)
    fun decreaseItemCount(cartItem: CartItem)
}
