/*
 * Declares one Retrofit GET call for a page of product results. Offset and page size go as
 * strings, so callers convert numbers themselves.
 */
package co.belvirex.app.utils.apiservices

import co.belvirex.app.models.searchanise.SearchaniseSearchResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchaniseService {

    @GET("getresults")
    fun searchProducts(
        @Query("api_key") apiKey: String,
        @Query("q") query: String,
        @Query("startIndex") offset: String,
        @Query("maxResults") resultsPerPage: String,
    ): Call<SearchaniseSearchResponse>
}
