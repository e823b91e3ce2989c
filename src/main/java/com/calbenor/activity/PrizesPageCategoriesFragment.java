/*
 * Lists the prize categories fetched from the web service and opens a category screen when one is
 * tapped. onCreateView reads the user id and language from preferences, registers with the parent
 * PrizesFragment and wires up the list adapter. onResume either fetches the categories or re-shows
 * those already held. The list survives recreation through the saved instance state. A progress
 * bar, the content area and an error text are switched between loading, loaded and failed states.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbenor.custom.BaseFragment;
import com.calbenor.model.PrizeCategory;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PrizesPageCategoriesFragment extends BaseFragment {
	private Activity activity;
	private View view;
	private LinearLayout llContent;
	private ListView lvPrizes;
	private PrizesCategoriesAdapter adapter;
	private ArrayList<PrizeCategory> categories;
	private TextView tvError;
	private ProgressBar pbContent;
	private SharedPreferences prefs; // Preferences of app.
	private String idUser;
	private String language;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.fragment_prizes_category, container, false);
		prefs = getActivity().getSharedPreferences(Tag.PREFS_USER.getDescription(),
				Context.MODE_PRIVATE);
		// If no id has been stored, an empty string is sent to the service.
		idUser = prefs.getString(Tag.ID_USER.getDescription(), "");
		// If no language is saved, the default is derived from the device locale's country code.
		language = prefs.getString(Tag.LANGUAGE_CODE.getDescription(),
				Utils.getLanguageFromISOCountry(Locale.getDefault().getCountry()));
		activity = getActivity();
		
		((PrizesFragment) getParentFragment()).setFragmentCategories(this);
		setScreenComponents();
		setListeners();
		isLoading(true);
		adapter = new PrizesCategoriesAdapter(getActivity());
		lvPrizes.setAdapter(adapter);
		lvPrizes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), PrizesCategoryActivity.class);
				// This id is the adapter's getItemId, the category id parsed to a long. The name
				// is read from categories, which holds the same items in the same order as the
				// adapter.
				intent.putExtra(Tag.ID_CATEGORY.getDescription(), id);
				intent.putExtra(Tag.CATEGORY_NAME.getDescription(), categories.get(position).getName());
				startActivity(intent);
			}
		});
		
		return view;
	}
	
	private void loadPrizesCategories() {
		WSFunctions wsFunctions = new WSFunctions(getActivity(), 0);
		wsFunctions.listPrizesCategories(idUser, language, new WSResponseHandler() {
			
			@Override
			public void onSuccess(JSONObject wsData) {
				// The response can arrive after the fragment has left its activity. In that case
				// getString and the views must not be touched, so the result is dropped.
				if (!isAdded())
					return;
				try {
					// A response without a "categories" object throws JSONException, which shows
					// the generic connection error.
					JSONObject jObject = wsData.getJSONObject("categories");
					categories = PrizeCategory.getListFromJSONObject(jObject);
					updateListCategories(categories);
				} catch (JSONException e) {
					onLoadingError(getString(R.string.cannot_connect_name));
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				if (!isAdded())
					return;
				onLoadingError(WSUtils.getMessagesWS(getActivity(), wsMessages));
			}
		});
	}
	
	private void updateListCategories(final ArrayList<PrizeCategory> categories) {
		// The adapter and the views are changed on the UI thread, whatever thread delivers the
		// response.
		this.activity.runOnUiThread(new Runnable() {
			public void run() {
				if (adapter != null) {
					adapter.update(categories);
					if (isAdded()) {
						isLoading(false);
					}
				}	
			}
		});
	}
	
	/**
	 * GONE removes the progress bar and the list from the layout, so only the error text is shown.
	 */
	private void onLoadingError(String msg) {
		pbContent.setVisibility(View.GONE);
		llContent.setVisibility(View.GONE);
		tvError.setText(msg);
		tvError.setVisibility(View.VISIBLE);
	}
	
	/**
	 * INVISIBLE hides views while keeping their layout space, so switching between states does not
	 * shift the screen.
	 */
	private void isLoading(boolean loading) {
		if (loading) {
			pbContent.setVisibility(View.VISIBLE);
			llContent.setVisibility(View.INVISIBLE);
			tvError.setVisibility(View.INVISIBLE);
		} else {
			pbContent.setVisibility(View.INVISIBLE);
			llContent.setVisibility(View.VISIBLE);
			tvError.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// An empty list counts the same as no list, so an empty result is fetched again on every
		// resume.
		if (categories == null || categories.size() == 0) {
			isLoading(true);
			loadPrizesCategories();
		} else {
			// A list restored from saved state or kept from an earlier load is shown again without
			// a network call.
			updateListCategories(categories);
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (categories != null && categories.size() > 0) {
			// The list is saved only when it has items, so an empty list is fetched again after
			// recreation.
			outState.putParcelableArrayList("categoriesPrizes", categories);
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			// This runs before onResume, so onResume sees the restored list and skips the network
			// call.
			categories = savedInstanceState.getParcelableArrayList("categoriesPrizes");
		}
	}
	
	@Override
	public void onClick(View v) {
	}

	public class PrizesCategoriesAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<PrizeCategory> data = new ArrayList<PrizeCategory>();
		
		public PrizesCategoriesAdapter(Context context) {
			this.context = context;
			data = new ArrayList<PrizeCategory>();
		}
		
		/**
		 * The items are copied into the adapter's own list, so later changes to the caller's list
		 * do not show until the next update.
		 */
		public void update(ArrayList<PrizeCategory> data) {
			this.data.clear();
			this.data.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Category ids must be numeric strings; anything else makes Long.parseLong throw.
			return Long.parseLong(data.get(position).getId());
		}

		@Override
		public View getView(int position, View item, ViewGroup parent) {
			Holder holder;
			if (item == null) {
				// The cast to Activity holds because the adapter is constructed with
				// getActivity().
				item = ((Activity) context).getLayoutInflater().inflate(
						R.layout.list_prize_category, parent, false);
				holder = new Holder();
				holder.tvName = (TextView) item
						.findViewById(R.id.tvCategoryName);
				// The holder is stored on the row, so a recycled row skips findViewById.
				item.setTag(holder);
			} else {
				holder = (Holder) item.getTag();
			}

			PrizeCategory category = data.get(position);

			holder.tvName.setText(category.getName());
			
			return item;
		}
	}

	public void setScreenComponents() {
		lvPrizes = (ListView) view.findViewById(R.id.lvPrizesCategories);
		tvError = (TextView) view.findViewById(R.id.tvPrizesCategoriesError);
		pbContent = (ProgressBar) view.findViewById(R.id.pbPrizesCategories);
		llContent = (LinearLayout) view.findViewById(R.id.llPrizesCategories);
	};

	public void setListeners() {				
	}

	static class Holder {
		TextView tvName;
	}
}
