/*
 * Holds typed references to the notification_media_small layout under a LinearLayout root: two
 * image buttons, a cover image, and title and subtitle texts. Both inflate overloads route through
 * bind. bind resolves the five children in field order and constructs the instance only if each
 * one exists. The children are plain android.widget types rather than AppCompat or Material
 * subclasses.
 */
package com.mirefen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirefen.core.R;

public final class NotificationMediaSmallBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * notificationClose and notificationPlaypause share the ImageButton type, so the constructor
   * relies on argument order alone to tell them apart.
   */
  @NonNull
  public final ImageButton notificationClose;

  @NonNull
  public final ImageView notificationCover;

  @NonNull
  public final ImageButton notificationPlaypause;

  @NonNull
  public final TextView notificationSubtitle;

  @NonNull
  public final TextView notificationTitle;

  /**
   * Arguments follow the field order. The two TextView parameters, subtitle and then title, are
   * adjacent and would swap without any compile error if reordered.
   */
  private NotificationMediaSmallBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageButton notificationClose,
      @NonNull final ImageView notificationCover,
      @NonNull final ImageButton notificationPlaypause,
      @NonNull final TextView notificationSubtitle,
      @NonNull final TextView notificationTitle) {
    this.rootView = rootView;
    this.notificationClose = notificationClose;
    this.notificationCover = notificationCover;
    this.notificationPlaypause = notificationPlaypause;
    this.notificationSubtitle = notificationSubtitle;
    this.notificationTitle = notificationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationMediaSmallBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationMediaSmallBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent supplies layout params only. The root is attached below only when attachToParent is
    // true, so parent may be null otherwise.
    final View root = inflater.inflate(R.layout.notification_media_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationMediaSmallBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.notification_close;
      final ImageButton notificationClose = ViewBindings.findChildViewById(rootView, id);
      if (notificationClose == null) {
        break missingId;
      }

      id = R.id.notification_cover;
      final ImageView notificationCover = ViewBindings.findChildViewById(rootView, id);
      if (notificationCover == null) {
        break missingId;
      }

      // Checked third, after close and cover, so a missing notificationPlaypause button is
      // reported only if those two were found.
      id = R.id.notification_playpause;
      final ImageButton notificationPlaypause = ViewBindings.findChildViewById(rootView, id);
      if (notificationPlaypause == null) {
        break missingId;
      }

      id = R.id.notification_subtitle;
      final TextView notificationSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationSubtitle == null) {
        break missingId;
      }

      id = R.id.notification_title;
      final TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      // All five lookups returned non-null. A root that is not a LinearLayout fails on this cast
      // with a ClassCastException.
      return new NotificationMediaSmallBinding((LinearLayout) rootView, notificationClose,
          notificationCover, notificationPlaypause, notificationSubtitle, notificationTitle);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
