package co.belvirex.app.main.utils.dialogs

import android.app.Activity
import co.belvirex.app.main.R
import co.belvirex.app.utils.helpers.DialogHelper

/**
 * A dialog for changing selected currency.
 *
 * @property negativeCallBack Triggers when user cancels the "Just a sec" dialog.
 * @property positiveCallBack Triggers when user accepts the "Just a sec" dialog.
 */
class CurrencyConfirmationDialog(
    private val currency: String,
    private val positiveCallBack: () -> Unit,
    private val negativeCallBack: () -> Unit
) {
    /**
     * Shows the dialog.
     *
     * @param activity Activity where we want to show the dialog.
     */
    fun showDialog(activity: Activity) {
        // With isCancelable false, back presses and outside taps cannot close the dialog, so it is
        // closed through one of the two buttons. The currency is placed into the message text.
        DialogHelper.showAlertDialog(
            context = activity,
            title = activity.getString(R.string.just_a_sec),
            message = activity.getString(R.string.changing_your_currency_letting_you_know, currency),
            positiveButtonResId = R.string.change_currency,
            negativeButtonResId = R.string.cancel,
            positiveClick = { positiveCallBack.invoke() },
            negativeClick = { negativeCallBack.invoke() },
            isCancelable = false
        )
    }
}
