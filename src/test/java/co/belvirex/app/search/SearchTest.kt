/*
 * Robolectric tests of the search screen. The first types "tee", pages through the results while
 * recording each list SearchRepository posts, and checks the bold "Tee" in the first title, a
 * query with no match and the clear button. The second enters a code in the barcode scanner and
 * feeds its result back to the search screen. It then follows a result to product details and on
 * to the cart.
 */
package co.belvirex.app.search

import android.app.Activity
import android.content.Intent
import android.text.Spanned
import android.text.style.StyleSpan
import android.widget.EditText
import android.widget.TextView
import co.belvirex.app.cart.modules.cart.CartActivity
import co.belvirex.app.click
import co.belvirex.app.isShown
import co.belvirex.app.scrollThroughAllPages
import co.belvirex.app.row
import co.belvirex.app.search.modules.barcodeScanner.BarcodeScannerActivity
import co.belvirex.app.search.utils.repositories.search.SearchRepository
import co.belvirex.app.startSearch
import co.belvirex.app.titles
import co.belvirex.app.type
import co.belvirex.app.waitFor
import co.belvirex.utilities.constants.Parameters
import com.belvirex.tracker.events.ProductViewSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Test
    fun typingShowsHighlightedResultsPageByPageUntilThereIsNoMore() {
        val screen = startSearch()
        val posted = mutableListOf<Int?>()
        // observeForever calls back at once with the current value and then on every change; the
        // size of each posted list, or null, is kept in order.
        SearchRepository.productsLiveData.observeForever { posted += it?.first?.size }
        assertEquals("Search Products", screen.supportActionBar?.title)
        screen.type("tee")
        screen.scrollThroughAllPages("tee")
        assertEquals(listOf(null, null, 8, 9), posted)   // as observed, as the search starts, then each page; the sold-out tee is left out
        assertEquals(9, screen.titles().size)
        val title = screen.row(0).findViewById<TextView>(R.id.productTitle).text as Spanned
        assertEquals("Classic White Tee", title.toString())
        // Every StyleSpan in the title must cover exactly "Tee", the text matching the query "tee"
        // in another letter case, and at least one span must exist.
        assertEquals(listOf("Tee"), title.getSpans(0, title.length, StyleSpan::class.java).map { title.subSequence(title.getSpanStart(it), title.getSpanEnd(it)).toString() }.distinct())

        screen.type("zzz")
        waitFor("the empty state") { screen.isShown(R.id.searchEmptyStateView) }
        assertTrue(!screen.isShown(R.id.searchProductsRecyclerView))

        screen.click(R.id.searchClearButton)
        assertEquals("", screen.findViewById<EditText>(R.id.searchInput).text.toString())
        // Clearing resets the repository's products to null, not to an empty list.
        assertNull(SearchRepository.productsLiveData.value)
    }

    @Test
    fun aScannedCodeSearchesAndAResultOpensProductDetailsThenTheCart() {
        val screen = startSearch()
        screen.click(R.id.barcodeScannerLayout)
        val scan = shadowOf(screen).nextStartedActivityForResult
        assertEquals(1056, scan.requestCode)
        val scanner = Robolectric.buildActivity(BarcodeScannerActivity::class.java, scan.intent).setup().get()
        scanner.findViewById<EditText>(R.id.barcodeInput).setText("90002000")
        scanner.click(R.id.barcodeScanButton)
        // Hands the scanner's result code and data back to the search screen, as Android does when
        // the scanner finishes.
        shadowOf(screen).receiveResult(scan.intent, shadowOf(scanner).resultCode, shadowOf(scanner).resultIntent)
        screen.scrollThroughAllPages("90002000")   // next pages keep the scanned code
        assertEquals(listOf("Classic White Tee"), screen.titles())

        screen.row(0).performClick()
        val details = shadowOf(screen).nextStartedActivityForResult
        assertEquals(42, details.requestCode)
        assertEquals("co.belvirex.app.product.modules.productDetails.ProductDetailsActivity", details.intent.component!!.className)
        assertEquals(ProductViewSource.search_barcode, details.intent.getSerializableExtra(Parameters.SOURCE))
        // Analytics events are read from the log tag "Analytics"; one selection event must name
        // the barcode search type.
        assertTrue(ShadowLog.getLogsForTag("Analytics").any { it.msg.startsWith("product_selected_after_search") && it.msg.contains("type=barcode") })

        shadowOf(screen).receiveResult(details.intent, Activity.RESULT_OK, Intent())
        // nextStartedActivity takes each intent off Robolectric's queue, so the check after the
        // cart icon click sees only the intent that click started.
        assertEquals(CartActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        screen.click(R.id.cartIconView)
        assertEquals(CartActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
