package com.calbenor.activity.listener;

import android.view.View;
import android.widget.AbsListView;

/**
 * Slides a footer view down out of sight, by up to its height, while the list scrolls towards its
 * end, and back up while it scrolls towards its start.
 */
public class QuickReturnListViewOnScrollListener implements AbsListView.OnScrollListener {

    private final View mQuickReturnView;
    private final int mViewHeight;
    private boolean mCanSlideInIdleScrollState;
    private int mTranslation;
    private int mPrevScrollY;

    public QuickReturnListViewOnScrollListener(View quickReturnView, int viewHeight) {
        mQuickReturnView = quickReturnView;
        mViewHeight = viewHeight;
    }

    /**
     * When true, a view left half out slides fully in or out (whichever is nearer) once the list
     * stops.
     */
    public void setCanSlideInIdleScrollState(boolean canSlideInIdleScrollState) {
        mCanSlideInIdleScrollState = canSlideInIdleScrollState;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mCanSlideInIdleScrollState && mTranslation > 0 && mTranslation < mViewHeight) {
            mTranslation = mTranslation < mViewHeight / 2 ? 0 : mViewHeight;
            mQuickReturnView.animate().translationY(mTranslation);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View first = view.getChildAt(0);
        if (first == null) {
            return;
        }
        // Rows are taken as equally tall to estimate how far the list is scrolled.
        int scrollY = firstVisibleItem * first.getHeight() - first.getTop();
        mTranslation = Math.max(0, Math.min(mViewHeight, mTranslation + scrollY - mPrevScrollY));
        mPrevScrollY = scrollY;
        mQuickReturnView.setTranslationY(mTranslation);
    }
}
