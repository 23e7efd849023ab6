/*
 * Two sealed exception families, each with one subtype that carries a message, so a when over them
 * can be exhaustive.
 */
package co.belvirex.app.utils.sealeds.exceptions

sealed class FeatureException(message: String) : Exception(message) {
    class SearchFailedException(message: String) : FeatureException(message)
}

sealed class AsyncException(message: String) : Exception(message) {
    class NullDataException(message: String) : AsyncException(message)
}
