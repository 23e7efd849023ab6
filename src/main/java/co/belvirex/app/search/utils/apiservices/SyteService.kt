/*
 * Retrofit calls for visual search: the products found in an image, given either by URL or
 * uploaded, and the offers for one found product. Each call carries the account id and the
 * signature as query parameters.
 */
package co.belvirex.app.search.utils.apiservices

import co.belvirex.app.models.syte.Ad
import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchProduct
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface SyteService {

    class ProductsResponse(val products: List<PhotoSearchProduct> = listOf())

    class OffersResponse(val ads: List<Ad> = listOf())

    @GET("v1/visual-search")
    fun searchByImageUrl(@Query("account_id") account: String, @Query("sig") signature: String, @Query("url") imageUrl: String): Call<ProductsResponse>

    /**
     * Same path as the GET above, but here the image bytes travel in the request body.
     */
    @POST("v1/visual-search")
    fun searchByImage(@Query("account_id") account: String, @Query("sig") signature: String, @Body image: RequestBody): Call<ProductsResponse>

    @GET("v1/offers")
    fun offers(@Query("account_id") account: String, @Query("sig") signature: String, @Query("product_id") productId: String): Call<OffersResponse>
}
