/*
 * Holds typed references to the timer stop screen under a ConstraintLayout root: a SeekArc
 * control, four hint texts, a timer text, a subtitle and a start button. Both inflate overloads
 * pass the inflated tree to bind. bind resolves the eight children in field order and stops at the
 * first missing one, throwing with that id's resource name. The instance keeps no state beyond
 * these final references into a single view tree.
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

import com.google.android.material.button.MaterialButton;
import com.mirefen.core.R;
import com.triggertrap.seekarc.SeekArc;

public final class FragmentTimerStopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView fragmentSubtitle;

  @NonNull
  public final MaterialButton startTimerButton;

  @NonNull
  public final AppCompatTextView timer;

  /**
   * The four hint fields differ only in their suffix. bind fills them from timer_hint_0,
   * timer_hint_15, timer_hint_30 and timer_hint_45, in that order, each from its own id.
   */
  @NonNull
  public final AppCompatTextView timerHint0;

  @NonNull
  public final AppCompatTextView timerHint15;

  @NonNull
  public final AppCompatTextView timerHint30;

  @NonNull
  public final AppCompatTextView timerHint45;

  @NonNull
  public final SeekArc timerSetup;

  /**
   * Nine arguments, with five AppCompatTextView parameters in a row from timer through the hints.
   * The argument order must follow the field order, or texts would land in the wrong fields with
   * no compile error.
   */
  private FragmentTimerStopBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatTextView fragmentSubtitle,
      @NonNull final MaterialButton startTimerButton, @NonNull final AppCompatTextView timer,
      @NonNull final AppCompatTextView timerHint0, @NonNull final AppCompatTextView timerHint15,
      @NonNull final AppCompatTextView timerHint30, @NonNull final AppCompatTextView timerHint45,
      @NonNull final SeekArc timerSetup) {
    this.rootView = rootView;
    this.fragmentSubtitle = fragmentSubtitle;
    this.startTimerButton = startTimerButton;
    this.timer = timer;
    this.timerHint0 = timerHint0;
    this.timerHint15 = timerHint15;
    this.timerHint30 = timerHint30;
    this.timerHint45 = timerHint45;
    this.timerSetup = timerSetup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimerStopBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimerStopBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The root takes its layout params from parent but is added to it only when attachToParent is
    // true, and a null parent is allowed only in that false case.
    final View root = inflater.inflate(R.layout.fragment_timer_stop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimerStopBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.fragment_subtitle;
      final AppCompatTextView fragmentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSubtitle == null) {
        break missingId;
      }

      id = R.id.start_timer_button;
      final MaterialButton startTimerButton = ViewBindings.findChildViewById(rootView, id);
      if (startTimerButton == null) {
        break missingId;
      }

      // The bare id timer is separate from timer_setup and the hint ids. Because of the check
      // order, a missing timer text is reported before any missing hint.
      id = R.id.timer;
      final AppCompatTextView timer = ViewBindings.findChildViewById(rootView, id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.timer_hint_0;
      final AppCompatTextView timerHint0 = ViewBindings.findChildViewById(rootView, id);
      if (timerHint0 == null) {
        break missingId;
      }

      id = R.id.timer_hint_15;
      final AppCompatTextView timerHint15 = ViewBindings.findChildViewById(rootView, id);
      if (timerHint15 == null) {
        break missingId;
      }

      id = R.id.timer_hint_30;
      final AppCompatTextView timerHint30 = ViewBindings.findChildViewById(rootView, id);
      if (timerHint30 == null) {
        break missingId;
      }

      id = R.id.timer_hint_45;
      final AppCompatTextView timerHint45 = ViewBindings.findChildViewById(rootView, id);
      if (timerHint45 == null) {
        break missingId;
      }

      // The SeekArc is checked last, so its absence is reported only once the seven earlier views
      // have been found.
      id = R.id.timer_setup;
      final SeekArc timerSetup = ViewBindings.findChildViewById(rootView, id);
      if (timerSetup == null) {
        break missingId;
      }

      // All eight lookups succeeded. The cast fails with a ClassCastException if the root is not a
      // ConstraintLayout.
      return new FragmentTimerStopBinding((ConstraintLayout) rootView, fragmentSubtitle,
          startTimerButton, timer, timerHint0, timerHint15, timerHint30, timerHint45, timerSetup);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
