/*
 * Lists the app's servers in a vertical list with dividers and lets the user pick one. Each row
 * shows a server's title and logo. Tapping a row hands that server to the main activity and goes
 * back, while the close button goes back without choosing. While the screen is resumed the bottom
 * navigation is hidden, and it is shown again on pause.
 */
package com.mirefen.core.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirefen.core.App;
import com.mirefen.core.GlideApp;
import com.mirefen.core.R;
import com.mirefen.core.api.dto.Server;
import com.mirefen.core.databinding.FragmentServerSelectBinding;
import com.mirefen.core.databinding.ListItemServerBinding;
import com.mirefen.core.ui.controls.SimpleDividerItemDecoration;

import java.util.List;

public class ServerSelectFragment extends BaseFragment {
    private FragmentServerSelectBinding mBinding;

    @Override public View onCreateView(@NonNull final LayoutInflater inflater,
                                       @Nullable final ViewGroup container,
                                       @Nullable final Bundle savedInstanceState) {
        mBinding = FragmentServerSelectBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override public void onViewCreated(@NonNull final View view,
                                        @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.fragmentTitle.setText(R.string.title_server_select);
        mBinding.closeButton.setOnClickListener(v -> getMainActivity().onBackPressed());
        final RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(
                getContext(), RecyclerView.VERTICAL, false);
        mBinding.serverList.setLayoutManager(layoutManager);
        mBinding.serverList.setAdapter(new ServerListAdapter());
        mBinding.serverList.addItemDecoration(new SimpleDividerItemDecoration(getContext(),
                ContextCompat.getColor(getContext(), android.R.color.darker_gray), 1));
    }

    /**
     * Hides the bottom navigation only while this screen is in front; onPause undoes it, so the
     * two calls must stay paired.
     */
    @Override public void onResume() {
        super.onResume();
        getMainActivity().hideBottomNavigation(true);
    }

    @Override public void onPause() {
        super.onPause();
        getMainActivity().hideBottomNavigation(false);
    }

    private class ServerListAdapter extends RecyclerView.Adapter<ServerViewHolder> {
        private final List<Server> mServerList;

        /**
         * Reads the server list once, when the adapter is built in onViewCreated; a null list
         * shows an empty screen through getItemCount.
         */
        public ServerListAdapter() {
            mServerList = App.getInstance().getServerList();
        }

        @NonNull @Override public ServerViewHolder onCreateViewHolder(@NonNull final ViewGroup parent,
                                                               final int viewType) {
            final View viewItem = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_server, parent, false);
            return new ServerViewHolder(viewItem);
        }

        @Override public void onBindViewHolder(final ServerViewHolder holder, final int position) {
            holder.bindView(getItem(position), position);
        }

        @Override public int getItemCount() {
            return mServerList == null ? 0 : mServerList.size();
        }

        public Server getItem(final int position) {
            return mServerList.get(position);
        }

        @Override public long getItemId(final int position) {
            // Uses the server's own ID rather than the row position.
            return getItem(position).getId();
        }
    }

    private class ServerViewHolder extends RecyclerView.ViewHolder {
        private final ListItemServerBinding mBinding;
        /**
         * Set on each bind; a click acts on whichever server the holder last showed.
         */
        private Server mServer;

        public ServerViewHolder(final View view) {
            super(view);
            mBinding = ListItemServerBinding.bind(view);
            // One listener per holder, set once at creation, so rebinding only has to swap
            // mServer.
            mBinding.getRoot().setOnClickListener(this::onItemSelected);
        }

        public void bindView(final Server server, final int position) {
            mServer = server;
            mBinding.radioTitle.setText(server.getTitle());
            // Glide is tied to the row view, so the load follows that view's lifecycle.
            GlideApp.with(mBinding.getRoot())
                    .load(server.getLogoUrl())
                    .into(mBinding.radioImage);
        }

        /**
         * The choice is handed over before going back, so it is already made when this screen
         * closes.
         */
        private void onItemSelected(final View view) {
            getMainActivity().selectServer(mServer);
            getMainActivity().onBackPressed();
        }
    }
}
