/*
 * Builds the app's AlertDialogs: a general alert, a code-input dialog backed by a view binding, a
 * checkout queue notice and a non-cancelable error. Every function but getCheckoutQueueDialog
 * shows its dialog. That one returns an unshown builder, so the caller can add buttons and call
 * show.
 */
package co.belvirex.app.utils.helpers

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import co.belvirex.app.R
import co.belvirex.app.utils.extensions.visible
import co.belvirex.commonui.databinding.DialogInputBinding
import com.bumptech.glide.Glide

object DialogHelper {

    /**
     * Shows the dialog and returns it. A null title or message leaves that part out, and
     * positiveClick runs only when one is given.
     */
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
            // A negative button is added only when a label is given.
            negativeButtonResId?.let { setNegativeButton(it) { _, _ -> negativeClick?.invoke() } }
        }
        .setCancelable(isCancelable)
        .show()

    /**
     * Asks for a code (and a PIN when [pinHintText] is given) under a background image: the URL,
     * else [imageResource]. The positive button hands (code, PIN) to the listener.
     */
    fun inputDialog(
        activity: Activity,
        title: String,
        hintText: String,
        backgroundUrl: String?,
        @DrawableRes imageResource: Int,
        positiveText: String,
        previousCode: String? = null,
        onButtonClickedListener: (Pair<String, String?>) -> Unit,
        pinHintText: String? = null,
    ): DialogInputBinding {
        val binding = DialogInputBinding.inflate(LayoutInflater.from(activity), null, false)
        binding.title.text = title
        binding.input.hint = hintText
        // Prefills the previous code; null leaves the field empty.
        binding.input.setText(previousCode)
        // Only a PIN hint makes the PIN field visible here; without one, its visibility is
        // whatever the layout sets.
        pinHintText?.let {
            binding.pinInput.hint = it
            binding.pinInput.visible()
        }
        if (backgroundUrl.isNullOrBlank()) {
            binding.background.setImageResource(imageResource)
        } else {
            // Glide loads the URL into the background and falls back to imageResource if loading
            // fails; a null or blank URL skips loading.
            Glide.with(activity).load(backgroundUrl).error(imageResource).into(binding.background)
        }
        // The positive button passes the trimmed code, plus the trimmed PIN only when a PIN hint
        // was given. Input " AB12 " with no hint gives ("AB12", null).
        AlertDialog.Builder(activity)
            .setView(binding.root)
            .setPositiveButton(positiveText) { _, _ ->
                onButtonClickedListener(binding.input.text.toString().trim() to pinHintText?.let { binding.pinInput.text.toString().trim() })
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        // Returned after show, so the caller can still reach the fields while the dialog is open.
        return binding
    }

    /**
     * Says the checkout is queued, with the links the merchant gives; cancel runs [onCancel].
     */
    fun getCheckoutQueueDialog(activity: Activity, links: List<String>, onCancel: () -> Unit): AlertDialog.Builder =
        AlertDialog.Builder(activity)
            .setTitle(R.string.checkout_queue_title)
            .setMessage((listOf(activity.getString(R.string.checkout_queue_message)) + links).joinToString("\n"))
            .setCancelable(false)
            .setNegativeButton(android.R.string.cancel) { _, _ -> onCancel() }

    /**
     * An error only the done button closes, so [doneButtonCallback] always runs.
     */
    fun showErrorDialog(context: Context, @StringRes message: Int, doneButtonCallback: () -> Unit) =
        showErrorDialog(context, context.getString(message), doneButtonCallback)

    /**
     * Not cancelable, so back presses and outside taps leave it open; the done button is the only
     * way out.
     */
    fun showErrorDialog(context: Context, message: String, doneButtonCallback: () -> Unit): AlertDialog =
        showAlertDialog(
            context = context,
            title = context.getString(R.string.error_title),
            message = message,
            positiveButtonResId = R.string.error_done,
            positiveClick = doneButtonCallback,
            isCancelable = false,
        )
}
