/*
 * Builds and holds the views of one address row. The row has two address text lines, an edit
 * button and a view named hr. inflate always ends in bind, and bind either returns a binding with
 * all four child views set or throws for the first one it cannot find. getRoot gives back the
 * row's RelativeLayout, for example for a list adapter to use as an item view.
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
import androidx.viewbinding.ViewBinding;

import com.pelnetia.feature.cart.R;

public final class AddressListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView address1TextView;

  @NonNull
  public final TextView address2TextView;

  @NonNull
  public final ImageView editAddressButton;

  /**
   * Typed only as View, so any view class found under this id passes bind.
   */
  @NonNull
  public final View hr;

  private AddressListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView address1TextView, @NonNull TextView address2TextView,
      @NonNull ImageView editAddressButton, @NonNull View hr) {
    this.rootView = rootView;
    this.address1TextView = address1TextView;
    this.address2TextView = address2TextView;
    this.editAddressButton = editAddressButton;
    this.hr = hr;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddressListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the inflated root is still returned. Adding it to
    // parent is left to the next step, which requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.address_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressListItemBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by name.
    int id;
    // The lookups run in field order and stop at the first null, so only one missing id is
    // reported even if several views are absent.
    missingId: {
      id = R.id.address1TextView;
      TextView address1TextView = rootView.findViewById(id);
      if (address1TextView == null) {
        break missingId;
      }

      id = R.id.address2TextView;
      TextView address2TextView = rootView.findViewById(id);
      if (address2TextView == null) {
        break missingId;
      }

      id = R.id.editAddressButton;
      ImageView editAddressButton = rootView.findViewById(id);
      if (editAddressButton == null) {
        break missingId;
      }

      id = R.id.hr;
      View hr = rootView.findViewById(id);
      if (hr == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout fails here with ClassCastException, not with the
      // missing-view error.
      return new AddressListItemBinding((RelativeLayout) rootView, address1TextView,
          address2TextView, editAddressButton, hr);
    }
    // For example, if address2TextView is absent, id still holds R.id.address2TextView, and its
    // full resource name is added to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
