/*
 * Sleep-timer page: the user picks a duration on a SeekArc, which is saved as the default timer in
 * App.Preferences. One button starts or stops the countdown on the PlayerService obtained from the
 * main activity. While the countdown runs, the arc is disabled and shows the remaining time.
 * onResume rebuilds that state from the service. The service calls onTimeUntilStopChange as the
 * listener, which moves the arc as time falls and restores the idle layout at zero. Both
 * resetTimer overloads set the arc and its text label together.
 */
package com.mirefen.core.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.mirefen.core.App;
import com.mirefen.core.R;
import com.mirefen.core.databinding.FragmentTimerStopBinding;
import com.mirefen.core.services.PlayerService;
import com.triggertrap.seekarc.SeekArc;

public class StopTimerFragment extends BaseFragment implements PlayerService.Listener  {

    private FragmentTimerStopBinding mBinding;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        mBinding = FragmentTimerStopBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.timerSetup.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {

            @Override
            public void onProgressChanged(final SeekArc seekArc, final int progress,
                                          final boolean fromUser) {
                // The label follows every change, including programmatic setProgress calls from
                // resetTimer. Only drags by the user save a new default and set the button state.
                // For example, dragging to 0 saves 0 and disables the button.
                mBinding.timer.setText(App.formatSeconds(progress));
                if (fromUser) {
                    App.Preferences.setDefaultTimer(progress);
                    mBinding.startTimerButton.setEnabled(progress > 0);
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekArc seekArc) {
            }

            @Override
            public void onStopTrackingTouch(final SeekArc seekArc) {
            }
        });
        // Set after the listener is attached so the label is filled in. Because fromUser is false
        // here, the default is not saved again.
        mBinding.timerSetup.setProgress(App.Preferences.getDefaultTimer());
        mBinding.startTimerButton.setOnClickListener(v -> {
            final PlayerService service = getMainActivity().getService();
            // Clicks do nothing when no service is available or the arc is at 0.
            if (service != null && mBinding.timerSetup.getProgress() > 0) {
                if (service.isStopTimerStarted()) {
                    service.stopTimer();
                    mBinding.timerSetup.setEnabled(true);
                    // The arc shows the saved default again, which the next start counts down.
                    resetTimer();
                    mBinding.startTimerButton.setText(R.string.start_timer);
                    mBinding.startTimerButton.setBackgroundColor(
                            ContextCompat.getColor(requireContext(), R.color.main_theme_color));
                } else {
                    // The arc is disabled while the countdown runs, so its progress can show the
                    // remaining time instead of accepting a new duration.
                    service.startTimer();
                    mBinding.timerSetup.setEnabled(false);
                    mBinding.startTimerButton.setText(R.string.stop_timer);
                    mBinding.startTimerButton.setBackgroundColor(
                            ContextCompat.getColor(requireContext(), R.color.stop_timer_color));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().setServiceListener(this);
        // With no service the layout is left as it was. It is synced again on the next resume.
        if (getMainActivity().getService() != null) {
            final PlayerService service = getMainActivity().getService();
            if (service.isStopTimerStarted()) {
                final long timeUntilStop = service.getTimeUntilStop();
                mBinding.timerSetup.setEnabled(false);
                mBinding.startTimerButton.setText(R.string.stop_timer);
                mBinding.startTimerButton.setBackgroundColor(
                        ContextCompat.getColor(requireContext(), R.color.stop_timer_color));
                // The long remaining time is narrowed to int for the arc. For example, 90 puts the
                // arc at 90 and the label at formatSeconds(90).
                resetTimer((int)timeUntilStop);
            } else {
                mBinding.timerSetup.setEnabled(true);
                mBinding.startTimerButton.setText(R.string.start_timer);
                mBinding.startTimerButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.main_theme_color));
                resetTimer();
            }
        }

    }

    /**
     * Shows the saved default duration, used whenever the timer is idle.
     */
    private void resetTimer() {
        resetTimer(App.Preferences.getDefaultTimer());
    }

    private void resetTimer(int time) {
        mBinding.timerSetup.setProgress(time);
        mBinding.timer.setText(App.formatSeconds(time));
    }

    @Override
    public void onTimeUntilStopChange(final long timeUntilStop) {
        // Updates are skipped while the page is hidden. onResume resyncs from the service when the
        // page returns.
        if (!isVisible())
            return;

        resetTimer((int)timeUntilStop);
        // Zero means the countdown has ended. The arc is first set to 0 by the line above, then
        // re-enabled and reset to the saved default, and the button returns to its start look.
        if (timeUntilStop == 0 && getActivity() != null) {
            mBinding.timerSetup.setEnabled(true);
            resetTimer();
            mBinding.startTimerButton.setText(R.string.start_timer);
            mBinding.startTimerButton.setBackgroundColor(
                    ContextCompat.getColor(requireContext(), R.color.main_theme_color));
        }
    }
}
