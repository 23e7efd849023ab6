package co.belvirex.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.modules.cart.CartActivity
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.navigation.CartNavigator
import co.belvirex.app.utils.repositories.cart.CartRepository
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Runs the main looper until the condition holds: shop answers arrive from its worker thread. */
fun waitFor(what: String = "condition", condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        Thread.sleep(5)
    }
    fail("timed out waiting for $what")
}

fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Loads the app's settings with the given text replaced. */
fun changeSettings(vararg replacements: Pair<String, String>) {
    var json = RuntimeEnvironment.getApplication().assets.open(BelvirexApplication.SETTINGS_FILE).bufferedReader().readText()
    replacements.forEach { (old, new) -> json = json.replace(old, new).also { check(it != json) { old } } }
    BelvirexConfiguration.load(json)
}

/** Puts a line in the cart as product details does: the product as the shop has it. */
fun addToCart(productNumber: Int, variantNumber: Int, quantity: Int) {
    var added = false
    ShopifyProductsDataSource.findProductsById(listOf("gid://shopify/Product/$productNumber"), { products ->
        CartRepository.addItem(products.single(), "gid://shopify/ProductVariant/$variantNumber", quantity)
        added = true
    }, { throw it })
    waitFor("the shop") { added }
}

lateinit var cartController: ActivityController<CartActivity>

/** Opens the cart as the app does and waits for its checkout at the shop. */
fun openCart(): CartActivity {
    val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
    CartNavigator.openCart(caller)
    cartController = Robolectric.buildActivity(CartActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
    val cart = cartController.get()
    waitFor("the cart") { CartRepository.items.isEmpty() || CartRepository.checkout != null }
    idleFor(1100)
    return cart
}

fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

fun Activity.isShown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

/** Clicks as a person does: no faster than a safe click listener takes. */
fun Activity.click(id: Int) {
    idleFor(1100)
    findViewById<View>(id).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}

fun Activity.row(position: Int): View {
    val list = findViewById<RecyclerView>(R.id.recyclerView) ?: findViewById(R.id.productsRecyclerView)
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, 1920)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

/** The dialog on screen now, if any. */
fun shownDialog() = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }

fun AlertDialog.message() = findViewById<TextView>(android.R.id.message)!!.text.toString()

fun AlertDialog.press(button: Int) {
    getButton(button).performClick()
    shadowOf(Looper.getMainLooper()).idle()
}
