/*
 * Shows the quiz categories in a grid and opens single-player play for a tapped category.
 * onCreateView binds the views, reads the premium flag from the arguments and builds the adapter.
 * onResume either reuses an existing category list or asks the flow helper to fetch one, and the
 * request listener fills the list and hands it to the adapter. The categories list and premium
 * flag are saved and restored with the instance state. A CategoryFinishedEvent removes a fully
 * finished category from that same list.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.calbenor.Filters.Filter;
import com.calbenor.R;
import com.calbenor.activity.adapter.QuizCategoriesAdapter;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.MyCountry;
import com.calbenor.model.Plans;
import com.calbenor.model.Question;
import com.calbenor.model.QuestionCategory;
import com.calbenor.model.User;
import com.calbenor.model.WSCategories;
import com.calbenor.model.WsError;
import com.calbenor.util.AdvertisingFactory;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.JCollections;
import com.calbenor.util.Tag;
import com.calbenor.util.helper.QuizPlayCategoryFlowHelper;
import com.calbenor.webserviceconnect.WSUtils;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class QuizCategoriesPageFragment extends BaseFragment
{

	private String CLASS_TAG = QuizCategoriesPageFragment.class
			.getCanonicalName();

	private View view;
	private Activity activity;

	private User user;

	private GridView gridCategories;
	private QuizCategoriesAdapter listAdapter;
	private TextView tvError;
	private ProgressBar pbContent;
	private LinearLayout llAdvertising;
	private AdView adView;

	private String planCatValue;
	private List<QuestionCategory> categories;
	private boolean premiumActivated;

	private QuizPlayCategoryFlowHelper quizPlayCategoryFlowHelper;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.quiz_categories_grid_page, null);
		activity = getActivity();

		// The helper must exist before loadCategories or a grid click runs, since both delegate to
		// it.
		quizPlayCategoryFlowHelper = new QuizPlayCategoryFlowHelper(activity, getRequestController());

		// The order matters: setData sets planCatValue and user, and recoveryDataExtras sets
		// premiumActivated, before the adapter is built with those values. isLoading needs the
		// views found by setScreenComponents.
		setScreenComponents();
		setListeners();
		isLoading(true);
		setData();
		recoveryDataExtras();
		listAdapter = new QuizCategoriesAdapter(activity, planCatValue, user);
		gridCategories.setAdapter(listAdapter);

		return view;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		sendScreenAnalytcs(AnalytcsUtils.Screen.QUIZ_CATEGORIES);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// A request being restored by the base class will deliver its own result, so loading again
		// here would duplicate it.
		if(!hasRestorableRequest()){
			// A non-null list here comes from onViewStateRestored or an earlier successful load,
			// so no network call is needed.
			if(categories != null){
				updateListCategories(categories);
			} else {
				loadCategories();
			}
		}

		// atualiza
		setData();
		setActionbarTitleCustomFont(R.string.tv_title_actionbar_categorias);
	}

	@Override
	public void onClick(View v)
	{
	}

	private View.OnClickListener retryListCategoriesListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			loadCategories();
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
								int position, long id)
		{
			// Assumes the adapter shows cells in the same order as the categories list.
			gridItemClickEvent(categories.get(position));
		}
	};

	public void setScreenComponents()
	{
		gridCategories = (GridView) view.findViewById(R.id.gridCategories);
		pbContent = (ProgressBar) view.findViewById(R.id.pbContent);
		tvError = (TextView) view.findViewById(R.id.tvError);
		llAdvertising = (LinearLayout) view.findViewById(R.id.llAdvertising);
		adView = (AdView) view.findViewById(R.id.adView);
	}

	public void setListeners()
	{
		gridCategories.setOnItemClickListener(onItemClickListener);
	}

	public void onEventMainThread(PlayActivity.CategoryFinishedEvent event){
		final Question question = event.getQuestion();
		if(question.isFinishedAllCategories()){
			// Matches on either id, so finishing a subcategory removes its parent cell. For
			// example, question category 7 with parent 3 removes the first listed category whose
			// id is 7 or 3.
			QuestionCategory finishedCategory = JCollections.findFirstItemFilter(categories, new Filter<QuestionCategory>() {
				@Override
				public boolean match(QuestionCategory item) {
					return item.getIdCategory().equals(question.getIdCategory()) ||
							item.getIdCategory().equals(question.getIdParentCategory());
				}
			});
			if(finishedCategory != null){
				categories.remove(finishedCategory);
				listAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Parceler wraps the list so it can go into the Bundle; onViewStateRestored unwraps it.
		outState.putParcelable("key_categories", Parcels.wrap(categories));
		outState.putBoolean("key_premium", premiumActivated);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if(savedInstanceState != null){
			categories = Parcels.unwrap(savedInstanceState.<Parcelable>getParcelable("key_categories"));
			premiumActivated = savedInstanceState.getBoolean("key_premium");
		}
	}

	@Override
	protected AdView getAdsView() {
		return adView;
	}

	private void isLoading(boolean isLoading)
	{
		if (isLoading)
		{
			// The error text is hidden in both states; only showMessageError shows it.
			pbContent.setVisibility(View.VISIBLE);
			tvError.setVisibility(View.GONE);

		} else
		{
			pbContent.setVisibility(View.GONE);
			tvError.setVisibility(View.GONE);
		}
	}

	private void showMessageError(String mensage, View.OnClickListener reloadListener)
	{
		pbContent.setVisibility(View.GONE);
		tvError.setText(mensage);
		tvError.setVisibility(View.VISIBLE);
		// The error text itself acts as the retry button.
		tvError.setOnClickListener(reloadListener);
	}

	private void setData()
	{
		// Starts from the default label and uses the local plan's category price only when a
		// category plan is stored.
		planCatValue = activity.getString(R.string.default_plan_label_neuro);

		// Busca preço do Plano
		Plans plans = Plans.loadLocalPlans(activity);

		if (plans != null && plans.getCategoryPlan() != null)
		{
			planCatValue = plans.getCategoryPlan().getPriceNeuro();
		}

		user = User.getSharedUser();
		MenuHelper.updateUser(user);

		// A banner appears only if the factory returns a view for the user's country and the user
		// is not premium. Clearing the container first keeps repeated calls from onResume from
		// stacking banners.
		View viewAds = AdvertisingFactory.getViewAdvertisingByCountry(activity, MyCountry.getCountry(user.getCountry()));

		if (viewAds != null && !user.isPremium())
		{
			llAdvertising.removeAllViews();
			llAdvertising.setVisibility(View.VISIBLE);
			llAdvertising.addView(viewAds);
		} else
		{
			llAdvertising.setVisibility(View.GONE);
			llAdvertising.removeAllViews();
		}
	}

	private void loadCategories(){
		quizPlayCategoryFlowHelper.listQuestionCategories(user, listCategoriesAbstractRequestListener);
	}

	private void updateListCategories(List<QuestionCategory> categories){
		// Does nothing until onCreateView has built the adapter.
		if(listAdapter != null){
			listAdapter.updateCategories(categories);
			isLoading(false);
		}
	}

	private void gridItemClickEvent(QuestionCategory category){
		quizPlayCategoryFlowHelper.startSinglePlayerFlow(category);
	}

	/**
	 * Recuperar dados extras
	 */
	private void recoveryDataExtras()
	{
		Bundle param = this.getArguments();
		if (param != null)
		{
			// Defaults to false when the argument is absent.
			premiumActivated = param.getBoolean(Tag.ATIVO_PREMIUM.getDescription(), false);
		}
	}

	/**
	 * Kept as a field so getAllRestorableRequestListeners can return the same instance for the
	 * base class to reattach.
	 */
	private AbstractRequestListener<WSCategories> listCategoriesAbstractRequestListener =
			new AbstractRequestListener<WSCategories>() {
				@Override
				public void onRequestFailure(WsError serviceError) {
					// Callbacks can arrive after the fragment is detached, when getString and view
					// updates would fail.
					if(isAdded()) {
						showMessageError(WSUtils.getMessagesWS(serviceError.getLocalizedMessages(), getString(R.string.erro_servidor)), retryListCategoriesListener);
					}
				}

				@Override
				public void onRequestNotFound() {
					if(isAdded()) {
						showMessageError(getString(R.string.erro_servidor), retryListCategoriesListener);
					}
				}

				@Override
				public void onRequestSuccess(WSCategories wsCategories) {
					if(isAdded()) {
						try {
							// A fresh list is built, so clearCategoriesNotPremium only changes
							// this copy.
							categories = new ArrayList<QuestionCategory>();
							categories.addAll(wsCategories.getData().getCategories());
							if (premiumActivated) {
								quizPlayCategoryFlowHelper.clearCategoriesNotPremium(categories);
							}
							updateListCategories(categories);
						} catch (Exception e) {
							if(isAdded()) {
								isLoading(false);
								showMessageError(getString(R.string.erro_servidor), retryListCategoriesListener);
							}
							Log.e(CLASS_TAG, "" + e.getMessage());
						}
					}
				}
			};

	@Override
	public AbstractRequestListener[] getAllRestorableRequestListeners() {
		return new AbstractRequestListener[]{
				listCategoriesAbstractRequestListener
		};
	}
}
