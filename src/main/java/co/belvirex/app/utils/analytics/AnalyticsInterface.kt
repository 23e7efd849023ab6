package co.belvirex.app.utils.analytics

interface AnalyticsInterface {
    fun logCartOpened()
}
