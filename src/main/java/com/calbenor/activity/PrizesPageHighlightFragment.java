/*
 * Supplies the highlights tab, index 1, of the prize pager. It provides the highlights web-service
 * calls to the shared PrizesPageFragment base, which holds the query fields, the list and the
 * paging state. A change of order or filter resets to page one and reloads.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbenor.custom.LoadMoreListView;
import com.calbenor.custom.PrizesPageFragment;
import com.calbenor.model.Prize;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizesPageHighlightFragment extends PrizesPageFragment {

	@Override
	protected String getBundlePrizesKey() {
		// This is the key under which the base class stores this tab's prizes in saved state.
		return "prizesHighlight";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The tab index is set before the base class builds the view.
		page = 1;
		((PrizesFragment) getParentFragment()).setFragmentHighlight(this);
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	
	@Override
	public void listPrizes(){
		WSFunctions functions = new WSFunctions(getActivity(), 0);
	    // The first load asks for page 1 with VISIBLE_THRESHOLD items and replaces the whole
	    // prizes list.
	    functions.listPrizesHighlights(idUser, language, String.valueOf(order), filterPremium, filterAvailable,
	    		VISIBLE_THRESHOLD, 1, new WSResponseHandler() {
			
	    	@Override
			public void onSuccess(JSONObject wsData) {
				if (isAdded()){
					try {
						JSONObject j = wsData.getJSONObject("prizes");
						prizes = Prize.getListFromJSONObject(j);
						updateListPrizes(prizes);
					} catch (JSONException e) {
						onLoadingError(getString(R.string.cannot_connect_name));
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				if (isAdded()){
					onLoadingError(WSUtils.getMessagesWS(getActivity(),
								wsMessages));
				}
			}
		});
	}
	
	@Override
	public void listMorePrizes(final int visibleLimit,final int page,final LoadMoreListView lv){
		WSFunctions functions = new WSFunctions(getActivity(), 0);
	    functions.listPrizesHighlights(idUser, language, String.valueOf(order), filterPremium, filterAvailable,
	    		visibleLimit, page, new WSResponseHandler() {
			
	    	@Override
			public void onSuccess(JSONObject wsData) {
				if (isAdded()){
					try {
						JSONObject j = wsData.getJSONObject("prizes");
						ArrayList<Prize> data = Prize.getListFromJSONObject(j);
						
						// A page shorter than requested marks the end of the list. For example,
						// asking for 10 and getting 7 stops further loads.
						if (data.size() < visibleLimit){
							lv.setLoadComplete(true);
						}
						lv.onLoadMoreComplete();
						prizes.addAll(data);
						
						loadMoreListPrizes(data);
					} catch (JSONException e) {
						// The page counter is rolled back, so the next scroll requests the failed
						// page again.
						currentPage--;
						onLoadingError(getString(R.string.cannot_connect_name));
						e.printStackTrace();
						lv.onLoadMoreComplete();
					}
				}
			}

			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				if (isAdded()){
					// "NO_PRIZES" means there is nothing more to load; it is treated as the end of
					// the list, not as an error.
					if (WSUtils.isMessagesWSContains(wsMessages, "NO_PRIZES")){
						lv.setLoadComplete(true);
						lv.onLoadMoreComplete();
					}else{
						currentPage--;
						lv.onLoadMoreComplete();
						onLoadingError(WSUtils.getMessagesWS(getActivity(),
								wsMessages));
					}
				}
			}
		});
	}
	
	@Override
	public void onOrder(int order,int page) {
		// Choosing the order already in use does nothing; otherwise the list restarts from page 1.
		if (this.order != order){
			onOrderPressed(false);
			this.order = order;
			this.currentPage = 1;
			this.isLoading(true);
			this.listPrizes();
		}
	}
	
	@Override
	public void onFilter(String filterAvailable, String filterPremium,int page) {
		// Filters are compared case-insensitively with the current values. A reload happens only
		// if either filter differs.
		if (!this.filterAvailable.equalsIgnoreCase(filterAvailable) || !this.filterPremium.equalsIgnoreCase(filterPremium)){
			onFilterPressed(false);
			this.filterAvailable = filterAvailable;
			this.filterPremium 	 = filterPremium;
			this.currentPage     = 1;
			this.isLoading(true);
			this.listPrizes();
		}
	}
}
