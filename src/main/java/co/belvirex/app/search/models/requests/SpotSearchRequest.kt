/*
 * Body that SpotService posts: query clauses, plus the typed text and paging.
 */
package co.belvirex.app.search.models.requests

class SpotSearchRequest(val query: List<Map<String, Any>>, val attributes: SpotSearchAttributesRequest)

class SpotSearchAttributesRequest(val inputQuery: String?, val page: Int, val pageSize: Int)
