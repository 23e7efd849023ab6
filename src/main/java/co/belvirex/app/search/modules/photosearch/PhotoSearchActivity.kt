/*
 * Loads the landing image from PhotoSearchRepository and asks the repository for the products
 * visual search finds in it. The sort spinner and the arrival of products both go through
 * showProducts, which puts a sorted copy into the adapter, so either can happen first. Tapping a
 * row fetches that product's offers; failures of either request go to showError.
 */
package co.belvirex.app.search.modules.photosearch

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.search.R
import co.belvirex.app.search.utils.enums.PhotoSearchSortOptionType
import co.belvirex.app.search.utils.repositories.photosearch.PhotoSearchRepository
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.pokos.viewobjects.PhotoSearchProduct
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import com.bumptech.glide.Glide

/**
 * Photo search: the products visual search finds in the landing image, sortable; a tap lists
 * the product's offers.
 */
class PhotoSearchActivity : BaseActivity() {

    /**
     * Kept in the order the search returned, so choosing Best match restores that order after a
     * price sort.
     */
    private var products: List<PhotoSearchProduct> = listOf()
    private var sortOption = PhotoSearchSortOptionType.BEST_MATCH
    private val adapter = ProductsAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo_search)
        findViewById<RecyclerView>(R.id.photoProductsRecyclerView).adapter = adapter
        findViewById<Spinner>(R.id.sortSpinner).apply {
            // The labels come from each option's string resource, in the enum's declaration order.
            adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, PhotoSearchSortOptionType.values().map { getString(it.resId) })
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // first throws NoSuchElementException if no option has this position, so each
                    // option's position must equal its row index in values() order. Android also
                    // calls this for the initial selection, which just redraws whatever is loaded.
                    sortOption = PhotoSearchSortOptionType.values().first { it.position == position }
                    showProducts()
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
        // With no landing image URL set, the screen loads no image and runs no search.
        PhotoSearchRepository.landingImageUrl?.let { imageUrl ->
            Glide.with(this).load(imageUrl).into(findViewById<ImageView>(R.id.landingImage))
            // The results are stored before showProducts is called, so the sort already chosen
            // applies to them.
            PhotoSearchRepository.getProductsWithImageUrl(imageUrl, {
                products = it
                showProducts()
            }, ::showError)
        }
    }

    private fun showProducts() {
        adapter.items = when (sortOption) {
            PhotoSearchSortOptionType.BEST_MATCH -> products
            // sortedBy returns new lists and leaves products untouched; prices 30, 10, 20 show as
            // 30, 20, 10 here and as 10, 20, 30 below.
            PhotoSearchSortOptionType.PRICE_HIGH_TO_LOW -> products.sortedByDescending { it.price }
            PhotoSearchSortOptionType.PRICE_LOW_TO_HIGH -> products.sortedBy { it.price }
        }
    }

    private fun showOffers(product: PhotoSearchProduct) {
        // Each offer becomes one dialog row of its title and formatted price; the rows have no
        // click action, and OK only closes the dialog.
        PhotoSearchRepository.getOffers(product, { offers ->
            AlertDialog.Builder(this)
                .setTitle(product.title)
                .setItems(offers.map { "${it.title} ${price(it.price, it.currency)}" }.toTypedArray(), null)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        }, ::showError)
    }

    private fun showError(error: Throwable?) {
        DialogHelper.showAlertDialog(this, message = error?.message)
    }

    /**
     * A null result from formatCurrency becomes an empty string, so the price text is simply
     * blank.
     */
    private fun price(amount: Double, currency: String?) =
        MultiCurrencyRepository.formatCurrency(amount.toBigDecimal(), currency).orEmpty()

    private inner class ProductsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        // Every assignment redraws the whole list, since notifyDataSetChanged carries no per-row
        // changes.
        var items: List<PhotoSearchProduct> = listOf()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(parent.inflate(android.R.layout.simple_list_item_2)) {}

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val product = items[position]
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = product.title
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = price(product.price, product.currency)
            // The listener captures this row's product, so a recycled row is given a new listener
            // at each bind.
            holder.itemView.setOnClickListener { showOffers(product) }
        }
    }
}
