package co.belvirex.app.utils.pokos.viewobjects

/** A product that visual search found in an image. */
class PhotoSearchProduct(
    val id: String = "",
    val title: String = "",
    val price: Double = 0.0,
    val currency: String? = null,
    val imageUrl: String? = null,
)
