package co.belvirex.app.modules.base

import android.view.MenuItem

/**
 * A screen with a toolbar whose up button calls [onHomeClicked].
 */
abstract class BaseToolbarActivity : BaseActivity() {

    open fun onHomeClicked() {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId != android.R.id.home) return super.onOptionsItemSelected(item)
        onHomeClicked()
        return true
    }
}
