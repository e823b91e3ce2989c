/*
 * Lets the user submit a quiz question with one right answer, four alternatives, a category and a
 * language. onCreateView reads the user id and language from preferences, builds the fixed
 * language list and the form validation, and applies the saved spinner positions. onResume starts
 * a background job to load categories when none are held, or rebuilds the category spinner from
 * the categories already held. The job's response arrives through onEventMainThread and is used
 * only if its event id matches this fragment's. On send the five answers are shuffled, and the
 * server is told the 1-based position of the right one.
 */
package com.calbenor.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;

import com.google.android.gms.ads.AdView;
import com.calbenor.CalbenorApplication;
import com.calbenor.blind.Form;
import com.calbenor.blind.Validate;
import com.calbenor.blind.validator.NotEmptyValidator;
import com.calbenor.blind.validator.SpinnerSelectedValidator;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.MyLanguage;
import com.calbenor.model.QuestionCategory;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.ConstantConfig;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;
import com.calbenor.webserviceconnect.jobs.WSCategoriesListSendQuestionJob;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.json.JSONObject;
import org.parceler.Parcels;

public class SendQuestionFragment extends BaseFragment {

	private View view;
	private Spinner spnCategories, spnLanguage;
	private EditText etQuestion, etAnswerRight, etAnswerAlt1, etAnswerAlt2, etAnswerAlt3, etAnswerAlt4;
	private Button btnSend;
	private LinearLayout llBaseContent;
	private ScrollView scroll;
	private ProgressBar pbContent;
	private AdView adView;
	private String userLanguage;
	/**
	 * Categories backing the category spinner, one entry per spinner position; they are replaced
	 * by the job response or restored from saved state.
	 */
	private ArrayList<QuestionCategory> mCategories = new ArrayList<QuestionCategory>();
	private Form form;
	private SharedPreferences prefs;
	private String userId;
	/**
	 * ISO locale of the chosen language, set only by the language spinner's listener.
	 */
	private String languageSelect = null;
	private String idCategory;
	private String idLevel;
	/**
	 * Built from ConstantConfig.AVAILABLE_LANGUAGES in configureLanguagePicker, in the same order
	 * as the language spinner.
	 */
	ArrayList<MyLanguage> mLanguages;
	private int positionCategory = 0;
	/**
	 * -1 means no language has been chosen yet, so setData selects the user's saved language
	 * instead.
	 */
	private int positionLanguage = -1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, layout parameters on the layout's root element are not applied.
		view = inflater.inflate(R.layout.send_question_fragment, null);

		prefs = getActivity().getSharedPreferences(Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE);
		userId = prefs.getString(Tag.ID_USER.getDescription(), "");
		userLanguage = prefs.getString(Tag.LANGUAGE_CODE.getDescription(),
				Utils.getLanguageFromISOCountry(Locale.getDefault().getCountry()));
		setScreenComponents();
		// Must run before setData, which looks up positions in mLanguages.
		configureLanguagePicker();
		setListeners();
		setValidation();
		setData();

		return view;
	}

	public void onClick(final View v) {

		switch (v.getId()) {

		case R.id.btn_send_question:

			// Checks the category spinner, the question and all five answer fields.
			if (form.validate()) {

				hideSoftKeyboard(view);

				WSFunctions wsFunctions = new WSFunctions(getActivity(), true, 0);
				
				// The right answer is added first and the list is shuffled, so its sent position
				// is random.
				ArrayList<String> answersOrdered = new ArrayList<String>(5);
				answersOrdered.add(etAnswerRight.getText().toString().trim());
				answersOrdered.add(etAnswerAlt1.getText().toString().trim());
				answersOrdered.add(etAnswerAlt2.getText().toString().trim());
				answersOrdered.add(etAnswerAlt3.getText().toString().trim());
				answersOrdered.add(etAnswerAlt4.getText().toString().trim());
				Collections.shuffle(answersOrdered);

				// The index is 1-based: if the shuffle leaves the right answer third,
				// idAnswerCorrect is "3". If an alternative has the same text as the right answer,
				// the first matching position is sent.
				String idAnswerCorrect = String.valueOf(getAnswerIndex(answersOrdered, etAnswerRight.getText().toString().trim()));
				
				// idLevel is always "1" here, set in setData.
				wsFunctions.sendQuestion(userId, idCategory, languageSelect, etQuestion.getText().toString(),
						answersOrdered.get(0), answersOrdered.get(1), answersOrdered.get(2), answersOrdered.get(3),
						answersOrdered.get(4), idLevel, idAnswerCorrect, new WSResponseHandler() {

							@Override
							public void onSuccess(JSONObject wsData) {
								// The response may arrive after the fragment is detached, so the
								// UI is touched only while it is added.
								if (isAdded()) {
									// Only the text fields are cleared; both spinner selections
									// stay for the next question.
									clearFields();
									showToastLong(R.string.question_sended_success);
								}

							}

							@Override
							public void onError(JSONObject wsMessages, JSONObject wsData) {
								if (isAdded()) {
									showToastLong(WSUtils.getMessagesWS(getActivity(), wsMessages));
								}
							}
						});

			} else {

				showToastShort(R.string.message_error_valid_field);

			}

			break;
		}
	}

	public void setScreenComponents() {
		btnSend = (Button) view.findViewById(R.id.btn_send_question);

		spnCategories = (Spinner) view.findViewById(R.id.spinner_send_question_category);
		spnLanguage = (Spinner) view.findViewById(R.id.spn_send_question_language);

		etQuestion = (EditText) view.findViewById(R.id.et_send_question_question);

		etAnswerRight = (EditText) view.findViewById(R.id.et_send_question_right_answer);

		etAnswerAlt1 = (EditText) view.findViewById(R.id.et_send_question_alternative_1);

		etAnswerAlt2 = (EditText) view.findViewById(R.id.et_send_question_alternative_2);

		etAnswerAlt3 = (EditText) view.findViewById(R.id.et_send_question_alternative_3);

		etAnswerAlt4 = (EditText) view.findViewById(R.id.et_send_question_alternative_4);

		llBaseContent = (LinearLayout) view.findViewById(R.id.ll_base_content);

		pbContent = (ProgressBar) view.findViewById(R.id.pb_content);

		scroll = (ScrollView) view.findViewById(R.id.sv_question);
		
		adView = (AdView) view.findViewById(R.id.ad_question);

	}

	public void setListeners() {

		spnCategories.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Spinner positions equal indices in mCategories because resetAdapter builds the
				// adapter from that list in order.
				positionCategory = position;
				idCategory = mCategories.get(position).getIdCategory();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		spnLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
				positionLanguage = position;
				// mLanguages is in the same order as the language adapter, so the position indexes
				// it directly.
				languageSelect = mLanguages.get(position).getIsoLocale();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		btnSend.setOnClickListener(this);

	}

	private void setData() {

		if (positionLanguage == -1) {
			// Finds the saved language by building a MyLanguage from its code and matching it with
			// indexOf.
			spnLanguage.setSelection(mLanguages.indexOf(new MyLanguage(userLanguage)));
		} else {
			spnLanguage.setSelection(positionLanguage);
		}

		spnCategories.setSelection(positionCategory);
		// Every question is sent at level "1".
		idLevel = "1";
	}

	public void onStart() {
		super.onStart();
		sendScreenAnalytcs(AnalytcsUtils.Screen.SEND_QUESTION);
	}

	@Override
	protected AdView getAdsView() {
		return adView;
	}

	public void onResume() {
		super.onResume();
		// The null check covers a restore in which no categories were saved.
		if (mCategories == null || mCategories.size() == 0) {
			isLoading(true);
			loadData();
		} else {
			resetAdapter();
		}
		// Reapplies the saved spinner positions on each resume.
		setData();
		setActionbarTitleCustomFont(R.string.title_send_question);
	}

	private void resetAdapter() {
		// Shows the category names in list order, keeping spinner positions aligned with
		// mCategories.
		spnCategories.setAdapter(Utils.createAdapterToSpinnerDefault(view.getContext(), getStringsMap(mCategories)));

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);

		// Categories are saved only when some are held, so an empty list leads to a reload after
		// recreation.
		if (mCategories != null && mCategories.size() > 0) {
			outState.putParcelable("mCategories", Parcels.wrap(mCategories));
			
		}

		outState.putInt("category_selected", positionCategory);
		outState.putInt("language_selected", positionLanguage);

	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {

		super.onViewStateRestored(savedInstanceState);

		if (savedInstanceState != null) {

			mCategories = Parcels.unwrap(savedInstanceState.getParcelable("mCategories"));

			// When a key is missing, the current value is used as the default and kept.
			positionCategory = savedInstanceState.getInt("category_selected",
					positionCategory);
			positionLanguage = savedInstanceState.getInt("language_selected",
					positionLanguage);

		}

	}

	@Override
	public void loadData() {
		super.loadData();
		// The job runs in the background, tagged with this fragment's event id, and its response
		// comes back through onEventMainThread.
		WSCategoriesListSendQuestionJob listSendquestionJob = new WSCategoriesListSendQuestionJob();
		listSendquestionJob.setEventId(getEventId());
		CalbenorApplication.getInstance().getJobManager().addJobInBackground(listSendquestionJob);

	}

	public void onEventMainThread(WSCategoriesListSendQuestionJob.CategoriesListSendQuestionResponse event) {
		// Responses carrying another event id are left alone, including any sticky copy.
		if (event.getEventId() != getEventId()) {
			Log.d("TAG", "Bailed !! " + event);
		} else {
			// Removing the sticky response stops it from being delivered again on a later
			// registration.
			EventBus.getDefault().removeStickyEvent(event);
			Log.d("TAG", "Categories received" + event);
			if (!event.isError()) {
				mCategories = event.getCategories();
				resetAdapter();

			} else {
				getUiMessages().showShortToast(WSUtils.getMessagesWS(getActivity(), event.getMessages()));
			}
			// Loading ends on both success and error, so the form becomes visible even when the
			// category list failed to load.
			loadFinish();
			isLoading(false);
		}

	}

	private void setValidation() {

		form = new Form((LinearLayout) view.findViewById(R.id.ll_base_content), getResources().getColor(
				R.color.red600), getResources().getColor(R.color.text_body_question));

		Validate vQuestion = new Validate(etQuestion, true);
		Validate vAwnserRight = new Validate(etAnswerRight, true);
		Validate vAwnser1 = new Validate(etAnswerAlt1, true);
		Validate vAwnser2 = new Validate(etAnswerAlt2, true);
		Validate vAwnser3 = new Validate(etAnswerAlt3, true);
		Validate vAwnser4 = new Validate(etAnswerAlt4, true);
		Validate vCategory = new Validate(spnCategories, true);

		vQuestion.addValidator(new NotEmptyValidator(getActivity(), R.string.message_error_mandatory_field));
		vAwnserRight.addValidator(new NotEmptyValidator(getActivity(), R.string.message_error_mandatory_field));
		vAwnser1.addValidator(new NotEmptyValidator(getActivity(), R.string.message_error_mandatory_field));
		vAwnser2.addValidator(new NotEmptyValidator(getActivity(), R.string.message_error_mandatory_field));
		vAwnser3.addValidator(new NotEmptyValidator(getActivity(), R.string.message_error_mandatory_field));
		vAwnser4.addValidator(new NotEmptyValidator(getActivity(), R.string.message_error_mandatory_field));
		vCategory.addValidator(new SpinnerSelectedValidator(getActivity(), R.string.message_error_mandatory_field));

		// Validators are added in display order: category, question, right answer, then the four
		// alternatives.
		form.addValidate(vCategory);
		form.addValidate(vQuestion);
		form.addValidate(vAwnserRight);
		form.addValidate(vAwnser1);
		form.addValidate(vAwnser2);
		form.addValidate(vAwnser3);
		form.addValidate(vAwnser4);

	}

	private void clearFields() {
		etQuestion.setText("");
		etAnswerRight.setText("");
		etAnswerAlt1.setText("");
		etAnswerAlt2.setText("");
		etAnswerAlt3.setText("");
		etAnswerAlt4.setText("");
		etQuestion.requestFocus();
		scroll.scrollTo(0, 0);
	}

	/**
	 * Returns the 1-based position of the first string equal to answer, or 0 if none matches; for
	 * example ["b","a","c"] with "a" gives 2.
	 */
	private int getAnswerIndex(ArrayList<String> array, String answer) {
		int i = 1;
		for (String anwsItem : array) {
			if (anwsItem.equals(answer)) {
				return i;
			}
			i++;
		}
		return 0;
	}

	
	private String[] getStringsMap(ArrayList<QuestionCategory> list) {
		String[] stringsList = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			stringsList[i] = list.get(i).getName();
		}
		return stringsList;
	}

	/**
	 * INVISIBLE rather than GONE, so both views keep their layout space while switching.
	 */
	private void isLoading(boolean isLoading) {
		if (isLoading) {
			pbContent.setVisibility(View.VISIBLE);
			llBaseContent.setVisibility(View.INVISIBLE);
		} else {
			pbContent.setVisibility(View.INVISIBLE);
			llBaseContent.setVisibility(View.VISIBLE);

		}
	}
	
	private void configureLanguagePicker() {
		
		mLanguages = new ArrayList<MyLanguage>();
		for (String lang : ConstantConfig.AVAILABLE_LANGUAGES) {
			mLanguages.add(new MyLanguage(lang));
		}

		// The adapter shows each MyLanguage using its toString.
		ArrayAdapter<MyLanguage> dataAdapter = new ArrayAdapter<MyLanguage>(getActivity(), android.R.layout.simple_spinner_item,
				mLanguages);

		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// attaching data adapter to spinner
		spnLanguage.setAdapter(dataAdapter);
		
	}

}
