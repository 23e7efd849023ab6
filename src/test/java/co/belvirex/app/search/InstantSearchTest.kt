/*
 * Checks the instant search integration against StandInSearchServers. It covers trending searches
 * shown on open, autocomplete paging while typing, full-text paging after a search action, and a
 * missing base URL logged as the search error. Page requests are read back from the server's
 * recorded request list rather than from the screen.
 */
package co.belvirex.app.search

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import co.belvirex.app.enableIntegration
import co.belvirex.app.isShown
import co.belvirex.app.scrollThroughAllPages
import co.belvirex.app.startSearch
import co.belvirex.app.titles
import co.belvirex.app.type
import co.belvirex.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import standin.StandInSearchServers.REQUESTS

/** InstantSearch (Fast Simon) for search and for trending searches. */
@RunWith(RobolectricTestRunner::class)
class InstantSearchTest {

    /**
     * Keeps the requests whose path names the given kind and returns the text after page_num= from
     * each one.
     */
    private fun pages(kind: String) = REQUESTS.filter { it.contains("/$kind?") }.map { it.substringAfter("page_num=") }

    @Test
    fun trendingOnOpenAutocompleteWhileTypingAndFullSearchPageByPage() {
        enableIntegration("instantsearch")
        val screen = startSearch()
        val suggestions = screen.findViewById<LinearLayout>(R.id.recommendationsList)
        // Trending searches load on open, before anything is typed.
        waitFor("trending searches") { suggestions.childCount > 0 }
        assertTrue(screen.isShown(R.id.searchRecommendationsView))
        assertEquals("Trending searches", screen.findViewById<TextView>(R.id.recommendationsTitle).text.toString())
        assertEquals("tee", (suggestions.getChildAt(0) as TextView).text.toString())

        // Tapping a suggestion copies it into the search field, and autocomplete then runs for
        // that text.
        suggestions.getChildAt(0).performClick()
        assertEquals("tee", screen.findViewById<EditText>(R.id.searchInput).text.toString())
        screen.scrollThroughAllPages("tee")
        assertEquals(listOf("1", "2", "3", "4"), pages("autocomplete"))   // 4 a page: 4, 4, 2, then none
        assertEquals(10, screen.titles().size)

        ShadowLog.clear()
        // The search action on the field runs a full-text search for the same text, paged
        // separately from autocomplete.
        screen.findViewById<EditText>(R.id.searchInput).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        screen.scrollThroughAllPages("tee")
        assertEquals(listOf("1", "2", "3"), pages("full_text_search"))   // 8 a page: 8, 2, then none
        assertEquals("Henley Tee", screen.titles().last())
    }

    @Test
    fun aMissingSettingIsReportedAsTheSearchError() {
        // Replaces the configured base URL with null in the integration's settings.
        enableIntegration("instantsearch", "\"baseUrl\": \"http://127.0.0.1:18080/instantsearch\"" to "\"baseUrl\": null")
        val screen = startSearch()
        screen.type("tee")
        waitFor("the error") { ShadowLog.getLogsForTag("SearchViewModel").any { it.msg == "Failed to search products: base url cannot be null" } }
        // No results are shown when the search fails.
        assertTrue(screen.titles().isEmpty())
    }
}
