/*
 * Holds typed references to the timer start screen under a ConstraintLayout root: a TimePicker,
 * seven day toggle buttons, a repeat group layout, subtitle, repeat title and state texts, and a
 * start button. Every inflate path goes through bind, which resolves all thirteen children one
 * after another. The binding is built only when every child exists, and the first absent id aborts
 * the rest. Each view is a public final field, so callers read and wire the controls directly on
 * the returned instance.
 */
package com.mirefen.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.mirefen.core.R;

public final class FragmentTimerStartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView fragmentSubtitle;

  /**
   * The day toggles sit in alphabetical field order, not week order, and bind resolves them in
   * that same order, interleaved with the other ids.
   */
  @NonNull
  public final AppCompatToggleButton repeatFriday;

  /**
   * Looked up on its own like the toggles; bind checks only that each id exists somewhere under
   * the root, not that the toggles sit inside this group.
   */
  @NonNull
  public final LinearLayout repeatGroup;

  @NonNull
  public final AppCompatToggleButton repeatMonday;

  @NonNull
  public final AppCompatToggleButton repeatSaturday;

  @NonNull
  public final AppCompatToggleButton repeatSunday;

  @NonNull
  public final AppCompatToggleButton repeatThursday;

  @NonNull
  public final MaterialTextView repeatTitle;

  @NonNull
  public final AppCompatToggleButton repeatTuesday;

  @NonNull
  public final AppCompatToggleButton repeatWednesday;

  @NonNull
  public final MaterialButton startTimerButton;

  @NonNull
  public final TimePicker timePicker;

  @NonNull
  public final MaterialTextView timerState;

  /**
   * Fourteen arguments follow the field order. Seven share the type AppCompatToggleButton, so
   * swapping two day arguments would still compile and bind the wrong day.
   */
  private FragmentTimerStartBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatTextView fragmentSubtitle,
      @NonNull final AppCompatToggleButton repeatFriday, @NonNull final LinearLayout repeatGroup,
      @NonNull final AppCompatToggleButton repeatMonday,
      @NonNull final AppCompatToggleButton repeatSaturday,
      @NonNull final AppCompatToggleButton repeatSunday,
      @NonNull final AppCompatToggleButton repeatThursday,
      @NonNull final MaterialTextView repeatTitle,
      @NonNull final AppCompatToggleButton repeatTuesday,
      @NonNull final AppCompatToggleButton repeatWednesday,
      @NonNull final MaterialButton startTimerButton, @NonNull final TimePicker timePicker,
      @NonNull final MaterialTextView timerState) {
    this.rootView = rootView;
    this.fragmentSubtitle = fragmentSubtitle;
    this.repeatFriday = repeatFriday;
    this.repeatGroup = repeatGroup;
    this.repeatMonday = repeatMonday;
    this.repeatSaturday = repeatSaturday;
    this.repeatSunday = repeatSunday;
    this.repeatThursday = repeatThursday;
    this.repeatTitle = repeatTitle;
    this.repeatTuesday = repeatTuesday;
    this.repeatWednesday = repeatWednesday;
    this.startTimerButton = startTimerButton;
    this.timePicker = timePicker;
    this.timerState = timerState;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimerStartBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimerStartBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // parent is used only to build layout params here. The tree is attached afterwards, and only
    // when attachToParent is true, which then requires a non-null parent.
    final View root = inflater.inflate(R.layout.fragment_timer_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimerStartBinding bind(@NonNull final View rootView) {
    // Breaks out with the id of the first missing view, which is reported below.
    int id;
    missingId: {
      // The ids are checked in field order, so with several views missing the message names the
      // earliest one, for example fragment_subtitle ahead of time_picker.
      id = R.id.fragment_subtitle;
      final AppCompatTextView fragmentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSubtitle == null) {
        break missingId;
      }

      id = R.id.repeat_friday;
      final AppCompatToggleButton repeatFriday = ViewBindings.findChildViewById(rootView, id);
      if (repeatFriday == null) {
        break missingId;
      }

      id = R.id.repeat_group;
      final LinearLayout repeatGroup = ViewBindings.findChildViewById(rootView, id);
      if (repeatGroup == null) {
        break missingId;
      }

      id = R.id.repeat_monday;
      final AppCompatToggleButton repeatMonday = ViewBindings.findChildViewById(rootView, id);
      if (repeatMonday == null) {
        break missingId;
      }

      id = R.id.repeat_saturday;
      final AppCompatToggleButton repeatSaturday = ViewBindings.findChildViewById(rootView, id);
      if (repeatSaturday == null) {
        break missingId;
      }

      id = R.id.repeat_sunday;
      final AppCompatToggleButton repeatSunday = ViewBindings.findChildViewById(rootView, id);
      if (repeatSunday == null) {
        break missingId;
      }

      id = R.id.repeat_thursday;
      final AppCompatToggleButton repeatThursday = ViewBindings.findChildViewById(rootView, id);
      if (repeatThursday == null) {
        break missingId;
      }

      id = R.id.repeat_title;
      final MaterialTextView repeatTitle = ViewBindings.findChildViewById(rootView, id);
      if (repeatTitle == null) {
        break missingId;
      }

      id = R.id.repeat_tuesday;
      final AppCompatToggleButton repeatTuesday = ViewBindings.findChildViewById(rootView, id);
      if (repeatTuesday == null) {
        break missingId;
      }

      id = R.id.repeat_wednesday;
      final AppCompatToggleButton repeatWednesday = ViewBindings.findChildViewById(rootView, id);
      if (repeatWednesday == null) {
        break missingId;
      }

      id = R.id.start_timer_button;
      final MaterialButton startTimerButton = ViewBindings.findChildViewById(rootView, id);
      if (startTimerButton == null) {
        break missingId;
      }

      // Checked twelfth, so a missing time picker is reported only after all eleven earlier ids
      // have been found.
      id = R.id.time_picker;
      final TimePicker timePicker = ViewBindings.findChildViewById(rootView, id);
      if (timePicker == null) {
        break missingId;
      }

      id = R.id.timer_state;
      final MaterialTextView timerState = ViewBindings.findChildViewById(rootView, id);
      if (timerState == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null. The root is cast, so a root
      // other than ConstraintLayout fails here with a ClassCastException.
      return new FragmentTimerStartBinding((ConstraintLayout) rootView, fragmentSubtitle,
          repeatFriday, repeatGroup, repeatMonday, repeatSaturday, repeatSunday, repeatThursday,
          repeatTitle, repeatTuesday, repeatWednesday, startTimerButton, timePicker, timerState);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // the view's name rather than a number.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
