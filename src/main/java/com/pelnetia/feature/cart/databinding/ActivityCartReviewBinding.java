/*
 * Wraps the cart review layout so its sixteen child views are held as typed, non-null fields.
 * Callers either inflate the layout through an inflate overload or pass an already inflated root
 * to bind. Both paths end in bind, which is the only place that constructs the object. Once built,
 * every field points into the view tree returned by getRoot, and nothing is looked up again later.
 */
package com.pelnetia.feature.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.button.MaterialButton;
import com.pelnetia.feature.cart.R;

public final class ActivityCartReviewBinding implements ViewBinding {
  /**
   * The layout root, which bind casts to RelativeLayout; it is reached only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton applyCouponButton;

  @NonNull
  public final TextView applyCouponLabel;

  @NonNull
  public final RecyclerView cartItemRecyclerView;

  @NonNull
  public final ScrollView cartScrollView;

  @NonNull
  public final TextView checkoutButton;

  @NonNull
  public final RelativeLayout checkoutContainer;

  @NonNull
  public final TextView continueShoppingButton;

  @NonNull
  public final RelativeLayout couponContainer;

  @NonNull
  public final EditText couponEditText;

  @NonNull
  public final TextView noItemTextView;

  @NonNull
  public final TextView priceDetailLabel;

  @NonNull
  public final RecyclerView priceDetailRecyclerView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView totalPriceTextView;

  /**
   * Private, so a binding can only come from bind, which has already checked every view before
   * calling it.
   */
  private ActivityCartReviewBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton applyCouponButton, @NonNull TextView applyCouponLabel,
      @NonNull RecyclerView cartItemRecyclerView, @NonNull ScrollView cartScrollView,
      @NonNull TextView checkoutButton, @NonNull RelativeLayout checkoutContainer,
      @NonNull TextView continueShoppingButton, @NonNull RelativeLayout couponContainer,
      @NonNull EditText couponEditText, @NonNull TextView noItemTextView,
      @NonNull TextView priceDetailLabel, @NonNull RecyclerView priceDetailRecyclerView,
      @NonNull ProgressBar progressBar, @NonNull TextView screenTitle, @NonNull Toolbar toolbar,
      @NonNull TextView totalPriceTextView) {
    this.rootView = rootView;
    this.applyCouponButton = applyCouponButton;
    this.applyCouponLabel = applyCouponLabel;
    this.cartItemRecyclerView = cartItemRecyclerView;
    this.cartScrollView = cartScrollView;
    this.checkoutButton = checkoutButton;
    this.checkoutContainer = checkoutContainer;
    this.continueShoppingButton = continueShoppingButton;
    this.couponContainer = couponContainer;
    this.couponEditText = couponEditText;
    this.noItemTextView = noItemTextView;
    this.priceDetailLabel = priceDetailLabel;
    this.priceDetailRecyclerView = priceDetailRecyclerView;
    this.progressBar = progressBar;
    this.screenTitle = screenTitle;
    this.toolbar = toolbar;
    this.totalPriceTextView = totalPriceTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCartReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCartReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the returned view the layout root rather than the
    // parent, while a parent still supplies layout parameters; attaching is then done separately.
    // If attachToParent is true and parent is null, parent.addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_cart_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCartReviewBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // The labelled block lets any failed lookup jump straight to the error code below, and the
    // return at its end is the only normal exit. id is reassigned before each lookup, so after a
    // break it still holds the resource id that failed.
    missingId: {
      id = R.id.applyCouponButton;
      // findViewById searches rootView and its descendants and returns null when nothing matches.
      // The result is cast to the variable's type, so a view of another class under this id throws
      // ClassCastException instead of reaching the null check.
      MaterialButton applyCouponButton = rootView.findViewById(id);
      if (applyCouponButton == null) {
        break missingId;
      }

      id = R.id.applyCouponLabel;
      TextView applyCouponLabel = rootView.findViewById(id);
      if (applyCouponLabel == null) {
        break missingId;
      }

      id = R.id.cartItemRecyclerView;
      RecyclerView cartItemRecyclerView = rootView.findViewById(id);
      if (cartItemRecyclerView == null) {
        break missingId;
      }

      id = R.id.cartScrollView;
      ScrollView cartScrollView = rootView.findViewById(id);
      if (cartScrollView == null) {
        break missingId;
      }

      id = R.id.checkoutButton;
      TextView checkoutButton = rootView.findViewById(id);
      if (checkoutButton == null) {
        break missingId;
      }

      id = R.id.checkoutContainer;
      RelativeLayout checkoutContainer = rootView.findViewById(id);
      if (checkoutContainer == null) {
        break missingId;
      }

      id = R.id.continueShoppingButton;
      TextView continueShoppingButton = rootView.findViewById(id);
      if (continueShoppingButton == null) {
        break missingId;
      }

      id = R.id.couponContainer;
      RelativeLayout couponContainer = rootView.findViewById(id);
      if (couponContainer == null) {
        break missingId;
      }

      id = R.id.couponEditText;
      EditText couponEditText = rootView.findViewById(id);
      if (couponEditText == null) {
        break missingId;
      }

      id = R.id.noItemTextView;
      TextView noItemTextView = rootView.findViewById(id);
      if (noItemTextView == null) {
        break missingId;
      }

      id = R.id.priceDetailLabel;
      TextView priceDetailLabel = rootView.findViewById(id);
      if (priceDetailLabel == null) {
        break missingId;
      }

      id = R.id.priceDetailRecyclerView;
      RecyclerView priceDetailRecyclerView = rootView.findViewById(id);
      if (priceDetailRecyclerView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // Unlike the other ids, this one uses an underscore, and it maps to the camel-case field
      // screenTitle.
      id = R.id.screen_title;
      TextView screenTitle = rootView.findViewById(id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalPriceTextView;
      TextView totalPriceTextView = rootView.findViewById(id);
      if (totalPriceTextView == null) {
        break missingId;
      }

      // The cast assumes the root is a RelativeLayout; any other root type throws
      // ClassCastException here even after every child was found.
      return new ActivityCartReviewBinding((RelativeLayout) rootView, applyCouponButton,
          applyCouponLabel, cartItemRecyclerView, cartScrollView, checkoutButton, checkoutContainer,
          continueShoppingButton, couponContainer, couponEditText, noItemTextView, priceDetailLabel,
          priceDetailRecyclerView, progressBar, screenTitle, toolbar, totalPriceTextView);
    }
    // Example: if couponEditText is absent but the nine views before it exist, id holds
    // R.id.couponEditText and the message ends with its full name in package:id/couponEditText
    // form. The views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers that expect a failed bind must catch NullPointerException, not IllegalStateException
    // or a similar type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
