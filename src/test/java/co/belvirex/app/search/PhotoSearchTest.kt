/*
 * Robolectric test of photo search: its entry is hidden until the "syte" integration is on, and
 * its click starts PhotoSearchActivity, which is then built from that same intent. The test waits
 * for ten rows and sets the sort spinner to 1 and then 2, checking the prices at either end each
 * time. It then clicks the last row and checks the offers dialog that opens.
 */
package co.belvirex.app.search

import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.click
import co.belvirex.app.enableIntegration
import co.belvirex.app.isShown
import co.belvirex.app.latestDialog
import co.belvirex.app.shownDialog
import co.belvirex.app.startSearch
import co.belvirex.app.waitFor
import co.belvirex.app.search.modules.photosearch.PhotoSearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Photo search through Syte: the products in the landing image, sorted, and their offers. */
@RunWith(RobolectricTestRunner::class)
class PhotoSearchTest {

    /**
     * Binds a new view-type-0 holder for each adapter position and reads its text2, so items off
     * screen or not yet laid out are read too; the assertions compare these texts with prices.
     */
    private fun PhotoSearchActivity.rows(): List<String> {
        val list = findViewById<RecyclerView>(R.id.photoProductsRecyclerView)
        val adapter = list.adapter!!
        return (0 until adapter.itemCount).map { position ->
            adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, position) }.itemView
                .findViewById<TextView>(android.R.id.text2).text.toString()
        }
    }

    @Test
    fun theLandingImagesProductsAreListedSortedAndTheirOffersShown() {
        assertFalse(startSearch().isShown(R.id.photoSearchLayout))
        enableIntegration("syte")
        val search = startSearch()
        search.click(R.id.photoSearchLayout)
        val intent = shadowOf(search).nextStartedActivity
        assertEquals(PhotoSearchActivity::class.java.name, intent.component!!.className)

        val screen = Robolectric.buildActivity(PhotoSearchActivity::class.java, intent).setup().get()
        waitFor("the products") { screen.rows().size == 10 }   // the ten tees, for "white cotton tee"
        screen.findViewById<Spinner>(R.id.sortSpinner).setSelection(1)
        waitFor("sorted by price") { screen.rows().first() == "$29.00" }
        assertEquals("$17.50", screen.rows().last())
        screen.findViewById<Spinner>(R.id.sortSpinner).setSelection(2)
        waitFor("cheapest first") { screen.rows().first() == "$17.50" }

        val list = screen.findViewById<RecyclerView>(R.id.photoProductsRecyclerView)
        // findViewHolderForAdapterPosition only finds holders that are laid out, so without
        // measure and layout it gives null and the !! throws.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.performClick()   // Striped Linen Tee
        waitFor("the offers") { shownDialog() != null }
        // With cheapest first, the last row is the dearest, $29.00, which is also the price of its
        // single offer.
        assertEquals(1, latestDialog().listView.adapter.count)
        assertEquals("Striped Linen Tee M $29.00", latestDialog().listView.adapter.getItem(0).toString())
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }
}
