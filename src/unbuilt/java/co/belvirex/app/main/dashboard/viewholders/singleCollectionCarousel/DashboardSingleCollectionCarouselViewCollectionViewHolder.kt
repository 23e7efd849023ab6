/*
 * Gives the trailing view-all cell for this carousel by passing a fixed string resource id to
 * ViewAllViewHolder.
 */
package co.belvirex.app.main.dashboard.viewholders.singleCollectionCarousel

import android.view.ViewGroup
import co.belvirex.app.utils.viewholders.ViewAllViewHolder

class DashboardSingleCollectionCarouselViewCollectionViewHolder(parent: ViewGroup) :
    ViewAllViewHolder(parent, 2131820764)
