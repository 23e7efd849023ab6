/*
 * The activity and CartFragment meet through two channels. One is the fragment's listener field,
 * set as the fragment attaches, which is used to close the screen. The other is the shared
 * CartViewModel, whose checkout URLs the activity opens as ACTION_VIEW intents.
 */
package co.belvirex.app.cart.modules.cart

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.cart.utils.listeners.CartListener
import co.belvirex.app.modules.base.GooglePayBaseActivity
import co.belvirex.app.utils.extensions.setupObserver

/**
 * The cart screen: hosts CartFragment, opens the checkout its view model hands out, and closes
 * when the cart asks to.
 */
class CartActivity : GooglePayBaseActivity(), CartListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is registered before super.onCreate because fragments restored after recreation
        // attach during that call. Registering later would leave a restored CartFragment without a
        // listener.
        supportFragmentManager.addFragmentOnAttachListener { _, fragment ->
            (fragment as? CartFragment)?.listener = this
        }
        super.onCreate(savedInstanceState)
        // The fragment is added only on a first creation. On recreation the fragment manager has
        // already restored one, and replacing it would discard that restored instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, CartFragment()).commit()
        }
        // The view model is scoped to this activity, so the fragment and dialogs that use
        // requireActivity() share the same instance and its events.
        setupObserver(ViewModelProvider(this)[CartViewModel::class.java].openCheckoutLiveEvent to ::openCheckout)
    }

    private fun openCheckout(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun onCloseCart() {
        finish()
    }
}
