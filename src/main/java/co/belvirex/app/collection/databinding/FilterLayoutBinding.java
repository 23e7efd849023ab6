/*
 * The layout is a lone RecyclerView. bind casts the root and passes the same object as both
 * rootView and recyclerView.
 */
package co.belvirex.app.collection.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.collection.R;

/**
 * Binding for filter_layout: the category list is the root itself.
 */
public final class FilterLayoutBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private FilterLayoutBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root gets no LayoutParams until a container adds it.
    return bind(inflater.inflate(R.layout.filter_layout, null, false));
  }

  @NonNull
  public static FilterLayoutBinding bind(@NonNull View rootView) {
    // A layout whose root is not a RecyclerView fails here with ClassCastException.
    RecyclerView recyclerView = (RecyclerView) rootView;
    return new FilterLayoutBinding(recyclerView, recyclerView);
  }
}
