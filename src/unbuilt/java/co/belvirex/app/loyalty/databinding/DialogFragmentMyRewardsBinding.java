/*
 * Gives the dialog_fragment_my_rewards layout a typed holder: a FrameLayout root plus thirteen
 * public view fields, set once in the constructor and never reassigned. Both inflate methods lead
 * to bind, which looks up each required id in field order, stops at the first one absent and
 * throws with that id's resource name. One field, editName, is not looked up but taken from the
 * root itself, so it can never be the missing view.
 */
package co.belvirex.app.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.loyalty.R;
import co.belvirex.app.utils.customviews.CardImageView;
import co.belvirex.app.utils.customviews.ThemedBoundedButton;

public final class DialogFragmentMyRewardsBinding implements ViewBinding {
  /**
   * Private root returned by getRoot; bind also hands this same object to editName.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout appliedDiscountBannerLayout;

  @NonNull
  public final TextView appliedRewardTextView;

  @NonNull
  public final ThemedBoundedButton applyRewardButton;

  @NonNull
  public final CardImageView cardImageView;

  @NonNull
  public final ScrollView contentLayout;

  /**
   * Refers to the same FrameLayout as rootView, not to a child, because bind assigns the root to
   * it.
   */
  @NonNull
  public final FrameLayout editName;

  @NonNull
  public final TextView emptyStateView;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final RecyclerView purchasableRewardsRecyclerView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final LinearLayout unclaimedRewardsLayout;

  @NonNull
  public final RecyclerView unclaimedRewardsRecyclerView;

  @NonNull
  public final TextView yourBalanceTextView;

  /**
   * Private so instances come only from bind, where each looked-up view has been checked non-null
   * before this runs.
   */
  private DialogFragmentMyRewardsBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout appliedDiscountBannerLayout, @NonNull TextView appliedRewardTextView,
      @NonNull ThemedBoundedButton applyRewardButton, @NonNull CardImageView cardImageView,
      @NonNull ScrollView contentLayout, @NonNull FrameLayout editName,
      @NonNull TextView emptyStateView, @NonNull ProgressBar progressIndicator,
      @NonNull RecyclerView purchasableRewardsRecyclerView, @NonNull Toolbar toolbar,
      @NonNull LinearLayout unclaimedRewardsLayout,
      @NonNull RecyclerView unclaimedRewardsRecyclerView, @NonNull TextView yourBalanceTextView) {
    this.rootView = rootView;
    this.appliedDiscountBannerLayout = appliedDiscountBannerLayout;
    this.appliedRewardTextView = appliedRewardTextView;
    this.applyRewardButton = applyRewardButton;
    this.cardImageView = cardImageView;
    this.contentLayout = contentLayout;
    this.editName = editName;
    this.emptyStateView = emptyStateView;
    this.progressIndicator = progressIndicator;
    this.purchasableRewardsRecyclerView = purchasableRewardsRecyclerView;
    this.toolbar = toolbar;
    this.unclaimedRewardsLayout = unclaimedRewardsLayout;
    this.unclaimedRewardsRecyclerView = unclaimedRewardsRecyclerView;
    this.yourBalanceTextView = yourBalanceTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentMyRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays unattached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentMyRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, so parent only shapes layout params.
    // Attaching happens through addView below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_fragment_my_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentMyRewardsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    // When several views are absent, only the first in this order is reported. If both toolbar and
    // yourBalanceTextView are missing, the break happens while id equals R.id.toolbar.
    missingId: {
      id = R.id.appliedDiscountBannerLayout;
      FrameLayout appliedDiscountBannerLayout = rootView.findViewById(id);
      if (appliedDiscountBannerLayout == null) {
        break missingId;
      }

      id = R.id.appliedRewardTextView;
      TextView appliedRewardTextView = rootView.findViewById(id);
      if (appliedRewardTextView == null) {
        break missingId;
      }

      id = R.id.applyRewardButton;
      ThemedBoundedButton applyRewardButton = rootView.findViewById(id);
      if (applyRewardButton == null) {
        break missingId;
      }

      id = R.id.cardImageView;
      CardImageView cardImageView = rootView.findViewById(id);
      if (cardImageView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ScrollView contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // No findViewById or null check here: the root itself serves as editName, and the cast fails
      // with ClassCastException if the root is not a FrameLayout.
      FrameLayout editName = (FrameLayout) rootView;

      // id is reassigned only for real lookups, so a failure after this point never reports
      // editName.
      id = R.id.emptyStateView;
      TextView emptyStateView = rootView.findViewById(id);
      if (emptyStateView == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = rootView.findViewById(id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.purchasableRewardsRecyclerView;
      RecyclerView purchasableRewardsRecyclerView = rootView.findViewById(id);
      if (purchasableRewardsRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.unclaimedRewardsLayout;
      LinearLayout unclaimedRewardsLayout = rootView.findViewById(id);
      if (unclaimedRewardsLayout == null) {
        break missingId;
      }

      id = R.id.unclaimedRewardsRecyclerView;
      RecyclerView unclaimedRewardsRecyclerView = rootView.findViewById(id);
      if (unclaimedRewardsRecyclerView == null) {
        break missingId;
      }

      id = R.id.yourBalanceTextView;
      TextView yourBalanceTextView = rootView.findViewById(id);
      if (yourBalanceTextView == null) {
        break missingId;
      }

      // This root cast repeats the one made for editName, so both constructor arguments point to
      // one view.
      return new DialogFragmentMyRewardsBinding((FrameLayout) rootView, appliedDiscountBannerLayout,
          appliedRewardTextView, applyRewardButton, cardImageView, contentLayout, editName,
          emptyStateView, progressIndicator, purchasableRewardsRecyclerView, toolbar,
          unclaimedRewardsLayout, unclaimedRewardsRecyclerView, yourBalanceTextView);
    }
    // Reached only through a break. getResourceName turns the int held in id into its full
    // resource name for the message, and the exception goes up to the caller of bind or inflate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
