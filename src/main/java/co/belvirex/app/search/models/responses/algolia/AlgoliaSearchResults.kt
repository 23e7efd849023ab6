package co.belvirex.app.search.models.responses.algolia

class AlgoliaSearchResults(val hits: List<Hit>? = null, val page: Int? = null) {
    class Hit(val productId: String? = null)
}

/** A popular-searches index: each hit is a query people searched. */
class AlgoliaPopularSearchesResponse(private val hits: List<Hit>? = null) {
    val searches: List<String>? get() = hits?.mapNotNull { it.query }

    class Hit(val query: String? = null)
}
