/*
 * Shows a paged tutorial of image steps and records, per user, that it has been completed.
 * onCreate reads the user id and completion flag, binds the views, then waits for the first layout
 * of the bottom bar so its height can be passed to the pager adapter as bottom padding for each
 * step fragment. Until a new user reaches the last page the skip button stays hidden. Pressing it
 * then saves the completion flag to preferences, opens the menu screen and finishes. A user who
 * had already finished sees the button at once, and pressing it just closes the screen.
 */
package com.calbenor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calbenor.R;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.viewpagerindicator.CirclePageIndicator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description Controls the tutorial screens
 */
public class TutorialActivity extends BaseActionBarActivity implements View.OnClickListener {

	private Activity mActivity;
	private SharedPreferences prefsTutorial;
	private String userId;
	boolean finalized;
	private LinearLayout llBottom;
	private CirclePageIndicator indicator;
	private ViewPager pager;

	private int tutorialType = 0;
	private Button btnSkip;

	private TutorialPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		mActivity = TutorialActivity.this;

		// Preferences file holding one JSON object per tutorial, keyed by tutorial tag, that maps
		// each user id to true.
		prefsTutorial = getSharedPreferences(Tag.PREFS_TUTORIAL.getDescription(), MODE_PRIVATE);
		tutorialType = 0;
		// setData must run before setScreenComponents and the action bar setup, because both of
		// them read finalized.
		setData();
		setScreenComponents();
		getSupportActionBar().setDisplayHomeAsUpEnabled(finalized);
		setActionbarTitleCustomFont(getString(R.string.tutorial_title));
		ViewTreeObserver vto = llBottom.getViewTreeObserver();
		// The adapter is built here because llBottom has no height until it is laid out; an
		// adapter made earlier would pass 0 as the padding.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				ViewTreeObserver obs = llBottom.getViewTreeObserver();
				// Removing the listener makes this body run once, so later layout passes don't
				// build a new adapter and reset the pager. The removal method changed name in
				// Jelly Bean, hence the version check.
				if (obs != null)
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
						obs.removeOnGlobalLayoutListener(this);

					else
						obs.removeGlobalOnLayoutListener(this);
				adapter = new TutorialPagerAdapter(getSupportFragmentManager(), tutorialType, llBottom.getHeight());
				pager.setAdapter(adapter);
				indicator.setViewPager(pager);
			}
		});

		setListeners();
	}

	public void onStart() {
		super.onStart();
		sendScreenAnalytcs(AnalytcsUtils.Screen.TUTORIAL);
	}

	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.btnSkip:
			// Only a first completion is saved and sent on to the menu; a user who had finished
			// already simply leaves through finish.
			if (!finalized) {
				String tutTag = getTutorialDescription(tutorialType);
				String json = prefsTutorial.getString(tutTag, "");
				try {
					// A missing or empty stored value starts a fresh object, and an existing entry
					// for this user is left alone, so saving again changes nothing.
					JSONObject jObj = (Utils.isNullOrEmpty(json)) ? new JSONObject() : new JSONObject(json);
					if (!jObj.has(userId))
						jObj.put(userId, true);
					prefsTutorial.edit().putString(tutTag, jObj.toString()).commit();
				} catch (JSONException e) {
					Log.e("TUTORIAL", "Fail to save tutorial value. ", e);
				}

				Intent intent = new Intent(getApplicationContext(), MenuActivity.class);
				// The three bonus extras this activity received are forwarded unchanged, so the
				// menu screen still gets them after the tutorial.
				intent.putExtra(Tag.FRAGMENT_TO_OPEN.getDescription(), 11);
				intent.putExtra(Tag.BONUS_LOGIN_QIS.getDescription(), getIntent().getStringExtra(Tag.BONUS_LOGIN_QIS.getDescription()));
				intent.putExtra(Tag.BONUS_LOGIN_NEUROS.getDescription(), getIntent().getStringExtra(Tag.BONUS_LOGIN_NEUROS.getDescription()));
				intent.putExtra(Tag.BONUS_BIRTHDAY_NEUROS.getDescription(), getIntent().getStringExtra(Tag.BONUS_BIRTHDAY_NEUROS.getDescription()));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivity(intent);
			}
			finish();
			break;
		}
	}

	public void setListeners() {
		btnSkip.setOnClickListener(this);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// For a finished user the button stays visible on every page; otherwise it appears
				// only on the last page, e.g. index 3 of 4 pages.
				if (!finalized)
					if (position == adapter.getCount() - 1)
						btnSkip.setVisibility(View.VISIBLE);
					else
						btnSkip.setVisibility(View.INVISIBLE);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	public void setScreenComponents() {
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);
		btnSkip = (Button) findViewById(R.id.btnSkip);
		llBottom = (LinearLayout) findViewById(R.id.llBottom);

		// Finished users may leave at once, so the button is shown from the first page.
		if (finalized)
			btnSkip.setVisibility(View.VISIBLE);
	}

	private void setData() {
		// prefsUser comes from the base activity; a missing id yields the empty string.
		userId = prefsUser.getString(Tag.ID_USER.getDescription(), "");
		finalized = Utils.isUserFinishedTutorial(userId, this);
	}

	private String getTutorialDescription(int iTutorial) {
		String toReturn = Tag.TUTORIAL_START.getDescription();
		// Only type 0 has its own case; any other value also gets the start tag through the
		// initial assignment.
		switch (iTutorial) {
		case 0:
			toReturn = Tag.TUTORIAL_START.getDescription();
			break;
		}
		return toReturn;
	}

	private int[] getSteps(int iTutorial) {
		int[] toReturn = new int[] {};
		// An unknown type keeps the empty array, which gives a pager with zero pages.
		switch (iTutorial) {
		case 0:
			toReturn = new int[] { R.drawable.tutorial_step_1, R.drawable.tutorial_step_2, R.drawable.tutorial_step_3, R.drawable.tutorial_step_4, };
			break;
		}
		return toReturn;
	}

	public class TutorialPagerAdapter extends FragmentPagerAdapter {

		int[] TUTORIAL_STEPS;
		/**
		 * getItem indexes this with the same position as TUTORIAL_STEPS, so it needs at least as
		 * many entries as the step array; both hold four.
		 */
		int[] BACKGROUND_COLOR = new int[] { R.color.tutorial_bg_1, R.color.tutorial_bg_2, R.color.tutorial_bg_3,
				R.color.tutorial_bg_4, };

		int bottomPadding = 0;

		public TutorialPagerAdapter(FragmentManager fm, int iTutorial, int bPadding) {
			super(fm);
			this.TUTORIAL_STEPS = getSteps(iTutorial);
			this.bottomPadding = bPadding;
		}

		@Override
		public Fragment getItem(int position) {
			return TutorialFragment.newInstance(mActivity, TUTORIAL_STEPS[position], BACKGROUND_COLOR[position], bottomPadding);
		}

		@Override
		public int getCount() {
			return TUTORIAL_STEPS.length;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button leaves through onBackPressed and reports false; other items go to the
		// superclass.
		boolean returnber = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		default:
			returnber = super.onOptionsItemSelected(item);
		}
		return returnber;
	}
}
