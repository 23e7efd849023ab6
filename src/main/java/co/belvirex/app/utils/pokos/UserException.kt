package co.belvirex.app.utils.pokos

import androidx.annotation.StringRes

/**
 * A failure to show to the user: a string resource, or else the message as the shop gave it.
 */
class UserException(@StringRes val messageRes: Int? = null, message: String? = null) : Exception(message)
