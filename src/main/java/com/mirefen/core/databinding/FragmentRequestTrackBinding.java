/*
 * Wraps the track request screen, a ConstraintLayout root with a back button, a title, a track
 * image and track title, two edit texts for a name and a message, and a send button. inflate
 * builds the view tree and hands it to bind. bind resolves the seven children in order and builds
 * an immutable holder, or throws naming the first missing view.
 */
package com.mirefen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.mirefen.core.R;

public final class FragmentRequestTrackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton backBtn;

  @NonNull
  public final AppCompatTextView fragmentTitle;

  /**
   * requestMessage and requestName are plain AppCompatEditText views, unlike the TextInputEditText
   * on the search screen, and this binding has no TextInputLayout fields for them.
   */
  @NonNull
  public final AppCompatEditText requestMessage;

  @NonNull
  public final AppCompatEditText requestName;

  @NonNull
  public final MaterialButton sendBroadcast;

  @NonNull
  public final ShapeableImageView trackImage;

  @NonNull
  public final AppCompatTextView trackTitle;

  /**
   * The constructor is private, so instances come only from bind, which passes each argument after
   * its null check.
   */
  private FragmentRequestTrackBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton backBtn, @NonNull AppCompatTextView fragmentTitle,
      @NonNull AppCompatEditText requestMessage, @NonNull AppCompatEditText requestName,
      @NonNull MaterialButton sendBroadcast, @NonNull ShapeableImageView trackImage,
      @NonNull AppCompatTextView trackTitle) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.fragmentTitle = fragmentTitle;
    this.requestMessage = requestMessage;
    this.requestName = requestName;
    this.sendBroadcast = sendBroadcast;
    this.trackImage = trackImage;
    this.trackTitle = trackTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestTrackBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent here, so the root is neither attached nor given a container's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and attachment happens below, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_request_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestTrackBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The ids are checked in the order back_btn, fragment_title, request_message, request_name,
    // send_broadcast, track_image, track_title. If request_name and track_image are both missing,
    // the break leaves R.id.request_name in id, so only that name is reported.
    missingId: {
      id = R.id.back_btn;
      AppCompatImageButton backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      // R.id.fragment_title is also looked up by other bindings, but each lookup searches only
      // under its own rootView, so screens sharing the id do not interfere.
      id = R.id.fragment_title;
      AppCompatTextView fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
        break missingId;
      }

      id = R.id.request_message;
      AppCompatEditText requestMessage = ViewBindings.findChildViewById(rootView, id);
      if (requestMessage == null) {
        break missingId;
      }

      id = R.id.request_name;
      AppCompatEditText requestName = ViewBindings.findChildViewById(rootView, id);
      if (requestName == null) {
        break missingId;
      }

      id = R.id.send_broadcast;
      MaterialButton sendBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (sendBroadcast == null) {
        break missingId;
      }

      id = R.id.track_image;
      ShapeableImageView trackImage = ViewBindings.findChildViewById(rootView, id);
      if (trackImage == null) {
        break missingId;
      }

      id = R.id.track_title;
      AppCompatTextView trackTitle = ViewBindings.findChildViewById(rootView, id);
      if (trackTitle == null) {
        break missingId;
      }

      return new FragmentRequestTrackBinding((ConstraintLayout) rootView, backBtn, fragmentTitle,
          requestMessage, requestName, sendBroadcast, trackImage, trackTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
