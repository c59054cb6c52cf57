/*
 * Holds typed references to one song row: an icon image and a title text under a LinearLayout
 * root. A row comes either from inflate, which builds a new tree, or from bind on an existing
 * view. In both cases bind checks song_icon and then song_title, and throws with the name of the
 * first id it cannot find.
 */
package com.mirefen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mirefen.core.R;

public final class ListItemSongBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView songIcon;

  @NonNull
  public final AppCompatTextView songTitle;

  private ListItemSongBinding(@NonNull final LinearLayout rootView,
      @NonNull final AppCompatImageView songIcon, @NonNull final AppCompatTextView songTitle) {
    this.rootView = rootView;
    this.songIcon = songIcon;
    this.songTitle = songTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemSongBinding inflate(@NonNull final LayoutInflater inflater) {
    // Inflates with no parent, so the layout params declared on the root are not applied until a
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSongBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent only shapes the root's layout params here; the row joins parent below and only when
    // attachToParent is true.
    final View root = inflater.inflate(R.layout.list_item_song, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSongBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.song_icon;
      final AppCompatImageView songIcon = ViewBindings.findChildViewById(rootView, id);
      if (songIcon == null) {
        break missingId;
      }

      id = R.id.song_title;
      final AppCompatTextView songTitle = ViewBindings.findChildViewById(rootView, id);
      if (songTitle == null) {
        break missingId;
      }

      // Both lookups succeeded. The root is cast to LinearLayout, so a different root type fails
      // here rather than during lookup.
      return new ListItemSongBinding((LinearLayout) rootView, songIcon, songTitle);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
