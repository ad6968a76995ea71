/*
 * Binds the fragment_category layout, exposing its FrameLayout root and ten views as typed fields:
 * two CardViews, a TextView, a RecyclerView, two RelativeLayouts, a ScrollView, a ProgressBar, an
 * EditText and an ImageView. inflate builds the tree from the layout resource and passes its root
 * to bind, and bind can also wrap a tree inflated elsewhere. bind resolves the ten ids one after
 * another and constructs the binding only if all are found; otherwise it throws a
 * NullPointerException naming the first id, in lookup order, that is missing.
 */
package com.pelnetia.feature.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelnetia.feature.product.R;

public final class FragmentCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Although named as a button, this field is a CardView, bound from R.id.filterButton, so code
   * using it works against the CardView API.
   */
  @NonNull
  public final CardView filterButton;

  @NonNull
  public final TextView productComingSoonTextView;

  @NonNull
  public final RecyclerView productListRecyclerView;

  @NonNull
  public final RelativeLayout productListRecyclerViewContainer;

  @NonNull
  public final ScrollView productListScrollView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RelativeLayout searchContainer;

  @NonNull
  public final EditText searchEditText;

  @NonNull
  public final ImageView searchImageView;

  private FragmentCategoryBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull CardView filterButton, @NonNull TextView productComingSoonTextView,
      @NonNull RecyclerView productListRecyclerView,
      @NonNull RelativeLayout productListRecyclerViewContainer,
      @NonNull ScrollView productListScrollView, @NonNull ProgressBar progressBar,
      @NonNull RelativeLayout searchContainer, @NonNull EditText searchEditText,
      @NonNull ImageView searchImageView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.filterButton = filterButton;
    this.productComingSoonTextView = productComingSoonTextView;
    this.productListRecyclerView = productListRecyclerView;
    this.productListRecyclerViewContainer = productListRecyclerViewContainer;
    this.productListScrollView = productListScrollView;
    this.progressBar = progressBar;
    this.searchContainer = searchContainer;
    this.searchEditText = searchEditText;
    this.searchImageView = searchImageView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the FrameLayout root itself rather than parent; a
    // true value would hand bind the parent, so the lookups and the cast would run against the
    // wrong view.
    View root = inflater.inflate(R.layout.fragment_category, parent, false);
    // A true attachToParent with a null parent fails at addView, so callers that attach must
    // supply the container.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCategoryBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the resource that was not found.
    int id;
    // findViewById searches rootView and all its descendants, so views are found by id regardless
    // of how they are nested; id is updated before each lookup so a break carries the id of the
    // view that was missing.
    missingId: {
      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.filterButton;
      CardView filterButton = rootView.findViewById(id);
      if (filterButton == null) {
        break missingId;
      }

      id = R.id.productComingSoonTextView;
      TextView productComingSoonTextView = rootView.findViewById(id);
      if (productComingSoonTextView == null) {
        break missingId;
      }

      // Example: if the layout lacks productListRecyclerView, the first three lookups pass, the
      // break fires here, and the message names productListRecyclerView; the remaining six views
      // are never looked up.
      id = R.id.productListRecyclerView;
      RecyclerView productListRecyclerView = rootView.findViewById(id);
      if (productListRecyclerView == null) {
        break missingId;
      }

      id = R.id.productListRecyclerViewContainer;
      RelativeLayout productListRecyclerViewContainer = rootView.findViewById(id);
      if (productListRecyclerViewContainer == null) {
        break missingId;
      }

      id = R.id.productListScrollView;
      ScrollView productListScrollView = rootView.findViewById(id);
      if (productListScrollView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.searchContainer;
      RelativeLayout searchContainer = rootView.findViewById(id);
      if (searchContainer == null) {
        break missingId;
      }

      id = R.id.searchEditText;
      EditText searchEditText = rootView.findViewById(id);
      if (searchEditText == null) {
        break missingId;
      }

      id = R.id.searchImageView;
      ImageView searchImageView = rootView.findViewById(id);
      if (searchImageView == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all ten views resolve, so a root of another type
      // throws ClassCastException rather than the missing-view exception.
      return new FragmentCategoryBinding((FrameLayout) rootView, cardView, filterButton,
          productComingSoonTextView, productListRecyclerView, productListRecyclerViewContainer,
          productListScrollView, progressBar, searchContainer, searchEditText, searchImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
