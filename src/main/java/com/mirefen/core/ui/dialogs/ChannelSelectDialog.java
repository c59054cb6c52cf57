/*
 * Shows a single-choice list of the current server's channels, each titled by bitrate and format,
 * with the user's preferred channel already checked. A tap on a row only records its index in
 * mChoice; the positive button then hands the channel at that index to MainActivity.selectChannel.
 * The titles and mServer are set together in onCreateDialog, so row indexes match positions in
 * mServer.getChannels().
 */
package com.mirefen.core.ui.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.mirefen.core.App;
import com.mirefen.core.R;
import com.mirefen.core.api.dto.Channel;
import com.mirefen.core.api.dto.Server;
import com.mirefen.core.databinding.DialogChannelSelectBinding;
import com.mirefen.core.ui.activities.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class ChannelSelectDialog extends DialogFragment {

    private static final String TAG = "ChannelSelectDialog";

    private DialogChannelSelectBinding mBinding;
    private Server mServer;
    /**
     * Index of the checked row, or -1 when none; written by the row click handler and read by the
     * confirm handler.
     */
    private int mChoice;


    public static ChannelSelectDialog newInstance() {
        return new ChannelSelectDialog();
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        App app = App.getInstance();

        mServer = app.getServer();
        Log.i(TAG, "onCreateDialog: selectedServer: " + mServer.getTitle());

        long selectedChannel = App.Preferences.getPreferredChannelId(mServer.getId());
        Log.i(TAG, "onCreateDialog: selectedChannel: " + selectedChannel);
        
        mChoice = -1;

        List<CharSequence> channelTitles = new ArrayList<>();
        for (Channel channel : mServer.getChannels()) {
            // The index is taken before the add, so it is this channel's row: the third channel
            // sees size 2 and gets index 2. If several ids match, the last one wins.
            if (selectedChannel == channel.getId())
                mChoice = channelTitles.size();
            channelTitles.add(getString(R.string.channel, channel.getBitrate(), channel.getFormat()));
        }

        CharSequence[] channels = new CharSequence[channelTitles.size()];
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.title_channel_select)
                .setSingleChoiceItems(channelTitles.toArray(channels), mChoice, this::onChannelSelected)
                .setPositiveButton(R.string.channel_select, this::onChannelSelectionConfirmed)
                .create();

        // The dialog's buttons only exist once it is shown, so the color is applied here.
        dialog.setOnShowListener(di -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(getContext(), R.color.dialog_button));
        });

        return dialog;
    }


    private void onChannelSelected(DialogInterface dialog, int which) {
        Log.i(TAG, "onChannelSelected: " + which);
        mChoice = which;
    }

    private void onChannelSelectionConfirmed(DialogInterface dialog, int which) {
        Log.i(TAG, "onChannelSelectionConfirmed: " + which + ", " + mChoice);
        // Guards the -1 case, where no channel was preferred and no row was tapped; confirming
        // then does nothing.
        if (mChoice >= 0 && mChoice < mServer.getChannels().size()) {
            ((MainActivity) getActivity()).selectChannel(mServer.getChannels().get(mChoice));
        }
    }

}
