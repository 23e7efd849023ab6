/*
 * Checks ProcessingActivity after a Google Pay payment started from the cart: a completed order,
 * an out-of-stock refusal, a secure challenge polled to completion, and error dialogs. payWith
 * runs the real cart path with a token chosen per test. It then builds the processing screen from
 * the intent the cart recorded, because Robolectric records started activities without launching
 * them. StandInShop is reset before each test.
 */
package co.belvirex.app.checkout

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.addToCart
import co.belvirex.app.changeSettings
import co.belvirex.app.checkout.modules.processing.ProcessingActivity
import co.belvirex.app.click
import co.belvirex.app.idleFor
import co.belvirex.app.isShown
import co.belvirex.app.latestDialog
import co.belvirex.app.message
import co.belvirex.app.openCart
import co.belvirex.app.press
import co.belvirex.app.shownDialog
import co.belvirex.app.text
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.waitFor
import com.google.android.gms.wallet.PaymentsClient
import com.shopify.buy3.StandInShop
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProcessingTest {

    @Before
    fun resetShop() = StandInShop.reset()

    /** Pays the cart with Google Pay from the cart, as the shopper does, and starts processing. */
    private fun payWith(token: String): ProcessingActivity {
        val cart = openCart()
        // The token set here decides how the next Google Pay sheet and the shop answer: a plain
        // payment, a declined card or a secure step, as the tests below show.
        PaymentsClient.payNextWith(token)
        cart.click(R.id.googlePay)
        waitFor("the payment") { shadowOf(cart).peekNextStartedActivity() != null }
        return Robolectric.buildActivity(ProcessingActivity::class.java, shadowOf(cart).nextStartedActivity).setup().get()
    }

    /**
     * Number of product rows shown on the processing screen.
     */
    private val ProcessingActivity.items get() = findViewById<RecyclerView>(R.id.productsRecyclerView).adapter!!.itemCount

    @Test
    fun paymentCompletesTheOrderAndContinueOpensTheReferralScreen() {
        addToCart(1001, 2000, 2)
        addToCart(1011, 2100, 1)
        val screen = payWith("tok-visa")
        waitFor("the order") { screen.text(R.id.processingTitle) == "Order complete" }

        // Two cart lines give two rows, and a completed order empties the cart.
        assertEquals(2, screen.items)
        assertEquals("Continue", screen.text(R.id.continueButton))
        assertTrue(CartRepository.items.isEmpty())
        // Continue opens the referral screen, and the activity finishes with RESULT_OK.
        screen.click(R.id.continueButton)
        assertEquals("co.belvirex.app.referral.modules.ReferralActivity", shadowOf(screen).nextStartedActivity.component!!.className)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anOrderBeyondStockShowsOutOfStock() {
        addToCart(1004, 2030, 1)   // Vintage Wash Tee: none in stock
        val screen = payWith("tok-visa")
        // A refused order keeps the cart as it was and offers a way back to it.
        waitFor("the refusal") { screen.text(R.id.processingTitle) == "Out of stock" }
        assertEquals("Return to cart", screen.text(R.id.continueButton))
        assertEquals(1, screen.items)
        assertEquals(1, CartRepository.items.size)
    }

    @Test
    fun secureStepStartsTheChallengeProcessesAndThenCompletes() {
        // Turns autoPresentContactSharing off for this test.
        changeSettings("\"autoPresentContactSharing\": true" to "\"autoPresentContactSharing\": false")
        addToCart(1001, 2000, 1)
        val screen = payWith("tok-3ds")
        // The challenge screen is started for a result. Meanwhile the title stays at Processing,
        // with the spinner up and no Continue button.
        waitFor("the challenge") { shadowOf(screen).peekNextStartedActivity() != null }
        assertEquals("Processing", screen.text(R.id.processingTitle))
        assertTrue(screen.isShown(R.id.progressBar) && !screen.isShown(R.id.continueButton))
        val challenge = shadowOf(screen).nextStartedActivityForResult
        assertEquals(1063, challenge.requestCode)
        assertEquals("co.belvirex.app.checkout.modules.challenge.CheckoutChallengeActivity", challenge.intent.component!!.className)
        assertTrue(challenge.intent.getStringExtra("url")!!.startsWith("https://belvirex-demo.myshopify.com/3d-secure/"))
        assertEquals("Verify your payment", challenge.intent.getStringExtra("title"))
        // Clears the recorded starts so the final check sees only what Continue starts.
        shadowOf(screen).clearNextStartedActivities()

        // the clock moves on while the stand-in's polls answer, however late each answer comes
        waitFor("the order") { idleFor(100); screen.text(R.id.processingTitle) == "Order complete" }
        // With autoPresentContactSharing off, Continue starts no activity, unlike in the first
        // test.
        screen.click(R.id.continueButton)
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun shopErrorsAndAMissingPaymentTypeEndWithTheErrorDialog() {
        addToCart(1001, 2000, 1)
        // A declined card ends in an alert, and confirming it finishes the screen with
        // RESULT_CANCELED.
        val declined = payWith("tok-declined")
        waitFor("the error") { shownDialog() != null }
        assertEquals("Your card was declined", latestDialog().message())
        latestDialog().press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).resultCode)
        assertTrue(declined.isFinishing)

        // An empty intent carries no payment type. This brings its own error dialog, and the
        // screen finishes once the dialog is confirmed.
        val noPayment = Robolectric.buildActivity(ProcessingActivity::class.java, Intent()).setup().get()
        waitFor("the error") { shownDialog()?.message() == "No payment method was chosen." }
        latestDialog().press(AlertDialog.BUTTON_POSITIVE)
        assertTrue(noPayment.isFinishing)
    }
}
