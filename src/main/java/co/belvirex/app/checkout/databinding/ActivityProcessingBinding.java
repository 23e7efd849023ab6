/*
 * Gives direct references to the processing screen's views, each looked up once by id when the
 * binding is built. inflate creates the layout without a parent, and bind wraps a tree already
 * inflated. Both end in the private constructor.
 */
package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.checkout.R;

/**
 * Binding for activity_processing: the state icon or progress, the texts, the items and continue.
 */
public final class ActivityProcessingBinding implements ViewBinding {
  /**
   * The constructor casts the root to LinearLayout, so a layout with another root type fails at
   * bind time.
   */
  @NonNull
  private final LinearLayout rootView;
  /**
   * These fields are final and set once, so a binding is tied to one view tree.
   */
  @NonNull public final AppCompatButton continueButton;
  @NonNull public final ImageView processingIcon;
  @NonNull public final TextView processingSubtitle;
  @NonNull public final TextView processingTitle;
  @NonNull public final RecyclerView productsRecyclerView;
  @NonNull public final ProgressBar progressBar;

  private ActivityProcessingBinding(@NonNull View root) {
    rootView = (LinearLayout) root;
    continueButton = root.findViewById(R.id.continueButton);
    processingIcon = root.findViewById(R.id.processingIcon);
    processingSubtitle = root.findViewById(R.id.processingSubtitle);
    processingTitle = root.findViewById(R.id.processingTitle);
    productsRecyclerView = root.findViewById(R.id.productsRecyclerView);
    progressBar = root.findViewById(R.id.progressBar);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no LayoutParams are generated here. The root gets them when it is later
    // added to a container.
    return bind(inflater.inflate(R.layout.activity_processing, null, false));
  }

  @NonNull
  public static ActivityProcessingBinding bind(@NonNull View root) {
    return new ActivityProcessingBinding(root);
  }
}
