/*
 * Parsed replies: the ids of found items, and a list of trending search strings.
 */
package co.belvirex.app.search.models.responses.instantSearch

class InstantSearchResult(val items: List<Item> = listOf()) {
    class Item(val id: String? = null)
}

class TrendingSearchesResult(val searches: List<String> = listOf())
