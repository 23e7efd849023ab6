package co.belvirex.app.cart.modules.cart

import android.os.Bundle
import co.belvirex.app.cart.utils.listeners.CartListener
import co.belvirex.app.modules.base.GooglePayBaseActivity

/**
 * The cart screen: hosts CartFragment and closes when the cart asks to.
 */
class CartActivity : GooglePayBaseActivity(), CartListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            (fragment as? CartFragment)?.listener = this
        }
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, CartFragment()).commit()
        }
    }

    override fun onCloseCart() {
        finish()
    }
}
