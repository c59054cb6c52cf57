/*
 * Holds typed references to one server row: a ShapeableImageView and a title text under a
 * ConstraintLayout root. Either inflate overload builds the row and hands it to bind, and bind can
 * also wrap a row view that already exists. bind resolves radio_image before radio_title and
 * throws on the first one that is absent, naming its id.
 */
package com.mirefen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.mirefen.core.R;

public final class ListItemServerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView radioImage;

  @NonNull
  public final AppCompatTextView radioTitle;

  private ListItemServerBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ShapeableImageView radioImage, @NonNull final AppCompatTextView radioTitle) {
    this.rootView = rootView;
    this.radioImage = radioImage;
    this.radioTitle = radioTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemServerBinding inflate(@NonNull final LayoutInflater inflater) {
    // Passes a null parent, so the row root's layout attributes are not applied as layout params
    // at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemServerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // When a parent is given, it supplies layout params for the row's root, so the row keeps the
    // width and height declared in its layout. With attachToParent false, the caller adds the row
    // later.
    final View root = inflater.inflate(R.layout.list_item_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemServerBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.radio_image;
      final ShapeableImageView radioImage = ViewBindings.findChildViewById(rootView, id);
      if (radioImage == null) {
        break missingId;
      }

      id = R.id.radio_title;
      final AppCompatTextView radioTitle = ViewBindings.findChildViewById(rootView, id);
      if (radioTitle == null) {
        break missingId;
      }

      // Only the image and the title are required. The root is cast to ConstraintLayout and fails
      // with a ClassCastException if the row's root is another type.
      return new ListItemServerBinding((ConstraintLayout) rootView, radioImage, radioTitle);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
