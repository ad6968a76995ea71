/*
 * Holds typed references to the twenty-nine child views of the checkout layout plus its
 * RelativeLayout root, so screen code reads fields instead of repeating id lookups. Only bind
 * constructs the object. The inflate overloads create the view tree from
 * R.layout.activity_checkout and pass it to bind. bind resolves each id in a fixed order and
 * either returns a fully populated binding or throws. All fields are final and non-null, so no
 * member needs a null check after construction.
 */
package com.pelnetia.feature.cart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.pelnetia.feature.cart.R;

public final class ActivityCheckoutBinding implements ViewBinding {
  /**
   * The layout root; bind casts the given view to RelativeLayout, so a root of another type fails
   * before this field is set.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView address1TextView;

  @NonNull
  public final TextView address2TextView;

  @NonNull
  public final RelativeLayout addressContainer;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final TextView amountSavedTextView;

  @NonNull
  public final TextView changeAddressButton;

  /**
   * Typed as the androidx CardView, so the layout must use that class or a subclass for the lookup
   * to succeed.
   */
  @NonNull
  public final CardView checkoutAddressContainerCard;

  @NonNull
  public final RadioButton codRadioButton;

  /**
   * Declared as a plain View, so any view class under the hr id is accepted; only its presence is
   * checked.
   */
  @NonNull
  public final View hr;

  @NonNull
  public final RelativeLayout messageContainer;

  @NonNull
  public final TextView messageLabel;

  @NonNull
  public final EditText mobileEditText;

  @NonNull
  public final RelativeLayout mobileNoContainer;

  @NonNull
  public final TextView mobileNoLabel;

  @NonNull
  public final TextView mobileTextView;

  @NonNull
  public final EditText noteEditText;

  @NonNull
  public final RelativeLayout paymentContainer;

  @NonNull
  public final RadioButton paymentGatewayRadioButton;

  @NonNull
  public final TextView paymentLabel;

  /**
   * Held alongside the individual radio buttons, which bind looks up from the root under their own
   * ids rather than through this group.
   */
  @NonNull
  public final RadioGroup paymentOptionsRadioGroup;

  /**
   * Any ImageView subclass satisfies the lookup; bind only finds the view and does not touch its
   * content.
   */
  @NonNull
  public final ImageView paymentQRCode;

  @NonNull
  public final RadioButton paytmRadioButton;

  @NonNull
  public final RelativeLayout placeContainer;

  @NonNull
  public final TextView placeOrderButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The only LinearLayout among the fields; changing its container type in the layout would make
   * the lookup throw ClassCastException.
   */
  @NonNull
  public final LinearLayout totalPriceContainer;

  @NonNull
  public final TextView totalPriceTextView;

  @NonNull
  public final TextView verifyButton;

  /**
   * Private, so every instance comes from bind after all twenty-nine lookups have succeeded; the
   * parameter order must match the call at the end of bind.
   */
  private ActivityCheckoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView address1TextView, @NonNull TextView address2TextView,
      @NonNull RelativeLayout addressContainer, @NonNull TextView addressLabel,
      @NonNull TextView amountSavedTextView, @NonNull TextView changeAddressButton,
      @NonNull CardView checkoutAddressContainerCard, @NonNull RadioButton codRadioButton,
      @NonNull View hr, @NonNull RelativeLayout messageContainer, @NonNull TextView messageLabel,
      @NonNull EditText mobileEditText, @NonNull RelativeLayout mobileNoContainer,
      @NonNull TextView mobileNoLabel, @NonNull TextView mobileTextView,
      @NonNull EditText noteEditText, @NonNull RelativeLayout paymentContainer,
      @NonNull RadioButton paymentGatewayRadioButton, @NonNull TextView paymentLabel,
      @NonNull RadioGroup paymentOptionsRadioGroup, @NonNull ImageView paymentQRCode,
      @NonNull RadioButton paytmRadioButton, @NonNull RelativeLayout placeContainer,
      @NonNull TextView placeOrderButton, @NonNull ProgressBar progressBar,
      @NonNull Toolbar toolbar, @NonNull LinearLayout totalPriceContainer,
      @NonNull TextView totalPriceTextView, @NonNull TextView verifyButton) {
    this.rootView = rootView;
    this.address1TextView = address1TextView;
    this.address2TextView = address2TextView;
    this.addressContainer = addressContainer;
    this.addressLabel = addressLabel;
    this.amountSavedTextView = amountSavedTextView;
    this.changeAddressButton = changeAddressButton;
    this.checkoutAddressContainerCard = checkoutAddressContainerCard;
    this.codRadioButton = codRadioButton;
    this.hr = hr;
    this.messageContainer = messageContainer;
    this.messageLabel = messageLabel;
    this.mobileEditText = mobileEditText;
    this.mobileNoContainer = mobileNoContainer;
    this.mobileNoLabel = mobileNoLabel;
    this.mobileTextView = mobileTextView;
    this.noteEditText = noteEditText;
    this.paymentContainer = paymentContainer;
    this.paymentGatewayRadioButton = paymentGatewayRadioButton;
    this.paymentLabel = paymentLabel;
    this.paymentOptionsRadioGroup = paymentOptionsRadioGroup;
    this.paymentQRCode = paymentQRCode;
    this.paytmRadioButton = paytmRadioButton;
    this.placeContainer = placeContainer;
    this.placeOrderButton = placeOrderButton;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.totalPriceContainer = totalPriceContainer;
    this.totalPriceTextView = totalPriceTextView;
    this.verifyButton = verifyButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent, and the
    // parent only shapes layout parameters. Attachment then happens by hand; attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The same bind checks apply whether the root was attached or not.
    return bind(root);
  }

  @NonNull
  public static ActivityCheckoutBinding bind(@NonNull View rootView) {
    // Looks up every required view; the first one missing is reported by its resource name.
    int id;
    // The labelled block is a single exit for failures. Each null result breaks out with id still
    // set to the id just tried, and the only way to leave normally is the return at the block's
    // end.
    missingId: {
      id = R.id.address1TextView;
      // findViewById searches rootView and all its descendants and returns null if none matches.
      // The result is cast to the declared type, so a view of the wrong class throws
      // ClassCastException rather than reaching the null check.
      TextView address1TextView = rootView.findViewById(id);
      if (address1TextView == null) {
        break missingId;
      }

      id = R.id.address2TextView;
      TextView address2TextView = rootView.findViewById(id);
      if (address2TextView == null) {
        break missingId;
      }

      id = R.id.addressContainer;
      RelativeLayout addressContainer = rootView.findViewById(id);
      if (addressContainer == null) {
        break missingId;
      }

      id = R.id.addressLabel;
      TextView addressLabel = rootView.findViewById(id);
      if (addressLabel == null) {
        break missingId;
      }

      id = R.id.amountSavedTextView;
      TextView amountSavedTextView = rootView.findViewById(id);
      if (amountSavedTextView == null) {
        break missingId;
      }

      id = R.id.changeAddressButton;
      TextView changeAddressButton = rootView.findViewById(id);
      if (changeAddressButton == null) {
        break missingId;
      }

      id = R.id.checkoutAddressContainerCard;
      CardView checkoutAddressContainerCard = rootView.findViewById(id);
      if (checkoutAddressContainerCard == null) {
        break missingId;
      }

      // Lookups run in field order. For example, if both codRadioButton and verifyButton are
      // absent, the seven earlier lookups succeed and this one fails. The message then names
      // codRadioButton, and verifyButton is never tried.
      id = R.id.codRadioButton;
      RadioButton codRadioButton = rootView.findViewById(id);
      if (codRadioButton == null) {
        break missingId;
      }

      id = R.id.hr;
      View hr = rootView.findViewById(id);
      if (hr == null) {
        break missingId;
      }

      id = R.id.messageContainer;
      RelativeLayout messageContainer = rootView.findViewById(id);
      if (messageContainer == null) {
        break missingId;
      }

      id = R.id.messageLabel;
      TextView messageLabel = rootView.findViewById(id);
      if (messageLabel == null) {
        break missingId;
      }

      id = R.id.mobileEditText;
      EditText mobileEditText = rootView.findViewById(id);
      if (mobileEditText == null) {
        break missingId;
      }

      id = R.id.mobileNoContainer;
      RelativeLayout mobileNoContainer = rootView.findViewById(id);
      if (mobileNoContainer == null) {
        break missingId;
      }

      id = R.id.mobileNoLabel;
      TextView mobileNoLabel = rootView.findViewById(id);
      if (mobileNoLabel == null) {
        break missingId;
      }

      id = R.id.mobileTextView;
      TextView mobileTextView = rootView.findViewById(id);
      if (mobileTextView == null) {
        break missingId;
      }

      id = R.id.noteEditText;
      EditText noteEditText = rootView.findViewById(id);
      if (noteEditText == null) {
        break missingId;
      }

      id = R.id.paymentContainer;
      RelativeLayout paymentContainer = rootView.findViewById(id);
      if (paymentContainer == null) {
        break missingId;
      }

      id = R.id.paymentGatewayRadioButton;
      RadioButton paymentGatewayRadioButton = rootView.findViewById(id);
      if (paymentGatewayRadioButton == null) {
        break missingId;
      }

      id = R.id.paymentLabel;
      TextView paymentLabel = rootView.findViewById(id);
      if (paymentLabel == null) {
        break missingId;
      }

      id = R.id.paymentOptionsRadioGroup;
      // Found directly from the root, not from inside paymentContainer, so the group may sit
      // anywhere in the tree.
      RadioGroup paymentOptionsRadioGroup = rootView.findViewById(id);
      if (paymentOptionsRadioGroup == null) {
        break missingId;
      }

      id = R.id.paymentQRCode;
      ImageView paymentQRCode = rootView.findViewById(id);
      if (paymentQRCode == null) {
        break missingId;
      }

      id = R.id.paytmRadioButton;
      RadioButton paytmRadioButton = rootView.findViewById(id);
      if (paytmRadioButton == null) {
        break missingId;
      }

      id = R.id.placeContainer;
      RelativeLayout placeContainer = rootView.findViewById(id);
      if (placeContainer == null) {
        break missingId;
      }

      id = R.id.placeOrderButton;
      TextView placeOrderButton = rootView.findViewById(id);
      if (placeOrderButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      // This is the androidx Toolbar; a framework Toolbar in the layout would fail the cast.
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.totalPriceContainer;
      LinearLayout totalPriceContainer = rootView.findViewById(id);
      if (totalPriceContainer == null) {
        break missingId;
      }

      id = R.id.totalPriceTextView;
      TextView totalPriceTextView = rootView.findViewById(id);
      if (totalPriceTextView == null) {
        break missingId;
      }

      id = R.id.verifyButton;
      // verifyButton is the last check; getting past it means all twenty-nine children exist.
      TextView verifyButton = rootView.findViewById(id);
      if (verifyButton == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null; the cast of rootView can still throw
      // ClassCastException if the root is not a RelativeLayout.
      return new ActivityCheckoutBinding((RelativeLayout) rootView, address1TextView,
          address2TextView, addressContainer, addressLabel, amountSavedTextView, changeAddressButton,
          checkoutAddressContainerCard, codRadioButton, hr, messageContainer, messageLabel,
          mobileEditText, mobileNoContainer, mobileNoLabel, mobileTextView, noteEditText,
          paymentContainer, paymentGatewayRadioButton, paymentLabel, paymentOptionsRadioGroup,
          paymentQRCode, paytmRadioButton, placeContainer, placeOrderButton, progressBar, toolbar,
          totalPriceContainer, totalPriceTextView, verifyButton);
    }
    // getResourceName gives the full name in package:type/entry form, so when verifyButton alone
    // is absent the message ends with the package name followed by :id/verifyButton.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as NullPointerException, so callers wrapping bind must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
