/*
 * Tells whether barcode scanning is on, reading the loaded configuration at each call.
 */
package co.belvirex.app.search.utils.datasources.barcodeScanner

import co.belvirex.app.utils.BelvirexConfiguration

interface BarcodeScannerDataSourceInterface {
    fun isEnabled(): Boolean
}

object BarcodeScannerDataSource : BarcodeScannerDataSourceInterface {
    override fun isEnabled() = BelvirexConfiguration.barcodeScannerEnabled
}
