/*
 * Shows the redeemable prize tab as a pageable list fed by the prize web service, built on the
 * shared PrizesPageFragment base. onCreateView tags the tab as page 3, registers it with the
 * parent PrizesFragment, and hides the filter controls when the shared user is not premium.
 * listPrizes loads page 1 into the prizes list, and listMorePrizes appends later pages through the
 * LoadMoreListView. onOrder and onFilter first reset their pressed state, then reload from page 1
 * when a value changed. Callbacks check isAdded so that replies arriving after detach are ignored.
 */
package com.calbenor.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbenor.activity.dialog.PrizeFilterDialog;
import com.calbenor.custom.LoadMoreListView;
import com.calbenor.custom.PrizesPageFragment;
import com.calbenor.model.Prize;
import com.calbenor.model.User;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizesPageRedeemableFragment extends PrizesPageFragment {
	
	@Override
	protected String getBundlePrizesKey() {
		return "prizesRedeemable";
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The page number is passed to PrizeFilterDialog.getInstance in onFilterClick.
		this.page = 3;
		// The parent must be a PrizesFragment, or the cast throws; the tab registers itself before
		// the base view is built.
		PrizesFragment pFragment = (PrizesFragment) getParentFragment();
		pFragment.setFragmentRedeemable(this);
		
		View mView = super.onCreateView(inflater, container, savedInstanceState);
		User mUser = User.getSharedUser();
		// With no shared user, the filter stays visible; only a known non-premium user has
		// llFilter and its separator removed with GONE, so they take no space.
		if(mUser != null && !mUser.isPremium()){
			mView.findViewById(R.id.llFilter).setVisibility(View.GONE);
			mView.findViewById(R.id.sep1).setVisibility(View.GONE);
		}
		
		return mView;
		
	}
	
	@Override
	public void listPrizes() {
		WSFunctions wsFunctions = new WSFunctions(getActivity(), 0);
		// The first load always asks for page 1 with VISIBLE_THRESHOLD as the page size.
		wsFunctions.listPrizesRedeemable(idUser, language, String.valueOf(order), filterPremium, filterAvailable, VISIBLE_THRESHOLD, 1, new WSResponseHandler() {			
			@Override
			public void onSuccess(JSONObject wsData) {
				// Results that arrive after the fragment is detached are dropped, because
				// getString and the view calls need an attached fragment.
				if(isAdded()) {
	                try {
						JSONObject jsObj = wsData.getJSONObject("prizes");
							
						// Replaces the whole list, discarding any earlier pages.
						prizes = Prize.getListFromJSONObject(jsObj);
	            		updateListPrizes(prizes);
					} catch (JSONException e) {
						onLoadingError(getString(R.string.text_oops_message_list_prizes));
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				if(isAdded()) {
					onLoadingError(WSUtils.getMessagesWS(getActivity(), wsMessages));
				}
			}
		});	
	}
	
	@Override
	public void listMorePrizes(final int limit, int page, final LoadMoreListView lmPrizes) {
		WSFunctions wsFunctions = new WSFunctions(getActivity(), 0);
		wsFunctions.listPrizesRedeemable(idUser, language, String.valueOf(order), filterPremium, filterAvailable, limit, page, new WSResponseHandler() {			
			@Override
			public void onSuccess(JSONObject wsData) {
				if(isAdded()) {
	                try {
						JSONObject jsObj = wsData.getJSONObject("prizes");
							
	                	ArrayList<Prize> listPrizes = Prize.getListFromJSONObject(jsObj);
	                	
						// Fewer items than requested means there is no further page: for example,
						// 12 items against a limit of 50 flags the list as complete.
						if(listPrizes.size() < limit) {
	            			lmPrizes.setLoadComplete(true);	            			
	            		}
						
						lmPrizes.onLoadMoreComplete();
						
						// The field accumulates all loaded pages; the adapter is given only this
						// batch.
						PrizesPageRedeemableFragment.this.prizes.addAll(listPrizes);
						
						loadMoreListPrizes(listPrizes);
						
					} catch (JSONException e) {
						// The page counter is stepped back so that this failed page is not counted
						// as loaded.
						currentPage--;
						onLoadingError(getString(R.string.text_oops_message_list_prizes));
						e.printStackTrace();
						lmPrizes.onLoadMoreComplete();
					}
				}
			}
			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				if(isAdded()) {
					// NO_PRIZES ends the paging quietly, with no error text and no change to
					// currentPage.
					if(WSUtils.isMessagesWSContains(wsMessages, "NO_PRIZES")) {
						lmPrizes.setLoadComplete(true);
						lmPrizes.onLoadMoreComplete();
		        	} else {
		        		currentPage--;
		        		lmPrizes.onLoadMoreComplete();
		        		onLoadingError(WSUtils.getMessagesWS(getActivity(), wsMessages));
		        	}
				}
			}
		});	
	}
	@Override
	protected void onFilterClick() {
		// The opposite of the premium tab: only the premium filter is passed, and the availability
		// filter is null.
		PrizeFilterDialog prizeFilterFragment = PrizeFilterDialog.getInstance(null, this.filterPremium, this.page);
		prizeFilterFragment.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				onFilterPressed(false);
			}
		});
		prizeFilterFragment.show(getChildFragmentManager(), "dialog");
		
	}
	@Override
	public void onOrder(int order, int typeOrder) {
		if(this.order != order) {
			// The order-pressed state is reset only when the order actually changed; paging then
			// restarts at page 1.
			onOrderPressed(false);
			this.order = order;
			this.currentPage = 1;
			isLoading(true);
			listPrizes();
		}
		
	}
	@Override
	public void onFilter(String filterAvailable, String filterPremium, int typeFilter) {
		// The filters are compared ignoring case, and the current values must be non-null. On a
		// change, the pressed state is cleared before the reload.
		if(!this.filterAvailable.equalsIgnoreCase(filterAvailable) || !this.filterPremium.equalsIgnoreCase(filterPremium)) {
			onFilterPressed(false);
			this.filterAvailable = filterAvailable;
			this.filterPremium = filterPremium;
			this.currentPage = 1;
			isLoading(true);
			listPrizes();
		}
		
		
	}
}
