package co.belvirex.app.cart

import android.app.Activity
import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.addToCart
import co.belvirex.app.cart.modules.cart.CartActivity
import co.belvirex.app.cart.modules.cart.CartFragment
import co.belvirex.app.idleFor
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.waitFor
import co.belvirex.utilities.helpers.SwipeHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.math.BigDecimal

@RunWith(RobolectricTestRunner::class)
class CartTest {

    private lateinit var activity: CartActivity

    private fun openCart(): CartActivity {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        CartNavigator.openCart(caller)
        val intent: Intent = shadowOf(caller).nextStartedActivity
        activity = Robolectric.buildActivity(CartActivity::class.java, intent).setup().get()
        return activity
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
    private fun visible(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE
    private val list get() = activity.findViewById<RecyclerView>(R.id.recyclerView)

    private fun row(position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun cartShowsItsLinesTotalsAndChangesQuantities() {
        addToCart(1001, 2000, 2)   // Classic White Tee S, 19.99
        addToCart(1011, 2100, 1)   // Denim Jacket M, 89.00
        openCart()
        waitFor("the checkout") { CartRepository.checkout != null && text(R.id.subtotal) == "$128.98" }

        assertEquals(2, list.adapter!!.itemCount)
        assertEquals("3 items", text(R.id.itemsCount))
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg == "cart_opened" })
        assertTrue(!visible(R.id.actionsLayout))
        idleFor(1000)
        assertTrue(visible(R.id.actionsLayout))

        row(0).findViewById<View>(R.id.increaseButton).performClick()
        waitFor("the new total") { text(R.id.subtotal) == "$148.97" }
        assertEquals("4 items", text(R.id.itemsCount))
        assertEquals("3", row(0).findViewById<TextView>(R.id.quantity).text.toString())

        row(1).findViewById<View>(R.id.decreaseButton).performClick()
        waitFor("the line to go") { list.adapter!!.itemCount == 1 }
        assertEquals("3 items", text(R.id.itemsCount))

        activity.findViewById<View>(R.id.continueButton).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun swipeDeleteRemovesTheRowAtItsPositionAndAnEmptyCartShowsThePlaceholder() {
        addToCart(1001, 2000, 1)
        addToCart(1012, 2110, 1)   // Canvas Tote Bag
        openCart()
        waitFor("the rows") { list.adapter?.itemCount == 2 }

        val helper = CartFragment::class.java.getDeclaredField("swipeHelper")
            .apply { isAccessible = true }
            .get(activity.supportFragmentManager.fragments.single()) as SwipeHelper
        val second = row(1)
        helper.onSwiped(list.findContainingViewHolder(second)!!, ItemTouchHelper.LEFT)
        val x = second.right - 10f
        val y = (second.top + second.bottom) / 2f
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        waitFor("the delete") { list.adapter!!.itemCount == 1 }
        assertEquals("Classic White Tee", row(0).findViewById<TextView>(R.id.productTitle).text.toString())
        assertTrue(visible(R.id.recyclerView) && !visible(R.id.placeholder))

        row(0).findViewById<View>(R.id.decreaseButton).performClick()
        waitFor("the empty cart") { visible(R.id.placeholder) }
        assertTrue(!visible(R.id.recyclerView) && !visible(R.id.discountLayout) && !visible(R.id.checkoutLayout))
        assertEquals("0 items", text(R.id.itemsCount))
    }

    @Test
    fun linesStayOnTheDeviceAndTheCheckoutSetsTheCurrency() {
        addToCart(1001, 2000, 1)
        addToCart(1001, 2000, 2)
        assertNull(CartRepository.currency())
        var loaded = 0
        CartRepository.init(org.robolectric.RuntimeEnvironment.getApplication())
        CartRepository.loadItems({ loaded = it.single().quantity }, { throw it })
        waitFor("the stored lines") { loaded == 3 }

        CartRepository.updateCheckout({}, { throw it })
        waitFor("the checkout") { CartRepository.currency() == "USD" }
        assertEquals("€1.50", MultiCurrencyRepository.formatCurrency(BigDecimal("1.5"), "EUR"))
        assertNull(MultiCurrencyRepository.formatCurrency(BigDecimal.ONE, null))
        assertNull(MultiCurrencyRepository.formatCurrency(BigDecimal.ONE, "XYZ"))
    }
}
