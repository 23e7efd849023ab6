/*
 * Covers the cart screen's basics under Robolectric: totals and quantity buttons, the actions bar
 * animation, swipe delete with the empty placeholder, and CartRepository storage with currency
 * formatting. Every test but one fills the cart through addToCart before opening it; the actions
 * bar test builds the activity directly. The companion's swipe helper reaches the fragment's
 * private SwipeHelper by reflection, and CartActionsTest uses it too.
 */
package co.belvirex.app.cart

import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.addToCart
import co.belvirex.app.cart.modules.cart.CartFragment
import co.belvirex.app.click
import co.belvirex.app.idleFor
import co.belvirex.app.isShown
import co.belvirex.app.openCart
import co.belvirex.app.row
import co.belvirex.app.text
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.waitFor
import co.belvirex.utilities.helpers.SwipeHelper
import com.shopify.buy3.StandInShop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class CartTest {

    @Before
    fun resetShop() = StandInShop.reset()

    @Test
    fun cartShowsItsLinesTotalsAndChangesQuantities() {
        addToCart(1001, 2000, 2)   // Classic White Tee S, 19.99
        addToCart(1011, 2100, 1)   // Denim Jacket M, 89.00
        val cart = openCart()
        val list = cart.findViewById<RecyclerView>(R.id.recyclerView)

        // 2 × 19.99 + 89.00 = 128.98, over two lines that hold three items.
        assertEquals("$128.98", cart.text(R.id.subtotal))
        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("3 items", cart.text(R.id.itemsCount))
        // Opening the cart logs a cart_opened event under the Analytics tag.
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg == "cart_opened" })
        assertTrue(cart.isShown(R.id.actionsLayout))

        // Raising the tee to quantity 3 adds 19.99: 59.97 + 89.00 = 148.97.
        cart.row(0).findViewById<View>(R.id.increaseButton).performClick()
        waitFor("the new total") { cart.text(R.id.subtotal) == "$148.97" }
        assertEquals("4 items", cart.text(R.id.itemsCount))
        assertEquals("3", cart.row(0).findViewById<TextView>(R.id.quantity).text.toString())

        // Lowering the jacket from quantity 1 removes its line rather than leaving a line at zero.
        cart.row(1).findViewById<View>(R.id.decreaseButton).performClick()
        waitFor("the line to go") { list.adapter!!.itemCount == 1 }
        assertEquals("3 items", cart.text(R.id.itemsCount))

        // Continue closes the cart activity.
        cart.click(R.id.continueButton)
        assertTrue(cart.isFinishing)
    }

    @Test
    fun actionsBarSlidesInEachTimeTheViewIsCreated() {
        // The activity is built with an empty cart, so only the actions bar timing is under test.
        val cart = Robolectric.buildActivity(co.belvirex.app.cart.modules.cart.CartActivity::class.java).setup().get()
        // The bar is hidden when the view is created and is shown once 600 ms of clock time have
        // passed.
        assertFalse(cart.isShown(R.id.actionsLayout))
        idleFor(600)
        assertTrue(cart.isShown(R.id.actionsLayout))

        // the same fragment gets a new view, as on a return from the back stack
        val fragments = cart.supportFragmentManager
        // single() fails the test if the activity holds more than one fragment.
        val fragment = fragments.fragments.single()
        fragments.beginTransaction().detach(fragment).commitNow()
        fragments.beginTransaction().attach(fragment).commitNow()
        // After the new view is created, the bar starts hidden again and slides in after the same
        // delay.
        assertFalse(cart.isShown(R.id.actionsLayout))
        idleFor(600)
        assertTrue(cart.isShown(R.id.actionsLayout))
    }

    @Test
    fun swipeDeleteRemovesTheRowAtItsPositionAndAnEmptyCartShowsThePlaceholder() {
        addToCart(1001, 2000, 1)
        addToCart(1012, 2110, 1)   // Canvas Tote Bag
        val cart = openCart()
        val list = cart.findViewById<RecyclerView>(R.id.recyclerView)

        // Deletes position 1, the tote, so the tee moves up to row 0.
        swipe(cart, 1, buttonFromEnd = 0)
        waitFor("the delete") { list.adapter!!.itemCount == 1 }
        assertEquals("Classic White Tee", cart.row(0).findViewById<TextView>(R.id.productTitle).text.toString())
        assertTrue(cart.isShown(R.id.recyclerView) && !cart.isShown(R.id.placeholder))

        // Lowering the last line from quantity 1 empties the cart. The placeholder replaces the
        // list, the discount and checkout sections hide, and the count reads 0 items.
        cart.row(0).findViewById<View>(R.id.decreaseButton).performClick()
        waitFor("the empty cart") { cart.isShown(R.id.placeholder) }
        assertTrue(!cart.isShown(R.id.recyclerView) && !cart.isShown(R.id.discountLayout) && !cart.isShown(R.id.checkoutLayout))
        assertEquals("0 items", cart.text(R.id.itemsCount))
    }

    @Test
    fun linesStayOnTheDeviceAndTheCheckoutSetsTheCurrency() {
        // Adding the same variant twice merges into one line of quantity 3.
        addToCart(1001, 2000, 1)
        addToCart(1001, 2000, 2)
        // No currency is known until a checkout exists.
        assertNull(CartRepository.currency())
        var loaded = 0
        // Initialising the repository again and loading reads the lines back from device storage.
        CartRepository.init(RuntimeEnvironment.getApplication())
        CartRepository.loadItems({ loaded = it.single().quantity }, { throw it })
        waitFor("the stored lines") { loaded == 3 }

        // Building a checkout sets the currency to USD.
        CartRepository.updateCheckout({}, { throw it })
        waitFor("the checkout") { CartRepository.currency() == "USD" }
        // Formatting adds the currency's symbol and two decimals. It returns null when the code is
        // null or unknown.
        assertEquals("€1.50", MultiCurrencyRepository.formatCurrency(BigDecimal("1.5"), "EUR"))
        assertNull(MultiCurrencyRepository.formatCurrency(BigDecimal.ONE, null))
        assertNull(MultiCurrencyRepository.formatCurrency(BigDecimal.ONE, "XYZ"))
    }

    companion object {
        /** Swipes the row open and taps its button: 0 is delete, 1 the favourite. */
        fun swipe(cart: android.app.Activity, position: Int, buttonFromEnd: Int) {
            // The cart activity must hold exactly one fragment, and that fragment's private
            // swipeHelper field is read by reflection.
            val fragment = (cart as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.single()
            val helper = CartFragment::class.java.getDeclaredField("swipeHelper")
                .apply { isAccessible = true }
                .get(fragment) as SwipeHelper
            val row = cart.row(position)
            val list = cart.findViewById<RecyclerView>(R.id.recyclerView)
            // Opens the row's swipe buttons as a left swipe would, without a drag gesture.
            helper.onSwiped(list.findContainingViewHolder(row)!!, ItemTouchHelper.LEFT)
            // Each button is taken as 67 dp wide, counted from the row's right edge, and x is the
            // middle of the chosen button. At density 1 with the row's right edge at 1080, button
            // 1 gives 1080 − 67 − 33.5 = 979.5.
            val width = row.resources.displayMetrics.density * 67
            val x = row.right - width * buttonFromEnd - width / 2
            // A single ACTION_UP at the row's vertical middle taps the button.
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, (row.top + row.bottom) / 2f, 0))
        }
    }
}
