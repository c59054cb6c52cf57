/*
 * Lets the user pick an alarm time on a 24-hour time picker and choose repeat days with toggle
 * buttons. Each change is saved to App.Preferences, and the alarm is rescheduled through AlarmUtil
 * whenever the stored flag says it is enabled. The on/off state reaches the screen through
 * mAlarmEnabled. onViewCreated posts whether AlarmUtil reports an alarm as scheduled, and the
 * observer passes that to updateSetAlarmButton. The start button toggles the stored flag through
 * that same method. onResume registers the fragment as the main activity's service listener.
 */
package com.mirefen.core.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.mirefen.core.AlarmUtil;
import com.mirefen.core.App;
import com.mirefen.core.R;
import com.mirefen.core.databinding.FragmentTimerStartBinding;
import com.mirefen.core.services.PlayerService;

public class StartTimerFragment extends BaseFragment implements PlayerService.Listener {

    private FragmentTimerStartBinding mBinding;
    private final MutableLiveData<Boolean> mAlarmEnabled = new MutableLiveData<>();

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        mBinding = FragmentTimerStartBinding.inflate(inflater, container, false);
        // Runs on the picker right after inflation, so image buttons nested at any depth in its
        // view tree are hidden before the view is shown.
        setImageButtonToGone(mBinding.timePicker);
        return mBinding.getRoot();
    }

    // Recursively hides every image button inside the given view group.
    private void setImageButtonToGone(ViewGroup viewGroup) {
        for (int i = 0; i < viewGroup.getChildCount(); ++i) {
            View nextChild = viewGroup.getChildAt(i);
            if (nextChild instanceof ViewGroup) {
                setImageButtonToGone((ViewGroup) nextChild);
            } else if (nextChild instanceof AppCompatImageButton) {
                nextChild.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Switches the alarm on or off in one place. It stores the flag first, because the time and
     * repeat-day listeners read it to decide whether to reschedule. It then schedules or cancels
     * the alarm and updates the state label's selection and text and the button's text and colour.
     * Both the LiveData observer and the button click call it.
     */
    private void updateSetAlarmButton(boolean enabled) {
        App.Preferences.setAlarmEnabled(enabled);
        mBinding.timerState.setSelected(enabled);
        mBinding.timerState.setText(enabled ? R.string.timer_is_on : R.string.timer_is_off);
        if (enabled) {
            AlarmUtil.rescheduleAlarm(requireContext());
            mBinding.startTimerButton.setText(R.string.clear_alarm);
            mBinding.startTimerButton.setBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.stop_timer_color));
        } else {
            AlarmUtil.cancelAlarm(requireContext());
            mBinding.startTimerButton.setText(R.string.set_alarm);
            mBinding.startTimerButton.setBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.main_theme_color));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.timePicker.setIs24HourView(true);
        // The saved hour and minute are applied before the change listener is attached, so
        // restoring them neither writes back to preferences nor reschedules.
        mBinding.timePicker.setCurrentHour(App.Preferences.getAlarmHour());
        mBinding.timePicker.setCurrentMinute(App.Preferences.getAlarmMinute());
        mBinding.timePicker.setOnTimeChangedListener((picker, hourOfDay, minute) -> {
            App.Preferences.setAlarmHour(hourOfDay);
            App.Preferences.setAlarmMinute(minute);
            if (App.Preferences.isAlarmEnabled()) {
                AlarmUtil.rescheduleAlarm(requireContext());
            }
        });
        CompoundButton.OnCheckedChangeListener repeatListener =
                (buttonView, isChecked) -> {
                    // The toggle's view id is the key into DaysOfWeek. A button with no entry
                    // saves nothing, but it still triggers a reschedule while the alarm is
                    // enabled.
                    final Integer day = AlarmUtil.DaysOfWeek.get(buttonView.getId());
                    if (day != null)
                        App.Preferences.setAlarmRepeatOn(day, isChecked);
                    if (App.Preferences.isAlarmEnabled()) {
                        AlarmUtil.rescheduleAlarm(requireContext());
                    }
                };
        // Only direct children of repeatGroup that are AppCompatToggleButton are wired. Each
        // checked state is restored before the listener is attached, so restoring does not save or
        // reschedule.
        for (int i = 0; i < mBinding.repeatGroup.getChildCount(); ++i) {
            final View child = mBinding.repeatGroup.getChildAt(i);
            if (child instanceof AppCompatToggleButton) {
                final AppCompatToggleButton nextButton = (AppCompatToggleButton) child;
                final Integer day = AlarmUtil.DaysOfWeek.get(nextButton.getId());
                if (day != null)
                    nextButton.setChecked(App.Preferences.getAlarmRepeatOn(day));
                nextButton.setOnCheckedChangeListener(repeatListener);
            }
        }
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed.
        // postValue delivers on the main thread after onViewCreated returns. For example, if no
        // alarm is scheduled, false is posted, the stored flag becomes false, cancelAlarm runs and
        // the button shows set_alarm.
        mAlarmEnabled.observe(getViewLifecycleOwner(), this::updateSetAlarmButton);
        mAlarmEnabled.postValue(AlarmUtil.isAlarmScheduled(requireContext()));
        // The click reads the stored flag rather than mAlarmEnabled and flips it. A click does not
        // post to mAlarmEnabled.
        mBinding.startTimerButton.setOnClickListener(v -> updateSetAlarmButton(!App.Preferences.isAlarmEnabled()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-registers on every resume, as the stop-timer page also does, so service callbacks go
        // to whichever page registered last.
        getMainActivity().setServiceListener(this);
    }
}
