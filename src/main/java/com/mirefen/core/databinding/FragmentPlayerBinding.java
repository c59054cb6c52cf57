/*
 * Wraps the player screen layout, a ConstraintLayout root that holds a station image, title and
 * link, and a play and pause button with a circular progress indicator. It also holds like and
 * dislike buttons with counts, a quality button, a channel selector, a timer and timer group, a
 * bar visualizer, and volume images with a slider. The inflate overloads build the view tree and
 * pass its root to bind, which resolves all eighteen children in one pass and either returns an
 * immutable holder or throws. Every field is final and non-null, so any binding that was built has
 * every view.
 */
package com.mirefen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.slider.Slider;
import com.mikhaellopez.circularprogressbar.CircularProgressBar;
import com.mirefen.core.R;
import com.mirefen.core.ui.controls.BarVisualizer;

public final class FragmentPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton channelSelect;

  @NonNull
  public final AppCompatImageButton dislikeBtn;

  @NonNull
  public final AppCompatTextView dislikeCount;

  @NonNull
  public final AppCompatImageButton likeBtn;

  @NonNull
  public final AppCompatTextView likeCount;

  @NonNull
  public final AppCompatTextView mediaMetadata;

  @NonNull
  public final AppCompatImageButton playPauseBtn;

  /**
   * The progress indicator is a separate view from playPauseBtn, found by its own id, so both must
   * exist in the layout.
   */
  @NonNull
  public final CircularProgressBar playPauseProgress;

  @NonNull
  public final MaterialButton qualityBtn;

  @NonNull
  public final ShapeableImageView radioImage;

  @NonNull
  public final AppCompatTextView radioLink;

  @NonNull
  public final AppCompatTextView radioTitle;

  @NonNull
  public final AppCompatTextView timer;

  @NonNull
  public final LinearLayout timerGroup;

  /**
   * BarVisualizer is a class of this app, and bind only requires a view with this id that can be
   * assigned to that type.
   */
  @NonNull
  public final BarVisualizer visualizer;

  @NonNull
  public final AppCompatImageView volumeDown;

  @NonNull
  public final Slider volumeSlider;

  @NonNull
  public final AppCompatImageView volumeUp;

  private FragmentPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton channelSelect, @NonNull AppCompatImageButton dislikeBtn,
      @NonNull AppCompatTextView dislikeCount, @NonNull AppCompatImageButton likeBtn,
      @NonNull AppCompatTextView likeCount, @NonNull AppCompatTextView mediaMetadata,
      @NonNull AppCompatImageButton playPauseBtn,
      @NonNull CircularProgressBar playPauseProgress, @NonNull MaterialButton qualityBtn,
      @NonNull ShapeableImageView radioImage, @NonNull AppCompatTextView radioLink,
      @NonNull AppCompatTextView radioTitle, @NonNull AppCompatTextView timer,
      @NonNull LinearLayout timerGroup, @NonNull BarVisualizer visualizer,
      @NonNull AppCompatImageView volumeDown, @NonNull Slider volumeSlider,
      @NonNull AppCompatImageView volumeUp) {
    this.rootView = rootView;
    this.channelSelect = channelSelect;
    this.dislikeBtn = dislikeBtn;
    this.dislikeCount = dislikeCount;
    this.likeBtn = likeBtn;
    this.likeCount = likeCount;
    this.mediaMetadata = mediaMetadata;
    this.playPauseBtn = playPauseBtn;
    this.playPauseProgress = playPauseProgress;
    this.qualityBtn = qualityBtn;
    this.radioImage = radioImage;
    this.radioLink = radioLink;
    this.radioTitle = radioTitle;
    this.timer = timer;
    this.timerGroup = timerGroup;
    this.visualizer = visualizer;
    this.volumeDown = volumeDown;
    this.volumeSlider = volumeSlider;
    this.volumeUp = volumeUp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This is shorthand for inflate with no parent, so the root gets no layout parameters from a
   * container and is not attached.
   */
  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only, and attaching happens below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPlayerBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The eighteen lookups follow the same order as the fields and stop at the first null, so only
    // the earliest missing view is reported. For example, if both like_btn and volume_up are
    // absent, id holds R.id.like_btn when control breaks out.
    missingId: {
      id = R.id.channel_select;
      // Each lookup assigns the generic result straight to a typed local, so a view with the right
      // id but a different class fails here with ClassCastException rather than with the
      // missing-view error.
      AppCompatImageButton channelSelect = ViewBindings.findChildViewById(rootView, id);
      if (channelSelect == null) {
        break missingId;
      }

      id = R.id.dislike_btn;
      AppCompatImageButton dislikeBtn = ViewBindings.findChildViewById(rootView, id);
      if (dislikeBtn == null) {
        break missingId;
      }

      id = R.id.dislike_count;
      AppCompatTextView dislikeCount = ViewBindings.findChildViewById(rootView, id);
      if (dislikeCount == null) {
        break missingId;
      }

      id = R.id.like_btn;
      AppCompatImageButton likeBtn = ViewBindings.findChildViewById(rootView, id);
      if (likeBtn == null) {
        break missingId;
      }

      id = R.id.like_count;
      AppCompatTextView likeCount = ViewBindings.findChildViewById(rootView, id);
      if (likeCount == null) {
        break missingId;
      }

      id = R.id.media_metadata;
      AppCompatTextView mediaMetadata = ViewBindings.findChildViewById(rootView, id);
      if (mediaMetadata == null) {
        break missingId;
      }

      id = R.id.play_pause_btn;
      AppCompatImageButton playPauseBtn = ViewBindings.findChildViewById(rootView, id);
      if (playPauseBtn == null) {
        break missingId;
      }

      id = R.id.play_pause_progress;
      CircularProgressBar playPauseProgress = ViewBindings.findChildViewById(rootView, id);
      if (playPauseProgress == null) {
        break missingId;
      }

      id = R.id.quality_btn;
      MaterialButton qualityBtn = ViewBindings.findChildViewById(rootView, id);
      if (qualityBtn == null) {
        break missingId;
      }

      id = R.id.radio_image;
      ShapeableImageView radioImage = ViewBindings.findChildViewById(rootView, id);
      if (radioImage == null) {
        break missingId;
      }

      id = R.id.radio_link;
      AppCompatTextView radioLink = ViewBindings.findChildViewById(rootView, id);
      if (radioLink == null) {
        break missingId;
      }

      id = R.id.radio_title;
      AppCompatTextView radioTitle = ViewBindings.findChildViewById(rootView, id);
      if (radioTitle == null) {
        break missingId;
      }

      id = R.id.timer;
      AppCompatTextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.timer_group;
      LinearLayout timerGroup = ViewBindings.findChildViewById(rootView, id);
      if (timerGroup == null) {
        break missingId;
      }

      id = R.id.visualizer;
      BarVisualizer visualizer = ViewBindings.findChildViewById(rootView, id);
      if (visualizer == null) {
        break missingId;
      }

      id = R.id.volume_down;
      AppCompatImageView volumeDown = ViewBindings.findChildViewById(rootView, id);
      if (volumeDown == null) {
        break missingId;
      }

      id = R.id.volume_slider;
      Slider volumeSlider = ViewBindings.findChildViewById(rootView, id);
      if (volumeSlider == null) {
        break missingId;
      }

      id = R.id.volume_up;
      AppCompatImageView volumeUp = ViewBindings.findChildViewById(rootView, id);
      if (volumeUp == null) {
        break missingId;
      }

      // This line is reached only when all eighteen lookups succeeded. The root is cast last, so a
      // root of another type throws ClassCastException only after all children are found.
      return new FragmentPlayerBinding((ConstraintLayout) rootView, channelSelect, dislikeBtn,
          dislikeCount, likeBtn, likeCount, mediaMetadata, playPauseBtn, playPauseProgress,
          qualityBtn, radioImage, radioLink, radioTitle, timer, timerGroup, visualizer, volumeDown,
          volumeSlider, volumeUp);
    }
    // The id held at the break is converted back to its resource name for the message. The failure
    // is raised as NullPointerException, so callers catching errors from bind must expect that
    // type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
