/*
 * Adds a visibility property to views and an end-of-list callback to RecyclerViews.
 */
package co.belvirex.app.utils.extensions

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Setting false hides the view with GONE; an INVISIBLE view also reads as false.
 */
var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) = setVisible(value)

/**
 * Calls [onEndOfListReached] whenever the list shows its last row.
 */
fun RecyclerView.endOfListReachedListener(layoutManager: LinearLayoutManager, onEndOfListReached: () -> Unit) {
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val count = layoutManager.itemCount
            // Fires on every scroll event while the last row shows, so one end can trigger it many
            // times; an empty list never fires.
            if (count > 0 && layoutManager.findLastVisibleItemPosition() == count - 1) onEndOfListReached()
        }
    })
}
