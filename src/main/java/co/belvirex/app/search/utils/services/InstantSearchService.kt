/*
 * Declares the instant search service's Retrofit GET endpoints, each taking the store id and UUID
 * as query parameters. The trending call suspends and returns the parsed result. Both product
 * searches return a Call, which the caller must run and can cancel.
 */
package co.belvirex.app.search.utils.services

import co.belvirex.app.search.models.responses.instantSearch.InstantSearchResult
import co.belvirex.app.search.models.responses.instantSearch.TrendingSearchesResult
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface InstantSearchService {

    @GET("trending")
    suspend fun getTrendingSearches(
        @Query("st") storeId: String,
        @Query("UUID") uuid: String,
        @Query("response_type") responseType: String,
    ): TrendingSearchesResult

    @GET("full_text_search")
    fun searchProducts(
        @Query("q") searchTerm: String,
        @Query("st") storeId: String,
        @Query("UUID") uuid: String,
        @Query("page_num") page: Int,
    ): Call<InstantSearchResult>

    /**
     * Takes the same parameters as searchProducts and returns the same result type; only the path
     * differs.
     */
    @GET("autocomplete")
    fun searchProductsWithAutoComplete(
        @Query("q") searchTerm: String,
        @Query("st") storeId: String,
        @Query("UUID") uuid: String,
        @Query("page_num") page: Int,
    ): Call<InstantSearchResult>
}
