package com.calbenor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.calbenor.activity.interfaces.OnLoadMoreListener;

/**
 * ListView that asks its OnLoadMoreListener for the next page when the user scrolls to its end,
 * showing a progress footer until onLoadMoreComplete is called. isLoadComplete only holds the
 * caller's flag; the callers check it in onLoadMore.
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	private OnScrollListener mOnScrollListener;
	private OnLoadMoreListener mOnLoadMoreListener;
	private final ProgressBar mProgressBar;
	private boolean mIsLoadingMore;
	private boolean mLoadComplete;
	private int mScrollState = SCROLL_STATE_IDLE;

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FrameLayout footer = new FrameLayout(context);
		mProgressBar = new ProgressBar(context);
		mProgressBar.setVisibility(View.GONE);
		footer.addView(mProgressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addFooterView(footer, null, false);
		super.setOnScrollListener(this);
	}

	/**
	 * The listener gets every scroll event; the list keeps its own for paging.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mOnScrollListener = l;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		mOnLoadMoreListener = onLoadMoreListener;
	}

	public void setHeaderView(View view) {
		addHeaderView(view);
	}

	public void setLoadComplete(boolean loadComplete) {
		mLoadComplete = loadComplete;
	}

	public boolean isLoadComplete() {
		return mLoadComplete;
	}

	public void onLoadMoreComplete() {
		mIsLoadingMore = false;
		mProgressBar.setVisibility(View.GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		if (mOnScrollListener != null) {
			mOnScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mOnScrollListener != null) {
			mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// One request at a time, and only while the user scrolls with the last row (the footer) shown.
		if ((mOnLoadMoreListener != null) && !mIsLoadingMore && (mScrollState != SCROLL_STATE_IDLE)
				&& (firstVisibleItem + visibleItemCount >= totalItemCount)) {
			mIsLoadingMore = true;
			mProgressBar.setVisibility(View.VISIBLE);
			mOnLoadMoreListener.onLoadMore();
		}
	}
}
