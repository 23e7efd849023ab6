/*
 * Retrofit interface that posts a SpotSearchRequest to the search path of the base URL, sending
 * the shop domain as the X-Shop-Domain header.
 */
package co.belvirex.app.search.utils.apiservices

import co.belvirex.app.search.models.requests.SpotSearchRequest
import co.belvirex.app.search.models.responses.SpotSearchResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface SpotService {

    @POST("search")
    fun searchProducts(@Header("X-Shop-Domain") domain: String, @Body body: SpotSearchRequest): Call<SpotSearchResponse>
}
