/*
 * Builds and holds the views of one cart product row: an image, title, prices, a discount label, a
 * message, an order-limit label, an add-to-cart control and a plus/minus counter with its count.
 * inflate always ends in bind. bind looks up all fifteen child views in a fixed order and either
 * builds a binding with every field set, or throws for the first id it cannot find. getRoot
 * returns the row's RelativeLayout. The containers are exposed next to the views inside them, so
 * callers can show or hide a whole group through one field.
 */
package com.pelnetia.feature.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.pelnetia.feature.cart.R;

public final class ProductListItemCartBinding implements ViewBinding {
  /**
   * Root passed to bind and returned by getRoot; the cast in bind requires it to be a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a TextView, so the layout may put any TextView subclass under this id and still
   * pass bind.
   */
  @NonNull
  public final TextView addToCartButton;

  /**
   * The container is kept apart from the button inside it, so the whole area can be handled as one
   * view.
   */
  @NonNull
  public final RelativeLayout addToCartContainer;

  @NonNull
  public final TextView allowedOrderQuantityTextView;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final RelativeLayout descriptionContainer;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView itemImageView;

  @NonNull
  public final TextView messageTextView;

  /**
   * Stored as MaterialButton. A view of another class under this id makes the assignment in bind
   * throw ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final MaterialButton minusButton;

  @NonNull
  public final TextView percentageOffCartTextView;

  @NonNull
  public final MaterialButton plusButton;

  /**
   * Holds the minus button, count and plus button as one group, shown as a LinearLayout, unlike
   * the RelativeLayout containers.
   */
  @NonNull
  public final LinearLayout plusMinusContainer;

  @NonNull
  public final TextView priceOriginalCartTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already been
   * checked for null there.
   */
  private ProductListItemCartBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addToCartButton, @NonNull RelativeLayout addToCartContainer,
      @NonNull TextView allowedOrderQuantityTextView, @NonNull TextView countTextView,
      @NonNull RelativeLayout descriptionContainer, @NonNull RelativeLayout imageContainer,
      @NonNull ImageView itemImageView, @NonNull TextView messageTextView,
      @NonNull MaterialButton minusButton, @NonNull TextView percentageOffCartTextView,
      @NonNull MaterialButton plusButton, @NonNull LinearLayout plusMinusContainer,
      @NonNull TextView priceOriginalCartTextView, @NonNull TextView priceTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.addToCartButton = addToCartButton;
    this.addToCartContainer = addToCartContainer;
    this.allowedOrderQuantityTextView = allowedOrderQuantityTextView;
    this.countTextView = countTextView;
    this.descriptionContainer = descriptionContainer;
    this.imageContainer = imageContainer;
    this.itemImageView = itemImageView;
    this.messageTextView = messageTextView;
    this.minusButton = minusButton;
    this.percentageOffCartTextView = percentageOffCartTextView;
    this.plusButton = plusButton;
    this.plusMinusContainer = plusMinusContainer;
    this.priceOriginalCartTextView = priceOriginalCartTextView;
    this.priceTextView = priceTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductListItemCartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductListItemCartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent without attaching, so the row's own root reaches bind.
    // attachToParent set to true needs a non-null parent, because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.product_list_item_cart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductListItemCartBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // Lookups follow the fields in alphabetical order, and each sets id before its search. If,
    // say, countTextView is the only view missing, the first three lookups succeed, the fourth
    // breaks out, and the error names countTextView.
    missingId: {
      id = R.id.addToCartButton;
      TextView addToCartButton = rootView.findViewById(id);
      if (addToCartButton == null) {
        break missingId;
      }

      id = R.id.addToCartContainer;
      RelativeLayout addToCartContainer = rootView.findViewById(id);
      if (addToCartContainer == null) {
        break missingId;
      }

      id = R.id.allowedOrderQuantityTextView;
      TextView allowedOrderQuantityTextView = rootView.findViewById(id);
      if (allowedOrderQuantityTextView == null) {
        break missingId;
      }

      id = R.id.countTextView;
      TextView countTextView = rootView.findViewById(id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.descriptionContainer;
      RelativeLayout descriptionContainer = rootView.findViewById(id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      RelativeLayout imageContainer = rootView.findViewById(id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.itemImageView;
      ImageView itemImageView = rootView.findViewById(id);
      if (itemImageView == null) {
        break missingId;
      }

      id = R.id.messageTextView;
      TextView messageTextView = rootView.findViewById(id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.minusButton;
      // findViewById searches the root and its descendants, so a view nested in a container such
      // as plusMinusContainer is still found from the row root.
      MaterialButton minusButton = rootView.findViewById(id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.percentageOffCartTextView;
      TextView percentageOffCartTextView = rootView.findViewById(id);
      if (percentageOffCartTextView == null) {
        break missingId;
      }

      id = R.id.plusButton;
      MaterialButton plusButton = rootView.findViewById(id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.plusMinusContainer;
      // The static type here must match the layout's view class. A mismatch fails when the result
      // is assigned, not when it is compared with null.
      LinearLayout plusMinusContainer = rootView.findViewById(id);
      if (plusMinusContainer == null) {
        break missingId;
      }

      id = R.id.priceOriginalCartTextView;
      TextView priceOriginalCartTextView = rootView.findViewById(id);
      if (priceOriginalCartTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = rootView.findViewById(id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null; the root cast is the last check
      // that can fail.
      return new ProductListItemCartBinding((RelativeLayout) rootView, addToCartButton,
          addToCartContainer, allowedOrderQuantityTextView, countTextView, descriptionContainer,
          imageContainer, itemImageView, messageTextView, minusButton, percentageOffCartTextView,
          plusButton, plusMinusContainer, priceOriginalCartTextView, priceTextView, titleTextView);
    }
    // Reports only the first missing view in lookup order, so a layout missing several views needs
    // one fix per run to show the next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
