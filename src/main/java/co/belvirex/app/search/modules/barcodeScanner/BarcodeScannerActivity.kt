package co.belvirex.app.search.modules.barcodeScanner

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.search.R
import co.belvirex.utilities.constants.Parameters

/**
 * Stand-in for the camera barcode scanner, a device this code cannot have: the code is typed,
 * and the scan returns it as [Parameters.SCANNED_CODE] with RESULT_OK.
 */
class BarcodeScannerActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_scanner)
        findViewById<android.view.View>(R.id.barcodeScanButton).setOnClickListener {
            val code = findViewById<EditText>(R.id.barcodeInput).text.toString().trim()
            setResult(RESULT_OK, Intent().putExtra(Parameters.SCANNED_CODE, code))
            finish()
        }
    }
}
