/*
 * Binds the activity_products layout, giving typed access to its ConstraintLayout root and five
 * views: a ViewPager, a title TextView, a TabLayout, a LinearLayout and a Toolbar. inflate turns
 * the layout resource into a view tree and hands its root to bind, which resolves each view by id
 * and returns a binding only when all five are present. The first absent view, in the order pager,
 * screen_title, tab_layout, tabLayoutContainer, toolbar, stops the binding with a
 * NullPointerException naming that id.
 */
package com.pelnetia.feature.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pelnetia.feature.product.R;

public final class ActivityProductsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TextView screenTitle;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout tabLayoutContainer;

  @NonNull
  public final Toolbar toolbar;

  private ActivityProductsBinding(@NonNull ConstraintLayout rootView, @NonNull ViewPager pager,
      @NonNull TextView screenTitle, @NonNull TabLayout tabLayout,
      @NonNull LinearLayout tabLayoutContainer, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.pager = pager;
    this.screenTitle = screenTitle;
    this.tabLayout = tabLayout;
    this.tabLayoutContainer = tabLayoutContainer;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and leaves the root detached, so the caller must attach getRoot()
    // wherever it is to be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_products, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // Each step sets id before its lookup, so a break reaches the error path with the failing
    // view's id; if pager and screen_title resolve but tab_layout does not, the message reports
    // tab_layout and the remaining views are never looked up.
    missingId: {
      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.screen_title;
      TextView screenTitle = rootView.findViewById(id);
      if (screenTitle == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tabLayoutContainer;
      LinearLayout tabLayoutContainer = rootView.findViewById(id);
      if (tabLayoutContainer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all five lookups succeed, so a root of another
      // type throws ClassCastException rather than the missing-view exception.
      return new ActivityProductsBinding((ConstraintLayout) rootView, pager, screenTitle, tabLayout,
          tabLayoutContainer, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
