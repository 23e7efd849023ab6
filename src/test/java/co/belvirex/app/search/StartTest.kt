package co.belvirex.app.search

import android.widget.TextView
import co.belvirex.app.startSearch
import co.belvirex.app.titles
import co.belvirex.app.type
import co.belvirex.app.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command: the app as the host starts it (the Application, then the launcher), a search
 * typed, and what the screen shows printed. `-Dquery=...` picks the search.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun startsTheLauncherAndSearchesAsTyped() {
        val screen = startSearch()
        val query = System.getProperty("query", "tee")
        screen.type(query)
        waitFor("results") { screen.titles().isNotEmpty() || screen.findViewById<TextView>(R.id.searchEmptyStateView).isShown }
        println("== ${screen.supportActionBar?.title} | searched \"$query\"")
        screen.titles().forEach { println("  $it") }
        if (screen.titles().isEmpty()) println("  ${screen.findViewById<TextView>(R.id.searchEmptyStateView).text}")
    }
}
