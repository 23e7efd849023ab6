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
        idle()
        if (condition()) return
        Thread.sleep(5)
    }
    fail("timed out waiting for $what")
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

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
    idle()
}

fun Activity.row(position: Int): View {
    val list = listOf(R.id.recyclerView, R.id.productsRecyclerView, R.id.searchProductsRecyclerView).firstNotNullOf { findViewById<RecyclerView>(it) }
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
    idle()
}

/** Starts the app's launcher as the host does, the stand-in search services running. */
fun startSearch(): co.belvirex.app.search.modules.search.SearchActivity {
    standin.StandInSearchServers.start()
    co.belvirex.app.search.utils.repositories.search.SearchRepository.clearSearch()   // a new process has no results
    return Robolectric.buildActivity(co.belvirex.app.search.modules.search.SearchActivity::class.java).setup().get()
}

fun Activity.type(text: String) = findViewById<android.widget.EditText>(R.id.searchInput).setText(text)

/** The titles the result rows show, bound without laying the list out (which pages). */
fun Activity.titles(): List<String> {
    val list = findViewById<RecyclerView>(R.id.searchProductsRecyclerView)
    val adapter = list.adapter!!
    return (0 until adapter.itemCount).map { position ->
        adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, position) }.itemView.findViewById<TextView>(R.id.productTitle).text.toString()
    }
}

fun noMorePages(term: String) = org.robolectric.shadows.ShadowLog.getLogsForTag("SearchViewModel").any { it.msg == "No more products for \"$term\"" }

/** Scrolls to the end of the results, page after page, as a shopper does, until there is no more. */
fun Activity.scrollThroughAllPages(term: String) = waitFor("the last page of $term") {
    if (co.belvirex.app.search.utils.repositories.search.SearchRepository.productsLiveData.value != null) scrollToEnd()
    noMorePages(term)
}

/** Scrolls the results to their end, where the next page is asked for. */
fun Activity.scrollToEnd() {
    val list = findViewById<RecyclerView>(R.id.searchProductsRecyclerView)
    list.scrollToPosition(list.adapter!!.itemCount - 1)
    idle()
}

/** Turns on one of the settings' integrations. */
fun enableIntegration(name: String, vararg replacements: Pair<String, String>) =
    changeSettings("\"name\": \"$name\", \"enabled\": false" to "\"name\": \"$name\", \"enabled\": true", *replacements)
