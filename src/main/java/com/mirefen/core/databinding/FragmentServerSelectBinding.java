/*
 * Holds typed references to the views of the server selection layout: a ConstraintLayout root, a
 * close button, a title text and a RecyclerView list. Both inflate overloads end in bind, and bind
 * can also wrap a view tree that already exists. bind looks up each child by id and builds an
 * instance only when all three are found. The references are final and set once in the private
 * constructor, so an instance always points into the one view tree it was built from.
 */
package com.mirefen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirefen.core.R;

public final class FragmentServerSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton closeButton;

  @NonNull
  public final AppCompatTextView fragmentTitle;

  @NonNull
  public final RecyclerView serverList;

  private FragmentServerSelectBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageButton closeButton,
      @NonNull final AppCompatTextView fragmentTitle, @NonNull final RecyclerView serverList) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.fragmentTitle = fragmentTitle;
    this.serverList = serverList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServerSelectBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServerSelectBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater use parent to build layout params
    // for the root without adding it. Attaching happens separately below, so parent must be
    // non-null whenever attachToParent is true.
    final View root = inflater.inflate(R.layout.fragment_server_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServerSelectBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // Lookups run in field order, so if both fragment_title and server_list are missing, the
      // exception names fragment_title.
      id = R.id.close_button;
      final AppCompatImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.fragment_title;
      final AppCompatTextView fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
        break missingId;
      }

      id = R.id.server_list;
      final RecyclerView serverList = ViewBindings.findChildViewById(rootView, id);
      if (serverList == null) {
        break missingId;
      }

      // The root is cast, not looked up, so a root that is not a ConstraintLayout fails here with
      // a ClassCastException even when all three children were found.
      return new FragmentServerSelectBinding((ConstraintLayout) rootView, closeButton,
          fragmentTitle, serverList);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
