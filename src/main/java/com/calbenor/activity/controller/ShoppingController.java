/*
 * Handles in-app billing by pairing Google Play, reached through an IabHelper, with the app's web
 * service, reached through a RequestController. A purchase is first opened on the server and then
 * bought in a Google Play flow, whose result comes back through onActivityResult. Pending
 * purchases are recovered by a chain of callbacks: helper setup, then an inventory query for the
 * SKUs of the locally saved plans. For each owned purchase the chain then runs a server confirm, a
 * Google consume and an update of the shared User, announced with a UserUpdatedEvent. Helper setup
 * must finish before any query, purchase flow or consume.
 */
package com.calbenor.activity.controller;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabHelper.OnConsumeFinishedListener;
import com.android.vending.billing.util.IabHelper.OnIabPurchaseFinishedListener;
import com.android.vending.billing.util.IabHelper.OnIabSetupFinishedListener;
import com.android.vending.billing.util.IabHelper.QueryInventoryFinishedListener;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;
import com.calbenor.Filters.FilterNeuroPlans;
import com.calbenor.model.Plans;
import com.calbenor.model.Plans.NeuroPlan;
import com.calbenor.model.PurchaseConfirm;
import com.calbenor.model.User;
import com.calbenor.model.User.UserUpdatedEvent;
import com.calbenor.model.WSBillingConfirm;
import com.calbenor.model.WSBillingConfirm.BillingData;
import com.calbenor.model.WSPurchaseOpen;
import com.calbenor.model.WsError;
import com.calbenor.util.JCollections;
import com.calbenor.webserviceconnect.request.BillingGooglePurchaseConfirmRequest;
import com.calbenor.webserviceconnect.request.BillingGooglePurchaseOpenRequest;
import com.calbenor.webserviceconnect.request.PurchasePlansRequest;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ShoppingController {
	
	/**
	 * Gets one PurchaseConfirm per purchase, with error set to true when confirming or consuming
	 * that purchase failed.
	 */
	public interface PurchaseListener {
		public void onRequestFinish(PurchaseConfirm purchaseConfirm);		
	}
	
	private Activity activity;
	
	private IabHelper mHelper;
	
	private RequestController requestController;
	
	/**
	 * On successful setup, queries Google for the SKUs of the locally saved Google plans. It stops
	 * silently if there are no such plans or the shared user has no id, which the confirm requests
	 * need.
	 */
	private OnIabSetupFinishedListener onIabSetupFinishedListener = new OnIabSetupFinishedListener() {
		
		@Override
		public void onIabSetupFinished(IabResult result) {
			if (!result.isFailure()) {
				Plans plans = Plans.loadLocalPlans(activity);
				User user = User.getSharedUser();
				if (plans == null || plans.getNeurosPlansGoogle() == null || plans.getNeurosPlansGoogle().isEmpty() 
						|| user.getId() == null)
					return;
				
				listGoogleProducts(getProductsId(plans.getNeurosPlansGoogle()), listGoogleProductsListener);
			}			
		}
	};
	
	/**
	 * A null result counts as success; each purchase that Google still reports as owned is then
	 * confirmed and consumed for the shared user.
	 */
	private QueryInventoryFinishedListener listGoogleProductsListener = new QueryInventoryFinishedListener() {
		
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			if ((result == null || !result.isFailure()) && inventory.getAllPurchases() != null && !inventory.getAllPurchases().isEmpty()) {
				User user = User.getSharedUser();
				purchaseConfirmAndConsume(user, inventory.getAllPurchases(), purchasePendingListener);
			}			
		}
	};
	
	private PurchaseListener purchasePendingListener = new PurchaseListener() {
		
		@Override
		public void onRequestFinish(PurchaseConfirm purchaseConfirm) {
			
		}
	};
	
	
	
	public ShoppingController(Activity activity, RequestController requestController) {
		String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
		
		this.activity = activity;
		this.requestController = requestController;
		
        // The helper is only created here; startSetup must run before it can be used.
        mHelper = new IabHelper(activity, base64EncodedPublicKey);		
	}

	public void startSetup(OnIabSetupFinishedListener mIabSetupFinishedListener) {
		mHelper.startSetup(mIabSetupFinishedListener);
		
	}	
	
	public void dispose() {
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	/**
	 * The hosting activity must forward its onActivityResult here; true means the helper took the
	 * result as the end of the purchase flow.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	public void listOnlinePlans(String idUser, String language, AbstractRequestListener<JSONObject> listener) {
		PurchasePlansRequest purchasePlansRequest = new PurchasePlansRequest();
		purchasePlansRequest.setIdUser(idUser);
		purchasePlansRequest.setLanguage(language);
		requestController.execute(purchasePlansRequest, listener);	
	}
	
	/**
	 * Null or empty input, which getProductsId returns when there are no plans, means no query is
	 * made and the listener is never called; true also fetches SKU details.
	 */
	public void listGoogleProducts(List<String> productsId, QueryInventoryFinishedListener listener) {
		if (productsId != null && !productsId.isEmpty()) {
			mHelper.queryInventoryAsync(true, productsId, listener);			
		}
	}
	
	/**
	 * Opens the purchase on the web service before the Google Play flow;
	 * startPurchaseMemberShipGoogle sends the same fields, taken from a membership plan instead.
	 */
	public void startPurchase(User user, Plans.NeuroPlan neuroPlan, AbstractRequestListener<WSPurchaseOpen> requestListener) {
		
		BillingGooglePurchaseOpenRequest purchaseOpenRequest = new BillingGooglePurchaseOpenRequest();
		purchaseOpenRequest.setIdUser(user.getId());
		purchaseOpenRequest.setLanguage(user.getLanguage());
		purchaseOpenRequest.setEmail(user.getEmail());
		purchaseOpenRequest.setPrice(neuroPlan.getPrice() + "");
		purchaseOpenRequest.setProductId(neuroPlan.getSku());
		purchaseOpenRequest.setIpUser(neuroPlan.getIpUser());
		purchaseOpenRequest.setCurrency(neuroPlan.getPriceCurrencyCode());

		requestController.execute(purchaseOpenRequest, requestListener);
	}	

	public void startPurchaseMemberShipGoogle(User user, Plans.MembershipPlanGoogle plan, AbstractRequestListener<WSPurchaseOpen> requestListener) {
		
		BillingGooglePurchaseOpenRequest purchaseOpenRequest = new BillingGooglePurchaseOpenRequest();
		purchaseOpenRequest.setIdUser(user.getId());
		purchaseOpenRequest.setLanguage(user.getLanguage());
		purchaseOpenRequest.setEmail(user.getEmail());
		purchaseOpenRequest.setPrice(plan.getPrice() + "");
		purchaseOpenRequest.setProductId(plan.getSku());
		purchaseOpenRequest.setIpUser(plan.getIpUser());
		purchaseOpenRequest.setCurrency(plan.getPriceCurrencyCode());

		requestController.execute(purchaseOpenRequest, requestListener);

	}
	
	/**
	 * RC_REQUEST comes back as the request code in onActivityResult; the developer payload of the
	 * given purchase travels with the order and returns in the resulting purchase.
	 */
	public void startPurchaseFlow(String sku, int RC_REQUEST, Purchase wsPurchaseOpen, OnIabPurchaseFinishedListener startPurchaseFlowListener) {
		mHelper.launchPurchaseFlow(activity, sku, RC_REQUEST, 
				startPurchaseFlowListener, wsPurchaseOpen.getDeveloperPayload());		
	}
	
	/**
	 * Recovers purchases that were paid but not yet confirmed or consumed; their outcomes end at
	 * purchasePendingListener.
	 */
	public void purchaseConfirmAndConsumeInBackground() {
		startSetup(onIabSetupFinishedListener);		
	}
	
	/**
	 * Each purchase gets its own MListener, which keeps retry counts and server replies apart; the
	 * requests are sent without waiting for one another.
	 */
	public void purchaseConfirmAndConsume(User user, List<Purchase> purchases, PurchaseListener listener) {
		for (Purchase purchase : purchases) {
			purchaseConfirm(user, purchase, new MListener(user, purchase, listener));
		}
	}
	
	/**
	 * Returns null, not an empty list, for null or empty input; otherwise one SKU per plan in list
	 * order, with duplicates kept.
	 */
	public static final List<String> getProductsId(List<NeuroPlan> list) {
		List<String> productsId = null;
		if (list != null && !list.isEmpty()) {
			productsId = new ArrayList<String>(0); 
			for (NeuroPlan plan : list) {
				productsId.add(plan.getSku());
			}
		}	
		return productsId;
	}
	
	/**
	 * Removes in place each Google neuro plan whose SKU has no SkuDetails in the inventory, which
	 * changes the caller's Plans.
	 */
	public static final void clearNeurosPlans(Inventory inventory, Plans onlinePlans) {
		if (onlinePlans != null && !onlinePlans.getNeurosPlansGoogle().isEmpty() && inventory != null) {
			Iterator<NeuroPlan> i = onlinePlans.getNeurosPlansGoogle().iterator();
			while (i.hasNext()) {
				NeuroPlan neuroPlan = i.next();
				if (inventory.getSkuDetails(neuroPlan.getSku()) == null) {
					i.remove();
				}
			}
		}
	}
	
	/**
	 * For each SKU, the plan that JCollections.findFirstItemFilter picks with a FilterNeuroPlans
	 * gets Google's price, SKU, description, title and currency code; plans without SkuDetails
	 * keep their values.
	 */
	public static final void updateNeuroPlan(Plans onlinePlans, Inventory inventory) {
		if (onlinePlans != null && onlinePlans.getNeurosPlansGoogle() != null && !onlinePlans.getNeurosPlansGoogle().isEmpty() && inventory != null) {
			List<String> productsId = getProductsId(onlinePlans.getNeurosPlansGoogle());
			for (String sku : productsId) {
				NeuroPlan neuroPlan = JCollections.findFirstItemFilter(onlinePlans.getNeurosPlansGoogle(), new FilterNeuroPlans(sku));
				updateNeuroPlan(neuroPlan, inventory.getSkuDetails(sku));
			}
		}
	}
	
	private static final void updateNeuroPlan(NeuroPlan neuroPlan, SkuDetails skuDetails) {
		if (neuroPlan != null && skuDetails != null) {
			neuroPlan.setPrice(skuDetails.getPrice());
			neuroPlan.setSku(skuDetails.getSku());
			neuroPlan.setDescription(skuDetails.getDescription());
			neuroPlan.setTitle(skuDetails.getTitle());
			neuroPlan.setPriceCurrencyCode(skuDetails.getPriceCurrencyCode());
		}
	}
	
	/**
	 * Sends Google's original purchase JSON and its signature, together with the user's id and
	 * language, to the server for confirmation.
	 */
	private void purchaseConfirm(User user, Purchase purchase, MListener requestListener) {
		
		BillingGooglePurchaseConfirmRequest purchaseConfirmRequest = new BillingGooglePurchaseConfirmRequest();
		purchaseConfirmRequest.setIdUser(user.getId());
		purchaseConfirmRequest.setLanguage(user.getLanguage());
		purchaseConfirmRequest.setGooglePurchaseJson(purchase.getOriginalJson());
		purchaseConfirmRequest.setGooglePurchaseSignature(purchase.getSignature());

		requestController.execute(purchaseConfirmRequest, requestListener);

	}
	
	/**
	 * Consuming makes the product buyable again and drops it from later inventory queries.
	 */
	private void consumePurchase(Purchase purchase, OnConsumeFinishedListener onConsumeFinishedListener) {
		mHelper.consumeAsync(purchase, onConsumeFinishedListener);		
	}

	/**
	 * Takes one purchase through confirm, retries and consume, and reports to its PurchaseListener
	 * once.
	 */
	private class MListener extends AbstractRequestListener<WSBillingConfirm> {
		
		/**
		 * Set by onRequestSuccess. It stays null when consuming follows a PURCHASE_REGISTERED
		 * failure, so the user is then not updated, although success is still reported.
		 */
		private WSBillingConfirm wsBillingConfirm;
		
		/**
		 * The post-increment check allows three retries: counts 0, 1 and 2 retry and 3 fails, so
		 * at most four confirm requests are sent.
		 */
		private int retryCount = 0;		
		/**
		 * A failed consume reports an error even after the server has confirmed the purchase.
		 */
		private OnConsumeFinishedListener onConsumeFinishedListener = new OnConsumeFinishedListener() {
			
			@Override
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				if (result.isFailure()) {
					sendRequestFailure(purchase);
				} else {
					updateUserAndNotifty(wsBillingConfirm);
					sendRequestSuccess(purchase);
				}
			}
		};
		
		private User user;
		private Purchase purchase;
		private PurchaseListener listener;
		
		public MListener(User user, Purchase purchase, PurchaseListener listener) {
			super();
			this.user = user;
			this.purchase = purchase;
			this.listener = listener;
		}
		
		@Override
		public void onRequestFailure(WsError wsError) {	
			// Only the first message is checked. PURCHASE_REGISTERED means the server already
			// holds this purchase, so it is consumed rather than confirmed again.
			if (wsError.getMessages().get(0).contains("PURCHASE_REGISTERED")) {
				consumePurchase(purchase, onConsumeFinishedListener);
			} else if (retryCount++ < 3) {
				// Passing this listener keeps retryCount across attempts.
				purchaseConfirm(user, purchase, this);
			} else {
				sendRequestFailure(purchase);
			}
		}

		@Override
		public void onRequestNotFound() {
			// A not-found reply goes through the same failure path, with an empty WsError.
			onRequestFailure(new WsError());			
		}

		@Override
		public void onRequestSuccess(WSBillingConfirm data) {
			wsBillingConfirm = data;
			consumePurchase(purchase, onConsumeFinishedListener);
		}
		
		private void sendRequestSuccess(Purchase purchase) {
			PurchaseConfirm purchaseConfirm = new PurchaseConfirm();
			purchaseConfirm.setPurchase(purchase);
			purchaseConfirm.setError(false);
			listener.onRequestFinish(purchaseConfirm);
		}
		
		private void sendRequestFailure(Purchase purchase) {
			PurchaseConfirm purchaseConfirm = new PurchaseConfirm();
			purchaseConfirm.setPurchase(purchase);
			purchaseConfirm.setError(true);
			listener.onRequestFinish(purchaseConfirm);			
		}		
	}
	
	/**
	 * Copies the neuros and qis counts and the premium expiry date onto the shared user, stores
	 * the user and posts a UserUpdatedEvent on the default EventBus. A null reply or null data
	 * does nothing.
	 */
	private void updateUserAndNotifty(WSBillingConfirm wsBillingConfirm) {
		if (wsBillingConfirm != null && wsBillingConfirm.getData() != null) {
			BillingData billingData = wsBillingConfirm.getData();
			User user = User.getSharedUser();
			// The counts arrive as strings and must parse as decimal integers, or Integer.parseInt
			// throws NumberFormatException.
			if(billingData.getNeuros() != null)
				user.setNeuros(Integer.parseInt(billingData.getNeuros()));
			if (billingData.getQis() != null)
				user.setQiCredit(Integer.parseInt(billingData.getQis()));
			// Premium becomes true when no expiry date was stored or the new date differs from it;
			// an equal date changes neither field, so premium stays as it was.
			if (billingData.getExpireDate() != null) {
				if (user.getLastPremiumExpiringDate() == null) {
					user.setLastPremiumExpiringDate(billingData.getExpireDate());
					user.setPremium(true);
				} else if (!billingData.getExpireDate().equals(user.getLastPremiumExpiringDate())) {
					user.setLastPremiumExpiringDate(billingData.getExpireDate());
					user.setPremium(true);
				}
			}
			User.setSharedUser(user);
			EventBus.getDefault().post(new UserUpdatedEvent(user));
		}		
	}
	
}
