package co.belvirex.app.utils.extensions

import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import co.belvirex.app.utils.BelvirexConfiguration
import com.bumptech.glide.RequestManager

/** Clicks closer together than this count as one. */
private const val SAFE_CLICK_INTERVAL_MS = 1000L

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.setVisible(visible: Boolean) {
    if (visible) visible() else gone()
}

fun View.setIsVisible(isVisible: Boolean) = setVisible(isVisible)

fun View.hideKeyboard() {
    context.getSystemService(InputMethodManager::class.java)?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Tints the ripple of a button whose background is a ripple.
 */
fun View.updateRippleTint(@ColorInt color: Int) {
    (background as? RippleDrawable)?.setColor(ColorStateList.valueOf(color))
}

/**
 * Tints the ripple with the merchant's accent colour, when the settings give one.
 */
fun View.setDefaultRippleTint() {
    BelvirexConfiguration.merchantThemeAccent?.getAsColor()?.let(::updateRippleTint)
}

fun ImageView.setUrlWithOwner(requestManager: RequestManager, url: String?) {
    requestManager.load(url).into(this)
}

/**
 * A click listener that ignores the clicks that follow one within [SAFE_CLICK_INTERVAL_MS].
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    var lastClickTime: Long? = null
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime?.let { now - it < SAFE_CLICK_INTERVAL_MS } != true) {
            lastClickTime = now
            onSafeClick(view)
        }
    }
}

fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

fun TextView.setTextResourceColor(@ColorRes colorRes: Int) {
    setTextColor(ContextCompat.getColor(context, colorRes))
}
