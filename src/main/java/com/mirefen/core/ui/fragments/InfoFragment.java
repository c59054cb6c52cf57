package com.mirefen.core.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirefen.core.App;
import com.mirefen.core.R;
import com.mirefen.core.databinding.FragmentInfoBinding;

public class InfoFragment extends BaseFragment {

    private FragmentInfoBinding mBinding;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBinding = FragmentInfoBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without a server the subtitle keeps its layout text.
        if (App.getInstance().getServer() != null) {
            mBinding.fragmentSubtitle.setText(App.getInstance().getServer().getDescription());
        }

        mBinding.contact.setOnClickListener(v -> {
            // ACTION_SENDTO with a mailto URI targets only apps that handle that scheme;
            // EXTRA_EMAIL fills in the recipient as well.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_email)));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {getString(R.string.contact_email)});
            // A device with no mail app would otherwise crash on the click.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });

        // The saved state is applied before the listener is attached, so restoring it does not
        // write back to preferences.
        mBinding.preferenceAutostart.setChecked(App.Preferences.isAutoStartEnabled());
        mBinding.preferenceAutostart.setOnCheckedChangeListener((buttonView, isChecked) -> {
            App.Preferences.setAutoStartEnabled(isChecked);
        });

        // Without a loaded server the copyright keeps its layout text and the default link.
        if (App.getInstance().getServer() != null && App.getInstance().getServer().getCopyrightTitle() != null) {
            mBinding.fragmentCopyright.setText(App.getInstance().getServer().getCopyrightTitle());
            if (App.getInstance().getServer().getCopyrightTitle().equals("")) {
                // set copyright textview gone to remove the "Copyright" - from view when its empty
                mBinding.fragmentCopyright.setVisibility(View.GONE);
            }
        }

        String copyrightLink;
        if (App.getInstance().getServer() != null && !TextUtils.isEmpty(App.getInstance().getServer().getCopyrightUrl())) {
            copyrightLink = App.getInstance().getServer().getCopyrightUrl();
        } else {
            copyrightLink = getString(R.string.copyright_link);
        }

        // The link is resolved once, here; a later server change does not update it until the view
        // is created again. A GONE view takes no clicks.
        mBinding.fragmentCopyright.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(copyrightLink));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });
    }
}
