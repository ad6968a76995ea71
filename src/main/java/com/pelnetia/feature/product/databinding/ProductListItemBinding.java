/*
 * Binds the product_list_item layout, exposing its RelativeLayout root and sixteen child views as
 * typed fields: eleven TextViews, among them the add-to-cart, plus and minus buttons, an
 * ImageView, a ConstraintLayout, two RelativeLayouts and a LinearLayout. inflate builds the tree
 * from the layout resource and passes its root to bind, or bind wraps a tree obtained elsewhere.
 * bind resolves the sixteen ids in the order of the fields and builds the binding only when every
 * one is found; the first missing one aborts with a NullPointerException naming it.
 */
package com.pelnetia.feature.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelnetia.feature.product.R;

public final class ProductListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * addToCartButton, minusButton and plusButton are all TextViews rather than Button widgets, so
   * listeners and text are set through the TextView API.
   */
  @NonNull
  public final TextView addToCartButton;

  @NonNull
  public final RelativeLayout addToCartContainer;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final RelativeLayout descriptionContainer;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final ImageView itemImageView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView minusButton;

  @NonNull
  public final TextView percentageOffTextView;

  @NonNull
  public final TextView plusButton;

  @NonNull
  public final LinearLayout plusMinusContainer;

  @NonNull
  public final TextView priceOriginalListTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView productListAttributesTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView youSaveTextView;

  private ProductListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView addToCartButton, @NonNull RelativeLayout addToCartContainer,
      @NonNull TextView countTextView, @NonNull RelativeLayout descriptionContainer,
      @NonNull ConstraintLayout imageContainer, @NonNull ImageView itemImageView,
      @NonNull TextView messageTextView, @NonNull TextView minusButton,
      @NonNull TextView percentageOffTextView, @NonNull TextView plusButton,
      @NonNull LinearLayout plusMinusContainer, @NonNull TextView priceOriginalListTextView,
      @NonNull TextView priceTextView, @NonNull TextView productListAttributesTextView,
      @NonNull TextView titleTextView, @NonNull TextView youSaveTextView) {
    this.rootView = rootView;
    this.addToCartButton = addToCartButton;
    this.addToCartContainer = addToCartContainer;
    this.countTextView = countTextView;
    this.descriptionContainer = descriptionContainer;
    this.imageContainer = imageContainer;
    this.itemImageView = itemImageView;
    this.messageTextView = messageTextView;
    this.minusButton = minusButton;
    this.percentageOffTextView = percentageOffTextView;
    this.plusButton = plusButton;
    this.plusMinusContainer = plusMinusContainer;
    this.priceOriginalListTextView = priceOriginalListTextView;
    this.priceTextView = priceTextView;
    this.productListAttributesTextView = productListAttributesTextView;
    this.titleTextView = titleTextView;
    this.youSaveTextView = youSaveTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the XML root are not applied; when the item goes into
    // a container, the three-argument overload with that container as parent lets the inflater
    // build matching layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProductListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the item's RelativeLayout root, not parent;
    // passing false for attachToParent leaves attaching to whatever code manages the container.
    View root = inflater.inflate(R.layout.product_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductListItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // id is reassigned before each of the sixteen lookups so the shared error path after the block
    // can name whichever view was missing; findViewById searches rootView and every descendant, so
    // nesting in the layout does not affect the lookups.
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
      ConstraintLayout imageContainer = rootView.findViewById(id);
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
      TextView minusButton = rootView.findViewById(id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.percentageOffTextView;
      TextView percentageOffTextView = rootView.findViewById(id);
      if (percentageOffTextView == null) {
        break missingId;
      }

      // Example: with the first nine views present but plusButton absent, id equals
      // R.id.plusButton when the break runs, the message names plusButton, and the last six
      // lookups are skipped.
      id = R.id.plusButton;
      TextView plusButton = rootView.findViewById(id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.plusMinusContainer;
      LinearLayout plusMinusContainer = rootView.findViewById(id);
      if (plusMinusContainer == null) {
        break missingId;
      }

      id = R.id.priceOriginalListTextView;
      TextView priceOriginalListTextView = rootView.findViewById(id);
      if (priceOriginalListTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = rootView.findViewById(id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.productListAttributesTextView;
      TextView productListAttributesTextView = rootView.findViewById(id);
      if (productListAttributesTextView == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.youSaveTextView;
      TextView youSaveTextView = rootView.findViewById(id);
      if (youSaveTextView == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups returned non-null, which is why every public field
      // can be marked NonNull; the RelativeLayout cast throws ClassCastException for a root of any
      // other type.
      return new ProductListItemBinding((RelativeLayout) rootView, addToCartButton,
          addToCartContainer, countTextView, descriptionContainer, imageContainer, itemImageView,
          messageTextView, minusButton, percentageOffTextView, plusButton, plusMinusContainer,
          priceOriginalListTextView, priceTextView, productListAttributesTextView, titleTextView,
          youSaveTextView);
    }
    // getResourceName returns the full package:type/entry name, so the message ends in id/
    // followed by the missing view's id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
