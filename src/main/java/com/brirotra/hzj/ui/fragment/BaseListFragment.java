/*
 * Paged list fragment that fetches pages over the network through Retrofit callbacks and shows
 * locally stored rows through a Loader and a CursorAdapter. A refresh asks the subclass for page
 * 0. When the list is scrolled to its end, a load-more asks for the next page index. Each response
 * goes to the subclass's deliverResult, and the list itself is fed only by cursors that the loader
 * hands back. Four flags keep requests from overlapping: mIsRefreshLoading, mIsLoading,
 * mHasRefreshError and mHasMoreResult. A ContentObserver on the current cursor restarts the loader
 * whenever its data changes. Subclasses must call setCursorAdapter after onViewCreated and then
 * initLoader.
 */
package com.brirotra.hzj.ui.fragment;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.StringRes;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirotra.hzj.R;
import com.brirotra.hzj.model.CorePagedData;
import com.brirotra.hzj.ui.widget.MultiSwipeRefreshLayout;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

public abstract class BaseListFragment<T extends CorePagedData> extends BaseFragment
        implements LoaderManager.LoaderCallbacks<Cursor>,
        SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener {
    private static final String TAG = BaseListFragment.class.getSimpleName();

    private static final String STATE_POSITION = "position";
    private static final String STATE_TOP = "top";
    private final Handler mHandler = new Handler();

    protected int mLoaderId;
    private ChangeObserver mChangeObserver;
    /**
     * Page size, sent as the limit. A response holding exactly this many results is taken to mean
     * more pages may exist.
     */
    private int mItemCount = 10;
    /**
     * Index of the last page that loaded successfully; refresh resets it to 0.
     */
    private int mCurrentLoadedItem;
    /**
     * Index of the page being requested. onScroll sets it to mCurrentLoadedItem + 1, and it
     * becomes the current page only on success.
     */
    private int mLoadingItem;

    private boolean mIsRefreshLoading = false;
    private boolean mHasRefreshError = false;
    private boolean mIsLoading = false;
    private boolean mHasData = false;
    private boolean mHasMoreResult = false;

    private int mListViewStatePosition;
    private int mListViewStateTop;

    private AbsListView.OnScrollListener mOnScrollListener;

    protected RelativeLayout mNetworkErrorLayout;
    protected ListView mListView;
    protected RelativeLayout mEmptyLayout;
    protected MultiSwipeRefreshLayout mSwipeRefreshLayout;

    private ProgressBar mLoadingProgressBar;
    private CursorAdapter mCursorAdapter;

    private TextView mEmptyMessageView;

    private Callback<T> mRefreshCallback;
    private Callback<T> mLoadMoreResultCallback;
    private ReloadListener mReloadListener;

    {
        // Created once per instance; the two callbacks can later be replaced through their
        // setters.
        mChangeObserver = new ChangeObserver(mHandler);
        mRefreshCallback = new RefreshCallback();
        mLoadMoreResultCallback = new LoadMoreResultCallback();
        mReloadListener = new ReloadListener();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            // State saved without a position restores nothing.
            mListViewStatePosition = savedInstanceState.getInt(STATE_POSITION, ListView.INVALID_POSITION);
            mListViewStateTop = savedInstanceState.getInt(STATE_TOP, 0);
        } else {
            mListViewStatePosition = ListView.INVALID_POSITION;
            mListViewStateTop = 0;
        }

        // Only inflates the layout here; the child views are looked up in onViewCreated.
        return inflater.inflate(R.layout.fragment_base_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mLoadingProgressBar = (ProgressBar) view.findViewById(R.id.loading_progress);
        mEmptyLayout = (RelativeLayout) view.findViewById(R.id.empty);
        mEmptyMessageView = (TextView) view.findViewById(R.id.empty_message);
        mNetworkErrorLayout = (RelativeLayout) view.findViewById(R.id.network_error);
        // Tapping the network-error layout retries through ReloadListener.
        mNetworkErrorLayout.setOnClickListener(mReloadListener);
        mSwipeRefreshLayout = (MultiSwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.swipe_refresh_color_1),
                getResources().getColor(R.color.swipe_refresh_color_2),
                getResources().getColor(R.color.swipe_refresh_color_3),
                getResources().getColor(R.color.swipe_refresh_color_4)
        );

        mListView = (ListView) view.findViewById(R.id.list);
        // The fragment handles scrolling itself to trigger load-more, then forwards events to any
        // listener set with setOnScrollListener.
        mListView.setOnScrollListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the first visible position and the pixel top of the first child. For example,
        // position 12 with top -30 is restored in onLoadFinished as row 12 scrolled 30px up.
        if (isAdded()) {
            int top = 0;
            final View firstChild = mListView.getChildAt(0);
            if (firstChild != null) {
                top = firstChild.getTop();
            }
            outState.putInt(STATE_POSITION, mListView.getFirstVisiblePosition());
            outState.putInt(STATE_TOP, top);
        }
        super.onSaveInstanceState(outState);
    }

    protected void initLoader() {
        initLoader(0);
    }

    protected void initLoader(int loaderId) {
        // The observer is set in the instance initializer, so this only recreates it if it was
        // cleared.
        if (null == mChangeObserver) {
            mChangeObserver = new ChangeObserver(mHandler);
        }
        mLoaderId = loaderId;
        // An existing loader with this id is reused; the fragment arguments reach createLoader as
        // args.
        getLoaderManager().initLoader(mLoaderId, getArguments(), this);
    }

    protected void restartLoader() {
        restartLoader(mLoaderId);
    }

    protected void restartLoader(int loaderId) {
        // getLoaderManager needs the fragment to be attached, so calls made while detached are
        // ignored.
        if (!isAdded()) {
            return;
        }

        if (null != mChangeObserver) {
            getLoaderManager().restartLoader(loaderId, getArguments(), this);
        }
    }

    /**
     * Called by ChangeObserver when the watched cursor's data changes; it reloads the cursor
     * through the loader.
     */
    public void handleContentChanged() {
        restartLoader();
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        mOnScrollListener = onScrollListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (null != mOnScrollListener) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load-more runs only when no request is in flight, the last refresh did not fail, the
        // last page was full, and rows are visible.
        if (!mIsLoading && !mIsRefreshLoading && !mHasRefreshError && mHasMoreResult && visibleItemCount != 0) {
            // For example, first 5 + visible 6 >= total 11 fires. onScroll keeps firing, but
            // mIsLoading, set in loadMoreResult, blocks duplicate requests.
            if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                mLoadingItem = mCurrentLoadedItem + 1;
                onLoadMoreResult();
            }
        }

        if (null != mOnScrollListener) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return createLoader(id, args);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Results that arrive before setCursorAdapter are dropped.
        if (null == mCursorAdapter) {
            return;
        }

        if (!isAdded()) {
            return;
        }

        // Indicators are hidden only for a non-empty cursor; for an empty one, their state is left
        // to the network callbacks.
        mHasData = null != data && data.getCount() > 0;
        if (mHasData) {
            mLoadingProgressBar.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.GONE);
            mNetworkErrorLayout.setVisibility(View.GONE);
        }

        // The observer moves from the old cursor to the new one, so only the displayed cursor
        // triggers reloads.
        if (null != mCursorAdapter.getCursor()) {
            mCursorAdapter.getCursor().unregisterContentObserver(mChangeObserver);
        }

        if (null != data) {
            data.registerContentObserver(mChangeObserver);
        }

        mCursorAdapter.swapCursor(data);
        // The saved scroll is applied once and then reset, so later reloads do not jump back to
        // it.
        if (mListViewStatePosition != ListView.INVALID_POSITION) {
            mListView.setSelectionFromTop(mListViewStatePosition, mListViewStateTop);
            mListViewStatePosition = ListView.INVALID_POSITION;
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (null == mCursorAdapter) {
            return;
        }

        Cursor cursor = mCursorAdapter.getCursor();
        if (null != cursor) {
            cursor.unregisterContentObserver(mChangeObserver);
        }

        // Drops the adapter's reference, since the loader is releasing this cursor.
        mCursorAdapter.swapCursor(null);
    }

    @Override
    public void onDestroyView() {
        if (null != mCursorAdapter) {
            // swapCursor returns the previous cursor, which is the one the observer is still
            // registered on.
            Cursor oldCursor = mCursorAdapter.swapCursor(null);
            if (null != oldCursor && null != mChangeObserver) {
                oldCursor.unregisterContentObserver(mChangeObserver);
            }
        }

        super.onDestroyView();
    }

    /**
     * Hook that subclasses can override to wrap a request; by default it calls the abstract
     * loadInBackground.
     */
    protected void onLoadInBackground(int after, int limit, Callback<T> callback) {
        loadInBackground(after, limit, callback);
    }

    public void refresh() {
        // Only the first refresh is posted with a 240 ms delay; later ones start immediately.
        if (mIsFirstInit) {
            mIsFirstInit = false;
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    refresh(0, mItemCount, mRefreshCallback);
                }
            }, 240);
        } else {
            refresh(0, mItemCount, mRefreshCallback);
        }
    }

    private void refresh(int after, int limit, Callback<T> callback) {
        mIsRefreshLoading = true;
        // Clearing mIsLoading makes LoadMoreResultCallback ignore any load-more response still
        // pending.
        mIsLoading = false;
        if (isAdded()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        onLoadInBackground(after, limit, callback);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh while a refresh is already in flight is ignored.
        if (!mIsRefreshLoading) {
            if (isAdded()) {
                mNetworkErrorLayout.setVisibility(View.GONE);
            }

            refresh();
        }
    }

    /**
     * Empty hook, called after a refresh fails while the fragment is attached.
     */
    public void onRefreshFailed() {

    }

    public void onLoadMoreResult() {
        loadMoreResult();
    }

    public void loadMoreResult() {
        // Uses mLoadingItem as it stands, so when ReloadListener calls this it requests the same
        // page that failed.
        loadMoreResult(mLoadingItem, mItemCount, mLoadMoreResultCallback);
    }

    public void loadMoreResult(int after, int limit, Callback<T> callback) {
        mIsLoading = true;
        onLoadInBackground(after, limit, callback);
    }

    public CursorAdapter getCursorAdapter() {
        return mCursorAdapter;
    }

    public void setCursorAdapter(CursorAdapter adapter) {
        mCursorAdapter = adapter;
        // mListView exists only after onViewCreated, so the adapter cannot be set before then.
        mListView.setAdapter(mCursorAdapter);
    }

    public int getPagedCount() {
        return mItemCount;
    }

    /**
     * Also changes the full-page test: with a count of 20, a 10-result page ends paging.
     */
    public void setPagedCount(int count) {
        mItemCount = count;
    }

    public void setEmptyMessage(@StringRes int msgRes) {
        mEmptyMessageView.setText(msgRes);
    }

    public void setEmptyMessage(String msg) {
        mEmptyMessageView.setText(msg);
    }

    public boolean hasMoreResult() {
        return mHasMoreResult;
    }

    protected void setHasMoreResult(boolean value) {
        mHasMoreResult = value;
    }

    public void setRefreshCallback(Callback<T> callback) {
        mRefreshCallback = callback;
    }

    public Callback getRefreshCallback() {
        return mRefreshCallback;
    }

    public void setLoadMoreResultCallback(Callback<T> callback) {
        mLoadMoreResultCallback = callback;
    }

    public Callback getLoadMoreResultCallback() {
        return mLoadMoreResultCallback;
    }

    public abstract Loader<Cursor> createLoader(int loaderId, Bundle args);

    /**
     * Implementations must request page after with up to limit items and report back through
     * callback.
     */
    public abstract void loadInBackground(int after, int limit, Callback<T> callback);

    /**
     * refresh is true when called from the refresh callback and false when called from the
     * load-more callback.
     */
    public abstract void deliverResult(boolean refresh, T results, Response response);

    public boolean isEmpty() {
        // Counts as empty only with no data rows and no header views.
        return !mHasData
                && mListView.getHeaderViewsCount() <= 0;
    }

    private boolean mIsFirstInit = true;

    private class ReloadListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // After a failed refresh, a tap starts a new refresh unless one is already running;
            // otherwise it retries the pending load-more page.
            if (mHasRefreshError) {
                if (isAdded()) {
                    mNetworkErrorLayout.setVisibility(View.GONE);
                    isEmpty();
                }

                if (!mIsRefreshLoading && !mSwipeRefreshLayout.isRefreshing()) {
                    refresh();
                }
            } else {
                loadMoreResult();
            }
        }
    }

    private class RefreshCallback implements Callback<T> {

        @Override
        public void onResponse(Response<T> response, Retrofit retrofit) {
            if (isAdded()) {
                mSwipeRefreshLayout.setRefreshing(false);
                mLoadingProgressBar.setVisibility(View.GONE);
            }
            mIsRefreshLoading = false;
            // A null message also counts as failure here, not just an unsuccessful status or a
            // missing body or result list.
            if (response.isSuccess() && null != response.message()
                    && null != response.body() && null != response.body().getResults()) {
                mHasRefreshError = false;

                int count = response.body().getResults().size();
                // With mItemCount 10, ten results keep paging on; seven results end it.
                mHasMoreResult = count == mItemCount;

                // An empty first page shows the empty layout only when the list has no header
                // views either.
                if (count == 0) {
                    if (isAdded()) {
                        mNetworkErrorLayout.setVisibility(View.GONE);
                        mLoadingProgressBar.setVisibility(View.GONE);
                        mHasData = false;
                        if (isEmpty()) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The paging counters reset, so the next load-more asks for page 1.
                mCurrentLoadedItem = 0;
                mLoadingItem = 0;

                deliverResult(true, response.body(), response);
            } else {
                // Stays set until a later successful refresh, and onScroll starts no load-more
                // while it is set.
                mHasRefreshError = true;
                if (isAdded()) {
                    if (isEmpty()) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            if (isAdded()) {
                mSwipeRefreshLayout.setRefreshing(false);
                mLoadingProgressBar.setVisibility(View.GONE);

                // The network error replaces the empty view only when nothing is shown; rows that
                // are already listed stay visible.
                boolean empty = isEmpty();
                mNetworkErrorLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
                if (empty) {
                    mEmptyLayout.setVisibility(View.GONE);
                }

                onRefreshFailed();
            }
            mIsRefreshLoading = false;
            mHasRefreshError = true;
        }
    }

    private class LoadMoreResultCallback implements Callback<T> {

        @Override
        public void onResponse(Response<T> response, Retrofit retrofit) {
            // Drops responses that arrive after a refresh began or when no load-more is pending.
            if (mIsRefreshLoading || !mIsLoading) {
                return;
            }

            mIsLoading = false;
            if (response.isSuccess()
                    && null != response.body() && null != response.body().getResults()) {

                //获取count
                int count = response.body().getResults().size();
                mHasMoreResult = count == mItemCount;

                // The requested page becomes the current one only after a successful response.
                mCurrentLoadedItem = mLoadingItem;

                deliverResult(false, response.body(), response);
            } else {
                // mCurrentLoadedItem is left unchanged, so the next scroll to the end asks for the
                // same page again.
                if (isAdded()) {
                    if (isEmpty()) {
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        @Override
        public void onFailure(Throwable t) {
            if (mIsRefreshLoading || !mIsLoading) {
                return;
            }

            mIsLoading = false;
            if (isAdded()) {
                // mHasRefreshError is not set here, so scrolling can retry load-more once
                // mIsLoading is clear.
                mNetworkErrorLayout.setVisibility(isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Runs onChange on mHandler, which is bound to the looper of the thread that created the
     * fragment.
     */
    private class ChangeObserver extends ContentObserver {
        public ChangeObserver(Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            // Returning true means changes the observer itself caused are delivered too.
            return true;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleContentChanged();
        }
    }

}
