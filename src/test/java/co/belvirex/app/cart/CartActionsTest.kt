/*
 * Drives the cart screen through Robolectric against StandInShop to check discount codes, gift
 * cards with and without a PIN, favourite and wishlist swipes, the gift-with-purchase offer, quick
 * quantity edits, the checkout queue, and Shop Pay and Google Pay. Each test resets StandInShop,
 * fills the cart with addToCart and opens it. It then acts through clicks, dialogs and the swipe
 * helper from CartTest. Shop calls finish asynchronously, so each check after an action first
 * waits with waitFor for a visible result, and a check runs only once that wait has passed.
 */
package co.belvirex.app.cart

import android.content.Intent
import android.graphics.Paint
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.addToCart
import co.belvirex.app.cartController
import co.belvirex.app.cart.CartTest.Companion.swipe
import co.belvirex.app.cart.modules.cart.CartActivity
import co.belvirex.app.changeSettings
import co.belvirex.app.checkout.modules.processing.ProcessingActivity
import co.belvirex.app.click
import co.belvirex.app.idleFor
import co.belvirex.app.isShown
import co.belvirex.app.latestDialog
import co.belvirex.app.message
import co.belvirex.app.openCart
import co.belvirex.app.press
import co.belvirex.app.row
import co.belvirex.app.shownDialog
import co.belvirex.app.text
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.favorites.FavoritesRepository
import co.belvirex.app.waitFor
import co.belvirex.datamodel.models.pokos.AddToWishlistParameter
import co.belvirex.utilities.constants.Parameters
import com.google.android.gms.wallet.PaymentsClient
import com.shopify.buy3.StandInShop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CartActionsTest {

    /**
     * Runs before every test so that codes, queue settings and payments set by one test do not
     * carry into the next.
     */
    @Before
    fun resetShop() = StandInShop.reset()

    /**
     * Opens the code dialog by tapping the given view, types the code and, only when pin is not
     * null, the PIN, then confirms. It returns only after the progress indicator is hidden, so
     * callers see the shop's answer. The dialog is returned so that its fields can still be
     * inspected.
     */
    private fun CartActivity.enterCode(row: Int, code: String, pin: String? = null): AlertDialog {
        click(row)
        val dialog = latestDialog()
        dialog.findViewById<EditText>(R.id.input)!!.setText(code)
        pin?.let { dialog.findViewById<EditText>(R.id.pinInput)!!.setText(it) }
        dialog.press(AlertDialog.BUTTON_POSITIVE)
        waitFor("the shop") { !isShown(R.id.progressIndicator) }
        return dialog
    }

    /**
     * Runs the action, then waits until some shown dialog has a visible message view and returns
     * the latest dialog. It is used where the shop answers with an alert rather than a change on
     * the cart.
     */
    private fun alertAfter(action: () -> Unit): AlertDialog {
        action()
        waitFor("an alert") { shownDialog()?.findViewById<TextView>(android.R.id.message)?.isShown == true }
        return latestDialog()
    }

    @Test
    fun discountCodeAndGiftCardApplyAtTheShop() {
        // Two tees at 19.99 and one jacket at 89.00 give a subtotal of 128.98, and the totals
        // below are derived from it.
        addToCart(1001, 2000, 2)
        addToCart(1011, 2100, 1)
        val cart = openCart()
        assertTrue(cart.isShown(R.id.discountCard) && cart.isShown(R.id.giftCard))

        // An unknown code brings an alert that names the code as it was typed.
        val invalid = alertAfter { cart.enterCode(R.id.discountCode, "NOPE") }
        assertEquals("Discount code NOPE is not valid", invalid.message())

        // The code is typed in lower case, and the applied label shows it in upper case.
        cart.enterCode(R.id.discountCode, "save10")
        waitFor("the discount") { cart.text(R.id.discountCode) == "Discount applied: SAVE10" }
        assertEquals(cart.getColor(R.color.app_accent), cart.findViewById<TextView>(R.id.discountCode).currentTextColor)
        // Once a discount applies, the original subtotal is struck through and the final subtotal
        // shows 128.98 less 10%, which is 116.08 after rounding.
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, cart.findViewById<TextView>(R.id.subtotal).paintFlags)
        assertEquals("$116.08", cart.text(R.id.finalSubtotal))
        // Tapping the applied code reopens the dialog already filled with the code, and the
        // negative button closes it without changing anything.
        cart.click(R.id.discountCode)
        assertEquals("SAVE10", latestDialog().findViewById<EditText>(R.id.input)!!.text.toString())
        latestDialog().press(AlertDialog.BUTTON_NEGATIVE)

        // By default this code asks for no PIN, so the PIN field stays hidden. The final subtotal
        // then falls by 50.00, from 116.08 to 66.08.
        val giftCardDialog = cart.enterCode(R.id.giftCardCode, "GIFT-CARD-0050")
        assertFalse(giftCardDialog.findViewById<EditText>(R.id.pinInput)!!.isShown)
        waitFor("the gift card") { cart.text(R.id.giftCardCode) == "Gift card applied: •••• 0050" }
        assertEquals("$66.08", cart.text(R.id.finalSubtotal))
    }

    @Test
    fun giftCardAsksForThePinWhenRequiredAndTheShopChecksIt() {
        // Turns the PIN requirement on by rewriting the settings text.
        changeSettings("\"giftCardPinRequired\": false" to "\"giftCardPinRequired\": true")
        addToCart(1011, 2100, 1)
        val cart = openCart()

        // A wrong PIN brings an alert and leaves the gift card label in its empty state.
        val refused = alertAfter { cart.enterCode(R.id.giftCardCode, "GIFT-CARD-PIN1", pin = "0000") }
        assertEquals("The gift card's PIN is not right", refused.message())
        assertEquals("Add a gift card", cart.text(R.id.giftCardCode))

        // With the right PIN, the jacket's 89.00 falls to 69.00.
        cart.enterCode(R.id.giftCardCode, "GIFT-CARD-PIN1", pin = "1234")
        waitFor("the gift card") { cart.text(R.id.finalSubtotal) == "$69.00" }
    }

    @Test
    fun favouriteSwipeTogglesAndFavouritesOutsideTheCartCanBeAdded() {
        addToCart(1001, 2000, 1)
        addToCart(1012, 2110, 1)
        val cart = openCart()
        // These are the tee's product and variant ids, matching what addToCart stored for row 0.
        val tee = AddToWishlistParameter("gid://shopify/Product/1001", "gid://shopify/ProductVariant/2000")

        // Button 1 from the end toggles the favourite, and the first tap adds it. While the
        // favourite is still in the cart, the prompt to add favourites stays hidden.
        swipe(cart, 0, buttonFromEnd = 1)
        assertTrue(FavoritesRepository.contains(tee))
        assertFalse(cart.isShown(R.id.addItemsFromFavLayout))
        swipe(cart, 0, buttonFromEnd = 1)
        assertFalse(FavoritesRepository.contains(tee))

        // The tee is favourited again and its row is then deleted, so the favourite is no longer
        // in the cart.
        swipe(cart, 0, buttonFromEnd = 1)
        swipe(cart, 0, buttonFromEnd = 0)
        waitFor("the delete") { cart.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 1 }
        // The favourites prompt and its count are checked only after the activity controller
        // pauses and resumes the screen.
        cartController.pause().resume()
        assertTrue(cart.isShown(R.id.addItemsFromFavLayout))
        assertEquals("1 item", cart.text(R.id.favoritesNumberTextView))
        // Tapping the prompt starts the screen that adds favourites to the cart.
        cart.click(R.id.addItemsFromFavLayout)
        assertEquals("co.belvirex.app.favorites.addFavoritesToCart.AddFavoritesToCartActivity",
            shadowOf(cart).nextStartedActivity.component!!.className)
    }

    @Test
    fun withSeveralWishlistsTheSelectorAddsToTheChosenOne() {
        // Adds a second wishlist name to the settings, so the favourite swipe opens a selector
        // instead of adding straight away.
        changeSettings("[\"Favourites\"]" to "[\"Favourites\", \"Birthday\"]")
        addToCart(1001, 2000, 1)
        val cart = openCart()

        swipe(cart, 0, buttonFromEnd = 1)
        // Lets the selector dialog appear before it is read.
        idleFor(10)
        val selector = latestDialog()
        // Picks the second list, Birthday, then confirms.
        selector.listView.performItemClick(selector.listView, 1, 1)
        selector.press(AlertDialog.BUTTON_POSITIVE)

        assertTrue(FavoritesRepository.contains(AddToWishlistParameter("gid://shopify/Product/1001", "gid://shopify/ProductVariant/2000")))
        // The confirmation snackbar is read as the last child added to the content view.
        val content = cart.findViewById<ViewGroup>(android.R.id.content)
        val snackbar = content.getChildAt(content.childCount - 1) as TextView
        assertEquals("Added to your wishlist", snackbar.text.toString())
        assertEquals(cart.getColor(2131034235), (snackbar.background as android.graphics.drawable.ColorDrawable).color)
    }

    @Test
    fun giftWithPurchaseIsOfferedAboveTheThresholdAndRemovedBelowIt() {
        addToCart(1001, 2000, 1)
        addToCart(1011, 2100, 1)   // 108.99 in all
        val cart = openCart()
        // At 108.99 the cart is above the gift threshold, so the banner is offered.
        assertTrue(cart.isShown(R.id.giftWithPurchaseBanner))

        // Accepting the offer adds the gift as a third line and hides the banner.
        cart.click(R.id.giftWithPurchaseBanner)
        latestDialog().press(AlertDialog.BUTTON_POSITIVE)
        waitFor("the gift") { CartRepository.items.size == 3 }
        assertFalse(cart.isShown(R.id.giftWithPurchaseBanner))

        // Lowering row 1, the jacket at quantity 1, removes that line and leaves 19.99, which is
        // under 100. The gift is then dropped with an alert, and only the tee's variant remains.
        val removed = alertAfter { cart.row(1).findViewById<TextView>(R.id.decreaseButton).performClick() }
        assertEquals("Your free gift was removed: your cart is below $100.", removed.message())
        assertEquals(listOf("gid://shopify/ProductVariant/2000"), CartRepository.items.map { it.variantId })
    }

    @Test
    fun quickUpdateChangesTheTappedLinesQuantity() {
        addToCart(1001, 2000, 1)
        val cart = openCart()
        idleFor(1100)
        // Tapping a row opens a quantity list and position 4 is chosen. The single line at
        // quantity 1 becomes 4 items, so here the list position equals the quantity.
        cart.row(0).performClick()
        idleFor(10)
        val dialog = latestDialog()
        dialog.listView.performItemClick(dialog.listView, 4, 4)
        dialog.press(AlertDialog.BUTTON_POSITIVE)
        waitFor("the quantity") { cart.text(R.id.itemsCount) == "4 items" }
    }

    @Test
    fun checkoutWaitsInTheShopsQueueUntilCancelledOrThrough() {
        addToCart(1001, 2000, 1)
        val cart = openCart()
        // Turns on the checkout queue for the shop the cart uses, before checkout is tapped.
        StandInShop.setCheckoutQueue("belvirex-demo.myshopify.com", true, 2)

        cart.click(R.id.checkoutButton)
        // The queue dialog's message includes a shipping page path. Cancelling it and then idling
        // for 10 seconds starts no activity.
        waitFor("the queue") { shownDialog()?.message()?.contains("pages/shipping") == true }
        latestDialog().press(AlertDialog.BUTTON_NEGATIVE)
        idleFor(10_000)
        assertNull(shadowOf(cart).nextStartedActivity)

        // On the second try the queue is left alone. After 3100 ms of clock time the dialog closes
        // and the checkout's web URL opens in a view intent.
        cart.click(R.id.checkoutButton)
        waitFor("the queue again") { shownDialog() != null }
        val queue = latestDialog()
        idleFor(3100)
        waitFor("the checkout") { !queue.isShowing }
        val opened = shadowOf(cart).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals(CartRepository.checkout!!.webUrl, opened.dataString)
    }

    @Test
    fun shopPayAndGooglePayPayTheCheckout() {
        addToCart(1001, 2000, 1)
        val cart = openCart()
        assertTrue(cart.isShown(R.id.shopPay) && cart.isShown(R.id.googlePay))

        // Shop Pay opens the checkout URL with a payment query that names Shop Pay.
        cart.click(R.id.shopPay)
        waitFor("shop pay") { shadowOf(cart).peekNextStartedActivity() != null }
        assertTrue(shadowOf(cart).nextStartedActivity.dataString!!.endsWith("?payment=shop_pay"))

        // With no payment set up, the Google Pay sheet is cancelled: only a log line follows and
        // no activity starts.
        cart.click(R.id.googlePay)
        waitFor("the cancelled sheet") { ShadowLog.getLogsForTag("GooglePay").any { it.msg == "payment cancelled" } }
        assertNull(shadowOf(cart).nextStartedActivity)

        // Sets the next sheet to succeed with this token. The cart then starts ProcessingActivity
        // with Google Pay as the payment type.
        PaymentsClient.payNextWith("tok-visa")
        cart.click(R.id.googlePay)
        waitFor("the payment") { shadowOf(cart).peekNextStartedActivity() != null }
        val processing = shadowOf(cart).nextStartedActivity
        assertEquals(ProcessingActivity::class.java.name, processing.component!!.className)
        assertEquals(PaymentType.GOOGLE_PAY, processing.getSerializableExtra(Parameters.PAYMENT_TYPE))
    }
}
