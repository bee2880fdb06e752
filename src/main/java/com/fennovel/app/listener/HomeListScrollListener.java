/*
 * Watches the top of a list and reports when the title should show. For items 0 and 1 it caches
 * the top and height of the first visible child. It sums these into a scroll offset and compares
 * that offset with the first item's height less a target view's height. initTarHeight must have
 * run and laid out first; otherwise mTarHeight is 0.
 */
package com.fennovel.app.listener;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;

public class HomeListScrollListener implements AbsListView.OnScrollListener {

  private boolean mShowState = false;
  private int mTarHeight = 0;
  private OnMyScrollStateListener mListener;
  private SparseArray<ItemViewInfo> mScrollArr;

  public HomeListScrollListener() {
    this.mScrollArr = new SparseArray<>(0);
  }

  @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

  }

  @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    // Only items 0 and 1 are measured, so deeper scrolling sends no callbacks.
    if (firstVisibleItem > 1) {
      // 不处理
      return;
    }
    // 判断滚动高度，值固定
    View itemView = view.getChildAt(0);
    if (itemView == null) {
      return;
    }
    ItemViewInfo itemViewInfo = mScrollArr.get(firstVisibleItem);
    if (itemViewInfo == null) {
      itemViewInfo = new ItemViewInfo();
    }
    itemViewInfo.top = itemView.getTop();
    itemViewInfo.height = itemView.getHeight();
    // append also replaces an existing entry for the same key.
    mScrollArr.append(firstVisibleItem, itemViewInfo);

    int currentY = getScrollY(firstVisibleItem);

    // For example, height 500 and mTarHeight 100 mean currentY 420 > 400 gives true.
    boolean state = itemViewInfo.height > 0 && (currentY > (itemViewInfo.height - mTarHeight));
    if (mShowState != state) {
      if (mListener != null) {
        mListener.onScrollStateChanged(state);
        // Updated only when a listener is set, so a missing listener leaves the change pending.
        mShowState = state;
      }
    }
  }

  /**
   * For first item 1, with item 0 height 500 and top -20, the result is 500 + 20 = 520. Unmeasured
   * items count as height 0.
   */
  private int getScrollY(int firstVisibleItem) {
    int sum = 0;
    for (int i = 0; i < firstVisibleItem; i++) {
      sum += mScrollArr.get(i, new ItemViewInfo()).height;
    }
    ItemViewInfo itemViewInfo = mScrollArr.get(firstVisibleItem);
    itemViewInfo = itemViewInfo == null ? new ItemViewInfo() : itemViewInfo;
    return sum - itemViewInfo.top;
  }

  private class ItemViewInfo {
    int top;
    int height;

    ItemViewInfo() {
      this.top = 0;
      this.height = 0;
    }
  }

  public interface OnMyScrollStateListener {
    void onScrollStateChanged(boolean isShowTitle);
  }

  public void setOnMyScrollStateListener(OnMyScrollStateListener listener) {
    this.mListener = listener;
  }

  /**
   * Reads tarView's height after layout and detaches only once that height is positive.
   */
  public void initTarHeight(final View headerView, final View tarView) {
    headerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override public void onGlobalLayout() {
        mTarHeight = tarView.getHeight();
        if(mTarHeight > 0) {
          headerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
      }
    });

  }
}
