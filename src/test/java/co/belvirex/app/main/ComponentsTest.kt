/*
 * Exercises three small UI parts on a bare AppCompatActivity. These are the currency confirmation
 * dialog with its two callbacks, a spinner adapter's collapsed and drop-down rows, and the
 * view-all cell's label and click. Each test builds its part directly and reads the views it
 * inflates. idle() lets posted work finish before a dialog is read.
 */
package co.belvirex.app.main

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import co.belvirex.app.idle
import co.belvirex.app.main.databinding.ItemOptionSpinnerBinding
import co.belvirex.app.main.utils.adapters.BaseSpinnerMenuOptionAdapter
import co.belvirex.app.main.utils.dialogs.CurrencyConfirmationDialog
import co.belvirex.app.utils.viewholders.ViewAllViewHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ComponentsTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun currencyDialogAsksAndCallsBackTheChosenButton() {
        val calls = mutableListOf<String>()
        // As the order of calls below shows, the first lambda runs on the positive button and the
        // second on the negative.
        val dialog = CurrencyConfirmationDialog("EUR", { calls += "change" }, { calls += "cancel" })

        dialog.showDialog(activity)
        idle()
        val shown = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Just a sec", shown.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertTrue(shown.findViewById<TextView>(android.R.id.message)!!.text.contains("EUR"))
        assertEquals("Change currency", shown.getButton(AlertDialog.BUTTON_POSITIVE).text.toString())
        // Back does not dismiss the dialog; only a button closes it.
        shown.onBackPressed()
        assertTrue(shown.isShowing)
        shown.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()

        // The same dialog object can be shown again, and this time the positive button is pressed.
        dialog.showDialog(activity)
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        // Calls are recorded in order: cancel from the first showing, then change from the second.
        assertEquals(listOf("cancel", "change"), calls)
    }

    @Test
    fun spinnerShowsTheSelectionAndADropDownRowSelects() {
        val selected = mutableListOf<Int>()
        // An anonymous subclass supplies the row setup. setupTextViewsColor picks the text colour
        // from the option and from whether the row is in the drop-down.
        val adapter = object : BaseSpinnerMenuOptionAdapter<String>(activity, listOf("USD", "EUR"), { selected += it }) {
            override fun setupSpinnerOption(binding: ItemOptionSpinnerBinding, option: String, isDropDownView: Boolean) {
                binding.optionItemTextView.text = option
                setupTextViewsColor(binding, option, isDropDownView)
            }
        }
        val parent = FrameLayout(activity)
        adapter.selectedIndex = 1
        // The collapsed view shows the selected option, EUR at index 1, even when asked for
        // position 0, and it has no divider.
        val collapsed = ItemOptionSpinnerBinding.bind(adapter.getView(0, null, parent))
        assertEquals("EUR", collapsed.optionItemTextView.text.toString())
        assertEquals(View.GONE, collapsed.divider.visibility)

        val first = ItemOptionSpinnerBinding.bind(adapter.getDropDownView(0, null, parent))
        val second = ItemOptionSpinnerBinding.bind(adapter.getDropDownView(1, null, parent))
        // In the drop-down, only rows after the first show a divider.
        assertEquals(View.GONE, first.divider.visibility)
        assertEquals(View.VISIBLE, second.divider.visibility)
        // The selected row, index 1, uses the surface colour, and the other row uses the secondary
        // text colour.
        assertEquals(activity.getColor(R.color.ds_onSurface), second.optionItemTextView.currentTextColor)
        assertEquals(activity.getColor(R.color.ds_onSurfaceTextSecondary), first.optionItemTextView.currentTextColor)

        // Tapping a drop-down row selects it. The callback had already received 1 before this tap,
        // so the list reads 1 then 0.
        first.root.performClick()
        assertEquals(0, adapter.selectedIndex)
        assertEquals(listOf(1, 0), selected)
    }

    @Test
    fun viewAllCellShowsItsLabelAndPassesLabelClicksOn() {
        // The label comes from the string resource passed in.
        val holder = ViewAllViewHolder(FrameLayout(activity), R.string.change_currency)
        var clicks = 0
        holder.itemView.setOnClickListener { clicks++ }
        val label = holder.itemView.findViewById<TextView>(R.id.itemName)
        assertEquals("Change currency", label.text.toString())
        // A click on the label reaches the listener set on the whole cell.
        label.performClick()
        assertEquals(1, clicks)
        // Without a resource, the cell still shows a non-empty default label.
        assertFalse(ViewAllViewHolder(FrameLayout(activity)).itemView.findViewById<TextView>(R.id.itemName).text.isEmpty())
    }
}
