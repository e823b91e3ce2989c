/*
 * Displays a levels page that always ends in its error state. onCreateView binds the progress bar,
 * content block, error text and list, then resets to the non-loading state and registers the
 * fragment as the list's scroll listener. It then replaces the content with the unavailable
 * message. loadData only forwards to the base class and calls loadFinish.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.LoadMoreListView;

public class LevelsPageFragment extends BaseFragment {

	private View mView;
	private ProgressBar mProgressBar;
	private TextView mError;
	private LoadMoreListView mListView;
	private LinearLayout llContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_levels_page, container,
				false);

		setScreenComponents();
		// This shows the content and hides the error, but onLoadingError below overrides it before
		// the view is returned.
		isLoading(false);
		setListeners();

		onLoadingError(getString(R.string.levels_page_unavailable));
		return mView;
	}

	@Override
	public void onClick(View v) {

	}

	public void setScreenComponents() {
		mProgressBar = ((ProgressBar) this.mView
				.findViewById(R.id.pb_registers));

		mError = ((TextView) this.mView.findViewById(R.id.tv_error));
		mListView = ((LoadMoreListView) this.mView
				.findViewById(R.id.levelsList));
		llContent = (LinearLayout) this.mView.findViewById(R.id.ll_content);
	}

	public void setListeners() {
		mListView.setOnScrollListener(this);
	}

	@Override
	public void loadData() {
		super.loadData();

		loadFinish();
	}

	/**
	 * Swaps visibility of the three views. While loading, the error text is INVISIBLE and keeps
	 * its layout space; when not loading, it is GONE.
	 */
	private void isLoading(boolean loading) {
		if (loading) {
			mProgressBar.setVisibility(View.VISIBLE);
			llContent.setVisibility(View.GONE);
			mError.setVisibility(View.INVISIBLE);
		} else {
			mProgressBar.setVisibility(View.GONE);
			llContent.setVisibility(View.VISIBLE);
			mError.setVisibility(View.GONE);
		}
	}

	/**
	 * The error state hides both the progress bar and the content, so only the message remains
	 * visible.
	 */
	private void onLoadingError(String msg) {
		mProgressBar.setVisibility(View.GONE);
		llContent.setVisibility(View.GONE);
		mError.setText(msg);
		mError.setVisibility(View.VISIBLE);
	}

}
