package com.belvirex.tracker.events

/** Where a product was seen, as the tracker names it. */
enum class ProductViewSource {
    search_text,
    search_barcode,
}
