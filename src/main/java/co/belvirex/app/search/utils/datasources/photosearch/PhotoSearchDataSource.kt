/*
 * Every request first goes through withSyte, which finds the enabled Syte integration in the
 * loaded settings, builds a SyteService for its base URL and passes along the account id and key.
 * The three public calls differ only in the Syte call they make and in which part of the reply
 * reaches success.
 */
package co.belvirex.app.search.utils.datasources.photosearch

import co.belvirex.app.models.settings.integrations.search.syte.SyteIntegration
import co.belvirex.app.models.syte.Ad
import co.belvirex.app.search.utils.apiservices.SyteService
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.helpers.RetrofitHelper
import co.belvirex.app.utils.helpers.runService
import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchProduct
import co.belvirex.app.utils.sealeds.exceptions.AsyncException
import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

interface PhotoSearchDataSourceInterface {
    fun getProductsWithImageByteArray(image: ByteArray, success: (products: List<PhotoSearchProduct>) -> Unit, error: ((Throwable?) -> Unit)?)
    fun getProductsWithImageUrl(imageUrl: String, success: (products: List<PhotoSearchProduct>) -> Unit, error: ((Throwable?) -> Unit)?)
    fun getOffers(photoSearchProduct: PhotoSearchProduct, success: (offers: List<Ad>) -> Unit, error: ((Throwable?) -> Unit)?)
}

/**
 * Syte's visual search: the products an image shows, and the offers for one of them.
 */
object PhotoSearchDataSource : PhotoSearchDataSourceInterface {

    private fun withSyte(error: ((Throwable?) -> Unit)?, call: (SyteService, String, String) -> Unit) {
        // The settings are parsed again and a new client is built on every request; the first
        // enabled Syte entry wins and any others are ignored.
        val syte = BelvirexConfiguration.app?.settings?.getIntegrations(Gson())
            ?.firstOrNull { it is SyteIntegration && it.enabled } as? SyteIntegration
        val baseUrl = syte?.baseUrl
        val account = syte?.accountId
        val signature = syte?.key
        // Any missing value stops the request before a network call and reports a
        // NullDataException; with a null error callback, nothing reports it and success never
        // runs.
        if (baseUrl == null || account == null || signature == null) {
            error?.invoke(AsyncException.NullDataException("Photo search is not set up"))
            return
        }
        call(RetrofitHelper.createClient(baseUrl).create(SyteService::class.java), account, signature)
    }

    override fun getProductsWithImageByteArray(image: ByteArray, success: (products: List<PhotoSearchProduct>) -> Unit, error: ((Throwable?) -> Unit)?) =
        withSyte(error) { service, account, signature ->
            service.searchByImage(account, signature, RequestBody.create(MediaType.parse("image/jpeg"), image))
                .runService({ success(it.products) }, { error?.invoke(it) })
        }

    override fun getProductsWithImageUrl(imageUrl: String, success: (products: List<PhotoSearchProduct>) -> Unit, error: ((Throwable?) -> Unit)?) =
        withSyte(error) { service, account, signature ->
            service.searchByImageUrl(account, signature, imageUrl).runService({ success(it.products) }, { error?.invoke(it) })
        }

    override fun getOffers(photoSearchProduct: PhotoSearchProduct, success: (offers: List<Ad>) -> Unit, error: ((Throwable?) -> Unit)?) =
        withSyte(error) { service, account, signature ->
            service.offers(account, signature, photoSearchProduct.id).runService({ success(it.ads) }, { error?.invoke(it) })
        }
}
