/*
 * Gathers Activity and Fragment helpers for the keyboard, view models, the toolbar, scene
 * transitions and a snackbar. The snackbar is a plain TextView laid over the activity's content
 * frame and removed after a fixed delay, with no queue.
 */
package co.belvirex.app.utils.extensions

import android.app.Activity
import android.app.ActivityOptions
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.belvirex.utilities.enums.AddressableActivities

/** How long a snackbar stays. */
private const val SNACKBAR_DURATION_MS = 2750L

/**
 * Falls back to the decor view when nothing has focus, because hiding needs the window token of
 * some view in the window.
 */
fun Activity.hideKeyboard() {
    (currentFocus ?: window.decorView).hideKeyboard()
}

/**
 * The activity is the store owner, so each call returns the same instance of T while the activity
 * lives.
 */
inline fun <reified T : ViewModel> FragmentActivity.getViewModel(): T = ViewModelProvider(this)[T::class.java]

/** The toolbar as the screen's action bar, with its title and an up button. */
fun AppCompatActivity.setupToolbar(toolbar: Toolbar, title: String) {
    setSupportActionBar(toolbar)
    supportActionBar?.title = title
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
}

/**
 * requireActivity throws if the fragment is not attached; the intent is built with the host's
 * package name.
 */
fun Fragment.startActivityWithSceneTransitionAnimation(activity: AddressableActivities) {
    val host = requireActivity()
    startActivity(
        activity.getIntentFor(packageName = host.packageName),
        ActivityOptions.makeSceneTransitionAnimation(host).toBundle(),
    )
}

/**
 * A short message with an icon on a coloured bar, at the top or bottom of the screen.
 */
fun Activity.showSnackbar(message: String, @DrawableRes iconRes: Int, @ColorRes colorRes: Int, gravity: Int) {
    val content = findViewById<ViewGroup>(android.R.id.content)
    val bar = TextView(this).apply {
        text = message
        setTextColor(ContextCompat.getColor(context, android.R.color.white))
        setBackgroundColor(ContextCompat.getColor(context, colorRes))
        setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
        compoundDrawablePadding = 24
        setPadding(32, 32, 32, 32)
        // Combines the given vertical gravity with horizontal centring.
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            gravity or Gravity.CENTER_HORIZONTAL,
        )
    }
    content.addView(bar)
    // Removal is posted on the bar itself, so each bar leaves after its own delay; calls made
    // close together stack bars instead of replacing one.
    bar.postDelayed({ content.removeView(bar) }, SNACKBAR_DURATION_MS)
}
