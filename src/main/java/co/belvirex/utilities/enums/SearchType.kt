/*
 * Search request kinds: a new autocomplete search, a new full search, or the next page.
 */
package co.belvirex.utilities.enums

enum class SearchType {
    NEW_AUTO_COMPLETE_SEARCH,
    NEW_FULL_SEARCH,
    NEXT_PAGE,
}
