// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): wraps one
// content view; pulling it down past a threshold while it is at its top refreshes, pulling it up while
// it is at its end loads more. Header and footer views follow the pull and are told the state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Unlike the library, this stub creates no default header or footer when none is set, and it has
 * no auto load more: reaching the end of the content loads nothing until the user pulls up.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final int mTouchSlop;
    private final int mThreshold;
    private View mContent;
    private RefreshHeader mHeader;
    private RefreshFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = true;
    private boolean mFooterFollow;
    private boolean mNoMoreData;
    private RefreshState mState = RefreshState.None;
    private float mDownY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) mContent = getChildAt(0);
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        if (mContent == null && !isEdge(child)) mContent = child;
    }

    private boolean isEdge(View v) {
        return (mHeader != null && v == mHeader.getView()) || (mFooter != null && v == mFooter.getView());
    }

    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mHeader != null) removeView(mHeader.getView());
        mHeader = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mFooter != null) removeView(mFooter.getView());
        mFooter = footer;
        addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
        return this;
    }

    /** With no more data, keeps the footer reachable (showing so) instead of turning pulling up off. */
    public SmartRefreshLayout setEnableFooterFollowWhenLoadFinished(boolean follow) {
        mFooterFollow = follow;
        return this;
    }

    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter != null) {
            mFooter.onStateChanged(this, mState, noMoreData ? RefreshState.NoMoreData : RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // This snaps back at once; the library's finishRefresh waits briefly, passes through a
        // finish state and animates the content back.
        moveTo(0, RefreshState.None);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        moveTo(0, RefreshState.None);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        moveTo(0, RefreshState.None);
        return setNoMoreData(true);
    }

    public RefreshState getState() {
        return mState;
    }

    private boolean canPullUp() {
        return mEnableLoadMore && (!mNoMoreData || mFooterFollow);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContent == null || mState == RefreshState.Refreshing || mState == RefreshState.Loading) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && mEnableRefresh && !mContent.canScrollVertically(-1)) return true;
                return dy < -mTouchSlop && canPullUp() && !mContent.canScrollVertically(1);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = (ev.getY() - mDownY) / 2;
                if (dy > 0 && mEnableRefresh) {
                    moveTo(dy, dy >= mThreshold ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else if (dy < 0 && canPullUp()) {
                    moveTo(dy, -dy >= mThreshold && !mNoMoreData ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == RefreshState.ReleaseToRefresh) {
                    // This jumps straight to the held position, without the library's release
                    // animation.
                    moveTo(mThreshold, RefreshState.Refreshing);
                    if (mRefreshListener != null) mRefreshListener.onRefresh(this);
                } else if (mState == RefreshState.ReleaseToLoad) {
                    moveTo(-mThreshold, RefreshState.Loading);
                    if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
                } else {
                    moveTo(0, RefreshState.None);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void moveTo(float spinner, RefreshState state) {
        if (mContent != null) mContent.setTranslationY(spinner);
        if (mHeader != null) mHeader.getView().setTranslationY(Math.max(spinner, 0));
        if (mFooter != null) mFooter.getView().setTranslationY(Math.min(spinner, 0));
        if (state != mState) {
            RefreshState old = mState;
            mState = state;
            // Headers and footers are told only of state changes, and their views are moved; the
            // library also calls their start-animation, finish and moving callbacks.
            if (mHeader != null) mHeader.onStateChanged(this, old, state);
            if (mFooter != null) {
                mFooter.onStateChanged(this, old, state == RefreshState.None && mNoMoreData ? RefreshState.NoMoreData : state);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && mContent != null) {
            // no height given (e.g. inside a scroll view): as tall as the content
            mContent.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), heightMeasureSpec);
            h = mContent.getMeasuredHeight();
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == mContent) {
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST));
            }
        }
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int ch = child.getMeasuredHeight();
            if (child == mContent) {
                child.layout(0, 0, w, h);
            } else if (mHeader != null && child == mHeader.getView()) {
                child.layout(0, -ch, w, 0);
            } else {
                child.layout(0, h, w, h + ch);
            }
        }
    }
}
