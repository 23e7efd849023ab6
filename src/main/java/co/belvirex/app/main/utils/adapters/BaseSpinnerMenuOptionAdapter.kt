package co.belvirex.app.main.utils.adapters

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import co.belvirex.app.main.R
import co.belvirex.app.main.databinding.ItemOptionSpinnerBinding
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.extensions.getAsColor
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setTextResourceColor

/**
 * Menu options for a Spinner component.
 */
abstract class BaseSpinnerMenuOptionAdapter<T>(
    context: Context,
    private val items: List<T>,
    private val onItemSelected: (Int) -> Unit,
) : ArrayAdapter<T>(context, R.layout.item_option_spinner, items) {

    private val defaultIndex = 0

    /**
     * The index of the selected item.
     *
     * @param value The index of the selected item.
     */
    var selectedIndex: Int = defaultIndex
        set(value) {
            // The index is stored even when negative, but only a non-negative value fires
            // onItemSelected and refreshes the views. A negative index makes getView and the
            // dropdown find no selected item.
            field = value
            if (value >= 0) {
                onItemSelected(value)
                notifyDataSetChanged()
            }
        }

    /**
     * Customize how spinner selected item menu is displayed.
     *
     * @param position The position of the item.
     * @param convertView The old view to reuse, if possible.
     * @param parent The parent that this view will eventually be attached to.
     * @return A customized view for the spinner item.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // convertView is ignored, so each call inflates a fresh row.
        val binding = ItemOptionSpinnerBinding.inflate(LayoutInflater.from(context), parent, false)

        // The collapsed spinner always shows the selected item, whatever position is asked for. If
        // selectedIndex is out of range, getOrNull gives null and the row is left as inflated.
        items.getOrNull(selectedIndex)?.let { currentItem ->
            setupSpinnerOption(binding, currentItem, false)
        }

        // The collapsed view never shows a divider.
        binding.divider.gone()
        return binding.root
    }

    /**
     * Customize how dropdown menu is displayed.
     *
     * @param position The position of the item.
     * @param convertView The old view to reuse, if possible.
     * @param parent The parent that this view will eventually be attached to.
     * @return A customized view for the item.
     */
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val binding = ItemOptionSpinnerBinding.inflate(LayoutInflater.from(context), parent, false)
        setupSpinnerOption(binding, items[position], true)

        // Only the first dropdown row hides its divider, so dividers sit between rows and never
        // above the list.
        if (position == 0) {
            binding.divider.gone()
        }

        setSpinnerOptionClickListener(parent, position, binding.root)

        return binding.root
    }

    /**
     * Set up custom layout for the item in the spinner.
     *
     * @param binding Binding for the item in the spinner.
     * @param option Item to set up.
     * @param isDropDownView States whether the option will be set up for a drop down view or the
     * spinner.
     */
    abstract fun setupSpinnerOption(
        binding: ItemOptionSpinnerBinding,
        option: T,
        isDropDownView: Boolean,
    )

    /**
     * Sets up text view color.
     *
     * @param binding Binding for the item in the spinner.
     * @param option Item to set up.
     * @param isDropDownView States whether the option will be set up for a drop down view or the
     * spinner.
     */
    protected fun setupTextViewsColor(
        binding: ItemOptionSpinnerBinding,
        option: T,
        isDropDownView: Boolean
    ) {
        if (!isDropDownView) {
            // With no merchant theme icon color, the text keeps the layout's own colors.
            BelvirexConfiguration.merchantThemeIcon?.getAsColor()?.let { color ->
                binding.symbolTextView.setTextColor(color)
                binding.optionItemTextView.setTextColor(color)
            }
        } else {
            // Matching is by equality, not by index, so every item equal to the selected one is
            // highlighted too.
            val colorId = if (option == items.getOrNull(selectedIndex)) {
                R.color.ds_onSurface
            } else {
                R.color.ds_onSurfaceTextSecondary
            }

            binding.symbolTextView.setTextResourceColor(colorId)
            binding.optionItemTextView.setTextResourceColor(colorId)
        }
    }

    /**
     * Dismiss spinner.
     *
     * @param parent Spinner view.
     */
    private fun dismissSpinner(parent: ViewGroup) {
        // A down and an up back key event are sent to the root view so the open dropdown is closed
        // as if back were pressed.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach {
            parent.rootView.dispatchKeyEvent(
                KeyEvent(
                    it,
                    KeyEvent.KEYCODE_BACK
                )
            )
        }
    }

    /**
     * Sets a click listener for the spinner.
     *
     * @param parent Spinner view.
     * @param position the position of the item in the spinner list.
     * @param view Layout for the item in the spinner.
     */
    private fun setSpinnerOptionClickListener(parent: ViewGroup, position: Int, view: View) {
        view.setSafeOnClickListener {
            // Setting the index runs the callback and refreshes the views before the dropdown is
            // closed.
            selectedIndex = position
            dismissSpinner(parent)
        }
    }
}
