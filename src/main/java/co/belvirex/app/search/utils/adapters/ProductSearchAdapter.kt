/*
 * setProducts swaps in a new result list and redraws all of it. Each bind fills a reused cart row
 * from one ProductSearchItem and sends taps to the listener with that item's product and source.
 */
package co.belvirex.app.search.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.utils.adapters.ProductsAdapter
import co.belvirex.app.models.ProductWithIntentParams
import co.belvirex.app.search.utils.pokos.ProductSearchItem
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import com.bumptech.glide.RequestManager

/**
 * Search results: image, highlighted title and price, in the cart's row; a tap opens the product.
 */
class ProductSearchAdapter(
    private val glide: RequestManager,
    private val listener: ItemsClickListener,
) : RecyclerView.Adapter<ProductsAdapter.ViewHolder>() {

    private var products: List<ProductSearchItem> = listOf()

    fun setProducts(products: List<ProductSearchItem>) {
        this.products = products
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProductsAdapter.ViewHolder(parent).apply {
        // Hidden once when the holder is created; bind never touches these four views, so recycled
        // rows keep them hidden.
        listOf(decrease, increase, quantity, variant).forEach { it.gone() }
    }

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: ProductsAdapter.ViewHolder, position: Int) {
        val item = products[position]
        // The price shown is the first variant's; a product with no variants gets null as its
        // price text.
        val price = item.product.variants.firstOrNull()?.price
        holder.title.text = item.titleWithSearchTermHighlighted
        holder.price.text = price?.let { MultiCurrencyRepository.formatCurrency(it.amount.toBigDecimal(), it.currencyCode) }
        holder.image.setUrlWithOwner(glide, item.product.images.firstOrNull()?.url)
        // Only the product and source are passed, so the collection id, collection title and
        // plus-size flag keep their defaults.
        holder.itemView.setSafeOnClickListener { listener.onProductClicked(ProductWithIntentParams(item.product, item.source)) }
    }
}
