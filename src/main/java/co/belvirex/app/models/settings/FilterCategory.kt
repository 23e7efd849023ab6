package co.belvirex.app.models.settings

/**
 * One group of filters a collection offers, e.g. "Size" or "Colour".
 */
data class FilterCategory(
    var title: String? = null,
    var filters: List<Filter> = listOf(),
)

/**
 * One filter. Not a data class: the dialog finds a filter's category by identity, and toggling
 * [isSelected] must not change what a filter equals.
 */
class Filter(
    var title: String? = null,
    var image: String? = null,
    var tag: String? = null,
) {
    var isSelected: Boolean = false
}
