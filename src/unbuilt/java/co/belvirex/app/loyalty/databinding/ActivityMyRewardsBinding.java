/*
 * Gives the activity_my_rewards layout a typed holder: the ConstraintLayout root plus six child
 * views exposed as final fields, so callers skip repeated findViewById calls. Both inflate methods
 * end in bind, which checks each required id in turn and then either builds the holder or throws,
 * naming the first id it could not find. Once built, the fields are never reassigned.
 */
package co.belvirex.app.loyalty.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.loyalty.R;
import co.belvirex.app.loyalty.utils.customviews.ShareWithFriendsView;
import co.belvirex.app.loyalty.utils.customviews.WaysToEarnExtraView;

public final class ActivityMyRewardsBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot, which satisfies the ViewBinding interface.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView balanceSectionContainer;

  @NonNull
  public final TextView settingUpTextView;

  @NonNull
  public final ShareWithFriendsView shareWithFriendsView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WaysToEarnExtraView waysToEarnExtraView;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null.
   */
  private ActivityMyRewardsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView balanceSectionContainer, @NonNull TextView settingUpTextView,
      @NonNull ShareWithFriendsView shareWithFriendsView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull Toolbar toolbar,
      @NonNull WaysToEarnExtraView waysToEarnExtraView) {
    this.rootView = rootView;
    this.balanceSectionContainer = balanceSectionContainer;
    this.settingUpTextView = settingUpTextView;
    this.shareWithFriendsView = shareWithFriendsView;
    this.swipeRefresh = swipeRefresh;
    this.toolbar = toolbar;
    this.waysToEarnExtraView = waysToEarnExtraView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyRewardsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyRewardsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only supplies layout params. The
    // addView below then attaches when asked, which requires parent to be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_rewards, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyRewardsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so its id can be reported.
    int id;
    // Checks run in this fixed order, so when several views are absent only the first is named. If
    // toolbar and waysToEarnExtraView are both missing, id still holds R.id.toolbar at the break.
    missingId: {
      id = R.id.balanceSectionContainer;
      CardView balanceSectionContainer = rootView.findViewById(id);
      if (balanceSectionContainer == null) {
        break missingId;
      }

      id = R.id.settingUpTextView;
      TextView settingUpTextView = rootView.findViewById(id);
      if (settingUpTextView == null) {
        break missingId;
      }

      id = R.id.shareWithFriendsView;
      ShareWithFriendsView shareWithFriendsView = rootView.findViewById(id);
      if (shareWithFriendsView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.waysToEarnExtraView;
      WaysToEarnExtraView waysToEarnExtraView = rootView.findViewById(id);
      if (waysToEarnExtraView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException rather than the missing-view message.
      return new ActivityMyRewardsBinding((ConstraintLayout) rootView, balanceSectionContainer,
          settingUpTextView, shareWithFriendsView, swipeRefresh, toolbar, waysToEarnExtraView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
