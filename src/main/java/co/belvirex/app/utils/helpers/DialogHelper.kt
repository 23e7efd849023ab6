package co.belvirex.app.utils.helpers

import android.content.Context
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

object DialogHelper {

    fun showAlertDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        @StringRes positiveButtonResId: Int = android.R.string.ok,
        @StringRes negativeButtonResId: Int? = null,
        positiveClick: (() -> Unit)? = null,
        negativeClick: (() -> Unit)? = null,
        isCancelable: Boolean = true,
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveButtonResId) { _, _ -> positiveClick?.invoke() }
        .apply {
            negativeButtonResId?.let { setNegativeButton(it) { _, _ -> negativeClick?.invoke() } }
        }
        .setCancelable(isCancelable)
        .show()
}
