/*
 * Hosts the alarm page and the sleep-timer page in a ViewPager2 whose swiping is turned off, so
 * the tabs created by TabLayoutMediator are the only way to switch between them. The pages are
 * created on demand by a FragmentStateAdapter that uses this fragment's child fragment manager and
 * lifecycle.
 */
package com.mirefen.core.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.google.android.material.tabs.TabLayoutMediator;
import com.mirefen.core.R;
import com.mirefen.core.databinding.FragmentTimerBinding;

public class TimerFragment extends BaseFragment {

    private FragmentTimerBinding mBinding;

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        mBinding = FragmentTimerBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.pager.setUserInputEnabled(false);
        // The pages are owned by the child fragment manager and follow this fragment's lifecycle
        // rather than the activity's.
        mBinding.pager.setAdapter(new TimerFragmentAdapter(getChildFragmentManager(), getLifecycle()));
        int[] titles = { R.string.title_alarm_fragment, R.string.title_timer_fragment };
        // The titles index must match createFragment's positions: 0 is the alarm page and 1 is the
        // timer page. The two entries match getItemCount.
        new TabLayoutMediator(mBinding.tabLayout, mBinding.pager,
                (tab, position) -> tab.setText(titles[position])).attach();
    }

    private static class TimerFragmentAdapter extends FragmentStateAdapter {
        public TimerFragmentAdapter(@NonNull final FragmentManager fragmentManager,
                                    @NonNull final Lifecycle lifecycle) {
            super(fragmentManager, lifecycle);
        }

        @NonNull
        @Override
        public Fragment createFragment(final int position) {
            // Any position other than 0 produces the stop-timer page.
            if (position == 0)
                return new StartTimerFragment();
            else
                return new StopTimerFragment();
        }

        @Override
        public int getItemCount() {
            return 2;
        }
    }
}
