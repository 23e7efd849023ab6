/*
 * Contract for photo search: the landing image to start from, whether the feature is on, and the
 * same three callback requests as the data source, whose error callback may be null.
 */
package co.belvirex.app.search.utils.repositories.photosearch

import co.belvirex.app.models.syte.Ad
import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchProduct

interface PhotoSearchRepositoryInterface {
    val landingImageUrl: String?
    val isEnabled: Boolean

    fun getProductsWithImageByteArray(image: ByteArray, success: (products: List<PhotoSearchProduct>) -> Unit, error: ((Throwable?) -> Unit)?)
    fun getProductsWithImageUrl(imageUrl: String, success: (products: List<PhotoSearchProduct>) -> Unit, error: ((Throwable?) -> Unit)?)
    fun getOffers(photoSearchProduct: PhotoSearchProduct, success: (offers: List<Ad>) -> Unit, error: ((Throwable?) -> Unit)?)
}
