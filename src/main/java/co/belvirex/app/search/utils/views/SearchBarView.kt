package co.belvirex.app.search.utils.views

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import co.belvirex.app.search.R

/**
 * The search field: every change searches, the keyboard's search key submits, and the clear
 * button empties it.
 */
class SearchBarView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private val input: EditText get() = findViewById(R.id.searchInput)
    private var clearing = false

    fun setup(onSearchPressed: (String) -> Unit, onDonePressed: () -> Unit, onInputCleared: () -> Unit) {
        input.doAfterTextChanged { if (!clearing) onSearchPressed(it.toString()) }
        input.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) onDonePressed() }
        }
        findViewById<android.view.View>(R.id.searchClearButton).setOnClickListener {
            clearing = true
            input.text.clear()
            clearing = false
            onInputCleared()
        }
    }

    /** Fills the field and searches, as typing does. */
    fun setText(text: CharSequence) {
        input.setText(text)
        input.setSelection(text.length)
    }
}
