/*
 * Gives photo search a single entry point. Its two properties read the first enabled Syte
 * integration from the app settings on every access. Its three lookups pass their arguments and
 * callbacks unchanged to the photo search data source. Nothing is cached here, so a settings
 * change shows up on the next property read.
 */
package co.belvirex.app.search.utils.repositories.photosearch

import co.belvirex.app.models.syte.Ad
import co.belvirex.app.models.settings.integrations.search.syte.SyteIntegration
import co.belvirex.app.search.utils.datasources.photosearch.PhotoSearchDataSource
import co.belvirex.app.search.utils.datasources.photosearch.PhotoSearchDataSourceInterface
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchProduct
import com.google.gson.Gson

object PhotoSearchRepository : PhotoSearchRepositoryInterface {

    private val photoSearchDataSource: PhotoSearchDataSourceInterface = PhotoSearchDataSource

    override val landingImageUrl: String?
        get() = getIntegration()?.syteCustomFields?.syteImageLandingPage

    /**
     * A missing integration gives null, and null compared with true yields false, so the property
     * never returns null. getIntegration already keeps only enabled entries, so the enabled check
     * here repeats that filter.
     */
    override val isEnabled: Boolean
        get() = getIntegration()?.enabled == true

    // First enabled Syte integration from the app settings, or null when there is none
    private fun getIntegration(): SyteIntegration? =
        BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
            ?.firstOrNull { it is SyteIntegration && it.enabled } as? SyteIntegration

    override fun getProductsWithImageByteArray(
        image: ByteArray,
        success: (products: List<PhotoSearchProduct>) -> Unit,
        error: ((Throwable?) -> Unit)?
    ) {
        photoSearchDataSource.getProductsWithImageByteArray(image, success, error)
    }

    override fun getProductsWithImageUrl(
        imageUrl: String,
        success: (products: List<PhotoSearchProduct>) -> Unit,
        error: ((Throwable?) -> Unit)?
    ) {
        photoSearchDataSource.getProductsWithImageUrl(imageUrl, success, error)
    }

    override fun getOffers(
        photoSearchProduct: PhotoSearchProduct,
        success: (offers: List<Ad>) -> Unit,
        error: ((Throwable?) -> Unit)?
    ) {
        photoSearchDataSource.getOffers(photoSearchProduct, success, error)
    }

}
