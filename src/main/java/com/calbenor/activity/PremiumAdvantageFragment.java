/*
 * Shows the premium-membership screen and runs Google in-app purchases for it. On resume it shows
 * a loading state, fetches the plan list from the server through ShoppingController, sets up the
 * billing helper, then queries Google inventory to fill the plan buttons and confirm any purchases
 * left pending. A plan click opens a purchase on the server, launches the Google purchase flow,
 * and sends the result back to the server to confirm and consume. The fetched plans, the chosen
 * plan and the shared user are held in fields that the asynchronous listeners read and replace.
 */
package com.calbenor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabHelper.OnIabPurchaseFinishedListener;
import com.android.vending.billing.util.IabHelper.QueryInventoryFinishedListener;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.controller.ShoppingController;
import com.calbenor.activity.controller.ShoppingController.PurchaseListener;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.Plans;
import com.calbenor.model.Plans.MembershipPlanGoogle;
import com.calbenor.model.PurchaseConfirm;
import com.calbenor.model.User;
import com.calbenor.model.User.UserUpdatedEvent;
import com.calbenor.model.WSPurchaseOpen;
import com.calbenor.model.WsError;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.DeviceUtils;
import com.calbenor.util.JDateUtils;
import com.calbenor.util.Tag;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.parceler.Parcels;

public class PremiumAdvantageFragment extends BaseFragment {
	private User mUser;
	private Button btnActiveGoogleMonths, btnActiveGoogleYear, btnActiveCreditCard, btnActiveSms;
	private ScrollView scrollview;
	private RelativeLayout rlContainerLoad;
	private RelativeLayout rlContainerAlert;
	private TextView tvAlertMessage;
	private TextView tvExpiringDate;
	private View view;
	/**
	 * Server plan list; it is kept across recreation through the saved state so setData can skip
	 * the network fetch.
	 */
	private Plans plans;
	/**
	 * Plan picked by the last button click; startPurchaseFlow later reads its SKU, so it must be
	 * set before startGooglePurchase runs.
	 */
	private MembershipPlanGoogle membershipPlanGoogle;
	/**
	 * Purchase opened on the server, passed into the Google purchase flow.
	 */
	private Purchase purchase;
	private ShoppingController shoppingController;

	private LinearLayout llAlreadyPremium;

	@Override
	public void onStart() {
		super.onStart();
		sendScreenAnalytcs(AnalytcsUtils.Screen.ACTIVE_PREMIUM_ADVANTAGES);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Restores plans written by onSaveInstanceState; onResume runs later, so setData then
			// finds them and shows titles without a server call.
			plans = Parcels.unwrap(savedInstanceState.getParcelable("key_plans"));
		}
		super.onViewStateRestored(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putParcelable("key_plans", Parcels.wrap(plans));
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.premium_advantage_fragment, null);

		mUser = User.getSharedUser();

		// The controller is built once per view and owns the billing connection released in
		// onDestroy.
		shoppingController = new ShoppingController(getActivity(), getRequestController());

		DeviceUtils.blockCurrentScreenOrientation(getActivity());

		setScreenComponents();
		setListeners();

		setHasOptionsMenu(true);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setData();
		setActionbarTitleCustomFont(R.string.premium);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The controller returns true when the result belongs to its purchase flow, which was
		// launched with request code 10001; other results go to the default handling.
		if (!shoppingController.onActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.d("TAG", "onActivityResult handled by IabHelper.");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The null check covers a fragment destroyed before onCreateView ran.
		if (shoppingController != null) {
			shoppingController.dispose();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnActiveGoogleMonths:
			// Index 0 is the monthly plan and index 1 the yearly one; setDataViewMemberShipPlans
			// hides both buttons when fewer than two plans exist.
			membershipPlanGoogle = plans.getSignatureGooglePlans().get(0);
			startGooglePurchase();
			break;

		case R.id.btnActiveGoogleYear:
			membershipPlanGoogle = plans.getSignatureGooglePlans().get(1);
			startGooglePurchase();
			break;

		case R.id.btnActiveSms:
			Intent intentSms = new Intent(getActivity(), PremiumSmsActivity.class);
			getActivity().startActivity(intentSms);
			break;

		case R.id.btnActiveCreditCard:
			Intent intentCCard = new Intent(getActivity(), PremiumCreditCardActivity.class);
			getActivity().startActivity(intentCCard);
			break;

		}
	}


	public void setScreenComponents() {

		btnActiveGoogleMonths = (Button) view.findViewById(R.id.btnActiveGoogleMonths);
		btnActiveGoogleYear = (Button) view.findViewById(R.id.btnActiveGoogleYear);
		btnActiveCreditCard = (Button) view.findViewById(R.id.btnActiveCreditCard);
		btnActiveSms = (Button) view.findViewById(R.id.btnActiveSms);

		scrollview = (ScrollView) view.findViewById(R.id.scrollview);
		llAlreadyPremium = (LinearLayout) view.findViewById(R.id.llAlreadyPremium);

		rlContainerLoad = (RelativeLayout) view.findViewById(R.id.rlContainerLoad);
		rlContainerAlert = (RelativeLayout) view.findViewById(R.id.rlContainerAlert);
		tvAlertMessage = (TextView) view.findViewById(R.id.tvAlertMessage);
		tvExpiringDate = (TextView) view.findViewById(R.id.tvExpiringDate);

		// Runs after every view lookup because it writes to llAlreadyPremium and tvExpiringDate.
		configUserPremium();

		// Google plans are offered unless the user is already premium through another origin
		boolean btnsGoogle = mUser.getPremiumOrigin() == null || mUser.getPremiumOrigin().isEmpty() || Tag.ORIGIN_GO.getDescription().equalsIgnoreCase(mUser.getPremiumOrigin());
		// Example: an empty or null origin shows both Google buttons, an origin equal to the
		// Google tag ignoring case shows them too, and any other origin hides them.
		btnActiveGoogleMonths.setVisibility(btnsGoogle ? View.VISIBLE : View.GONE);
		btnActiveGoogleYear.setVisibility(btnsGoogle ? View.VISIBLE : View.GONE);

		// SMS and credit-card buttons are always hidden here, so their click cases are reachable
		// only if something else makes them visible.
		btnActiveSms.setVisibility(View.GONE);
		btnActiveCreditCard.setVisibility(View.GONE);
	}

	public void setListeners() {
		btnActiveGoogleMonths.setOnClickListener(this);
		btnActiveGoogleYear.setOnClickListener(this);
		btnActiveCreditCard.setOnClickListener(this);
		btnActiveSms.setOnClickListener(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up navigation is routed to the activity's back handling.
			getActivity().onBackPressed();
			result = false;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * Replaces the cached user and refreshes only the premium banner; the Google button visibility
	 * set in setScreenComponents is not recomputed.
	 */
	public void onEventMainThread(UserUpdatedEvent userUpdatedEvent) {
		if (userUpdatedEvent != null && userUpdatedEvent.getUser() != null) {
			mUser = userUpdatedEvent.getUser();
			configUserPremium();
		}
	}

	/**
	 * INVISIBLE rather than GONE keeps the scroll view's layout while the spinner covers it.
	 */
	private void isLoading(boolean isLoading) {
		rlContainerLoad.setVisibility(isLoading ? View.VISIBLE : View.GONE);
		rlContainerAlert.setVisibility(View.GONE);
		scrollview.setVisibility(isLoading ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * The retry listener is attached to the message text itself, so tapping the message reruns the
	 * failed step; the alert stays up until a later isLoading call hides it.
	 */
	private void loadingMessageError(final String textAlert, OnClickListener onClickListener) {
		rlContainerLoad.setVisibility(View.GONE);
		rlContainerAlert.setVisibility(View.VISIBLE);
		tvAlertMessage.setText(textAlert);
		tvAlertMessage.setOnClickListener(onClickListener);
	}

	private void setData() {
		// The loading state is cleared either here when plans are cached or at the end of the
		// Google inventory query.
		isLoading(true);

		if (plans != null) {
			setDataViewMemberShipPlans(plans.getSignatureGooglePlans());
			isLoading(false);

		} else {
			loadOnlinePlans();
		}

		if (plans == null) {

		}

		// Pushes the current user to the menu on every resume.
		MenuHelper.updateUser(mUser);
	}

	private void loadOnlinePlans() {
		if (DeviceUtils.isNetworkConnected(getActivity())) {
			// Success leads to billing setup, then to the inventory query, through
			// listOnlineListener.
			shoppingController.listOnlinePlans(mUser.getId(), mUser.getLanguage(), listOnlineListener);
		} else {
			// Only the alert text is set; the loading and alert containers keep their current
			// visibility.
			tvAlertMessage.setText(R.string.no_internet_connection_message);
		}
	}

	private void listGoogleProducts() {
		if (DeviceUtils.isNetworkConnected(getActivity())) {
			// Needs plans to be already loaded, as it reads their product ids.
			shoppingController.listGoogleProducts(MembershipPlanGoogle.getProductsId(plans.getSignatureGooglePlans()), listGoogleProductsListener);
		} else {
			tvAlertMessage.setText(R.string.no_internet_connection_message);
		}
	}

	private void startGooglePurchase() {
		shoppingController.startPurchaseMemberShipGoogle(mUser, membershipPlanGoogle, startPurchaseRequestListener);
	}

	private void startPurchaseFlow(Purchase purchase) {
		// 10001 is the request code the controller matches in onActivityResult.
		shoppingController.startPurchaseFlow(membershipPlanGoogle.getSku(), 10001, purchase, startPurchaseFlowListener);
	}

	private void setupIabHelperGoogle() {
		shoppingController.startSetup(onIabSetupFinishedListener);
	}

	/**
	 * Varargs let one call confirm either a single finished purchase or every pending purchase
	 * from the inventory.
	 */
	private void purchaseConfirmAndConsume(PurchaseListener purchaseListener, Purchase... purchases) {
		shoppingController.purchaseConfirmAndConsume(mUser, Arrays.asList(purchases), purchaseListener);
	}

	private String getFormatedExpireDate() {
		String expiringDate = mUser.getLastPremiumExpiringDate();
		TimeZone tz = TimeZone.getDefault();
		Locale locale = Locale.getDefault();
		// Parsed in the device's default locale and time zone; a null date makes the method return
		// an empty string.
		Date date = JDateUtils.parseDate(expiringDate, JDateUtils.Format.DATE_TIME_US, locale, tz);
		// SMS and card premium set no expiry date on the device; the banner then names none.
		if (date == null)
			return "";
		String dateFormatedToLocale = JDateUtils.changeFormatDefaultLocale(date);
		// The localized date is inserted into the membership_hours_expire format string.
		return String.format(getString(R.string.membership_hours_expire), dateFormatedToLocale);
	}

	private IabHelper.OnIabSetupFinishedListener onIabSetupFinishedListener = new IabHelper.OnIabSetupFinishedListener() {
		@Override
		public void onIabSetupFinished(IabResult result) {
			// Each asynchronous callback checks isDestroyed() first so no views are touched once
			// the fragment is gone.
			if (!isDestroyed()) {
				if (result.isFailure()) {
					// A failed setup shows an error whose tap retries only the setup, not the plan
					// fetch.
					loadingMessageError(getString(R.string.internal_error_message), retrySetupIabHelperGoogleListener);
				} else {
					listGoogleProducts();
				}
			}
		}
	};

	private AbstractRequestListener<JSONObject> listOnlineListener = new AbstractRequestListener<JSONObject>() {

		@Override
		public void onRequestSuccess(JSONObject jsonObject) {
			if (!isDestroyed()) {
				try {
					// Parsing can throw, which is caught below and shown as a listing error.
					plans = new Plans(jsonObject);
					setupIabHelperGoogle();
				} catch (Exception e) {
					e.printStackTrace();
					loadingMessageError(getString(R.string.error_listing_plans_message), retryListOnlinePlansListener);
				}
			}
		}

		@Override
		public void onRequestNotFound() {
			if (!isDestroyed()) {
				// A not-found reply re-issues the same request straight away, with no count or
				// delay, so it repeats while the server keeps answering not-found.
				loadOnlinePlans();
			}
		}

		@Override
		public void onRequestFailure(WsError wsError) {
			if (!isDestroyed()) {
				loadingMessageError(getString(R.string.error_listing_plans_message), retryListOnlinePlansListener);
			}
		}
	};

	private OnClickListener retryListOnlinePlansListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			loadOnlinePlans();
		}
	};

	private OnClickListener retrySetupIabHelperGoogleListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setupIabHelperGoogle();
		}
	};

	private QueryInventoryFinishedListener listGoogleProductsListener = new QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			if (!isDestroyed()) {
				// An empty or missing plan list is treated like a failed query, since the buttons
				// need plans at index 0 and 1.
				if (result.isFailure() || plans.getSignatureGooglePlans() == null || plans.getSignatureGooglePlans().isEmpty()) {
					loadingMessageError(getString(R.string.internal_error_message), retryListGooglePlansListener);

				} else {

					// Purchases still present in the inventory are sent to the server for
					// confirmation, while a progress dialog is shown until purchasePendingListener
					// dismisses it.
					if (inv.getAllPurchases() != null && !inv.getAllPurchases().isEmpty()) {
						getUiMessages().showProgressDialogLoad(getString(R.string.there_is_some_pending_purchases), false);
						purchaseConfirmAndConsume(purchasePendingListener, inv.getAllPurchases().toArray(new Purchase[inv.getAllPurchases().size()]));
					}

					// The plan titles are filled whether or not pending purchases were found, and
					// the loading state ends right after.
					setDataGoogleMemberShipPlans(inv);
					isLoading(false);
				}
			}
		}
	};

	private PurchaseListener purchasePendingListener = new PurchaseListener() {
		@Override
		public void onRequestFinish(PurchaseConfirm purchaseConfirm) {
			// Only closes the dialog; the outcome of the pending confirmation is not shown.
			getUiMessages().dismissProgressDialogLoad();
		}
	};

	private OnClickListener retryListGooglePlansListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			listGoogleProducts();
		}
	};

	private AbstractRequestListener<WSPurchaseOpen> startPurchaseRequestListener = new AbstractRequestListener<WSPurchaseOpen>() {

		@Override
		public void onRequestSuccess(WSPurchaseOpen wsPurchaseOpen) {
			if (!isDestroyed()) {
				// A reply counts as success only with no error flag and purchase data present;
				// otherwise the error tap repeats the server open.
				if (!wsPurchaseOpen.isError() && wsPurchaseOpen.getData() != null) {
					purchase = wsPurchaseOpen.getData();
					startPurchaseFlow(purchase);

				} else {
					loadingMessageError(getString(R.string.internal_error_message), retryStartPurchaseClickListener);
				}
			}
		}

		@Override
		public void onRequestNotFound() {
			if (!isDestroyed()) {
				// Not-found re-opens the purchase straight away, as in the plan listing.
				startGooglePurchase();
			}
		}

		@Override
		public void onRequestFailure(WsError wsError) {
			if (!isDestroyed()) {
				// Only the first localized message is shown.
				loadingMessageError(wsError.getLocalizedMessages().get(0), retryStartPurchaseClickListener);
			}
		}
	};

	private OnClickListener retryStartPurchaseClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startGooglePurchase();
		}
	};

	private OnIabPurchaseFinishedListener startPurchaseFlowListener = new OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			// A failed or cancelled Google flow shows a warning toast and does not contact the
			// server.
			if (result.isFailure()) {
				getUiMessages().showLongToast(getString(R.string.google_inapp_purchase_inform_warning));
			} else {
				getUiMessages().showProgressDialogLoad(getString(R.string.processing) + "...", false);
				// The purchase returned by Google, not the one opened on the server, is sent for
				// confirmation.
				purchaseConfirmAndConsume(purchaseListener, info);
			}
		}
	};

	private PurchaseListener purchaseListener = new PurchaseListener() {
		@Override
		public void onRequestFinish(final PurchaseConfirm purchaseConfirm) {
			getUiMessages().dismissProgressDialogLoad();
			// On error the retry dialog resends the purchase carried in the reply, using this same
			// listener so it can repeat until confirmation succeeds.
			if (purchaseConfirm.isError()) {
				getUiMessages().showDialogAlert(getString(R.string.purchase_error_title), getString(R.string.retry), true, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						purchaseConfirmAndConsume(purchaseListener, purchaseConfirm.getPurchase());
					}
				});
			} else {
				getUiMessages().showDialogConfirm(getString(R.string.purchase_success_title),
						getString(R.string.purchase_success_message), null);
			}
		}
	};

	private void setDataViewMemberShipPlans(List<MembershipPlanGoogle> membershipPlans) {
		// Both buttons need a plan, so fewer than two hides both instead of showing one.
		if (membershipPlans == null || membershipPlans.size() < 2) {
			btnActiveGoogleMonths.setVisibility(View.GONE);
			btnActiveGoogleYear.setVisibility(View.GONE);

		} else {
			btnActiveGoogleMonths.setText(membershipPlans.get(0).getFormattedTitle());
			btnActiveGoogleYear.setText(membershipPlans.get(1).getFormattedTitle());
		}
	}

	private void setDataGoogleMemberShipPlans(Inventory inv) {
		List<MembershipPlanGoogle> membershipPlans = plans.getSignatureGooglePlans();
		// Inventory data is applied to the same list instance that setDataViewMemberShipPlans then
		// reads its titles from.
		MembershipPlanGoogle.clearMemberShipPlans(inv, membershipPlans);
		MembershipPlanGoogle.updateMemberShipPlan(plans.getSignatureGooglePlans(), inv);
		setDataViewMemberShipPlans(membershipPlans);
	}

	private void configUserPremium() {
		// The banner shows the premium label followed by the formatted expiry date, which is empty
		// when none was parsed.
		if (mUser.isPremium()) {
			llAlreadyPremium.setVisibility(View.VISIBLE);
			tvExpiringDate.setText(getString(R.string.user_premium) + " " + getFormatedExpireDate());
		} else {
			llAlreadyPremium.setVisibility(View.GONE);
		}
	}
}
