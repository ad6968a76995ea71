/*
 * Wraps the activity_product_image layout so callers reach its ConstraintLayout root and its one
 * ZoomableImageView through typed fields instead of repeated lookups. Both inflate overloads build
 * the view tree from the layout resource and pass its root to bind, and bind can also be called on
 * a tree inflated elsewhere. A binding is constructed only after the lookup succeeds, so its
 * fields are never null once an instance exists.
 */
package com.pelnetia.feature.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelnetia.feature.product.R;
import com.pelnetia.feature.product.view.ZoomableImageView;

public final class ActivityProductImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ZoomableImageView zoomableImageView;

  private ActivityProductImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ZoomableImageView zoomableImageView) {
    this.rootView = rootView;
    this.zoomableImageView = zoomableImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // while a non-null parent still supplies layout params; bind relies on receiving that root,
    // and attaching, if asked for, is done by hand just below.
    View root = inflater.inflate(R.layout.activity_product_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductImageBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    missingId: {
      id = R.id.zoomableImageView;
      ZoomableImageView zoomableImageView = rootView.findViewById(id);
      if (zoomableImageView == null) {
        break missingId;
      }

      return new ActivityProductImageBinding((ConstraintLayout) rootView, zoomableImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
