/*
 * Gives direct references to the cart screen's views so a fragment can use them without repeated
 * lookups. Every view is found by id once, when the binding is built. inflate creates the layout
 * and, if asked, adds it to a parent. bind wraps a view tree that already exists. Both end in the
 * private constructor, which fixes all fields for the life of the binding.
 */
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
  /**
   * The inflated layout itself, returned by getRoot. The constructor casts it to FrameLayout, so a
   * layout whose root is some other type fails with ClassCastException at bind time.
   */
  @NonNull
  private final FrameLayout rootView;
  /**
   * Each public view field is final and set once in the constructor. A binding therefore stays
   * tied to the one tree it was made from, and a recreated view needs a new binding.
   */
  @NonNull public final LinearLayout actionsLayout;
  @NonNull public final LinearLayout addItemsFromFavLayout;
  @NonNull public final Button checkoutButton;
  @NonNull public final LinearLayout checkoutLayout;
  @NonNull public final Button continueButton;
  @NonNull public final LinearLayout discountCard;
  @NonNull public final TextView discountCode;
  @NonNull public final LinearLayout discountLayout;
  @NonNull public final TextView emptyCartTitle;
  @NonNull public final TextView favoritesNumberTextView;
  @NonNull public final TextView finalSubtotal;
  @NonNull public final LinearLayout giftCard;
  @NonNull public final TextView giftCardCode;
  @NonNull public final ImageView giftWithPurchaseBanner;
  @NonNull public final Button googlePay;
  @NonNull public final TextView itemsCount;
  @NonNull public final LinearLayout placeholder;
  @NonNull public final ProgressBar progressIndicator;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final Button shopPay;
  @NonNull public final TextView subtotal;

  /**
   * Private, so instances come only from inflate or bind, and every lookup happens here in one
   * pass.
   */
  private FragmentCartBinding(@NonNull View root) {
    rootView = (FrameLayout) root;
    actionsLayout = root.findViewById(R.id.actionsLayout);
    addItemsFromFavLayout = root.findViewById(R.id.addItemsFromFavLayout);
    checkoutButton = root.findViewById(R.id.checkoutButton);
    checkoutLayout = root.findViewById(R.id.checkoutLayout);
    continueButton = root.findViewById(R.id.continueButton);
    discountCard = root.findViewById(R.id.discountCard);
    discountCode = root.findViewById(R.id.discountCode);
    discountLayout = root.findViewById(R.id.discountLayout);
    emptyCartTitle = root.findViewById(R.id.emptyCartTitle);
    favoritesNumberTextView = root.findViewById(R.id.favoritesNumberTextView);
    finalSubtotal = root.findViewById(R.id.finalSubtotal);
    giftCard = root.findViewById(R.id.giftCard);
    giftCardCode = root.findViewById(R.id.giftCardCode);
    giftWithPurchaseBanner = root.findViewById(R.id.giftWithPurchaseBanner);
    googlePay = root.findViewById(R.id.googlePay);
    itemsCount = root.findViewById(R.id.itemsCount);
    placeholder = root.findViewById(R.id.placeholder);
    progressIndicator = root.findViewById(R.id.progressIndicator);
    recyclerView = root.findViewById(R.id.recyclerView);
    shopPay = root.findViewById(R.id.shopPay);
    subtotal = root.findViewById(R.id.subtotal);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCartBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent but without attaching lets the parent generate the root's
    // LayoutParams. Adding the view is left to the next step.
    View root = inflater.inflate(R.layout.fragment_cart, parent, false);
    // With attachToParent true the parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does no inflation. It only looks up ids in a tree created elsewhere, such as one a fragment
   * inflated itself.
   */
  @NonNull
  public static FragmentCartBinding bind(@NonNull View root) {
    return new FragmentCartBinding(root);
  }
}
