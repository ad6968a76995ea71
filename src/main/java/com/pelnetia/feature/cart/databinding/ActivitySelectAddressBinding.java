/*
 * Builds and holds the views of the select-address screen. The one-argument inflate passes to the
 * three-argument inflate, which always ends in bind. bind finds the add and change buttons, the
 * address label, the address list and the toolbar by id and keeps them in final fields, and
 * getRoot returns the outer RelativeLayout. An instance exists only if all five child views were
 * found, so callers never need to check the fields for null.
 */
package com.pelnetia.feature.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelnetia.feature.cart.R;

public final class ActivitySelectAddressBinding implements ViewBinding {
  /**
   * Root of the inflated layout and the value getRoot returns; the cast in bind makes it a
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addAddressButton;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final RecyclerView addressRecyclerView;

  @NonNull
  public final TextView changeAddressButton;

  @NonNull
  public final Toolbar toolbar;

  private ActivitySelectAddressBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addAddressButton, @NonNull TextView addressLabel,
      @NonNull RecyclerView addressRecyclerView, @NonNull TextView changeAddressButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.addAddressButton = addAddressButton;
    this.addressLabel = addressLabel;
    this.addressRecyclerView = addressRecyclerView;
    this.changeAddressButton = changeAddressButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent with attachToRoot false lets the inflater build layout params for that
    // parent, yet still return the layout's own root, which is what bind needs. Attaching is then
    // done by hand, so attachToParent set to true with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.activity_select_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectAddressBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block with id still holding that view's id. Only a full
    // set of five views reaches the return, so the lines after the block run only on failure.
    missingId: {
      id = R.id.addAddressButton;
      ImageView addAddressButton = rootView.findViewById(id);
      if (addAddressButton == null) {
        break missingId;
      }

      id = R.id.addressLabel;
      TextView addressLabel = rootView.findViewById(id);
      if (addressLabel == null) {
        break missingId;
      }

      id = R.id.addressRecyclerView;
      RecyclerView addressRecyclerView = rootView.findViewById(id);
      if (addressRecyclerView == null) {
        break missingId;
      }

      id = R.id.changeAddressButton;
      TextView changeAddressButton = rootView.findViewById(id);
      if (changeAddressButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a RelativeLayout.
      return new ActivitySelectAddressBinding((RelativeLayout) rootView, addAddressButton,
          addressLabel, addressRecyclerView, changeAddressButton, toolbar);
    }
    // getResourceName returns the package:type/entry form, so if the address label is missing the
    // message ends in id/addressLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
