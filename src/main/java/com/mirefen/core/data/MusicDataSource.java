/*
 * Supplies a paged list of requestable tracks for one server, using the music endpoint with limit
 * and offset. loadInitial fetches the first block from offset 0, reports the total count and posts
 * the page count to mTotalPages. loadRange fetches later blocks at the position the paging library
 * asks for. Both send the current search text in mQuery, which setQuery changes, and both do
 * nothing when the server gave no API client.
 */
package com.mirefen.core.data;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.PositionalDataSource;

import com.mirefen.core.api.MireFenApi;
import com.mirefen.core.api.dto.MusicResponse;
import com.mirefen.core.api.dto.Server;
import com.mirefen.core.api.dto.Track;

import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class MusicDataSource extends PositionalDataSource<Track> {
    /**
     * Used only to work out the page count; the sizes actually loaded come from the paging
     * library's params.
     */
    private final int mPageSize;
    private final MutableLiveData<Integer> mTotalPages;
    private final Server mServer;
    /**
     * Stays null when the server is null or its getApi failed. Both loads then return without ever
     * calling their callbacks.
     */
    private MireFenApi mApi;

    /**
     * Empty by default, so search_q is still sent, with an empty value.
     */
    private String mQuery = "";

    public MusicDataSource(Server server, int pageSize) {
        super();
        mServer = server;
        mPageSize = pageSize;
        if (server != null)
            mApi = server.getApi();
        mTotalPages = new MutableLiveData<>();
    }

    public MutableLiveData<Integer> getTotalPages() {
        return mTotalPages;
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams params,
                            final @NonNull LoadInitialCallback<Track> callback) {

        if (mApi == null)
            return;

        mApi.getMusic(
                mServer.getServerId(),
                params.requestedLoadSize,
                0,
                mQuery
        ).enqueue(new Callback<MusicResponse>() {
            @Override
            public void onResponse(Call<MusicResponse> call, Response<MusicResponse> response) {
                Log.d("MusicDataSource", call.request().url().toString());
                MusicResponse body = response.body();

                // A null body covers HTTP errors, which take the failure path.
                if (body == null) {
                    // Routes a null body to the failure path, which ends the load with an empty
                    // result. The HttpException built from the response puts its status into the
                    // logged message.
                    onFailure(call, new HttpException(response));
                    return;
                }

                // For example, 45 tracks with a page size of 20 give ceil(2.25) = 3 pages, and 0
                // tracks give 0 pages.
                double totalPages = Math.ceil((double)body.getCount() / mPageSize);
                mTotalPages.postValue((int)totalPages);

                // Position 0 and the server's total count let the paging library size the whole
                // list and ask for the missing positions later through loadRange.
                callback.onResult(body.getResult(), 0, body.getCount());
            }

            @Override
            public void onFailure(Call<MusicResponse> call, Throwable e) {
                Log.e("MusicDataSource", "Request to " + call.request().url() + " failed: " + e.getMessage());
                // Zero pages tell the screen there is nothing to show, and the empty result ends
                // the initial load.
                mTotalPages.postValue(0);
                callback.onResult(Collections.emptyList(), 0, 0);
            }
        });
    }

    @Override
    public void loadRange(@NonNull LoadRangeParams params,
                          final @NonNull LoadRangeCallback<Track> callback) {

        if (mApi == null)
            return;

        mApi.getMusic(
                mServer.getServerId(),
                params.loadSize,
                params.startPosition,
                mQuery
        ).enqueue(new Callback<MusicResponse>() {
            @Override
            public void onResponse(Call<MusicResponse> call, Response<MusicResponse> response) {
                Log.d("MusicDataSource", call.request().url().toString());
                MusicResponse body = response.body();

                if (body == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }

                // The first track's meta is logged only when the block is non-empty, because
                // get(0) would throw on an empty list.
                if (!body.getResult().isEmpty())
                    Log.d("MusicDataSource", body.getResult().get(0).getMeta());
                callback.onResult(body.getResult());
            }

            @Override
            public void onFailure(Call<MusicResponse> call, Throwable e) {
                Log.e("MusicDataSource", e.getMessage());
                // A range can't be given back empty without breaking the paging, so the screen is
                // told by zero pages that the list can't be shown.
                mTotalPages.postValue(0);
            }
        });
    }

    /**
     * The new text is read at the next loadInitial or loadRange; requests already sent keep the
     * value they went out with.
     */
    public void setQuery(String query) {
        mQuery = query;
    }
}
