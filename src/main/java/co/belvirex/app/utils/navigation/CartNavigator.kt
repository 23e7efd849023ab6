/*
 * Opens the cart screen from any activity with an explicit intent that carries no extras.
 */
package co.belvirex.app.utils.navigation

import android.app.Activity
import android.content.Intent
import co.belvirex.app.cart.modules.cart.CartActivity

object CartNavigator {

    fun openCart(activity: Activity) {
        activity.startActivity(Intent(activity, CartActivity::class.java))
    }
}
