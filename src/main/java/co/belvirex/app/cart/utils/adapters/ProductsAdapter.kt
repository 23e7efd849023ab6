/*
 * Shows the list last passed to setProducts, drawing each row through ViewHolder.bind. A row tap
 * goes to the ItemsClickListener with the product and variant id. The minus and plus taps go to
 * the ItemCountListener with that row's CartItem. The holder and its bind are public and are
 * reused by ReviewProductsAdapter.
 */
package co.belvirex.app.cart.utils.adapters

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.R
import co.belvirex.app.cart.utils.listeners.ItemCountListener
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.extensions.inflate
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import com.bumptech.glide.RequestManager

/**
 * The cart's rows: image, title, variant, line price and the quantity with - and +.
 */
class ProductsAdapter(
    private val glide: RequestManager,
    private val listener: ItemsClickListener,
    private val cartItemListener: ItemCountListener,
) : RecyclerView.Adapter<ProductsAdapter.ViewHolder>() {

    /**
     * Readable from outside but replaced only through setProducts, which also redraws.
     */
    var products: List<CartItem> = listOf()
        private set

    class ViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(parent.inflate(R.layout.item_cart_product)) {
        val image: ImageView = itemView.findViewById(R.id.productImage)
        val title: TextView = itemView.findViewById(R.id.productTitle)
        val variant: TextView = itemView.findViewById(R.id.productVariant)
        val price: TextView = itemView.findViewById(R.id.productPrice)
        val quantity: TextView = itemView.findViewById(R.id.quantity)
        val decrease: TextView = itemView.findViewById(R.id.decreaseButton)
        val increase: TextView = itemView.findViewById(R.id.increaseButton)

        fun bind(item: CartItem, glide: RequestManager) {
            val variant = item.variant
            title.text = item.product.title
            this.variant.text = variant?.title
            // The price comes from the line total, and the currency code comes from the variant's
            // price. Without a variant, a null code is passed.
            price.text = MultiCurrencyRepository.formatCurrency(item.lineTotal, variant?.price?.currencyCode)
            quantity.text = item.quantity.toString()
            // Uses the variant's image, falling back to the product's first image. If neither
            // exists, null is passed.
            image.setUrlWithOwner(glide, variant?.image?.url ?: item.product.images.firstOrNull()?.url)
        }
    }

    fun setProducts(products: List<CartItem>) {
        this.products = products
        // Redraws every row, with no diffing.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(parent)

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = products[position]
        holder.bind(item, glide)
        // Listeners are set again on each bind and capture that position's item, so a recycled
        // holder always reports the item it currently shows.
        holder.itemView.setSafeOnClickListener { listener.onProductVariantClicked(item.product, item.variantId) }
        holder.decrease.setOnClickListener { cartItemListener.decreaseItemCount(item) }
        holder.increase.setOnClickListener { cartItemListener.increaseItemCount(item) }
    }
}
