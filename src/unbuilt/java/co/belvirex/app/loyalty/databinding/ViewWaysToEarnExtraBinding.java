/*
 * Gives the view_ways_to_earn_extra layout a typed holder: a LinearLayout root with a divider, an
 * expand-action TextView and a RecyclerView as public final fields. Both inflate methods end in
 * bind, which looks up the three ids in order and throws, naming the first absent one, if any
 * lookup returns null.
 */
package co.belvirex.app.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.loyalty.R;

public final class ViewWaysToEarnExtraBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as plain View, so any widget carrying the dividerView id satisfies the lookup; only its
   * absence fails bind.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView expandActionTextView;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewWaysToEarnExtraBinding(@NonNull LinearLayout rootView, @NonNull View dividerView,
      @NonNull TextView expandActionTextView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.expandActionTextView = expandActionTextView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWaysToEarnExtraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWaysToEarnExtraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent shape layout params only. Attaching is left
    // to addView below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_ways_to_earn_extra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWaysToEarnExtraBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    missingId: {
      id = R.id.dividerView;
      View dividerView = rootView.findViewById(id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.expandActionTextView;
      TextView expandActionTextView = rootView.findViewById(id);
      if (expandActionTextView == null) {
        break missingId;
      }

      // This is the last check: reaching the return below means all three lookups succeeded.
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ViewWaysToEarnExtraBinding((LinearLayout) rootView, dividerView,
          expandActionTextView, recyclerView);
    }
    // getResourceName converts the int id left by the break into a readable resource name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
