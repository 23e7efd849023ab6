/*
 * Reuses ProductsAdapter's holder and bind to draw the items, hides the minus and plus buttons,
 * and sets no click listeners, so the rows are display-only.
 */
package co.belvirex.app.checkout.utils.adapters

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.utils.adapters.ProductsAdapter
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.extensions.gone
import com.bumptech.glide.RequestManager

/**
 * The items being bought, as the cart shows them but without the quantity buttons.
 */
class ReviewProductsAdapter(
    private val requestManager: RequestManager,
) : RecyclerView.Adapter<ProductsAdapter.ViewHolder>() {

    private var products: List<CartItem> = listOf()

    fun setProducts(products: List<CartItem>) {
        this.products = products
        notifyDataSetChanged()
    }

    /**
     * The buttons are hidden once, at creation. bind never touches them, so recycled holders stay
     * hidden.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ProductsAdapter.ViewHolder(parent).apply {
        decrease.gone()
        increase.gone()
    }

    override fun getItemCount() = products.size

    override fun onBindViewHolder(holder: ProductsAdapter.ViewHolder, position: Int) =
        holder.bind(products[position], requestManager)
}
