/*
 * Wraps a SmartRefreshLayout around a RecyclerView and a LoadingView, and switches between them
 * according to what the caller reports. build() wires the gestures: pull down and the
 * LoadingView's retry both go through loadFirstPage, which resets mPageIndex to 1 and asks the
 * caller for data, while pull up raises mPageIndex before asking for the next page. The caller's
 * answer reads mPageIndex to decide whether to replace rows, append them or roll back, and ends
 * the matching refresh or load-more animation. Most setters only store values that build()
 * applies, so they belong before build().
 */
package com.fennovel.basesevice.refresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennovel.basesevice.R;
import com.fennovel.basesevice.view.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * A paged list: pull down to reload page 1, pull up to load the next page, and a {@link LoadingView}
 * in place of the rows while loading ({@link #STATUS_LOADING}), when empty, after a server error or
 * an emptied list ({@link #STATUS_SERVER_ERROR}: the empty state) or a network error
 * ({@link #STATUS_NETWORK_ERROR}); these two offer a retry.
 * <p>
 * Configure with the chained setters, then {@link #build()}, which loads page 1 unless
 * setAutoRetry(false). Loading page 1 calls the caller's {@link OnRetry} when set, else its
 * {@link OnRefreshData}. The caller answers with fillData/putData (page aware: page 1 replaces, later
 * pages append, a page shorter than the page size is the last), setData/addData, or setLoadingStatus.
 */
public class RefreshListView<T> extends LinearLayout {

    /**
     * Status codes for setLoadingStatus; any value other than STATUS_LOADING and
     * STATUS_NETWORK_ERROR shows the empty state.
     */
    public static final int STATUS_LOADING = 10;
    public static final int STATUS_SERVER_ERROR = 11;
    public static final int STATUS_NETWORK_ERROR = 12;
    public static final int FIRST_PAGE = 1;
    /**
     * Every request asks for 10 rows, and a page returning fewer than 10, or null, ends paging
     * through endPaging.
     */
    public static final int PAGE_SIZE = 10;

    private final View mHeaderInfoLayout;
    private final TextView mLeftText;
    private final TextView mRightText;
    private final View mHeaderLine;
    private final SmartRefreshLayout mRefreshLayout;
    private final RecyclerView mRecyclerView;
    private final LoadingView mLoadingView;

    /**
     * Must be set before build() and before any data call, as these dereference it.
     */
    private BaseRecyclerAdapter<T> mAdapter;
    private OnRetry mOnRetry;
    private OnRefreshData mOnRefresh;
    private OnLoadMoreData mOnLoadMore;
    private BaseRecyclerAdapter.OnItemClickListener mOnItemClick;
    private boolean mAutoRetry = true;
    private boolean mRefreshEnable = true;
    private boolean mLoadMoreEnable = true;
    private boolean mShowCount;
    private int mEmptyIcon = R.drawable.comm_new_norecord;
    private String mEmptyText;
    private String mEmptySub;
    /**
     * 1-based index of the last page requested: pull up raises it before the request,
     * setLoadingStatus lowers it on failure, and loadFirstPage resets it.
     */
    private int mPageIndex = FIRST_PAGE;
    /**
     * -1 means no row to scroll to; setData scrolls only when the value falls within the new list.
     */
    private int mClickPosition = -1;
    /**
     * 0 means no format resource, and setLeftText then shows its text as given.
     */
    private int mLeftTextRes;

    public RefreshListView(Context context) {
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflating with attachToRoot true places the layout's children inside this LinearLayout,
        // so the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_refresh_list, this, true);
        mHeaderInfoLayout = findViewById(R.id.refresh_header_info);
        mLeftText = findViewById(R.id.refresh_left_text);
        mRightText = findViewById(R.id.refresh_right_text);
        mHeaderLine = findViewById(R.id.refresh_header_line);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRecyclerView = findViewById(R.id.refresh_recycler);
        mLoadingView = findViewById(R.id.refresh_loading_view);
        // Default vertical layout; setLayoutManager can replace it.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mEmptyText = context.getString(R.string.common_no_data);
    }

    // ---- configuration ----

    public RefreshListView<T> setAdapter(BaseRecyclerAdapter<T> adapter) {
        mAdapter = adapter;
        return this;
    }

    public RefreshListView<T> setAdapter(int layoutId, OnListConvert<T> convert) {
        return setAdapter(layoutId, true, convert);
    }

    public RefreshListView<T> setAdapter(int layoutId, boolean openAnim, final OnListConvert<T> convert) {
        // The anonymous adapter hands each row binding to the caller's OnListConvert.
        return setAdapter(new BaseRecyclerAdapter<T>(getContext(), layoutId, openAnim) {
            @Override
            protected void convert(CommViewHolder holder, T data, int position) {
                convert.convert(holder, data, position);
            }
        });
    }

    public RefreshListView<T> setAdapter(int layoutId, List<T> data, OnListConvert<T> convert) {
        // Creates the adapter first so that mAdapter exists for setDataList.
        setAdapter(layoutId, true, convert);
        mAdapter.setDataList(data);
        return this;
    }

    public RefreshListView<T> setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
        return this;
    }

    public RefreshListView<T> addItemDecoration(int drawableId) {
        return addItemDecoration(drawableId, 1);
    }

    public RefreshListView<T> addItemDecoration(int drawableId, int size) {
        // Each call adds one more decoration, so calling twice stacks two dividers.
        RecyclerViewDivider divider = new RecyclerViewDivider(getContext());
        divider.setDrawableId(drawableId);
        divider.setDividerSize(size);
        mRecyclerView.addItemDecoration(divider);
        return this;
    }

    public RefreshListView<T> setOnRetry(OnRetry onRetry) {
        mOnRetry = onRetry;
        return this;
    }

    public RefreshListView<T> setOnRefreshListener(OnRefreshData listener) {
        mOnRefresh = listener;
        return this;
    }

    public RefreshListView<T> setOnLoadMoreListener(OnLoadMoreData listener) {
        mOnLoadMore = listener;
        return this;
    }

    public RefreshListView<T> setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener listener) {
        mOnItemClick = listener;
        return this;
    }

    public RefreshListView<T> setAutoRetry(boolean autoRetry) {
        mAutoRetry = autoRetry;
        return this;
    }

    /** Turns off pulling in both directions. */
    public RefreshListView<T> setRefreshDisable() {
        mRefreshEnable = false;
        mLoadMoreEnable = false;
        return this;
    }

    public RefreshListView<T> setRefreshEnable(boolean enable) {
        mRefreshEnable = enable;
        return this;
    }

    public RefreshListView<T> setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
        return this;
    }

    public RefreshListView<T> setNestedScrollingDisabled() {
        mRecyclerView.setNestedScrollingEnabled(false);
        return this;
    }

    public RefreshListView<T> setLoadingViewEmptyState(int iconRes, String text) {
        return setLoadingViewEmptyState(iconRes, text, null);
    }

    /** With showIcon false the empty state shows its text alone. */
    public RefreshListView<T> setLoadingViewEmptyState(int iconRes, String text, boolean showIcon) {
        return setLoadingViewEmptyState(showIcon ? iconRes : 0, text, null);
    }

    public RefreshListView<T> setLoadingViewEmptyState(int iconRes, String text, String sub) {
        mEmptyIcon = iconRes;
        mEmptyText = text;
        mEmptySub = sub;
        return this;
    }

    /** The row above the list: shown or not, with the row count on its right or not. */
    public RefreshListView<T> setHeaderInfoLayoutVisible(boolean visible, boolean showCount) {
        return setHeaderInfoLayoutVisible(visible, showCount, true);
    }

    /** As above, with or without the line under the row. */
    public RefreshListView<T> setHeaderInfoLayoutVisible(boolean visible, boolean showCount, boolean showLine) {
        mHeaderInfoLayout.setVisibility(visible ? VISIBLE : GONE);
        mShowCount = showCount;
        mRightText.setVisibility(showCount ? VISIBLE : GONE);
        // The line needs both visible and showLine, so hiding the row also hides its line.
        mHeaderLine.setVisibility(visible && showLine ? VISIBLE : GONE);
        return this;
    }

    /** The header's format, e.g. "Devices: %1$s"; a later setLeftText(String) fills it. */
    public RefreshListView<T> setLeftText(int textRes) {
        mLeftTextRes = textRes;
        // Passing "" at once renders the format with an empty argument, e.g. "Devices: " for the
        // example format.
        return setLeftText("");
    }

    public RefreshListView<T> setLeftText(String text) {
        // getString(res, text) puts text into the format's %1$s.
        mLeftText.setText(mLeftTextRes == 0 ? text : getContext().getString(mLeftTextRes, text));
        return this;
    }

    /** Applies the configuration and, unless setAutoRetry(false), loads page 1. */
    public RefreshListView<T> build() {
        // The click listener reaches the adapter only here, so one given after build() takes
        // effect only if build() runs again.
        if (mOnItemClick != null) mAdapter.setOnItemClickListener(mOnItemClick);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setEnableRefresh(mRefreshEnable);
        // Load more is enabled only when a listener exists, because the callback below calls
        // mOnLoadMore.
        mRefreshLayout.setEnableLoadMore(mLoadMoreEnable && mOnLoadMore != null);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadFirstPage();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before asking, so the caller receives the page it must load: after page
                // 1, the first pull up requests page 2. setLoadingStatus undoes this on failure.
                mPageIndex++;
                mOnLoadMore.onLoadMoreListener(mPageIndex, PAGE_SIZE);
            }
        });
        mLoadingView.setNetworkRetryListener(new LoadingView.onNetworkRetryListener() {
            @Override
            public void onNetworkRetryEvent() {
                retry();
            }
        });
        // retry() shows the loading state and then loads page 1; with autoRetry false nothing is
        // requested until the caller calls retry or the user pulls.
        if (mAutoRetry) retry();
        return this;
    }

    // ---- loading ----

    public void retry() {
        retry(true);
    }

    /** Loads page 1 again, showing the loading state first when showLoading. */
    public void retry(boolean showLoading) {
        if (showLoading) setLoadingStatus(STATUS_LOADING);
        loadFirstPage();
    }

    private void loadFirstPage() {
        mPageIndex = FIRST_PAGE;
        // Clears the no-more-data flag left by a short page, so pulling up works again after a
        // reload.
        mRefreshLayout.setNoMoreData(false);
        // OnRetry takes precedence: when it is set, OnRefreshData is never called for page 1, and
        // OnRetry gets no page arguments. With neither set, nothing is requested.
        if (mOnRetry != null) {
            mOnRetry.onRetry();
        } else if (mOnRefresh != null) {
            mOnRefresh.onRefreshListener(FIRST_PAGE, PAGE_SIZE);
        }
    }

    public void setLoadingStatus(int status) {
        if (status == STATUS_LOADING) {
            // Hiding the refresh layout also hides the rows and the pull gestures while the
            // progress shows.
            mRefreshLayout.setVisibility(GONE);
            mLoadingView.showProgressLoading();
            return;
        }
        // Any non-loading status on a page past 1 counts as a failed load more: if pulling up to
        // page 3 fails, mPageIndex drops back to 2, so the next pull asks for page 3 again.
        if (mPageIndex > FIRST_PAGE) {
            // A later page failed: keep the rows, stay on the last page loaded.
            mPageIndex--;
            mRefreshLayout.finishLoadMore();
            return;
        }
        // For a page-1 failure, ends the pull-down animation before swapping to the LoadingView.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setVisibility(GONE);
        if (status == STATUS_NETWORK_ERROR) {
            mLoadingView.showNetworkError();
        } else {
            // This empty state has a click handler that reloads page 1; the one setData shows has
            // none.
            mLoadingView.showResult(mEmptyIcon, mEmptyText, mEmptySub, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry();
                }
            });
        }
    }

    /** Shows the empty state with the given text. */
    public void setLoadingCustom(String text) {
        // Unlike setLoadingStatus, this shows no subtitle, sets no retry click and leaves
        // mPageIndex as it is.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.setVisibility(GONE);
        mLoadingView.showResult(mEmptyIcon, text, null, null);
    }

    // ---- data ----

    public void fillData(List<T> list) {
        fillData(list, null);
    }

    /** Page aware: page 1 replaces the rows (an empty page 1 shows emptyText, or the configured empty state), later pages append. */
    public void fillData(List<T> list, String emptyText) {
        // The branch depends only on mPageIndex at call time, not on which request the list
        // answers.
        if (mPageIndex == FIRST_PAGE) {
            if (isDataEmpty(list) && emptyText != null) {
                // Stores the empty list and ends paging, then shows emptyText in place of the
                // configured empty text.
                mAdapter.setDataList(list);
                endPaging(list);
                setLoadingCustom(emptyText);
            } else {
                setData(list);
            }
        } else {
            addData(list);
        }
    }

    public void putData(List<T> list) {
        fillData(list);
    }

    /** Replaces the rows; an empty list shows the empty state. */
    public void setData(List<T> list) {
        // Does not reset mPageIndex, and also serves callers who set rows directly.
        mAdapter.setDataList(list);
        mRefreshLayout.finishRefresh();
        // A first page of 7 rows, fewer than PAGE_SIZE 10, sets no-more-data, so pull up stops
        // asking.
        endPaging(list);
        if (isDataEmpty(list)) {
            mRefreshLayout.setVisibility(GONE);
            mLoadingView.showResult(mEmptyIcon, mEmptyText, mEmptySub, null);
        } else {
            mLoadingView.setVisibility(GONE);
            mRefreshLayout.setVisibility(VISIBLE);
            // The scroll target is kept after use, so each later fill of page 1 scrolls there
            // again.
            if (mClickPosition >= 0 && mClickPosition < list.size()) mRecyclerView.scrollToPosition(mClickPosition);
        }
        showCount();
    }

    /** Appends a page to the rows. */
    public void addData(List<T> list) {
        // A null page appends nothing but still ends the load-more animation and ends paging.
        if (list != null) mAdapter.addDataList(list);
        mRefreshLayout.finishLoadMore();
        endPaging(list);
        showCount();
    }

    private void endPaging(List<T> list) {
        // A full page of exactly 10 leaves paging open, so one more request follows; if it comes
        // back empty, addData ends paging then.
        if (list == null || list.size() < PAGE_SIZE) mRefreshLayout.setNoMoreData(true);
    }

    private void showCount() {
        // Shows the adapter's total row count, not the size of the page just added.
        if (mShowCount) mRightText.setText(String.valueOf(getDataSize()));
    }

    public boolean isDataEmpty(List<T> list) {
        return list == null || list.isEmpty();
    }

    public List<T> getData() {
        return mAdapter.getDataList();
    }

    public int getDataSize() {
        return mAdapter.getDataSize();
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    /** The row to bring into view when page 1 is next filled. */
    public void setClickPosition(int position) {
        mClickPosition = position;
    }

    public BaseRecyclerAdapter<T> getAdapter() {
        return mAdapter;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public LoadingView getLoadingView() {
        return mLoadingView;
    }

    public TextView getLeftTextView() {
        return mLeftText;
    }

    public interface OnRetry {
        void onRetry();
    }

    public interface OnRefreshData {
        void onRefreshListener(int pageIndex, int pageSize);
    }

    public interface OnLoadMoreData {
        void onLoadMoreListener(int pageIndex, int pageSize);
    }

    public interface OnListConvert<T> {
        void convert(CommViewHolder holder, T data, int position);
    }
}
