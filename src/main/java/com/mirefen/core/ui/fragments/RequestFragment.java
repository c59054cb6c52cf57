/*
 * Shows a search field over a horizontally scrolling grid of tracks split into pages of columns ×
 * rows cells, with a slider and a label for the current page. Every edit of the field rebuilds a
 * paged data source through createDataSource, and that source's page count sizes the slider. The
 * adapter pads the list to whole pages and reorders each page so it reads row by row. A snap
 * helper settles scrolling on one marked cell per page. The slider and the scroll listener move
 * each other, using mScrolled so a scroll-driven slider change does not scroll again. Tapping a
 * loaded track opens its request screen.
 */
package com.mirefen.core.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.paging.PagedList;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mirefen.core.App;
import com.mirefen.core.BaseTextWatcher;
import com.mirefen.core.MainThreadExecutor;
import com.mirefen.core.R;
import com.mirefen.core.api.dto.Track;
import com.mirefen.core.data.MusicDataSource;
import com.mirefen.core.databinding.FragmentRequestBinding;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestFragment extends BaseFragment {
    /**
     * Kept while the fragment lives, so onViewCreated reloads the last query when the view is
     * recreated; it is null until the first text change.
     */
    private String mSearchQuery;
    /**
     * The single thread that loads pages; a new one is made in each onViewCreated and shut down in
     * onDestroyView.
     */
    private ExecutorService mPagedListExecutor;
    private MainThreadExecutor mMainThreadExecutor;
    private MusicAdapter mMusicAdapter;
    private MusicDataSource mDataSource;
    private GridLayoutManager mLayoutManager;
    private FragmentRequestBinding mBinding;

    private int mGridCols;
    private int mGridRows;
    /**
     * Items per page, e.g. 4 columns × 2 rows gives 8; it is the paging page size, the
     * slider-to-position factor and the adapter's reordering unit.
     */
    private int mPerPage;
    /**
     * True while the slider is being moved to follow a finished scroll, so its listener only
     * updates the label instead of scrolling again; the listener resets it to false.
     */
    private boolean mScrolled;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGridCols = getResources().getInteger(R.integer.request_grid_cols);
        mGridRows = getResources().getInteger(R.integer.request_grid_rows);
        mPerPage = mGridCols * mGridRows;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        mBinding = FragmentRequestBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBinding.songList.setItemAnimator(null);
        // The search key only hides the keyboard and consumes the action; the search itself
        // already runs from the text watcher below on every edit.
        mBinding.searchField.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) requireActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
            return false;
        });
        mBinding.searchField.addTextChangedListener(new BaseTextWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                // Every edit, including deleting down to an empty field, builds a fresh data
                // source and resets the list.
                createDataSource(s.toString());
            }
        });
        // A horizontal grid's span is its row count, as the adapter's reordering expects.
        mLayoutManager = new GridLayoutManager(getContext(), mGridRows, GridLayoutManager.HORIZONTAL,
                false);
        mBinding.songList.setLayoutManager(mLayoutManager);
        // Its findSnapView only considers cells tagged true by onBindViewHolder, which is one cell
        // per page.
        final PagerSnapHelper snapHelper = new SongPageSnapHelper();
        snapHelper.attachToRecyclerView(mBinding.songList);
        mPagedListExecutor = Executors.newSingleThreadExecutor();
        mMainThreadExecutor = new MainThreadExecutor();
        mMusicAdapter = new MusicAdapter();
        mBinding.songList.setAdapter(mMusicAdapter);
        mBinding.songListSeekBar.addOnChangeListener((slider, value, fromUser) -> {
            if (!mScrolled) {
                // The slider value is a page index, so with 8 items per page a value of 2 jumps to
                // adapter position 16, the first cell of the third page.
                final int pos = (int) (mPerPage * value);
                mBinding.songList.scrollToPosition(pos);
                // Waits for the layout pass that scrollToPosition triggers, because the target
                // view does not exist before it; scrollBy then moves it by the snap helper's
                // distance for that view.
                mBinding.songList.post(() -> {
                    final View targetView = mLayoutManager.findViewByPosition(pos);
                    // If the view is still not laid out, the jump stays unaligned and the flag is
                    // reset so later slider moves still scroll.
                    if (targetView == null) {
                        Log.e("SongSelectFragment", "Cant find target View for initial Snap");
                        mScrolled = false;
                        return;
                    }
                    final int[] snapDistance = snapHelper.calculateDistanceToFinalSnap(mLayoutManager, targetView);

                    if (snapDistance[0] != 0 || snapDistance[1] != 0) {
                        mBinding.songList.scrollBy(snapDistance[0], snapDistance[1]);
                    }
                    mScrolled = false;
                    // The label is 1-based: slider value 0 shows as page 1 out of the slider's
                    // maximum.
                    mBinding.songListPages.setText(String.format(Locale.getDefault(), "%d / %d",
                            (int) value + 1, (int) slider.getValueTo()));
                });
            } else {
                mScrolled = false;
                mBinding.songListPages.setText(String.format(Locale.getDefault(), "%d / %d",
                        (int) value + 1, (int) slider.getValueTo()));
            }
        });
        mBinding.songList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    final GridLayoutManager lm = (GridLayoutManager) recyclerView.getLayoutManager();
                    // Page of the last visible item, e.g. position 13 with 8 per page is page 1;
                    // the reordering inside a page never moves a position to another page.
                    final int pos = lm != null ? lm.findLastVisibleItemPosition() : 0;
                    // Set before setValue so the slider listener takes the label-only branch for
                    // this change; the listener runs only when the page changes.
                    mScrolled = mBinding.songListSeekBar.getValue() != pos / mPerPage;
                    mBinding.songListSeekBar.setValue(pos / mPerPage);
                }
            }
        });
        // Restores the query kept from a previous view, or passes null on first creation.
        createDataSource(mSearchQuery);
    }

    /**
     * Each call replaces the adapter's list with a new placeholder-enabled paged list for the
     * query, fetching pages of mPerPage items on the paging thread and notifying on the main
     * thread. It needs a live view, since it uses the binding and the view lifecycle owner.
     */
    public void createDataSource(final String query) {
        // Hidden until the new source reports its page count.
        mBinding.songListPages.setVisibility(View.INVISIBLE);
        mSearchQuery = query;
        final MusicDataSource dataSource = new MusicDataSource(App.getInstance()
                .getServer(), mPerPage);
        dataSource.setQuery(mSearchQuery);
        // Only the newest query's page count may reach the slider and label.
        if (mDataSource != null)
            mDataSource.getTotalPages().removeObservers(getViewLifecycleOwner());
        mDataSource = dataSource;
        final PagedList.Config pagedListConfig = new PagedList.Config.Builder()
                .setPageSize(mPerPage).setEnablePlaceholders(true).build();
        final PagedList<Track> pagedList = new PagedList
                .Builder<>(dataSource, pagedListConfig)
                .setFetchExecutor(mPagedListExecutor)
                .setNotifyExecutor(mMainThreadExecutor).build();
        dataSource.getTotalPages().observe(getViewLifecycleOwner(), totalPages -> {
            // No results hides the grid and both page controls; the observer of a later query with
            // results shows them again.
            if (totalPages == 0) {
                mBinding.songList.setVisibility(View.GONE);
                mBinding.songListPages.setVisibility(View.GONE);
                mBinding.songListSeekBar.setVisibility(View.GONE);
            } else {
                mBinding.songList.setVisibility(View.VISIBLE);
                // A page left from the previous query that lies beyond the new count falls back to
                // the first page, which also scrolls there through the slider listener.
                if (mBinding.songListSeekBar.getValue() > totalPages) {
                    mBinding.songListSeekBar.setValue(0);
                }
                mBinding.songListSeekBar.setValueTo(totalPages);
                mBinding.songListSeekBar.setVisibility(View.VISIBLE);
                mBinding.songListPages.setText(String.format(Locale.getDefault(), "%d / %d",
                        (int) mBinding.songListSeekBar.getValue() + 1,
                        (int) mBinding.songListSeekBar.getValueTo()));
                mBinding.songListPages.setVisibility(View.VISIBLE);
            }
        });
        // Clearing first makes the new list replace the old one outright instead of being diffed
        // against the previous query's tracks.
        mMusicAdapter.submitList(null);
        mMusicAdapter.submitList(pagedList);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Each view gets its own paging thread in onViewCreated.
        mPagedListExecutor.shutdown();
        super.onDestroyView();
    }

    /**
     * Puts the track's ID, title text and image URL under the keys RequestTrackFragment reads back
     * in onViewCreated and sendRequest.
     */
    public void onItemSelected(final Track item) {
        final Bundle bundle = new Bundle();
        bundle.putLong(RequestTrackFragment.ARG_TRACK_ID, item.getId());
        bundle.putString(RequestTrackFragment.ARG_TRACK_TITLE, item.getMeta());
        bundle.putString(RequestTrackFragment.ARG_TRACK_IMAGE, item.getImageUrl());
        final NavController navController = Navigation.findNavController(mBinding.getRoot());
        navController.navigate(R.id.navigate_to_track_request, bundle);
    }

    /**
     * Sizes each cell to one column's share of the list width, with a square image half that
     * width; a click opens the request screen only when a loaded track is bound.
     */
    private class SongViewHolder extends RecyclerView.ViewHolder {
        private final View mRootView;
        private final AppCompatImageView mImageView;
        private final AppCompatTextView mTitleView;
        public Track mItem;

        public SongViewHolder(@NonNull final View rootView, final int itemWidth,
                              final int itemHeight) {
            super(rootView);
            mRootView = rootView;
            mRootView.setOnClickListener(view -> {
                if (mItem != null) {
                    onItemSelected(mItem);
                }
            });
            mRootView.getLayoutParams().width = itemWidth;
            mImageView = rootView.findViewById(R.id.song_icon);
            final ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
            layoutParams.height = layoutParams.width = itemWidth / 2;
            mTitleView = rootView.findViewById(R.id.song_title);
        }
    }

    /**
     * Maps the paged list onto a horizontal grid that fills column by column, so each page reads
     * row by row, and pads the count to whole pages.
     */
    public class MusicAdapter extends PagedListAdapter<Track, SongViewHolder> {
        /**
         * Copies of the grid size taken when the adapter is built in onViewCreated, after onCreate
         * has set them.
         */
        private final int mColCount = mGridCols;
        private final int mRowCount = mGridRows;
        private final int mPageSize = mPerPage;

        public MusicAdapter() {
            super(DIFF_CALLBACK);
        }

        @Override
        public SongViewHolder onCreateViewHolder(
                @NonNull final ViewGroup parent, final int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_song, parent, false);
            return new SongViewHolder(view, parent.getWidth() / mColCount,
                    parent.getHeight() / mRowCount);
        }

        /**
         * The grid puts adapter positions top to bottom in each column, so page position p sits at
         * column p / rows and row p % rows, and it shows item row × cols + column. With 4 columns
         * and 2 rows, position 3 gives baseOffset 12 % 8 = 4 and offset 3 / 2 = 1, so item 5 of
         * that page, at row 1, column 1.
         */
        @Override
        public void onBindViewHolder(@NonNull SongViewHolder holder, final int position) {
            // Reorders positions within each page to match the grid layout.
            int baseOffset = (position * mColCount) % mPageSize;
            final int offset = (position % mPageSize) / mRowCount;
            final int pageBaseOffset = (position / mPageSize) * mPageSize;
            // Marks the top cell of each page's second column as the cell SongPageSnapHelper snaps
            // to; with a single column no cell is marked.
            boolean rowEnd = position % mPageSize == mRowCount;
            final int finalPos = pageBaseOffset + offset + baseOffset;
            holder.mRootView.setTag(rowEnd);
            // Cleared first so a recycled holder never keeps a previous track clickable while it
            // shows a placeholder or a padding cell.
            holder.mItem = null;
            if (finalPos < super.getItemCount()) {
                final Track item = getItem(finalPos);
                holder.mRootView.setVisibility(View.VISIBLE);
                // A null item stands for a page not loaded yet; it shows "..." and stays
                // unclickable.
                if (item == null) {
                    Glide.with(requireContext())
                            .load(R.drawable.placeholder_song)
                            .into(holder.mImageView);
                    holder.mTitleView.setText("...");
                } else {
                    holder.mItem = item;
                    if (TextUtils.isEmpty(item.getImageUrl())) {
                        Glide.with(requireContext())
                                .load(R.drawable.placeholder_song)
                                .into(holder.mImageView);
                    } else {
                        Glide.with(requireContext())
                                .load(item.getImageUrl())
                                .placeholder(R.drawable.placeholder_song)
                                .into(holder.mImageView);
                    }
                    holder.mTitleView.setText(item.getMeta());
                    holder.mTitleView.requestLayout();
                }
            } else {
                // Padding cells past the real track count keep their space in the grid but show
                // nothing; loading the placeholder also replaces any image left from earlier use.
                holder.mRootView.setVisibility(View.INVISIBLE);
                Glide.with(requireContext())
                        .load(R.drawable.placeholder_song)
                        .into(holder.mImageView);
                holder.mTitleView.setText(null);
            }
        }

        @Override
        public int getItemCount() {
            // Rounds up to whole pages, e.g. 10 tracks with 8 per page gives 16 cells, and 0
            // tracks gives 0.
            return (int) Math.ceil((double) super.getItemCount() / mPageSize) * mPageSize;
        }
    }

    public static final DiffUtil.ItemCallback<Track> DIFF_CALLBACK =
            new DiffUtil.ItemCallback<Track>() {
                // Tracks are matched by ID; contents are always treated as unchanged.
                @Override
                public boolean areItemsTheSame(@NonNull final Track oldTrack,
                                               @NonNull final Track newTrack) {
                    return oldTrack.getId() == newTrack.getId();
                }

                @Override
                public boolean areContentsTheSame(@NonNull final Track oldTrack,
                                                  @NonNull final Track newTrack) {
                    return true;
                }
            };

    private static class SongPageSnapHelper extends PagerSnapHelper {
        /**
         * Created on the first findSnapView call and reused afterwards, whatever layout manager is
         * passed later.
         */
        private OrientationHelper mOrientationHelper = null;

        private OrientationHelper getHorizontalHelper(
                @NonNull RecyclerView.LayoutManager layoutManager) {
            if (mOrientationHelper == null) {
                mOrientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
            }
            return mOrientationHelper;
        }

        @Nullable
        @Override
        public View findSnapView(final RecyclerView.LayoutManager layoutManager) {
            final OrientationHelper helper = getHorizontalHelper(layoutManager);
            final int childCount = layoutManager.getChildCount();
            if (childCount == 0) {
                return null;
            }
            View closestView = null;
            int closestPos = Integer.MAX_VALUE;
            int start = helper.getStartAfterPadding();
            final int center = start + helper.getTotalSpace() / 2;
            for (int i = 0; i < childCount; i++) {
                final View child = layoutManager.getChildAt(i);
                if ((boolean) child.getTag()) {
                    final int childCenter =
                            helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2;
                    final int distance = Math.abs(childCenter - center);
                    if (distance < closestPos) {
                        closestPos = distance;
                        closestView = child;
                    }
                }
            }
            return closestView;
        }
    }
}
