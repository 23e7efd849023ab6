/*
 * Wraps an already inflated item_view_all view, keeping its root and finding its label by ID once.
 */
package co.belvirex.commonui.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import co.belvirex.commonui.R;

/**
 * Binding for item_view_all: the label under a FrameLayout root.
 */
public final class ItemViewAllBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull public final TextView itemName;

  private ItemViewAllBinding(@NonNull View root) {
    // The cast means bind accepts only a FrameLayout root; the label is looked up among that
    // root's descendants.
    rootView = (FrameLayout) root;
    itemName = root.findViewById(R.id.itemName);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewAllBinding bind(@NonNull View root) {
    return new ItemViewAllBinding(root);
  }
}
