package co.belvirex.app.models.syte

/** An offer for a product that visual search found. */
class Ad(
    val title: String = "",
    val price: Double = 0.0,
    val currency: String? = null,
    val imageUrl: String? = null,
    val offerUrl: String? = null,
)
