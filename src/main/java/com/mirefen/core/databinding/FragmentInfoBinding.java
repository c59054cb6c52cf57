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
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.mirefen.core.R;

public final class FragmentInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton contact;

  @NonNull
  public final AppCompatTextView fragmentCopyright;

  @NonNull
  public final AppCompatTextView fragmentSubtitle;

  @NonNull
  public final AppCompatTextView fragmentTitle;

  /**
   * This field holds only the switch itself; its label text is the separate
   * preferenceAutostartTitle field.
   */
  @NonNull
  public final SwitchMaterial preferenceAutostart;

  @NonNull
  public final AppCompatTextView preferenceAutostartTitle;

  @NonNull
  public final AppCompatTextView titleSettings;

  private FragmentInfoBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton contact,
      @NonNull AppCompatTextView fragmentCopyright, @NonNull AppCompatTextView fragmentSubtitle,
      @NonNull AppCompatTextView fragmentTitle, @NonNull SwitchMaterial preferenceAutostart,
      @NonNull AppCompatTextView preferenceAutostartTitle,
      @NonNull AppCompatTextView titleSettings) {
    this.rootView = rootView;
    this.contact = contact;
    this.fragmentCopyright = fragmentCopyright;
    this.fragmentSubtitle = fragmentSubtitle;
    this.fragmentTitle = fragmentTitle;
    this.preferenceAutostart = preferenceAutostart;
    this.preferenceAutostartTitle = preferenceAutostartTitle;
    this.titleSettings = titleSettings;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout parameters, so a true attachToParent with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups run in field order and stop at the first null, so when several views are missing
    // only the earliest is reported. For example, with contact present but fragment_copyright and
    // title_settings absent, id holds R.id.fragment_copyright at the break.
    missingId: {
      id = R.id.contact;
      MaterialButton contact = ViewBindings.findChildViewById(rootView, id);
      if (contact == null) {
        break missingId;
      }

      id = R.id.fragment_copyright;
      AppCompatTextView fragmentCopyright = ViewBindings.findChildViewById(rootView, id);
      if (fragmentCopyright == null) {
        break missingId;
      }

      id = R.id.fragment_subtitle;
      AppCompatTextView fragmentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSubtitle == null) {
        break missingId;
      }

      id = R.id.fragment_title;
      AppCompatTextView fragmentTitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentTitle == null) {
        break missingId;
      }

      id = R.id.preference_autostart;
      SwitchMaterial preferenceAutostart = ViewBindings.findChildViewById(rootView, id);
      if (preferenceAutostart == null) {
        break missingId;
      }

      id = R.id.preference_autostart_title;
      AppCompatTextView preferenceAutostartTitle = ViewBindings.findChildViewById(rootView, id);
      if (preferenceAutostartTitle == null) {
        break missingId;
      }

      id = R.id.title_settings;
      AppCompatTextView titleSettings = ViewBindings.findChildViewById(rootView, id);
      if (titleSettings == null) {
        break missingId;
      }

      // This line is reached only when all seven lookups returned views. The root is cast last, so
      // a root that is not a ConstraintLayout fails with ClassCastException only after every child
      // was found.
      return new FragmentInfoBinding((ConstraintLayout) rootView, contact, fragmentCopyright,
          fragmentSubtitle, fragmentTitle, preferenceAutostart, preferenceAutostartTitle,
          titleSettings);
    }
    // The numeric id is turned back into its resource name so the exception text identifies the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
