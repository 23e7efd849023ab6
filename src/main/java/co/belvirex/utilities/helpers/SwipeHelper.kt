/*
 * Adds swipe-to-reveal buttons to a RecyclerView. A left swipe opens one row, asks the subclass
 * for its buttons and places them right to left from the row's end. Drawing stops the row at the
 * buttons' combined width and paints the buttons beneath it. The next finger lift on the list
 * fires at most one button and closes the row; detach removes both attachments.
 */
package co.belvirex.utilities.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.utilities.customviews.SwipeButton

/**
 * Swiping a row to the left reveals its buttons, right to left from the row's end; a tap on one
 * reports the row's position, a tap anywhere closes the row. Attaches itself to the list.
 */
abstract class SwipeHelper(
    context: Context,
    private val recyclerView: RecyclerView,
    private val buttonWidth: Float,
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val itemTouchHelper = ItemTouchHelper(this)
    private val buttons = mutableListOf<SwipeButton>()
    /**
     * NO_POSITION means no row is open; the touch listener and onChildDraw act only on the stored
     * position.
     */
    private var swipedPosition = RecyclerView.NO_POSITION

    @SuppressLint("ClickableViewAccessibility")
    private val onTouchListener = View.OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_UP && swipedPosition != RecyclerView.NO_POSITION) {
            val position = swipedPosition
            buttons.firstOrNull { it.onTap(event.x, event.y, position) }
            recoverSwipedItem()
        }
        false
    }

    init {
        recyclerView.setOnTouchListener(onTouchListener)
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    abstract fun instantiateSwipeButton(viewHolder: RecyclerView.ViewHolder, buffer: MutableList<SwipeButton>)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder,
    ) = false

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Swiping a different row first closes the open one, so only one row shows buttons.
        if (swipedPosition != viewHolder.adapterPosition) recoverSwipedItem()
        swipedPosition = viewHolder.adapterPosition
        buttons.clear()
        instantiateSwipeButton(viewHolder, buttons)
        val row = viewHolder.itemView
        buttons.forEachIndexed { index, button ->
            val right = row.right - index * buttonWidth
            button.place(RectF(right - buttonWidth, row.top.toFloat(), right, row.bottom.toFloat()))
        }
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean,
    ) {
        var translationX = dX
        if (viewHolder.adapterPosition == swipedPosition) {
            translationX = maxOf(dX, -buttons.size * buttonWidth)
            buttons.forEach { it.draw(canvas) }
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive)
    }

    fun detach() {
        itemTouchHelper.attachToRecyclerView(null)
        recyclerView.setOnTouchListener(null)
    }

    private fun recoverSwipedItem() {
        val position = swipedPosition
        swipedPosition = RecyclerView.NO_POSITION
        buttons.clear()
        if (position != RecyclerView.NO_POSITION) recyclerView.adapter?.notifyItemChanged(position)
    }
}
