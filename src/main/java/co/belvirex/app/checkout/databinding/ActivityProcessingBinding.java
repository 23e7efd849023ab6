package co.belvirex.app.checkout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.checkout.R;

/**
 * Binding for activity_processing: the state icon or progress, the texts, the items and continue.
 */
public final class ActivityProcessingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton continueButton;

  @NonNull
  public final ImageView processingIcon;

  @NonNull
  public final TextView processingSubtitle;

  @NonNull
  public final TextView processingTitle;

  @NonNull
  public final RecyclerView productsRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityProcessingBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton continueButton, @NonNull ImageView processingIcon, @NonNull TextView processingSubtitle, @NonNull TextView processingTitle, @NonNull RecyclerView productsRecyclerView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.continueButton = continueButton;
    this.processingIcon = processingIcon;
    this.processingSubtitle = processingSubtitle;
    this.processingTitle = processingTitle;
    this.productsRecyclerView = productsRecyclerView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProcessingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.continueButton;
      AppCompatButton continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.processingIcon;
      ImageView processingIcon = rootView.findViewById(id);
      if (processingIcon == null) {
        break missingId;
      }

      id = R.id.processingSubtitle;
      TextView processingSubtitle = rootView.findViewById(id);
      if (processingSubtitle == null) {
        break missingId;
      }

      id = R.id.processingTitle;
      TextView processingTitle = rootView.findViewById(id);
      if (processingTitle == null) {
        break missingId;
      }

      id = R.id.productsRecyclerView;
      RecyclerView productsRecyclerView = rootView.findViewById(id);
      if (productsRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityProcessingBinding((LinearLayout) rootView, continueButton, processingIcon, processingSubtitle, processingTitle, productsRecyclerView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
