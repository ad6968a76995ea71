/*
 * Holds typed references to the views of the product description layout, so screen code can reach
 * them without repeated lookups. Callers either inflate the layout through inflate, which hands
 * the new view tree to bind, or pass an existing tree straight to bind. bind looks up every
 * required id in a fixed order and stops at the first missing one, throwing a NullPointerException
 * that names it. Only when all thirty-three views are found does it build the binding, whose final
 * fields never change afterward.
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
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.pelnetia.feature.product.R;

/**
 * Implements ViewBinding, so code that only knows that interface can still reach the root through
 * getRoot.
 */
public final class ActivityProductDescriptionBinding implements ViewBinding {
  /**
   * The tree passed to bind, kept private and typed as ConstraintLayout because bind casts its
   * argument to that type. getRoot is the only way to read it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton addToCartButton;

  @NonNull
  public final RelativeLayout addToCartContainer;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final RecyclerView attributesRecyclerView;

  @NonNull
  public final ConstraintLayout cartCheckout;

  @NonNull
  public final TextView checkout;

  @NonNull
  public final View checkoutPadding;

  @NonNull
  public final TextView countTextView;

  @NonNull
  public final RecyclerView descriptionContainer;

  @NonNull
  public final TextView descriptionPriceOffPercentageTextView;

  @NonNull
  public final TextView descriptionPriceOffTextView;

  @NonNull
  public final CardView imageContainer;

  @NonNull
  public final TextView itemCount;

  @NonNull
  public final TextView maxQuantityTextView;

  @NonNull
  public final TextView minQuantityTextView;

  @NonNull
  public final MaterialButton minusButton;

  @NonNull
  public final MaterialButton plusButton;

  @NonNull
  public final RelativeLayout plusMinusContainer;

  @NonNull
  public final LinearLayout priceContainer;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final TextView priveOriginalTextView;

  @NonNull
  public final ViewPager productImageViewPager;

  @NonNull
  public final TextView productNameTextView;

  @NonNull
  public final TextView quantityTextView;

  @NonNull
  public final RecyclerView recommendedProductRecyclerView;

  @NonNull
  public final TextView recommendedProductTextView;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final CardView skuIdContainer;

  @NonNull
  public final TextView skuIdTextView;

  @NonNull
  public final TextView skuTextView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only bind calls this private constructor, and only after every lookup has succeeded, so no
   * field of a built binding is null.
   */
  private ActivityProductDescriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addToCartButton, @NonNull RelativeLayout addToCartContainer,
      @NonNull AppBarLayout appBar, @NonNull RecyclerView attributesRecyclerView,
      @NonNull ConstraintLayout cartCheckout, @NonNull TextView checkout,
      @NonNull View checkoutPadding, @NonNull TextView countTextView,
      @NonNull RecyclerView descriptionContainer,
      @NonNull TextView descriptionPriceOffPercentageTextView,
      @NonNull TextView descriptionPriceOffTextView, @NonNull CardView imageContainer,
      @NonNull TextView itemCount, @NonNull TextView maxQuantityTextView,
      @NonNull TextView minQuantityTextView, @NonNull MaterialButton minusButton,
      @NonNull MaterialButton plusButton, @NonNull RelativeLayout plusMinusContainer,
      @NonNull LinearLayout priceContainer, @NonNull TextView priceTextView,
      @NonNull TextView priveOriginalTextView, @NonNull ViewPager productImageViewPager,
      @NonNull TextView productNameTextView, @NonNull TextView quantityTextView,
      @NonNull RecyclerView recommendedProductRecyclerView,
      @NonNull TextView recommendedProductTextView, @NonNull ImageView rightIcon,
      @NonNull TextView screenTitle, @NonNull CardView skuIdContainer,
      @NonNull TextView skuIdTextView, @NonNull TextView skuTextView, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addToCartButton = addToCartButton;
    this.addToCartContainer = addToCartContainer;
    this.appBar = appBar;
    this.attributesRecyclerView = attributesRecyclerView;
    this.cartCheckout = cartCheckout;
    this.checkout = checkout;
    this.checkoutPadding = checkoutPadding;
    this.countTextView = countTextView;
    this.descriptionContainer = descriptionContainer;
    this.descriptionPriceOffPercentageTextView = descriptionPriceOffPercentageTextView;
    this.descriptionPriceOffTextView = descriptionPriceOffTextView;
    this.imageContainer = imageContainer;
    this.itemCount = itemCount;
    this.maxQuantityTextView = maxQuantityTextView;
    this.minQuantityTextView = minQuantityTextView;
    this.minusButton = minusButton;
    this.plusButton = plusButton;
    this.plusMinusContainer = plusMinusContainer;
    this.priceContainer = priceContainer;
    this.priceTextView = priceTextView;
    this.priveOriginalTextView = priveOriginalTextView;
    this.productImageViewPager = productImageViewPager;
    this.productNameTextView = productNameTextView;
    this.quantityTextView = quantityTextView;
    this.recommendedProductRecyclerView = recommendedProductRecyclerView;
    this.recommendedProductTextView = recommendedProductTextView;
    this.rightIcon = rightIcon;
    this.screenTitle = screenTitle;
    this.skuIdContainer = skuIdContainer;
    this.skuIdTextView = skuIdTextView;
    this.skuTextView = skuTextView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  /**
   * Returns the same object bind received, which is the layout's top view. It is already attached
   * if inflate was asked to attach it.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the caller must place getRoot into the screen
   * itself.
   */
  @NonNull
  public static ActivityProductDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, inflate gives the layout's root no parent LayoutParams, so root layout
    // attributes have no container to apply to until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. Otherwise inflate would return the
    // parent instead of the layout's own top view, and bind would then search the wrong view.
    // Attachment happens by hand below.
    View root = inflater.inflate(R.layout.activity_product_description, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly. Passing null together with true throws a NullPointerException.
    if (attachToParent) {
      // Attaching before bind means the parent keeps the new view even if bind then throws for a
      // missing id.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws instead of returning null, so a layout that lacks any listed id fails on first use
   * rather than later in screen code. rootView must also be a ConstraintLayout, or the final cast
   * throws ClassCastException after every lookup has passed.
   */
  @NonNull
  public static ActivityProductDescriptionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The labeled block lets every failed lookup jump to the same error code below, with id still
    // holding the id that failed. Control cannot fall off the end of the block, because the block
    // ends in a return.
    missingId: {
      // Lookups run in this order, so when several views are absent the error names the first one
      // here. For example, a missing addToCartButton is reported before a missing toolbar.
      id = R.id.addToCartButton;
      // findViewById searches rootView and all its descendants, so an id may sit at any depth. If
      // an id appears more than once, bind uses whichever match findViewById returns.
      MaterialButton addToCartButton = rootView.findViewById(id);
      if (addToCartButton == null) {
        break missingId;
      }

      id = R.id.addToCartContainer;
      RelativeLayout addToCartContainer = rootView.findViewById(id);
      if (addToCartContainer == null) {
        break missingId;
      }

      // Some field names differ from their layout ids. appBar comes from app_bar, and itemCount,
      // rightIcon and screenTitle come from item_count, right_icon and screen_title.
      id = R.id.app_bar;
      AppBarLayout appBar = rootView.findViewById(id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.attributesRecyclerView;
      RecyclerView attributesRecyclerView = rootView.findViewById(id);
      if (attributesRecyclerView == null) {
        break missingId;
      }

      id = R.id.cartCheckout;
      ConstraintLayout cartCheckout = rootView.findViewById(id);
      if (cartCheckout == null) {
        break missingId;
      }

      id = R.id.checkout;
      TextView checkout = rootView.findViewById(id);
      if (checkout == null) {
        break missingId;
      }

      id = R.id.checkoutPadding;
      // Declared only as View, so a view of any type carrying this id passes the check.
      View checkoutPadding = rootView.findViewById(id);
      if (checkoutPadding == null) {
        break missingId;
      }

      id = R.id.countTextView;
      TextView countTextView = rootView.findViewById(id);
      if (countTextView == null) {
        break missingId;
      }

      id = R.id.descriptionContainer;
      RecyclerView descriptionContainer = rootView.findViewById(id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.descriptionPriceOffPercentageTextView;
      TextView descriptionPriceOffPercentageTextView = rootView.findViewById(id);
      if (descriptionPriceOffPercentageTextView == null) {
        break missingId;
      }

      id = R.id.descriptionPriceOffTextView;
      TextView descriptionPriceOffTextView = rootView.findViewById(id);
      if (descriptionPriceOffTextView == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      CardView imageContainer = rootView.findViewById(id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.item_count;
      TextView itemCount = rootView.findViewById(id);
      if (itemCount == null) {
        break missingId;
      }

      id = R.id.maxQuantityTextView;
      TextView maxQuantityTextView = rootView.findViewById(id);
      if (maxQuantityTextView == null) {
        break missingId;
      }

      id = R.id.minQuantityTextView;
      TextView minQuantityTextView = rootView.findViewById(id);
      if (minQuantityTextView == null) {
        break missingId;
      }

      id = R.id.minusButton;
      MaterialButton minusButton = rootView.findViewById(id);
      if (minusButton == null) {
        break missingId;
      }

      id = R.id.plusButton;
      MaterialButton plusButton = rootView.findViewById(id);
      if (plusButton == null) {
        break missingId;
      }

      id = R.id.plusMinusContainer;
      RelativeLayout plusMinusContainer = rootView.findViewById(id);
      if (plusMinusContainer == null) {
        break missingId;
      }

      id = R.id.priceContainer;
      LinearLayout priceContainer = rootView.findViewById(id);
      if (priceContainer == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = rootView.findViewById(id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.priveOriginalTextView;
      TextView priveOriginalTextView = rootView.findViewById(id);
      if (priveOriginalTextView == null) {
        break missingId;
      }

      id = R.id.productImageViewPager;
      // The assignment relies on an unchecked generic cast. A view of the wrong class under this
      // id throws ClassCastException here, not the missing-view error.
      ViewPager productImageViewPager = rootView.findViewById(id);
      if (productImageViewPager == null) {
        break missingId;
      }

      id = R.id.productNameTextView;
      TextView productNameTextView = rootView.findViewById(id);
      if (productNameTextView == null) {
        break missingId;
      }

      id = R.id.quantityTextView;
      TextView quantityTextView = rootView.findViewById(id);
      if (quantityTextView == null) {
        break missingId;
      }

      id = R.id.recommendedProductRecyclerView;
      RecyclerView recommendedProductRecyclerView = rootView.findViewById(id);
      if (recommendedProductRecyclerView == null) {
        break missingId;
      }

      id = R.id.recommendedProductTextView;
      TextView recommendedProductTextView = rootView.findViewById(id);
      if (recommendedProductTextView == null) {
        break missingId;
      }

      id = R.id.right_icon;
      ImageView rightIcon = rootView.findViewById(id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.screen_title;
      TextView screenTitle = rootView.findViewById(id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.skuIdContainer;
      CardView skuIdContainer = rootView.findViewById(id);
      if (skuIdContainer == null) {
        break missingId;
      }

      id = R.id.skuIdTextView;
      TextView skuIdTextView = rootView.findViewById(id);
      if (skuIdTextView == null) {
        break missingId;
      }

      id = R.id.skuTextView;
      TextView skuTextView = rootView.findViewById(id);
      if (skuTextView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // Toolbar here is the AndroidX appcompat class, so a platform android.widget.Toolbar with
      // this id fails the cast.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout. Any other kind of root
      // fails here even after every id was found.
      return new ActivityProductDescriptionBinding((ConstraintLayout) rootView, addToCartButton,
          addToCartContainer, appBar, attributesRecyclerView, cartCheckout, checkout, checkoutPadding,
          countTextView, descriptionContainer, descriptionPriceOffPercentageTextView,
          descriptionPriceOffTextView, imageContainer, itemCount, maxQuantityTextView,
          minQuantityTextView, minusButton, plusButton, plusMinusContainer, priceContainer,
          priceTextView, priveOriginalTextView, productImageViewPager, productNameTextView,
          quantityTextView, recommendedProductRecyclerView, recommendedProductTextView, rightIcon,
          screenTitle, skuIdContainer, skuIdTextView, skuTextView, tabLayout, toolbar);
    }
    // Reached only through a break, so id is the one that failed. getResourceName turns it into a
    // readable package:type/name string, and throws Resources.NotFoundException if these resources
    // do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException whose message ends with that resource name, for example
    // one naming toolbar when that id is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
