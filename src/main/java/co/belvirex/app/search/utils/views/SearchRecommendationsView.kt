/*
 * Shows a title and a column of tappable search terms, both rebuilt inside property setters. Taps
 * reach the listener passed to init.
 */
package co.belvirex.app.search.utils.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import co.belvirex.app.search.R
import co.belvirex.app.search.utils.enums.SearchRecommendationType
import co.belvirex.app.search.utils.listeners.SearchRecommendationListener

/**
 * Suggested searches under a title; a tap hands the term to the listener.
 */
class SearchRecommendationsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var listener: SearchRecommendationListener? = null

    var recommendationType: SearchRecommendationType? = null
        set(value) {
            field = value
            // A null type clears the title; otherwise the type's string resource fills it.
            findViewById<TextView>(R.id.recommendationsTitle).text = value?.let { context.getString(it.nameRes) }
        }

    var searchTerms: List<String> = listOf()
        set(value) {
            field = value
            val list = findViewById<LinearLayout>(R.id.recommendationsList)
            // Old rows are dropped before new ones are added, so setting the same list twice does
            // not double the rows, and an empty list leaves the column empty.
            list.removeAllViews()
            value.forEach { term ->
                list.addView(TextView(context).apply {
                    text = term
                    setPadding(0, 12, 0, 12)
                    // The listener is read at tap time, so init may come before or after the terms
                    // are set; until then taps do nothing.
                    setOnClickListener { listener?.onSearchRecommendationClicked(term) }
                })
            }
        }

    fun init(listener: SearchRecommendationListener) {
        this.listener = listener
    }
}
