/*
 * Wraps the channel selection dialog layout, a LinearLayout root with a RadioGroup of channels.
 * inflate builds the view tree and delegates to bind, which resolves the group once so that
 * callers reach it through the channels field.
 */
package com.mirefen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirefen.core.R;

public final class DialogChannelSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioGroup channels;

  private DialogChannelSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RadioGroup channels) {
    this.rootView = rootView;
    this.channels = channels;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChannelSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChannelSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, and when attachToParent is true the root is
    // added afterwards, so a null parent then throws.
    View root = inflater.inflate(R.layout.dialog_channel_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChannelSelectBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.channels;
      RadioGroup channels = ViewBindings.findChildViewById(rootView, id);
      if (channels == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after the lookup succeeds, so a root of the wrong
      // type shows up as ClassCastException only when channels is present.
      return new DialogChannelSelectBinding((LinearLayout) rootView, channels);
    }
    // Only R.id.channels is ever checked, so id always holds it here and the message always names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
