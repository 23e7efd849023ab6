package co.belvirex.app.search

import android.widget.LinearLayout
import android.widget.TextView
import co.belvirex.app.enableIntegration
import co.belvirex.app.scrollThroughAllPages
import co.belvirex.app.startSearch
import co.belvirex.app.titles
import co.belvirex.app.type
import co.belvirex.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInSearchServers.REQUESTS

/** Searchanise, Algolia and Spot, each chosen by the settings, their ids resolved at the shop. */
@RunWith(RobolectricTestRunner::class)
class SearchBackEndsTest {

    @Test
    fun searchanisePagesByOffsetUntilAPageComesBackEmpty() {
        enableIntegration("searchanise")
        val screen = startSearch()
        screen.type("tee")
        screen.scrollThroughAllPages("tee")
        // Offsets run 0 then 10: the first request brings the ten titles, and the one at offset 10
        // gets an empty page, so paging stops.
        assertEquals(listOf("0", "10"), REQUESTS.filter { it.contains("getresults") }.map { it.substringAfter("startIndex=").substringBefore("&") })
        assertEquals(10, screen.titles().size)
        assertEquals("Vintage Wash Tee", screen.titles()[3])
    }

    @Test
    fun algoliaSuggestsPopularSearchesAndPagesToItsLastPage() {
        enableIntegration("algolia")
        val screen = startSearch()
        screen.type("ja")
        val suggestions = screen.findViewById<LinearLayout>(R.id.recommendationsList)
        // The first suggestion for "ja" must read "jacket"; the safe cast gives null, so the wait
        // goes on, while the list is empty or its first child is not a TextView.
        waitFor("popular searches") { (suggestions.getChildAt(0) as? TextView)?.text == "jacket" }
        assertEquals("Popular searches", screen.findViewById<TextView>(R.id.recommendationsTitle).text.toString())

        // Clears the log so the count below covers only the "tee" search, not the requests made
        // while typing "ja".
        REQUESTS.clear()
        screen.type("tee")
        screen.scrollThroughAllPages("tee")
        assertEquals(9, screen.titles().size)   // 8, 1, then the page after the last comes back empty
        assertEquals(3, REQUESTS.count { it.startsWith("/1/indexes/products/query") })
        assertFalse("Vintage Wash Tee" in screen.titles())
    }

    @Test
    fun spotSearchesThroughItsQueryFilters() {
        enableIntegration("spot")
        val screen = startSearch()
        screen.type("tee")
        screen.scrollThroughAllPages("tee")
        assertEquals(9, screen.titles().size)
        assertFalse("Vintage Wash Tee" in screen.titles())
    }
}
