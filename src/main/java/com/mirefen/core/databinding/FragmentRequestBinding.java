/*
 * Wraps the song request screen, a ConstraintLayout root with a title, a TextInputEditText and a
 * TextInputLayout for search, a RecyclerView of songs with a NestedScrollView container, a page
 * label and a slider. inflate builds the view tree and passes it to bind. bind resolves the seven
 * children in a fixed order and either returns a holder of them or throws, naming the first one
 * missing.
 */
package com.mirefen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.slider.Slider;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mirefen.core.R;

public final class FragmentRequestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView fragmentTitle;

  /**
   * The edit text and the TextInputLayout below are bound by separate ids. The text is read from
   * the edit text, while hint and error display belong to the layout.
   */
  @NonNull
  public final TextInputEditText searchField;

  @NonNull
  public final TextInputLayout searchInput;

  @NonNull
  public final RecyclerView songList;

  /**
   * The scroll container is looked up by its own id rather than taken from the RecyclerView's
   * parent, so both ids must be present.
   */
  @NonNull
  public final NestedScrollView songListContainer;

  @NonNull
  public final AppCompatTextView songListPages;

  @NonNull
  public final Slider songListSeekBar;

  private FragmentRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView fragmentTitle, @NonNull TextInputEditText searchField,
      @NonNull TextInputLayout searchInput, @NonNull RecyclerView songList,
      @NonNull NestedScrollView songListContainer, @NonNull AppCompatTextView songListPages,
      @NonNull Slider songListSeekBar) {
    this.rootView = rootView;
    this.fragmentTitle = fragmentTitle;
    this.searchField = searchField;
    this.searchInput = searchInput;
    this.songList = songList;
    this.songListContainer = songListContainer;
    this.songListPages = songListPages;
    this.songListSeekBar = songListSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // This is shorthand for inflate with no parent, so the root gets no layout parameters from a
    // container and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters, and when attachToParent is true the root is
    // added afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRequestBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups stop at the first absent view, in the order fragment_title, search_field,
    // search_input, song_list, song_list_container, song_list_pages, song_list_seek_bar. For
    // example, with search_input and song_list both missing, id holds R.id.search_input at the
    // break.
    missingId: {
      id = R.id.fragment_title;
      AppCompatTextView fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
        break missingId;
      }

      id = R.id.search_field;
      TextInputEditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.search_input;
      TextInputLayout searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.song_list;
      RecyclerView songList = ViewBindings.findChildViewById(rootView, id);
      if (songList == null) {
        break missingId;
      }

      id = R.id.song_list_container;
      NestedScrollView songListContainer = ViewBindings.findChildViewById(rootView, id);
      if (songListContainer == null) {
        break missingId;
      }

      id = R.id.song_list_pages;
      AppCompatTextView songListPages = ViewBindings.findChildViewById(rootView, id);
      if (songListPages == null) {
        break missingId;
      }

      id = R.id.song_list_seek_bar;
      Slider songListSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (songListSeekBar == null) {
        break missingId;
      }

      // The root cast comes last, after all seven children were found, so a root of the wrong type
      // fails only once every lookup has passed.
      return new FragmentRequestBinding((ConstraintLayout) rootView, fragmentTitle, searchField,
          searchInput, songList, songListContainer, songListPages, songListSeekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
