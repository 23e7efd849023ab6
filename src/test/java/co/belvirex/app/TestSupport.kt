package co.belvirex.app

import android.os.Looper
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.repositories.cart.CartRepository
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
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

/** Puts a line in the cart as product details does: the product as the shop has it. */
fun addToCart(productNumber: Int, variantNumber: Int, quantity: Int) {
    var added = false
    ShopifyProductsDataSource.findProductsById(listOf("gid://shopify/Product/$productNumber"), { products ->
        CartRepository.addItem(products.single(), "gid://shopify/ProductVariant/$variantNumber", quantity)
        added = true
    }, { throw it })
    waitFor("the shop") { added }
}
