/*
 * Wraps the RelativeLayout root of the notification_media_extended layout and exposes no child
 * views. bind therefore does no id lookups and cannot report a missing view; it only rejects a
 * null root and casts everything else.
 */
package com.mirefen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mirefen.core.R;

public final class NotificationMediaExtendedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private NotificationMediaExtendedBinding(@NonNull final RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationMediaExtendedBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationMediaExtendedBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.notification_media_extended, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationMediaExtendedBinding bind(@NonNull final View rootView) {
    // @NonNull is only an annotation and is not enforced at run time. Casting null would succeed
    // and yield an instance with a null root, so a null root is rejected here explicitly.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new NotificationMediaExtendedBinding((RelativeLayout) rootView);
  }
}
