/*
 * Tests FilterDialog on its own in a bare AppCompatActivity. It checks which boxes start ticked
 * and how a tap changes both the box and the Filter it stands for. It also checks what Apply,
 * Clear all and Cancel hand back through the callback, whose result is kept in applied. The
 * dialog's list rows are forced to lay out so their check boxes can be read.
 */
package co.belvirex.app.collection

import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.collection.modules.filters.FilterDialog
import co.belvirex.app.collection.utils.pokos.FilterDialogData
import co.belvirex.app.idle
import co.belvirex.app.models.filter.FilterQuery
import co.belvirex.app.models.settings.Filter
import co.belvirex.app.models.settings.FilterCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class FilterDialogTest {

    /**
     * Each test gets a new activity and a null applied, because JUnit makes a new instance for
     * each test method.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private var applied: FilterQuery? = null

    /**
     * Each filter's tag is its title in lower case.
     */
    private fun category(title: String, vararg filters: String) =
        FilterCategory(title, filters.map { Filter(title = it, tag = it.lowercase()) })

    private fun open(categories: List<FilterCategory>, selected: List<Filter>): AlertDialog {
        FilterDialog(activity, { applied = it }, FilterDialogData(null, categories, selected)).show()
        idle()
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    /**
     * The list is measured and laid out at 1000 by 2000 first, because view holders exist only
     * after layout. It then returns the check boxes in the given row.
     */
    private fun boxes(dialog: AlertDialog, row: Int): List<CheckBox> {
        val list = dialog.findViewById<RecyclerView>(R.id.recyclerView)!!
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val layout = list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<LinearLayout>(R.id.filtersLayout)
        return (0 until layout.childCount).map { layout.getChildAt(it) as CheckBox }
    }

    @Test
    fun previousChoiceIsTickedTapTogglesAndApplyReturnsTheSelection() {
        val sizes = category("Size", "S", "M")
        val colours = category("Colour", "Red")
        val dialog = open(listOf(sizes, colours, FilterCategory("Empty")), listOf(Filter(title = "M", tag = "m")))

        assertEquals("FILTER", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // M is ticked because it was passed in as already selected.
        assertEquals(listOf(false, true), boxes(dialog, 0).map { it.isChecked })

        // Ticking Red also marks the Filter object itself as selected.
        boxes(dialog, 1)[0].performClick()
        idle()
        assertTrue(boxes(dialog, 1)[0].isChecked)
        assertTrue(colours.filters[0].isSelected)

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // the empty category is dropped, each kept one holds only its selected filters
        assertEquals(listOf("Size" to listOf("M"), "Colour" to listOf("Red")),
            applied!!.categories.map { it.title to it.filters.map { filter -> filter.title } })
        // The applied query leaves the original Size category with both of its filters.
        assertEquals(2, sizes.filters.size)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun clearAllKeepsTheDialogOpenAndCancelAppliesNothing() {
        val sizes = category("Size", "S", "M")
        // S is ticked but M is not, because M's selected entry carries tag x instead of m. A
        // matching title alone does not tick a box.
        val dialog = open(listOf(sizes), listOf(Filter(title = "S", tag = "s"), Filter(title = "M", tag = "x")))
        assertEquals(listOf(true, false), boxes(dialog, 0).map { it.isChecked })

        // The neutral button clears every box and leaves the dialog open.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        idle()
        assertTrue(dialog.isShowing)
        assertEquals(listOf(false, false), boxes(dialog, 0).map { it.isChecked })

        // Cancel closes the dialog without calling back, so applied stays null.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        idle()
        assertFalse(dialog.isShowing)
        assertNull(applied)
    }
}
