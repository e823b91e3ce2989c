/*
 * Sends a chosen quiz category to the next screen and handles buying locked categories.
 * startSinglePlayerFlow checks premium access, then opens a sub-category list when the category
 * has children and the play screen otherwise; a locked category gets a dialog offering the premium
 * plan or a purchase with neuros. A purchase calls the web service, and on success it marks the
 * category bought, deducts the points from the shared user and starts play; an INSUFFICIENT_NEUROS
 * error opens a shop dialog instead. The list methods send category requests through the
 * RequestController, which only the two-argument constructor sets.
 */
package com.calbenor.util.helper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.calbenor.R;
import com.calbenor.Filters.FilterCategoriesPremium;
import com.calbenor.activity.ChallengeSetActivity;
import com.calbenor.activity.MultiplayerListPlayersActivity;
import com.calbenor.activity.PlayActivity;
import com.calbenor.activity.PlayerQuizSubCategoriesActivity;
import com.calbenor.activity.PremiumAdvantageActivity;
import com.calbenor.activity.ShoppingActivity;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.controller.RequestController;
import com.calbenor.activity.dialog.CalbenorDialog;
import com.calbenor.model.Plans;
import com.calbenor.model.Player;
import com.calbenor.model.QuestionCategory;
import com.calbenor.model.SpecialCategory;
import com.calbenor.model.User;
import com.calbenor.model.WSCategories;
import com.calbenor.model.WSSpecialCategories;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.JCollections;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;
import com.calbenor.webserviceconnect.request.ListCategoriesRequest;
import com.calbenor.webserviceconnect.request.ListSpecialCategoriesRequest;

import java.util.List;

import org.json.JSONObject;
import org.parceler.Parcels;

public class QuizPlayCategoryFlowHelper {

	private Context context;
	/**
	 * Null after the one-argument constructor; listQuestionCategories and listRioCategories need
	 * it to be set.
	 */
	private RequestController requestController;

	public QuizPlayCategoryFlowHelper(Context context) {
		super();
		this.context = context;
	}

	public QuizPlayCategoryFlowHelper(Context context, RequestController requestController) {
		super();
		this.context = context;
		this.requestController = requestController;
	}

	public void startSinglePlayerFlow(final QuestionCategory questionCategory) {
		final User user = User.getSharedUser();
		boolean canPlay = true;

		// Play is refused only when all three hold: the category is premium, the user is not
		// premium and the category was not bought; for example, a bought premium category still
		// plays for a free user.
		if (questionCategory.isPremium() && !user.isPremium() && !questionCategory.isPurchased()) {
			canPlay = false;
		}

		if (canPlay) {
			if (questionCategory.isHasChildren()) {
				startSinglePlayerQuizSubCategories(questionCategory);
			} else {
				startPlayActivity(questionCategory);
			}

		} else {
			showDialogPurchaseCategory(questionCategory);
		}
	}

	/**
	 * There is no premium check here; a null opponent is passed along and decides the target
	 * screen later.
	 */
	public void startMultiplayerFlow(QuestionCategory questionCategory, Player opponent) {
		if (questionCategory.isHasChildren()) {
			startMultiPlayerQuizSubCategories(questionCategory, opponent);
		} else {
			startPlayMultiplayerActivity(questionCategory, opponent);
		}
	}

	/**
	 * Special categories go straight to the play screen, with no premium or children checks.
	 */
	public void startSpecialCategoryFlow(SpecialCategory specialCategory) {
		startPlayActivity(specialCategory);
	}


	public void listQuestionCategories(User user, AbstractRequestListener<WSCategories> listener){
		ListCategoriesRequest request = new ListCategoriesRequest();
		request.setIdUser(user.getId());
		request.setLanguage(user.getLanguage());

		// Results arrive through the listener passed in; this method only builds and sends the
		// request.
		requestController.execute(request, listener);
	}

	public void listRioCategories(User user, SpecialCategory category, AbstractRequestListener<WSSpecialCategories> listener) {
		ListSpecialCategoriesRequest request = new ListSpecialCategoriesRequest();
		request.setIdUser(user.getId());
		request.setLanguage(user.getLanguage());
		request.setIdSpecialCategory(category.getIdSpecialCategory());

		requestController.execute(request, listener);
	}

	private void showDialogPurchaseCategory(final QuestionCategory questionCategory) {
		final CalbenorDialog dialog = new CalbenorDialog(context);
		dialog.setCancelable(true);
		dialog.setMessage(questionCategory.getName(), context.getString(R.string.label_buy_class_adventure));
		dialog.setButton(1, R.string.s_but_premium, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				context.startActivity(new Intent(context, PremiumAdvantageActivity.class));
			}
		});

		// The displayed price defaults to the string resource and is replaced by the locally
		// stored category plan's neuro price when both the plans and a category plan exist.
		String valorPlano = context.getString(R.string.property_default_value_category_plan);
		Plans plan = Plans.loadLocalPlans(context);
		if (plan != null && plan.getCategoryPlan() != null) {
			valorPlano = plan.getCategoryPlan().getPriceNeuro();
		}

		dialog.setButton(2, String.format(context.getString(R.string.s_but_buy_category_quest), Utils.getFormatedNumberThousand(valorPlano)), new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				processBuyCategory(questionCategory);
			}
		});
		dialog.show();
	}

	private void processBuyCategory(final QuestionCategory questionCategory) {
		try {
			final User user = User.getSharedUser();
			// The amount deducted on success is parsed from this resource; for example, a value of
			// 500 subtracts 500 points.
			final String categoryValue = context.getString(R.string.property_default_value_category_plan);
			WSFunctions wsFunctions = new WSFunctions(context, true, 0);
			wsFunctions.setCancelable(false);
			wsFunctions.purchaseQuestionCategory(user.getId(), questionCategory.getIdCategory(), new WSResponseHandler() {

				@Override
				public void onSuccess(JSONObject wsData) {
					Toast.makeText(context, context.getString(R.string.msg_category_bought_attach), Toast.LENGTH_LONG).show();

					// Set before startPlayActivity so that the play screen receives
					// IS_CATEGORY_PURCHASED as true.
					questionCategory.setPurchased(true);

					User.updateSharedUser(new Runnable() {

						@Override
						public void run() {
							// The negated price is passed to addNeurosPoints inside the Runnable
							// given to User.updateSharedUser, so the balance drops by that amount.
							user.addNeurosPoints(-Integer.parseInt(categoryValue));

						}
					});

					startPlayActivity(questionCategory);
				}

				@Override
				public void onError(JSONObject wsMessages, JSONObject wsData) {
					// Only the INSUFFICIENT_NEUROS message leads to the shop dialog; any other
					// error is shown as a toast built from the service messages.
					if (WSUtils.isMessagesWSContains(wsMessages, "INSUFFICIENT_NEUROS")) {
						showDialogBuyNeuros();
					} else {
						Toast.makeText(context, WSUtils.getMessagesWS(context, wsMessages), Toast.LENGTH_LONG).show();
					}
				}
			});

		} catch (Exception e) {
			// Exceptions thrown while setting up the request are only printed, and the user sees
			// no message.
			e.printStackTrace();
		}
	}

	private void showDialogBuyNeuros() {
		final CalbenorDialog dialog = new CalbenorDialog(context);
		dialog.setCancelable(true);
		dialog.setMessage(R.string.msg_not_neuros, context.getString(R.string.msg_neuros_mandatory_play));
		dialog.setButton(1, R.string.s_but_shop, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				context.startActivity(new Intent(context, ShoppingActivity.class));
			}
		});

		dialog.show();
	}

	private void startSinglePlayerQuizSubCategories(QuestionCategory questionCategory) {
		AnalytcsUtils.getInstance(context).sendEvent(AnalytcsUtils.Screen.SINGPLAYER_QUIZ_SUB_CATEGORIES, AnalytcsUtils.Event.VISUALIZE, questionCategory.getIdCategory());
		Intent it = new Intent(context, PlayerQuizSubCategoriesActivity.class);
		it.putExtra(Tag.ID_CATEGORY.getDescription(), questionCategory.getIdCategory());
		it.putExtra(Tag.CATEGORY_NAME.getDescription(), questionCategory.getName());
		it.putExtra(Tag.CATEGORY_URL.getDescription(), questionCategory.getImageUrl());
		// Marks the sub-category screen as single-player; the multiplayer variant leaves out this
		// extra and may pass an opponent instead.
		it.putExtra(Tag.SINGLE_PLAYER.getDescription(), true);
		context.startActivity(it);
	}

	private void startPlayActivity(QuestionCategory questionCategory) {
		Intent it = new Intent(context, PlayActivity.class);

		it.putExtra(Tag.ID_CATEGORY.getDescription(), questionCategory.getIdCategory());
		it.putExtra(Tag.CATEGORY_URL.getDescription(), questionCategory.getImageUrl());

		// SpecialCategory is a subclass, so special categories also carry their special id and
		// game type.
		if (questionCategory instanceof SpecialCategory) {
			it.putExtra(Tag.ID_SPECIAL_CATEGORY.getDescription(), ((SpecialCategory) questionCategory).getIdSpecialCategory());
			it.putExtra(Tag.ID_GAME_TYPE.getDescription(), ((SpecialCategory) questionCategory).getIdGameType());
		}

		// When the category's id equals its parent id, the parent's name is used as the title
		// instead of its own.
		if (questionCategory.getIdCategory().equals(questionCategory.getIdFatherCategory())) {
			it.putExtra(Tag.CATEGORY_NAME.getDescription(), questionCategory.getNameFatherCategory());
		} else {
			it.putExtra(Tag.CATEGORY_NAME.getDescription(), questionCategory.getName());
		}

		it.putExtra(Tag.IS_CATEGORY_PURCHASED.getDescription(), questionCategory.isPurchased());

		context.startActivity(it);
	}

	private void startPlayMultiplayerActivity(QuestionCategory questionCategory, Player opponent) {
		Intent it = new Intent();
		it.putExtra(Tag.ID_CATEGORY.getDescription(), questionCategory.getIdCategory());
		it.putExtra(Tag.CATEGORY_URL.getDescription(), questionCategory.getImageUrl());

		// Without an opponent the player list opens so that one can be chosen; with one, the
		// challenge screen receives the opponent parcelled.
		if (opponent == null) {
			it.setClass(context, MultiplayerListPlayersActivity.class);
		} else {
			it.setClass(context, ChallengeSetActivity.class);
			it.putExtra(Tag.OPPONENT.getDescription(), Parcels.wrap(opponent));
		}

		if (questionCategory.getIdCategory().equals(questionCategory.getIdFatherCategory())) {
			it.putExtra(Tag.CATEGORY_NAME.getDescription(), questionCategory.getNameFatherCategory());
		} else {
			it.putExtra(Tag.CATEGORY_NAME.getDescription(), questionCategory.getName());
		}

		context.startActivity(it);
	}

	private void startMultiPlayerQuizSubCategories(QuestionCategory questionCategory, Player opponent) {
		AnalytcsUtils.getInstance(context).sendEvent(AnalytcsUtils.Screen.MULTIPLAYER_QUIZ_SUB_CATEGORIES, AnalytcsUtils.Event.VISUALIZE, questionCategory.getIdCategory());
		Intent it = new Intent(context, PlayerQuizSubCategoriesActivity.class);
		it.putExtra(Tag.ID_CATEGORY.getDescription(), questionCategory.getIdCategory());
		it.putExtra(Tag.CATEGORY_NAME.getDescription(), questionCategory.getName());
		it.putExtra(Tag.CATEGORY_URL.getDescription(), questionCategory.getImageUrl());
		
		if (opponent != null) {
			it.putExtra(Tag.OPPONENT.getDescription(), Parcels.wrap(opponent));
		}
		
		context.startActivity(it);
	}
	
	public void clearCategoriesNotPremium(List<QuestionCategory> categories) {
		if (categories != null && !categories.isEmpty()) {
			// Null or empty lists are left as they are; otherwise JCollections changes the list in
			// place using the premium filter.
			JCollections.removeAllItensNotFilter(categories, new FilterCategoriesPremium());
		}
	}
}
