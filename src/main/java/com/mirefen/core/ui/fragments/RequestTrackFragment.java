/*
 * Shows the title and image of the track chosen on the request screen and, when the send button is
 * pressed, sends a request for it with the listener's name and message. The track ID, title and
 * image URL come from the arguments RequestFragment puts in its navigation bundle. The server's
 * reply picks one of four messages shown in a dialog. Closing the dialog for any reply returns
 * home, while the dialog for a call that got no reply leaves this screen open.
 */
package com.mirefen.core.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.google.gson.JsonParseException;
import com.mirefen.core.App;
import com.mirefen.core.GlideApp;
import com.mirefen.core.R;
import com.mirefen.core.api.dto.Error;
import com.mirefen.core.api.dto.Server;
import com.mirefen.core.databinding.FragmentRequestTrackBinding;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestTrackFragment extends BaseFragment {
    /**
     * Argument keys that RequestFragment.onItemSelected fills; the ID is stored as a long and the
     * other two as strings.
     */
    public static final String ARG_TRACK_ID = "ARG_TRACK_ID";
    public static final String ARG_TRACK_TITLE = "ARG_TRACK_TITLE";
    public static final String ARG_TRACK_IMAGE = "ARG_TRACK_IMAGE";
    private FragmentRequestTrackBinding mBinding;
    private NavController mNavController;

    @Override public View onCreateView(@NonNull final LayoutInflater inflater,
                                       @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        mBinding = FragmentRequestTrackBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override public void onViewCreated(@NonNull final View view,
                                        @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for the back button and for leaving after a reply.
        mNavController = Navigation.findNavController(view);
        mBinding.backBtn.setOnClickListener(v -> mNavController.navigateUp());
        mBinding.trackTitle.setText(getArguments().getString(ARG_TRACK_TITLE));
        // An empty or missing image URL shows the placeholder directly instead of starting a load.
        if(!TextUtils.isEmpty(getArguments().getString(ARG_TRACK_IMAGE)))
            GlideApp.with(requireContext())
                    .load(getArguments().getString(ARG_TRACK_IMAGE))
                    .placeholder(R.drawable.placeholder_song)
                    .into(mBinding.trackImage);
        else
            mBinding.trackImage.setImageResource(R.drawable.placeholder_song);
        mBinding.sendBroadcast.setOnClickListener(this::sendRequest);
    }

    /**
     * Sends the current text of both fields with the track ID for the selected server; the call is
     * enqueued, so the callbacks below run later.
     */
    private void sendRequest(final View view) {
        Server server = App.getInstance().getServer();
        server.getApi().requestMusic(
                server.getServerId(),
                mBinding.requestName.getText().toString(),
                mBinding.requestMessage.getText().toString(),
                getArguments().getLong(ARG_TRACK_ID), 0, 0
        ).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull final Call<Void> call,
                                   @NonNull final Response<Void> response) {
                // The screen may have been left before the reply came; there is no dialog to show
                // then.
                if (getContext() == null)
                    return;
                int message = R.string.track_request_successful;
                // Only a successful reply reports success; a failed one reports failure unless its
                // body says the address or the track is blocked.
                if (!response.isSuccessful()) {
                    message = R.string.track_request_failure;
                    try {
                        // A missing error body is turned into an IOException so it ends in the
                        // same catch as unreadable or malformed JSON, keeping the failure message.
                        if (response.errorBody() == null) {
                            throw new IOException("Null");
                        }
                        final Error error = App.getInstance().getGson().fromJson(
                                response.errorBody().string(),
                                Error.class
                        );
                        // The IP block takes priority over the track block; an error with
                        // neither flag set keeps the failure message.
                        if (error != null && error.isIpBlocked()) {
                            message = R.string.track_request_blocked_ip;
                        } else if (error != null && error.isTrackBlocked()) {
                            message = R.string.track_request_blocked;
                        }
                    } catch (IOException | JsonParseException e) {
                        message = R.string.track_request_failure;
                    }
                }
                // Closing this dialog, whether it reports success or not, navigates home.
                new AlertDialog.Builder(requireContext())
                        .setMessage(message)
                        .setNeutralButton(R.string.button_close, null)
                        .setOnDismissListener(
                                dialog -> mNavController.navigate(R.id.navigate_home))
                        .show();
            }

            // The request got no reply at all, e.g. without network; this dialog has no dismiss
            // action, so the user stays on this screen and can send again.
            @Override
            public void onFailure(@NonNull final Call<Void> call, @NonNull final Throwable t) {
                if (getContext() == null)
                    return;
                new AlertDialog.Builder(requireContext())
                        .setMessage(R.string.track_request_failure)
                        .setNeutralButton(R.string.button_close, null)
                        .show();
            }
        });
    }
}
