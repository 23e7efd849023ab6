package co.belvirex.app.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import co.belvirex.app.cart.R;

/**
 * Binding for fragment_cart: the cart's list, totals, discount and gift-card rows and actions.
 */
public final class FragmentCartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final LinearLayout addItemsFromFavLayout;

  @NonNull
  public final Button checkoutButton;

  @NonNull
  public final LinearLayout checkoutLayout;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final LinearLayout discountCard;

  @NonNull
  public final TextView discountCode;

  @NonNull
  public final LinearLayout discountLayout;

  @NonNull
  public final TextView emptyCartTitle;

  @NonNull
  public final TextView favoritesNumberTextView;

  @NonNull
  public final TextView finalSubtotal;

  @NonNull
  public final LinearLayout giftCard;

  @NonNull
  public final TextView giftCardCode;

  @NonNull
  public final ImageView giftWithPurchaseBanner;

  @NonNull
  public final Button googlePay;

  @NonNull
  public final TextView itemsCount;

  @NonNull
  public final LinearLayout placeholder;

  @NonNull
  public final ProgressBar progressIndicator;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button shopPay;

  @NonNull
  public final TextView subtotal;

  private FragmentCartBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout actionsLayout, @NonNull LinearLayout addItemsFromFavLayout, @NonNull Button checkoutButton, @NonNull LinearLayout checkoutLayout, @NonNull Button continueButton, @NonNull LinearLayout discountCard, @NonNull TextView discountCode, @NonNull LinearLayout discountLayout, @NonNull TextView emptyCartTitle, @NonNull TextView favoritesNumberTextView, @NonNull TextView finalSubtotal, @NonNull LinearLayout giftCard, @NonNull TextView giftCardCode, @NonNull ImageView giftWithPurchaseBanner, @NonNull Button googlePay, @NonNull TextView itemsCount, @NonNull LinearLayout placeholder, @NonNull ProgressBar progressIndicator, @NonNull RecyclerView recyclerView, @NonNull Button shopPay, @NonNull TextView subtotal) {
    this.rootView = rootView;
    this.actionsLayout = actionsLayout;
    this.addItemsFromFavLayout = addItemsFromFavLayout;
    this.checkoutButton = checkoutButton;
    this.checkoutLayout = checkoutLayout;
    this.continueButton = continueButton;
    this.discountCard = discountCard;
    this.discountCode = discountCode;
    this.discountLayout = discountLayout;
    this.emptyCartTitle = emptyCartTitle;
    this.favoritesNumberTextView = favoritesNumberTextView;
    this.finalSubtotal = finalSubtotal;
    this.giftCard = giftCard;
    this.giftCardCode = giftCardCode;
    this.giftWithPurchaseBanner = giftWithPurchaseBanner;
    this.googlePay = googlePay;
    this.itemsCount = itemsCount;
    this.placeholder = placeholder;
    this.progressIndicator = progressIndicator;
    this.recyclerView = recyclerView;
    this.shopPay = shopPay;
    this.subtotal = subtotal;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCartBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.actionsLayout;
      LinearLayout actionsLayout = rootView.findViewById(id);
      if (actionsLayout == null) {
        break missingId;
      }

      id = R.id.addItemsFromFavLayout;
      LinearLayout addItemsFromFavLayout = rootView.findViewById(id);
      if (addItemsFromFavLayout == null) {
        break missingId;
      }

      id = R.id.checkoutButton;
      Button checkoutButton = rootView.findViewById(id);
      if (checkoutButton == null) {
        break missingId;
      }

      id = R.id.checkoutLayout;
      LinearLayout checkoutLayout = rootView.findViewById(id);
      if (checkoutLayout == null) {
        break missingId;
      }

      id = R.id.continueButton;
      Button continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.discountCard;
      LinearLayout discountCard = rootView.findViewById(id);
      if (discountCard == null) {
        break missingId;
      }

      id = R.id.discountCode;
      TextView discountCode = rootView.findViewById(id);
      if (discountCode == null) {
        break missingId;
      }

      id = R.id.discountLayout;
      LinearLayout discountLayout = rootView.findViewById(id);
      if (discountLayout == null) {
        break missingId;
      }

      id = R.id.emptyCartTitle;
      TextView emptyCartTitle = rootView.findViewById(id);
      if (emptyCartTitle == null) {
        break missingId;
      }

      id = R.id.favoritesNumberTextView;
      TextView favoritesNumberTextView = rootView.findViewById(id);
      if (favoritesNumberTextView == null) {
        break missingId;
      }

      id = R.id.finalSubtotal;
      TextView finalSubtotal = rootView.findViewById(id);
      if (finalSubtotal == null) {
        break missingId;
      }

      id = R.id.giftCard;
      LinearLayout giftCard = rootView.findViewById(id);
      if (giftCard == null) {
        break missingId;
      }

      id = R.id.giftCardCode;
      TextView giftCardCode = rootView.findViewById(id);
      if (giftCardCode == null) {
        break missingId;
      }

      id = R.id.giftWithPurchaseBanner;
      ImageView giftWithPurchaseBanner = rootView.findViewById(id);
      if (giftWithPurchaseBanner == null) {
        break missingId;
      }

      id = R.id.googlePay;
      Button googlePay = rootView.findViewById(id);
      if (googlePay == null) {
        break missingId;
      }

      id = R.id.itemsCount;
      TextView itemsCount = rootView.findViewById(id);
      if (itemsCount == null) {
        break missingId;
      }

      id = R.id.placeholder;
      LinearLayout placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = rootView.findViewById(id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.shopPay;
      Button shopPay = rootView.findViewById(id);
      if (shopPay == null) {
        break missingId;
      }

      id = R.id.subtotal;
      TextView subtotal = rootView.findViewById(id);
      if (subtotal == null) {
        break missingId;
      }

      return new FragmentCartBinding((FrameLayout) rootView, actionsLayout, addItemsFromFavLayout, checkoutButton, checkoutLayout, continueButton, discountCard, discountCode, discountLayout, emptyCartTitle, favoritesNumberTextView, finalSubtotal, giftCard, giftCardCode, giftWithPurchaseBanner, googlePay, itemsCount, placeholder, progressIndicator, recyclerView, shopPay, subtotal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
