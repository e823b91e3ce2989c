/*
 * Shows the rules text for the user's first special category and lets the user accept them.
 * onCreateView finds the views, picks the category from the shared user and reads the language,
 * and it requests the rules only on a fresh start. The rules text and the last error are saved
 * with the instance state and restored afterwards. onResume then shows a spinner while a
 * restorable request is pending, or else redraws the saved rules or error. Accepting goes through
 * the login controller; on success the category is marked accepted, a sticky event is posted, city
 * selection may open and the activity finishes. Each failure shows an error message, and tapping
 * it retries the step that failed.
 */
package com.calbenor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.controller.LoginController;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.SpecialCategory;
import com.calbenor.model.User;
import com.calbenor.model.WSHelpInfo;
import com.calbenor.model.WsError;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.DeviceUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.util.Validator;
import com.calbenor.webserviceconnect.WSUtils;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

import org.parceler.Parcels;

public class Rio2016RegulationFragment extends BaseFragment {

	private View view;
	private ScrollView svContainerBody;
	private RelativeLayout rlContainerMessage;
	private ProgressBar pbLoading;
	private TextView tvTerms;
	private TextView tvMessageError;
	private Button btnAgree;
	/**
	 * First entry of the shared user's special categories, or null when that list is null or
	 * empty; its id is sent both when loading and when accepting the rules.
	 */
	private SpecialCategory specialCategory;
	/**
	 * Language code sent with the rules request: the saved user preference, falling back to one
	 * derived from the device locale's country.
	 */
	private String language;
	/**
	 * Rules text returned by the server, kept across recreation so it can be shown again without a
	 * new request.
	 */
	private String rules;
	private LoginController loginController;
	/**
	 * Last failure from either request, saved with the instance state so onResume can show the
	 * error again.
	 */
	private WsError mWsError;

	/**
	 * Empty marker posted sticky on the default EventBus once acceptance succeeds, so subscribers
	 * registering later still receive it.
	 */
	public static class RegulationAcceptedEvent {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.rio2016_terms_of_use_fragment, container, false);

		loginController = new LoginController(getActivity(), getRequestController());
		setScreenComponents();
		setListeners();
		// Must run before setData and loadingTerms, since both read specialCategory.
		loadDataExtras();
		setData();
		// On recreation the rules or error come back through onViewStateRestored and are shown in
		// onResume, so no new request is sent.
		if (savedInstanceState == null) {
			loadingTerms();
		}

		setActionbarTitleCustomFont(R.string.terms_of_use);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Order matters: a pending restorable request beats saved rules, which beat a saved error.
		if (hasRestorableRequest()) {
			showLoading(true);
		} else if (rules != null) {
			setDataTermsOfUse();
		} else if (mWsError != null) {
			// Replays the stored error through the rules listener, so the message and its retry
			// action reload the rules.
			termsOfUseAbstractRequestListener.onRequestFailure(mWsError);
		}
	}

	public void setScreenComponents() {
		rlContainerMessage = (RelativeLayout) view.findViewById(R.id.rl_message_error_container);
		pbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
		tvMessageError = (TextView) view.findViewById(R.id.tv_message_error);
		svContainerBody = (ScrollView) view.findViewById(R.id.sv_container_body);
		tvTerms = (TextView) view.findViewById(R.id.tv_body_terms);
		btnAgree = (Button) view.findViewById(R.id.btn_agree_terms);
	}

	public void setListeners() {
		btnAgree.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_agree_terms:
			// Every outcome of acceptRulesAbstractRequestListener dismisses this dialog.
			getUiMessages().showProgressDialogLoad(getString(R.string.loading_common), false);
			acceptRegulation();
			break;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		sendScreenAnalytcs(AnalytcsUtils.Screen.RIO_REGULATION);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			outState.putString("terms_of_use", rules);
            outState.putParcelable("ws_error", Parcels.wrap(mWsError));
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			rules = savedInstanceState.getString("terms_of_use");
            mWsError = Parcels.unwrap(savedInstanceState.getParcelable("ws_error"));
		}
	}

	public void acceptRegulation() {
		loginController.acceptRio2016Rules(User.getSharedUser(), specialCategory.getIdSpecialCategory(),
				acceptRulesAbstractRequestListener);
	}

	/**
	 * Listener for the rules request; each callback checks isAdded so nothing touches views or
	 * resources once the fragment is detached.
	 */
	private AbstractRequestListener<WSHelpInfo> termsOfUseAbstractRequestListener = new AbstractRequestListener<WSHelpInfo>() {
		@Override
		public void onRequestFailure(WsError wsError) {
			if(isAdded()) {
                // Kept so the error survives recreation and is shown again in onResume.
                Rio2016RegulationFragment.this.mWsError = wsError;
				showMessageError(WSUtils.getMessagesWS(wsError.getLocalizedMessages(),
						getString(R.string.message_error_general_error)), retryLoadingTermsListener);
			}
		}

		@Override
		public void onRequestNotFound() {
			if(isAdded()) {
				showMessageError(getString(R.string.message_error_general_error), retryLoadingTermsListener);
			}
		}

		@Override
		public void onRequestSuccess(WSHelpInfo wsHelpInfo) {
			if(isAdded()) {
				// Stored before rendering so onResume and the saved state can reuse it.
				rules = wsHelpInfo.getData().getRules();
				setDataTermsOfUse();
				showLoading(false);
			}
		}
	};

	/**
	 * Listener for the acceptance request; its failures bind the retry to acceptance rather than
	 * to reloading the rules.
	 */
	private AbstractRequestListener<Void> acceptRulesAbstractRequestListener = new AbstractRequestListener<Void>() {
		@Override
		public void onRequestFailure(WsError wsError) {
			if(isAdded()) {
				getUiMessages().dismissProgressDialogLoad();
                Rio2016RegulationFragment.this.mWsError = wsError;
				showMessageError(WSUtils.getMessagesWS(wsError.getLocalizedMessages(),
						getString(R.string.message_error_general_error)), retryAcceptTermsListener);
			}
		}

		@Override
		public void onRequestNotFound() {
			if(isAdded()) {
				showMessageError(getString(R.string.message_error_general_error), retryAcceptTermsListener);
				getUiMessages().dismissProgressDialogLoad();
			}
		}

		@Override
		public void onRequestSuccess(Void aVoid) {
			if(isAdded()) {
				getUiMessages().dismissProgressDialogLoad();
				// Updates the in-memory category before the event is posted, so code reacting to
				// the event sees it as accepted.
				specialCategory.setNeedsAcceptance(false);
				EventBus.getDefault().postSticky(new RegulationAcceptedEvent());
                // City selection is started before finish, so it opens while this activity closes.
                if(specialCategory.isShowCities()) {
                    showCitySelection();
                }
				getActivity().finish();
			}
		}
	};

	private View.OnClickListener retryLoadingTermsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loadingTerms();
		}
	};

	private View.OnClickListener retryAcceptTermsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			acceptRegulation();
		}
	};

	@Override
	public AbstractRequestListener[] getAllRestorableRequestListeners() {
		return new AbstractRequestListener[] { termsOfUseAbstractRequestListener, acceptRulesAbstractRequestListener };
	}

	/**
	 * Switches between two states: the message container showing only the progress bar, or the
	 * scrolling rules body on its own.
	 */
	private void showLoading(boolean isLoading) {
		if (isLoading) {
			rlContainerMessage.setVisibility(View.VISIBLE);
			pbLoading.setVisibility(View.VISIBLE);
			svContainerBody.setVisibility(View.GONE);
			tvMessageError.setVisibility(View.GONE);
		} else {
			rlContainerMessage.setVisibility(View.GONE);
			pbLoading.setVisibility(View.GONE);
			tvMessageError.setVisibility(View.GONE);
			svContainerBody.setVisibility(View.VISIBLE);
		}
	}

	private void setData() {
		SharedPreferences prefs = getActivity().getSharedPreferences(Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE);
		language = prefs.getString(Tag.LANGUAGE_CODE.getDescription(), Utils.getLanguageFromISOCountry(Locale.getDefault()
				.getCountry()));
		
		// The agree button is shown only while the category still needs acceptance; with no
		// category its visibility stays as inflated.
		if(specialCategory != null) {
			btnAgree.setVisibility(specialCategory.isNeedsAcceptance() ? View.VISIBLE : View.GONE);
		}
	}

	private void loadingTerms() {
		// The network check comes first, so when offline the network error shows even if there is
		// no category.
		if (!DeviceUtils.isNetworkConnected(getActivity())) {
			showMessageError(getString(R.string.message_error_network), retryLoadingTermsListener);
		} else if (specialCategory == null) {
			// With no special category there are no rules to request.
			showMessageError(getString(R.string.message_error_general_error), retryLoadingTermsListener);
		} else {
			loginController.loadSpecialCategoryRules(language, specialCategory.getIdSpecialCategory(), termsOfUseAbstractRequestListener);
		}
	}

	/**
	 * The retry is bound to the error text itself, so tapping the message reruns whichever action
	 * the caller passed.
	 */
	private void showMessageError(String message, View.OnClickListener onClickListener) {
		tvMessageError.setText(message);
		tvMessageError.setOnClickListener(onClickListener);
		rlContainerMessage.setVisibility(View.VISIBLE);
		pbLoading.setVisibility(View.GONE);
		tvMessageError.setVisibility(View.VISIBLE);
		svContainerBody.setVisibility(View.GONE);
	}

	private void setDataTermsOfUse() {
		// The rules pass through Utils.removeHtmlTextStyleContent before Html.fromHtml turns the
		// remaining markup into styled text.
		tvTerms.setText(Html.fromHtml(Utils.removeHtmlTextStyleContent(rules)));
	}

	private void loadDataExtras() {
		List<SpecialCategory> specialCategories = User.getSharedUser().getSpecialCategories();

		if (!Validator.isNullOrEmpty(specialCategories)) {
			// Only the first category is used; any others are ignored.
			specialCategory = specialCategories.get(0);
		}
	}

    private void showCitySelection() {
        Intent i = new Intent(getActivity(), Rio2016CitySelectActivity.class);
        startActivity(i);
    }
}
