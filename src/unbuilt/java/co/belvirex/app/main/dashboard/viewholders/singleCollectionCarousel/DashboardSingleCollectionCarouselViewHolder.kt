/*
 * Binds a dashboard settings block to a titled horizontal product carousel built from the block's
 * first collection. On each block change it first works out the product list. It then shows or
 * hides all section views together. When a collection exists, it installs a fresh adapter, sets
 * the title and wires the view-all click to ViewAllClickAction with the same product list.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel

import android.view.ViewGroup
import co.belvirex.app.main.R
import co.belvirex.app.main.dashboard.viewholders.BlockViewHolder
import co.belvirex.app.main.databinding.ItemDashboardSingleCollectionCarouselBinding
import co.belvirex.app.models.settings.SettingsBlock
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.shopify.getFilteredTitle
import co.belvirex.app.utils.listeners.ItemsClickListener
import com.bumptech.glide.RequestManager

class DashboardSingleCollectionCarouselViewHolder(
    private val glideManager: RequestManager,
    private val itemsClickListener: ItemsClickListener,
    parent: ViewGroup,
) : BlockViewHolder(parent, R.layout.item_dashboard_single_collection_carousel) {

    private val binding = ItemDashboardSingleCollectionCarouselBinding.bind(itemView)

    override fun onBlockChange(block: SettingsBlock) {
        val collectionDto = block.collectionsObjects.firstOrNull()
        val products = getProducts(block, collectionDto)
        // The block hides when there is no collection or getProducts returns nothing. For example,
        // a collection that yields zero products hides every section view.
        val hideBlock = block.collectionsObjects.isEmpty() || products.isEmpty()

        binding.topSpace.setVisible(!hideBlock)
        binding.middleSpace.setVisible(!hideBlock)
        binding.bottomSpace.setVisible(!hideBlock)
        binding.dividerView.setVisible(!hideBlock)
        binding.collectionTitle.setVisible(!hideBlock)
        binding.viewAll.setVisible(!hideBlock)
        binding.recyclerView.setVisible(!hideBlock)

        // A new adapter is set on each bind, so a recycled holder never keeps a previous block's
        // products. This also runs while the block is hidden.
        collectionDto?.let {
            binding.recyclerView.adapter = DashboardSingleCollectionCarouselAdapter(
                glideManager,
                it,
                itemsClickListener,
                block,
            ).apply {
                setProducts(products)
            }

            binding.collectionTitle.text = it.getFilteredTitle()

            binding.viewAll.setSafeOnClickListener(
                ViewAllClickAction(
                    it,
                    this,
                    block,
                    products,
                ),
            )
        }
    }
}
