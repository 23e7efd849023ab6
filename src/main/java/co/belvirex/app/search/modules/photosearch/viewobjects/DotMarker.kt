/*
 * Holds one marker's center coordinate pair, title and integer id.
 */
package co.belvirex.app.search.modules.photosearch.viewobjects

data class DotMarker(
    val centerCoordinate: Pair<Double, Double>,
    val title: String,
    val id: Int
)
