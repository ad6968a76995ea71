/*
 * Binds the description_item layout, a RelativeLayout root holding two TextViews,
 * aboutProductTextView and descriptionTextView. Either inflate overload turns the layout resource
 * into a view tree and passes its root to bind, which finds both views by id and builds the
 * binding. If either view is absent, bind throws instead of returning, so the fields of a built
 * binding are never null.
 */
package com.pelnetia.feature.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelnetia.feature.product.R;

public final class DescriptionItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView aboutProductTextView;

  @NonNull
  public final TextView descriptionTextView;

  private DescriptionItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView aboutProductTextView, @NonNull TextView descriptionTextView) {
    this.rootView = rootView;
    this.aboutProductTextView = aboutProductTextView;
    this.descriptionTextView = descriptionTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DescriptionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflated root is left detached, and the layout_ attributes on the XML
    // root are not applied by the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DescriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.description_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DescriptionItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // aboutProductTextView is looked up before descriptionTextView; if both are absent, only the
    // first is named in the exception.
    missingId: {
      id = R.id.aboutProductTextView;
      TextView aboutProductTextView = rootView.findViewById(id);
      if (aboutProductTextView == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }

      return new DescriptionItemBinding((RelativeLayout) rootView, aboutProductTextView,
          descriptionTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
