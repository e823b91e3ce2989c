/*
 * Runs a two-step premium SMS signup: a non-swipeable pager first shows a page that asks the web
 * service to send a PIN by SMS, then a page that sends that PIN back to confirm. The pages are
 * static nested fragments, so they share state with the activity through static fields: plans,
 * user, the pager itself, and phoneNumber. The request page sets phoneNumber before its call, and
 * the confirm page sends the same value with the PIN, so confirming depends on the request page
 * having run first. On confirmation the user is flagged premium and sent to the menu.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbenor.activity.dialog.CalbenorDialog;
import com.calbenor.blind.Form;
import com.calbenor.blind.Validate;
import com.calbenor.blind.validator.NotEmptyValidator;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.ViewPagerCustom;
import com.calbenor.model.Plans;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Validator;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import org.json.JSONObject;

public class PremiumSmsActivity extends BaseActionBarActivity {

	/**
	 * Loaded in onCreate and may be null; both pages check it before reading the SMS plan
	 * description.
	 */
	protected static Plans plans = null;

	protected static SharedPreferences prefs;

	/**
	 * Static so the nested fragments can change pages; cleared in onDestroy.
	 */
	protected static ViewPagerCustom viewPagerSms;

	protected static User user;

	/**
	 * Set by the request page when it sends its request, then read by the confirm page so both
	 * calls use the same number.
	 */
	protected static String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_premium_sms);

		prefs = getSharedPreferences(Tag.PREFS_USER.getDescription(),Context.MODE_PRIVATE);
		plans = Plans.loadLocalPlans(this);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		setActionbarTitleCustomFont(getString(R.string.txt_premium_sms));

		setScreenComponents();
		setListeners();
		setData();

		// Must follow setScreenComponents, because viewPagerSms is only assigned there.
		viewPagerSms.setAdapter(new SmsPageAdapter(getSupportFragmentManager()));
		// With swiping off, pages change only through the buttons and the code that calls
		// setCurrentItem.
		viewPagerSms.setSwipingEnabled(false);

		setCurrentPage(0);
	}

	@Override
	public void onDestroy() {
		// Clears the static only if it still holds this instance's pager, so destroying an older
		// activity does not null a newer instance's pager.
		if (viewPagerSms == findViewById(R.id.viewPagerSms)) {
			viewPagerSms = null;
		}
		super.onDestroy();
	}

	/**
	 * Logs the screen and then moves the pager; positions other than 0 and 1 do nothing.
	 */
	public void setCurrentPage(int position) {

		switch (position) {
		case 0:
			sendScreenAnalytcs(AnalytcsUtils.Screen.ACTIVE_PREMIUM_SMS_REQUEST);
			viewPagerSms.setCurrentItem(position);
			break;

		case 1:
			sendScreenAnalytcs(AnalytcsUtils.Screen.ACTIVE_PREMIUM_SMS_CONFIRM);
			viewPagerSms.setCurrentItem(position);
			break;
		}

	}


	private void setData() {
		user = User.getSharedUser();

	}

	public void setScreenComponents() {
		viewPagerSms = (ViewPagerCustom) findViewById(R.id.viewPagerSms);

	}

	public void setListeners() {

	}

	@Override
	public void onClick(View view) {

	}

	/**
	 * Appends a blank line and a help-contact string to the message; the dialog cannot be
	 * cancelled, so only OK closes it.
	 */
	protected static void showErrorDialog(final Activity context,
			String errorMessage) {

		CalbenorDialog dialog = new CalbenorDialog(context);
		dialog.setCancelable(false);

		errorMessage += "\n\n";
		errorMessage += context
				.getString(R.string.txt_sms_error_contact_help_dialog);

		dialog.setMessage(R.string.txt_error,
				errorMessage);

		dialog.setButton(1, R.string.txt_ok,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		dialog.show();

	}

	/**
	 * Its OK button opens MenuActivity with the FRAGMENT_TO_OPEN extra set to 6, and CLEAR_TOP
	 * removes the activities above an existing MenuActivity.
	 */
	protected static void showDialogPurchaseSucess(final Activity context) {

		CalbenorDialog dialog = new CalbenorDialog(context);

		dialog.setCancelable(false);

		dialog.setMessage(R.string.txt_complete_with_success,
				R.string.txt_thank_you);

		dialog.setButton(1, R.string.txt_ok,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Intent intent = new Intent(context, MenuActivity.class);
						intent.putExtra(Tag.FRAGMENT_TO_OPEN.getDescription(),
								6);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
						dialog.dismiss();
					}
				});

		dialog.show();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	/**
	 * Fixed two-page adapter; FragmentPagerAdapter calls getItem only when no fragment exists yet
	 * for a position.
	 */
	private class SmsPageAdapter extends FragmentPagerAdapter {

		public SmsPageAdapter(FragmentManager fm) {
			super(fm);

		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = (Fragment) super.instantiateItem(container,
					position);
			return fragment;
		}

		@Override
		public Fragment getItem(int index) {
			// Any index other than 0 or 1 returns null.
			BaseFragment fragment = null;
			switch (index) {
			case 0:
				fragment = new SmsPageRequestFragment();

				break;
			case 1:
				fragment = new SmsPageConfirmFragment();
				break;
			}

			return fragment;
		}

	}

	/**
	 * First page: shows the plan info and the phone number, and asks for a PIN to be sent by SMS.
	 */
	public static class SmsPageRequestFragment extends BaseFragment{
		private View view;

		private Button btnActivate;
		private TextView tvRequestInfo;
		private EditText etDdd, etPhone;
		private LinearLayout llPhone;
		private TextView tvPhone;
		private TextView tvPhoneTitle;

		private Form form;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			view = inflater.inflate(R.layout.fragment_activate_premium_sms_page_one, container, false);

			setScreenComponents();
			setListeners();
			setData();
			// Runs after setScreenComponents because the validators wrap etDdd and etPhone.
			setValidation();

			return view;
		};

		private void setValidation() {
			// The form colours inputs inside llActivate with the normal background, or with the
			// error colour when validation fails.
			form = new Form((LinearLayout) view.findViewById(R.id.llActivate), getResources().getColor(R.color.bg_input), getResources().getColor(R.color.input_error));

			Validate vDdd = new Validate(etDdd, true);
			Validate vPhone = new Validate(etPhone, true);

			vDdd.addValidator(new NotEmptyValidator(getActivity(), R.string.txt_empty_field));
			vPhone.addValidator(new NotEmptyValidator(getActivity(), R.string.txt_empty_field));

			form.addValidate(vDdd);
			form.addValidate(vPhone);

		}

		private void setData() {
			user = User.getSharedUser();

			// When plans is null, the info text keeps the layout's default.
			if (plans != null) {
				tvRequestInfo
						.setText(String
								.format(getActivity().getString(
										R.string.txt_sms_info),
										plans.getSmsPlan()
												.getDescription()));
			}

			// A stored number replaces the input fields with the formatted number. While a
			// signature is pending, the activate button is hidden so no new PIN can be requested.
			if (!Validator.isNullOrEmpty(user.getMsisdn())) {

				llPhone.setVisibility(View.GONE);
				tvPhone.setVisibility(View.VISIBLE);

				tvPhone.setText(user.getMsisdnFormatted());

				if (user.isPendingSignature()) {
					btnActivate.setVisibility(View.GONE);
					tvPhoneTitle
							.setText(R.string.txt_sms_activate_phone_title_pending);
				} else {
					tvPhoneTitle.setText(R.string.txt_sms_activate_phone_title);
				}

			}

		};

		public void setScreenComponents() {
			etDdd = (EditText) view.findViewById(R.id.etDddSms);
			etPhone = (EditText) view.findViewById(R.id.etPhoneSms);
			btnActivate = (Button) view.findViewById(R.id.btnActivateSms);
			tvRequestInfo = (TextView) view.findViewById(R.id.tvRequestInfo);

			llPhone = (LinearLayout) view.findViewById(R.id.llPhoneSms);
			tvPhone = (TextView) view.findViewById(R.id.tvPhoneSms);
			tvPhoneTitle = (TextView) view.findViewById(R.id.tvPhoneTitleSms);

		};

		public void setListeners() {
			btnActivate.setOnClickListener(this);

			etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				public boolean onEditorAction(TextView v, int actionId,
						KeyEvent event) {
					boolean handled = false;
					// Only the IME Send action triggers activation; other actions return false and
					// get default handling.
					if (actionId == EditorInfo.IME_ACTION_SEND) {
						btnActivate.performClick();
						handled = true;
					}
					return handled;
				}
			});
		};

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.btnActivateSms:
				// A stored number skips the empty-field check, since the input fields are hidden
				// and empty in that case.
				if (form.validate() || !Validator.isNullOrEmpty(user.getMsisdn())) {
					WSFunctions wsFunctions = new WSFunctions(getActivity(), true, 0);

					phoneNumber = user.getMsisdn();

					if (Validator.isNullOrEmpty(phoneNumber)) {
						// Built from the inputs, e.g. area code " 11 " trimmed to "11" and phone
						// "987654321" give "5511987654321"; the phone part is not trimmed.
						phoneNumber = "55"
								+ etDdd.getText().toString().trim()
								+ etPhone.getText().toString();
					}

					wsFunctions.generateSmsPinCode(user.getId(),
							user.getLanguage(), phoneNumber, new WSResponseHandler() {

								@Override
								public void onSuccess(JSONObject wsData) {

									// Skips UI work if the activity is gone by the time the
									// response arrives.
									if (!isDestroyed()) {
										showToastLong(R.string.txt_send_pin_code_with_success);
										// Moves the pager directly rather than through
										// setCurrentPage, so the screen analytics is sent on the
										// next line.
										viewPagerSms
												.setCurrentItem(1);
										sendScreenAnalytcs(AnalytcsUtils.Screen.ACTIVE_PREMIUM_SMS_CONFIRM);
									}

								}

								@Override
								public void onError(JSONObject wsMessages, JSONObject wsData) {
									if (!isDestroyed()) {
										String error = WSUtils
												.getMessagesWS(getActivity(), wsMessages, true);

										// Adds an extra hint when the returned messages contain
										// the SMS_ALREADY_SUBSCRIBER code.
										if (WSUtils.isMessagesWSContains(wsMessages, "SMS_ALREADY_SUBSCRIBER")) {
											error += "\n"
													+ getActivity()
															.getString(R.string.txt_sms_msisdn_already_exist);
										}

										showErrorDialog(
												getActivity(), error);
									}
								}
							});

				} else {
					showToastShort(R.string.txt_form_error);
				}
				break;
			}

		}

	}

	/**
	 * Second page: takes the PIN from the SMS and confirms it together with the number used on the
	 * first page.
	 */
	public static class SmsPageConfirmFragment extends BaseFragment{
		private View view;

		private TextView tvInfo;
		private EditText etPincode;
		private Button btnCheckPin;
		private Button btnToPinCode;

		private Form form;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			view = inflater.inflate(R.layout.fragment_activate_premium_sms_page_two, container, false);

			setScreenComponents();
			setListeners();
			setData();
			setValidation();

			return view;
		}

		/**
		 * Builds the payment text from a format string filled with the terms label, the policy
		 * label and the plan name, then makes the two labels clickable. Each label must appear in
		 * the formatted text, because its first occurrence, found by indexOf, sets the span range.
		 */
		private void setData() {

			final String spanTerms = getString(R.string.txt_terms_of_use);

			final String spanPolicy = getString(R.string.txt_privacy_policy);

			String spanPlan = getString(R.string.txt_premium_account);

			final ClickableSpan csTerms = new ClickableSpan() {
				public void onClick(View tv) {
					final Intent intentTerms = new Intent(getActivity(), TermsOfUseActivity.class);
					startActivity(intentTerms);
				}
			};

			final ClickableSpan csPolicy = new ClickableSpan() {
				public void onClick(View tv) {
					final Intent intentPolicy = new Intent(getActivity(), PrivacyPolicyActivity.class);
					startActivity(intentPolicy);
				}
			};

			// Without loaded plans, the generic premium-account string stands in for the plan
			// name.
			if (plans != null) {
				spanPlan = plans.getSmsPlan().getDescription();
			}

			final String myString = String.format(
					getString(R.string.txt_purchase_payment_info),
					spanTerms, spanPolicy, spanPlan);

			Spannable spanPrivacyTerms = Spannable.Factory.getInstance()
					.newSpannable(myString);

			int start = myString.indexOf(spanTerms);
			spanPrivacyTerms.setSpan(csTerms, start, start + spanTerms.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			start = myString.indexOf(spanPolicy);
			spanPrivacyTerms.setSpan(csPolicy, start, start + spanPolicy.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
			tvInfo.setMovementMethod(LinkMovementMethod.getInstance());
			tvInfo.setLinkTextColor(getResources().getColor(R.color.purple));
			tvInfo.setText(spanPrivacyTerms);
		}

		private void setValidation() {
			form = new Form((LinearLayout) view.findViewById(R.id.llPincode), getResources().getColor(R.color.bg_input), getResources().getColor(R.color.input_error));

			Validate vPincode = new Validate(etPincode, true);

			vPincode.addValidator(new NotEmptyValidator(getActivity(), R.string.txt_empty_field));

			form.addValidate(vPincode);
		}

		@Override
		public void onClick(View view) {

			switch (view.getId()) {
			case R.id.btnCheckPin:
				if (form.validate()) {
					WSFunctions wsFunctions = new WSFunctions(getActivity(), true, 0);

					// Sends the trimmed PIN with the static phoneNumber set by the request page.
					wsFunctions.checkSmsPinCode(user.getId(),
							user.getLanguage(), etPincode.getText().toString()
									.trim(), phoneNumber, new WSResponseHandler() {

								@Override
								public void onSuccess(JSONObject wsData) {
									// Set before the isDestroyed check, so the user is flagged
									// premium even if the activity is already gone.
									user.setPremium(true);

									if (!isDestroyed()) {
										showDialogPurchaseSucess(getActivity());
									}
								}

								@Override
								public void onError(JSONObject wsMessages, JSONObject wsData) {
									if (!isDestroyed()) {
										showErrorDialog(
												getActivity(),
												WSUtils.getMessagesWS(getActivity(), wsMessages, true));
									}
								}
							});
				} else {
					showToastShort(R.string.txt_form_error);
				}
				break;
			// Returns to the request page so the user can fix the number or ask for a new PIN.
			case R.id.btnToPinCode:
				viewPagerSms.setCurrentItem(0);
				sendScreenAnalytcs(AnalytcsUtils.Screen.ACTIVE_PREMIUM_SMS_REQUEST);
				break;

			default:
				break;
			}

		}

		public void setScreenComponents() {
			etPincode = (EditText) view.findViewById(R.id.etPincode);
			btnCheckPin = (Button) view.findViewById(R.id.btnCheckPin);
			btnToPinCode = (Button) view.findViewById(R.id.btnToPinCode);
			tvInfo = (TextView) view.findViewById(R.id.tvInfo);

		}

		public void setListeners() {
			btnCheckPin.setOnClickListener(this);
			btnToPinCode.setOnClickListener(this);
			tvInfo.setOnClickListener(this);
		}

	}

}
