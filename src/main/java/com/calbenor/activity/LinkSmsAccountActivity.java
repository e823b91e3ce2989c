/*
 * Links a phone number to the current user through a two-page pager with swiping disabled. The
 * request page sends the number and receives a PIN; the confirm page checks the typed PIN locally
 * before asking the server to link the number. The pages are static nested fragments, so they
 * share the user, the pager, the sent number, the PIN and its expiry through static fields of the
 * activity. A PIN request must succeed before the confirm page can pass validation, because its
 * check fails while pincode is null or empty.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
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
import com.calbenor.blind.AbstractValidator;
import com.calbenor.blind.Form;
import com.calbenor.blind.Validate;
import com.calbenor.blind.ValidatorException;
import com.calbenor.blind.validator.NotEmptyValidator;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.ViewPagerCustom;
import com.calbenor.model.ModelGeneric;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Utils;
import com.calbenor.util.Validator;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LinkSmsAccountActivity extends BaseActionBarActivity {

	/**
	 * These static fields are shared by the activity and both page fragments and outlive any
	 * single activity instance. The request page's success callback writes msisdn, pincode and
	 * pincodeExpireDate, and the confirm page reads them.
	 */
	private static User user;
	private static ViewPagerCustom viewPagerSms;
	private static String msisdn;
	private static String pincode;
	private static Date pincodeExpireDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_link_sms_account);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setActionbarTitleCustomFont(getString(R.string.link_sms_title));
		setScreenComponents();
		setListeners();
		// The user is loaded here so both fragments can read the static user when their views are
		// created.
		setData();

		viewPagerSms.setAdapter(new LinkSmsAccountAdapter(
				getSupportFragmentManager()));

		((ViewPagerCustom) viewPagerSms).setSwipingEnabled(false);

		// set current page
		setCurrentPage(0);
	}

	@Override
	public void onDestroy() {
		// The static pager is cleared only if it still refers to this activity's view. A newer
		// instance that has already stored its own pager keeps it.
		if (viewPagerSms == findViewById(R.id.view_pager_sms)) {
			viewPagerSms = null;
		}
		super.onDestroy();
	}

	/**
	 * Only positions 0 and 1 move the pager, and each sends its own screen analytics; any other
	 * value does nothing.
	 */
	public void setCurrentPage(int position) {
		switch (position) {
		case 0:
			sendScreenAnalytcs(AnalytcsUtils.Screen.LINK_SMS_ACCOUNT_REQUEST);
			viewPagerSms.setCurrentItem(position);
			break;
		case 1:
			sendScreenAnalytcs(AnalytcsUtils.Screen.LINK_SMS_ACCOUNT_CONFIRM);
			viewPagerSms.setCurrentItem(position);
			break;
		default:
			break;
		}
	}

	private void setData() {
		user = User.getSharedUser();
	}

	public void setScreenComponents() {
		viewPagerSms = (ViewPagerCustom) findViewById(R.id.view_pager_sms);
	}

	public void setListeners() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean activityTask = true;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			activityTask = false;
			break;
		default:
			activityTask = super.onOptionsItemSelected(item);
			break;
		}

		// As with Up elsewhere, handling home returns false after onBackPressed.
		return activityTask;
	}

	public static class LinkSmsPageRequestFragment extends BaseFragment {
		private View view;
		private EditText etPhone;
		private LinearLayout llPhone;
		private TextView tvPhone;
		private TextView tvPhoneTitle;
		private Button btnActivate;
		private EditText etDdd;
		private Form form;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			view = inflater.inflate(R.layout.fragment_link_sms_request,
					container, false);

			setScreenComponents();
			setListeners();
			setValidation();
			setData();

			return view;
		}

		private void setData() {
			// When the user already has a number, the input row and button are hidden and the
			// formatted number is shown under the registered title. Otherwise the layout stays as
			// inflated.
			if (!Validator.isNullOrEmpty(user.getMsisdn())) {
				tvPhone.setVisibility(View.VISIBLE);
				llPhone.setVisibility(View.GONE);
				btnActivate.setVisibility(View.GONE);

				tvPhone.setText(user.getMsisdnFormatted());
				tvPhoneTitle.setText(R.string.link_sms_phone_registered_title);
			}
		}

		private void setValidation() {
			// Unlike the confirm page, this form is built without error colours.
			form = new Form((LinearLayout) view
					.findViewById(R.id.ll_link_sms_request));

			Validate vDdd = new Validate(etDdd, true);
			Validate vPhone = new Validate(etPhone, true);

			vDdd.addValidator(new NotEmptyValidator(getActivity()));
			vPhone.addValidator(new NotEmptyValidator(getActivity()));

			form.addValidate(vDdd);
			form.addValidate(vPhone);

		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_request_pincode:
				if (form.validate()) {
					WSFunctions function = new WSFunctions(getActivity(), true,
							false, 0);
					// The number is "55", then the trimmed area code, then the phone field
					// untrimmed. For example, area "11" and phone "987654321" give
					// "5511987654321". The result is stored statically so the confirm page links
					// the same number.
					msisdn = "55" + etDdd.getText().toString().trim()
							+ etPhone.getText().toString();
					function.generateLinkSmsAccountPinCode(
							user.getId(),
							user.getLanguage(),
							msisdn,
							new WSResponseHandler() {

								@Override
								public void onSuccess(JSONObject data) {
									try {
										pincode = data.getString("pincode");
										// The "expires" and "current_time" values are multiplied
										// by 1000 because Date takes milliseconds.
										pincodeExpireDate = new Date(
												ModelGeneric
														.getAttributeValueLong(
																data,
																"expires") * 1000);
										Date serverDate = new Date(
												ModelGeneric
														.getAttributeValueLong(
																data,
																"current_time") * 1000);
										// The gap between server time and device time, as computed
										// by Utils.getDateRemaining, is subtracted from the server
										// expiry so that it can be compared with the device clock
										// in the confirm page's validator.
										long delta = Utils.getDateRemaining(
												serverDate, Calendar
														.getInstance()
														.getTime());
										pincodeExpireDate = new Date(
												pincodeExpireDate.getTime()
														- delta);
										// The static PIN fields are already set before this point;
										// only the toast and page change are skipped when
										// isDestroyed() is true.
										if (!isDestroyed()) {
											showToastLong(R.string.link_sms_pincode_sent);
											// This moves the pager directly rather than through
											// setCurrentPage, so it sends the confirm-screen
											// analytics itself.
											viewPagerSms.setCurrentItem(1);
											sendScreenAnalytcs(AnalytcsUtils.Screen.LINK_SMS_ACCOUNT_CONFIRM);
										}

									} catch (JSONException e) {
										e.printStackTrace();
										// A missing "pincode" lands here and leaves any earlier
										// PIN and expiry values in place.
										showToastLong(R.string.error_request_failed);
									}
								}

								@Override
								public void onError(JSONObject wsMessages,
										JSONObject wsData) {
									if (!isDestroyed()) {
										showToastLong(WSUtils.getMessagesWS(
												getActivity(), wsMessages,
												true));
									}
								}
							});
				} else {
					showToastShort(R.string.form_invalid_fields);
				}

				break;

			default:
				break;
			}
		}

		public void setScreenComponents() {
			etDdd = (EditText) view.findViewById(R.id.et_ddd);
			etPhone = (EditText) view.findViewById(R.id.et_phone);
			btnActivate = (Button) view.findViewById(R.id.btn_request_pincode);
			llPhone = (LinearLayout) view.findViewById(R.id.ll_phone);
			tvPhone = (TextView) view.findViewById(R.id.tv_phone);
			tvPhoneTitle = (TextView) view.findViewById(R.id.tv_phone_title);

		}

		public void setListeners() {
			btnActivate.setOnClickListener(this);

			// The keyboard's send action clicks the button, so it follows the same validation path
			// as a tap.
			etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView textView, int actionId,
						KeyEvent keyEvent) {
					boolean handled = false;
					if (actionId == EditorInfo.IME_ACTION_SEND) {
						btnActivate.performClick();
						handled = true;
					}
					return handled;
				}
			});
		}
	}

	public static class LinkSmsPageConfirmFragment extends BaseFragment {

		private View view;
		private Button btnActivate;
		private Button btnEntrycode;
		private EditText etPincode;
		private Form form;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			view = inflater
					.inflate(R.layout.fragment_link_sms_confirm,
							container, false);

			setScreenComponents();
			setListeners();
			setValidation();
			setData();

			return view;
		}

		public void setData() {
			// do nothing
		}

		private void setValidation() {
			form = new Form((LinearLayout) view
					.findViewById(R.id.ll_link_sms_confirm),
					getResources().getColor(R.color.form_error_background),
					getResources().getColor(R.color.form_error_text));
			Validate vPincode = new Validate(etPincode, true);
			// The PIN is valid only when both the typed value and the stored pincode are
			// non-empty, they are equal, and the time left until pincodeExpireDate is positive.
			// For example, stored "1234" and typed "1234" after expiry give false, and any input
			// before a PIN has been requested gives false.
			vPincode.addValidator(new AbstractValidator(getActivity(),
					R.string.link_sms_invalid_pincode) {

				@Override
				public boolean isValid(String value, boolean isMandatory)
						throws ValidatorException {
					boolean result = false;
					if (!Validator.isNullOrEmpty(value)
							&& !Validator.isNullOrEmpty(pincode)) {
						result = pincode.equals(value);
						long secondsToExpire = Utils.getDateRemaining(
								pincodeExpireDate, new Date());
						if (result && secondsToExpire > 0) {
							result = true;
						} else {
							result = false;
						}
					}
					return result;

				}
			});
			form.addValidate(vPincode);
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_activate:
				if (form.validate()) {
					WSFunctions function = new WSFunctions(getActivity(), true,
							false, 0);
					// The number sent is the one stored by the request page, not anything typed on
					// this page.
					function.linkSmsAccount(user.getId(), msisdn,
							new WSResponseHandler() {

								@Override
								public void onSuccess(JSONObject data) {
									try {
										// A missing "user" object is only logged; the success
										// toast is still shown.
										user.update(data.getJSONObject("user"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									if (!isDestroyed()) {
										showToastLong(R.string.link_sms_success);
									}
								}

								@Override
								public void onError(JSONObject wsMessages,
										JSONObject wsData) {
									if (!isDestroyed()) {
										String text = WSUtils.getMessagesWS(
												getActivity(), wsMessages);
										// The dialog text is the server messages, then a blank
										// line, then the support-contact text.
										text += "\n\n";
										text += (getString(R.string.link_sms_contact_support));
										final CalbenorDialog dialog = new CalbenorDialog(
												getActivity());
										// The dialog is not cancelable, so the OK button is the
										// only way to close it.
										dialog.setCancelable(false);
										dialog.setMessage(
												R.string.link_sms_error_title,
												text);

										dialog.setButton(
												1,
												R.string.dialog_button_ok,
												new View.OnClickListener() {

													@Override
													public void onClick(
															View clickedView) {
														dialog.dismiss();
													}
												});

										dialog.show();
									}
								}
							});
				} else {
					showToastShort(R.string.form_invalid_fields);
				}
				break;

			case R.id.btn_entrycode:
				// Returns to the request page so a new PIN can be requested, sending that screen's
				// analytics.
				viewPagerSms.setCurrentItem(0);

				sendScreenAnalytcs(AnalytcsUtils.Screen.LINK_SMS_ACCOUNT_REQUEST);
				break;
			}

		}

		public void setScreenComponents() {
			btnActivate = (Button) view.findViewById(R.id.btn_activate);
			btnEntrycode = (Button) view.findViewById(R.id.btn_entrycode);

			etPincode = (EditText) view.findViewById(R.id.et_pincode);
		}

		public void setListeners() {
			btnActivate.setOnClickListener(this);

			etPincode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView textView, int actionId,
						KeyEvent keyEvent) {
					boolean handled = false;
					if (actionId == EditorInfo.IME_ACTION_SEND) {
						btnActivate.performClick();
						handled = true;
					}
					return handled;
				}
			});

			btnEntrycode.setOnClickListener(this);
		}

	}

	/**
	 * A fixed two-page adapter: position 0 is the request page and position 1 is the confirm page.
	 * getItem returns null for any other position, which getCount keeps from being asked.
	 */
	private class LinkSmsAccountAdapter extends FragmentPagerAdapter {
		public LinkSmsAccountAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Delegates to the base implementation and only casts the result to Fragment.
			Fragment fragment = (Fragment) super.instantiateItem(container,
					position);
			return fragment;
		}

		@Override
		public Fragment getItem(int position) {
			BaseFragment fragment;

			switch (position) {
			case 0:
				fragment = new LinkSmsPageRequestFragment();
				break;

			case 1:
				fragment = new LinkSmsPageConfirmFragment();
				break;

			default:
				fragment = null;
				break;
			}

			return fragment;
		}
	}

}
