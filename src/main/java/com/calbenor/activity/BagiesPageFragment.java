/*
 * Page fragment for a list of bagies. Its content is never filled: once created, it always shows
 * the empty-list message. A later loadData call only signals loadFinish after the base class's own
 * loadData.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.countrypicker.R;
import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.LoadMoreListView;

public class BagiesPageFragment extends BaseFragment{
	
	private View mView;
	private TextView mError;
	private LoadMoreListView mListView;
	private ProgressBar mProgressBar;
	private LinearLayout llContent;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_bagies_page,container,false);
		
		setScreenComponents();
		// isLoading(false) shows the content, but onLoadingError then hides it again. The visible
		// end state is the bagie-empty message.
		isLoading(false);
		setListeners();
		onLoadingError(getString(R.string.txt_bagie_empty));
		
		return mView;
	}
	
	public void setScreenComponents(){
		mProgressBar = (ProgressBar) mView.findViewById(R.id.pb_content);
		mError = (TextView) mView.findViewById(R.id.tv_error);
		mListView = (LoadMoreListView) mView.findViewById(R.id.lmlv_bagies);
		llContent = (LinearLayout) mView.findViewById(R.id.llContent);
		
	}
	
	public void setListeners(){
		// The fragment itself is the list's scroll listener.
		mListView.setOnScrollListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void loadData(){
		super.loadData();
		// No data is fetched; loadFinish is reported right after the base class's loadData.
		loadFinish();
	}
	
	private void isLoading(boolean isLoading){
		if(isLoading){
			mProgressBar.setVisibility(View.VISIBLE);
			llContent.setVisibility(View.GONE);
			// The error text is made INVISIBLE rather than GONE, so it still takes up its layout
			// space while loading.
			mError.setVisibility(View.INVISIBLE);
		}else{
			mProgressBar.setVisibility(View.GONE);
			llContent.setVisibility(View.VISIBLE);
			mError.setVisibility(View.GONE);
			
		}
	}
	
	private void onLoadingError(String msg){
		mProgressBar.setVisibility(View.GONE);
		llContent.setVisibility(View.GONE);
		mError.setText(msg);
		mError.setVisibility(View.VISIBLE);
	}
}
