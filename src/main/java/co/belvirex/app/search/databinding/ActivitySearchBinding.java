/*
 * Gives the search screen typed access to the views of activity_search. inflate builds the layout
 * and hands the root to bind, whose constructor looks up each child by id once and keeps it in a
 * public field; getRoot returns the LinearLayout root that the activity passes to setContentView.
 */
package co.belvirex.app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.search.R;
import co.belvirex.app.search.utils.views.SearchBarView;
import co.belvirex.app.search.utils.views.SearchRecommendationsView;

/**
 * Binding for activity_search: the toolbar with the cart, the search bar, its entries, suggestions and results.
 */
public final class ActivitySearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  /**
   * The barcode and photo search entries are plain TextViews, so callers attach their click
   * listeners to these fields directly.
   */
  @NonNull public final TextView barcodeScannerLayout;
  @NonNull public final TextView cartIconView;
  @NonNull public final TextView photoSearchLayout;
  @NonNull public final ProgressBar progressIndicator;
  @NonNull public final SearchBarView searchBar;
  @NonNull public final TextView searchEmptyStateView;
  @NonNull public final RecyclerView searchProductsRecyclerView;
  @NonNull public final SearchRecommendationsView searchRecommendationsView;
  @NonNull public final Toolbar toolbar;

  private ActivitySearchBinding(@NonNull View root) {
    // The cast requires the layout's root to be a LinearLayout; another root type throws
    // ClassCastException.
    rootView = (LinearLayout) root;
    barcodeScannerLayout = root.findViewById(R.id.barcodeScannerLayout);
    cartIconView = root.findViewById(R.id.cartIconView);
    photoSearchLayout = root.findViewById(R.id.photoSearchLayout);
    progressIndicator = root.findViewById(R.id.progressIndicator);
    searchBar = root.findViewById(R.id.searchBar);
    searchEmptyStateView = root.findViewById(R.id.searchEmptyStateView);
    searchProductsRecyclerView = root.findViewById(R.id.searchProductsRecyclerView);
    searchRecommendationsView = root.findViewById(R.id.searchRecommendationsView);
    toolbar = root.findViewById(R.id.toolbar);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no container supplies layout params, so the root's own layout_ attributes
    // from the XML are dropped; setContentView then gives the root its params.
    return bind(inflater.inflate(R.layout.activity_search, null, false));
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View root) {
    return new ActivitySearchBinding(root);
  }
}
