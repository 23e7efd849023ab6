/*
 * Wraps an inflated item_option_spinner row so callers reach its child views as typed fields:
 * inflate builds the view and hands it to bind, whose constructor looks up each child by id once.
 */
package co.belvirex.app.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.main.R;

/**
 * Binding for item_option_spinner: a divider above a symbol and an option text.
 */
public final class ItemOptionSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;
  @NonNull public final View divider;
  @NonNull public final TextView symbolTextView;
  @NonNull public final TextView optionItemTextView;

  private ItemOptionSpinnerBinding(@NonNull View root) {
    // The cast requires the layout's root to be a LinearLayout; any other root type throws
    // ClassCastException here.
    rootView = (LinearLayout) root;
    divider = root.findViewById(R.id.divider);
    symbolTextView = root.findViewById(R.id.symbolTextView);
    optionItemTextView = root.findViewById(R.id.optionItemTextView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOptionSpinnerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, so the root takes its layout params from parent, and then
    // added to parent only when asked; with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.item_option_spinner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOptionSpinnerBinding bind(@NonNull View root) {
    return new ItemOptionSpinnerBinding(root);
  }
}
