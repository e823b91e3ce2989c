/*
 * Lets the user pick a question category to play against an opponent who may or may not have been
 * supplied. The opponent is unwrapped from the intent. When one is present, the versus bar shows
 * both players and the multiplayer ad view is used. onResume fetches categories from the web
 * service unless a restored list is held, prepends a synthetic all-categories entry and fills the
 * adapter. Tapping a row passes that category and the opponent to QuizPlayCategoryFlowHelper. The
 * activity registers with EventBus in onPostCreate and unregisters in onDestroy, so user-update
 * events can refresh the versus bar while it exists.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.countrypicker.Country;
import com.google.android.gms.ads.AdView;
import com.calbenor.activity.adapter.MultiplayerQuizCategoriesAdapter;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.VersusBarView;
import com.calbenor.model.CategoriesInfo;
import com.calbenor.model.Player;
import com.calbenor.model.QuestionCategory;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.helper.QuizPlayCategoryFlowHelper;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;
import org.parceler.Parcels;

public class MultiplayerQuizCategoriesActivity extends BaseActionBarActivity
{

	private VersusBarView mVersus;

	private ProgressBar pbContent;

	private LinearLayout llContent;
	
	private ListView lvCategories;

	private TextView tvError;

	private MultiplayerQuizCategoriesAdapter adapter = null;

	/**
	 * Backing list whose elements line up with the adapter rows. Element 0 is the synthetic
	 * all-categories entry, so a clicked row position maps straight to an element here.
	 */
	private ArrayList<QuestionCategory> categories;

	private String language;

	private User mUser;
	/**
	 * Opponent taken from the intent extra, or null when none was passed. A null opponent hides
	 * the versus bar and selects the single-player ad view.
	 */
	private Player mPlayer;

	private Activity mActivity;

	private AdView multiplayerAdView;
	private AdView singleplayerAdView;

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_multiplayer_quiz_categories);

		mActivity = this;
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setActionbarTitleCustomFont(getString(R.string.choose_a_category));

		mUser = User.getSharedUser();

		language = prefsUser.getString(Tag.LANGUAGE_CODE.getDescription(), "pt_BR");

		// findDataExtras must run before setUsersData reads mPlayer. setScreenComponents must run
		// before setListeners and isLoading use the views.
		findDataExtras();
		setScreenComponents();
		setListeners();

		isLoading(true);

		adapter = new MultiplayerQuizCategoriesAdapter(mActivity);
		lvCategories.setAdapter(adapter);
		setUsersData();

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState)
	{
		EventBus.getDefault().register(this);
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onStart()
	{
		super.onStart();
		sendScreenAnalytcs(AnalytcsUtils.Screen.MULTIPLAYER_QUIZ_CATEGORIES);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// onRestoreInstanceState runs before onResume, so a restored list skips the network call
		// and is put straight back into the adapter.
		if (categories == null || categories.size() == 0)
		{
			isLoading(true);
			loadCategories();
		}
		else
		{
			updateListCategories(categories);
		}
	}

	@Override
	public void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	protected AdView getAdsView()
	{
		// The ad view served depends only on whether an opponent was supplied.
		return (mPlayer != null) ? multiplayerAdView : singleplayerAdView;
	}

	public void setScreenComponents()
	{
		mVersus = (VersusBarView) findViewById(R.id.vbv_versus_bar);
		lvCategories = (ListView) findViewById(R.id.lv_categories_list);
		tvError = (TextView) findViewById(R.id.tv_loading_categories_error);
		pbContent = (ProgressBar) findViewById(R.id.pb_loading_category_content);
		llContent = (LinearLayout) findViewById(R.id.ll_loaded_category_content);
		multiplayerAdView = (AdView) findViewById(R.id.adView_multiplayer);
		singleplayerAdView = (AdView) findViewById(R.id.adView_singleplayer);
	}

	public void setListeners()
	{
		lvCategories.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
				{
					gridItemClickEvent(categories.get(position));
				}
			}); 
		
		mVersus.setImageViewClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		// The versus bar reports taps on either photo here. Each tap opens the matching profile
		// only when that person is known.
		switch (view.getId())
		{
			case R.id.iv_versus_user_photo:
				if (mUser != null)
				{
					viewProfile(mUser.getId(), mUser.getFullName());
				}
				break;
			case R.id.iv_versus_opponent_photo:
				if (mPlayer != null)
				{
					viewProfile(mPlayer.getId(), mPlayer.getName());
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (categories != null && categories.size() > 0)
		{
			outState.putParcelable("multi_quiz_categories", Parcels.wrap(categories));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null)
		{
			categories = ((ArrayList<QuestionCategory>) Parcels.unwrap(savedInstanceState.getParcelable("multi_quiz_categories")));
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result;
		switch (item.getItemId())
		{
			case android.R.id.home:
				onBackPressed();
				result = false;
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	/**
	 * EventBus delivers methods named onEventMainThread on the main thread, so the versus bar can
	 * be updated directly from the new user.
	 */
	public void onEventMainThread(User.UserUpdatedEvent event)
	{
		if (event != null && event.getUser() != null)
		{
			mUser = event.getUser();
			setUsersData();
		}
	}

	private void gridItemClickEvent(QuestionCategory category)
	{
		new QuizPlayCategoryFlowHelper(this).startMultiplayerFlow(category, mPlayer);
	}

	private void loadCategories()
	{
		WSFunctions functions = new WSFunctions(this, 0);
		functions.listMultiplayerCategories(mUser.getId(), language, "0", listMultiplayerCategoriesHandler);
	}

	private WSResponseHandler listMultiplayerCategoriesHandler = new WSResponseHandler()
	{
		@Override
		public void onSuccess(final JSONObject wsData)
		{
			if (isDestroyed()) return;

			try
			{
				final JSONObject jCategories = wsData.getJSONObject("categories");
				final ArrayList<QuestionCategory> loaded = QuestionCategory.getListFromJSONObject(jCategories);
				// The synthetic entry is inserted at index 0 so it appears first. The field is
				// assigned only after the insertion, so positions in categories match the adapter
				// rows used by the click listener.
				loaded.add(0, createFakeRandomCategory());
				MultiplayerQuizCategoriesActivity.this.categories = loaded;
				updateListCategories(loaded);
			}
			catch (final Exception e)
			{
				e.printStackTrace();
				onLoadingError(getString(R.string.error_parsing_json_structure));
				return;
			}
			isLoading(false);
		}

		@Override
		public void onError(final JSONObject wsMessages, final JSONObject wsData)
		{
			if (isDestroyed()) return;

			// A server-reported failure shows the web service's messages in place of the list.
			// categories stays unset, so the next onResume requests the list again.
			onLoadingError(WSUtils.getMessagesWS(mActivity, wsMessages));
		}
	};

	private void updateListCategories(final ArrayList<QuestionCategory> categories)
	{
		mActivity.runOnUiThread(new Runnable()
			{
				public void run()
				{
					if (adapter != null)
					{
						adapter.update(categories);
						isLoading(false);
					}
				}
			});
	}

	private void isLoading(boolean loading)
	{
		if (loading)
		{
			pbContent.setVisibility(View.VISIBLE);
			llContent.setVisibility(View.GONE);
			tvError.setVisibility(View.GONE);
		}
		else
		{
			pbContent.setVisibility(View.GONE);
			llContent.setVisibility(View.VISIBLE);
			tvError.setVisibility(View.GONE);
		}
	}

	private void onLoadingError(String msg)
	{
		pbContent.setVisibility(View.GONE);
		llContent.setVisibility(View.GONE);

		tvError.setText(msg);
		tvError.setVisibility(View.VISIBLE);
	}

	// Builds the "all categories" entry that is shown first in the list
	private QuestionCategory createFakeRandomCategory()
	{
		// The image for the all-categories entry comes from the shared user's categories info. The
		// id "0" and the all flag set on it distinguish this entry from categories sent by the
		// server.
		CategoriesInfo categoriesInfo = User.getSharedUser().getCategoriesInfo();

		QuestionCategory category = new QuestionCategory();
		category.setIdCategory("0");
		category.setIdFatherCategory("0");
		category.setName(getString(R.string.all_categories));
		category.setCategoryAll(true);
		category.setImageUrl(categoriesInfo.getRandom().getImgWhite());
		category.setPremium(false);
		category.setPurchased(false);
		category.setHasChildren(false);

		return category;
	}

	private void setUsersData()
	{
		if (mPlayer != null)
		{
			mVersus.setVisibility(View.VISIBLE);
			mVersus.setPlayerName(mUser.getFirstName());
			// Appending an empty string converts the score to the String the bar setter takes.
			mVersus.setPlayerQis(mUser.getQiScore() + "");
			mVersus.setPlayerPhoto(mUser.getImage());
			mVersus.setUserFlag(Country.resIdFromCode(this, mUser.getCountry()));
			mVersus.setOpponentName(mPlayer.getName());
			mVersus.setOpponentQis(mPlayer.getQis());
			mVersus.setOpponentPhoto(mPlayer.getImage());
			mVersus.setOpponentFlag(Country.resIdFromCode(this, mPlayer.getCountry()));
		}
		else
		{
			mVersus.setVisibility(View.GONE);
		}
	}

	private void findDataExtras()
	{
		// Unwraps the opponent parceled under the OPPONENT tag. The result stays null when the
		// intent carries no such extra.
		mPlayer = Parcels.unwrap(getIntent().getParcelableExtra(Tag.OPPONENT.getDescription()));
	}

	private void viewProfile(String idUser, String nameUser)
	{
		Intent intent = new Intent(this, ProfileActivity.class);
		intent.putExtra(Tag.ID_AMIGO.getDescription(), idUser);
		intent.putExtra(Tag.NOME.getDescription(), nameUser);
		startActivity(intent);
	}

}
