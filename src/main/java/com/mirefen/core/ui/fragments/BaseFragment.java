package com.mirefen.core.ui.fragments;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mirefen.core.ui.activities.MainActivity;

/**
 * Base of every screen; gives the hosting MainActivity, or null while detached.
 */
public class BaseFragment extends Fragment {

    /**
     * Null before attach and after detach. A host other than MainActivity throws
     * ClassCastException.
     */
    @Nullable
    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }
}
