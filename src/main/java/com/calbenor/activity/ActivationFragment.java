/*
 * Screen where a user enters the access code needed to activate their account. The User comes from
 * the host intent's extras and is kept across recreation through Parceler. A non-empty code
 * triggers a login through LoginController with the stored email and password. The user can also
 * have the code resent, or switch to a new email in ActivationActivity, after which the code is
 * resent to that address. Both request listeners are handed to the base class as restorable, so a
 * request still running after recreation brings the loading dialog back in onResume.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.countrypicker.R;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.controller.LoginController;
import com.calbenor.blind.Form;
import com.calbenor.blind.Validate;
import com.calbenor.blind.validator.NotEmptyValidator;
import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.ButtonCustom;
import com.calbenor.custom.EditTextCustom;
import com.calbenor.model.User;
import com.calbenor.model.WSLogin;
import com.calbenor.model.WsError;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.WSUtils;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.parceler.Parcels;

public class ActivationFragment extends BaseFragment {

	private RelativeLayout rlContainerMessage;
	private TextView tvMessage;

	private LinearLayout llContainerBody;
	private ButtonCustom btnActivate;
	private ButtonCustom btnResendCode;
	private ButtonCustom btnChangeEmail;
	private EditTextCustom etAccessCode;

	private User user;
	private String requestCode;

	private LoginController loginController;
	private Form form;

	View view;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Order matters: views are looked up before listeners and validation use them. The user is
		// read from the extras before the controller is created.
		view = inflater.inflate(R.layout.fragment_activation, container, false);
		setScreenComponents();
		setListeners();
		setupFormValidation();
		setActionbarTitleCustomFont(R.string.txt_header_access_code);
		recoveryDataFromExtras();
		loginController = new LoginController(getActivity(), getRequestController());
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A request started before the fragment was recreated is still pending, so the blocking
		// dialog is shown again until its listener dismisses it.
		if (hasRestorableRequest()) {
			showCustomLoadDialog();
		}
	}

	public void setScreenComponents() {
		etAccessCode = (EditTextCustom) view.findViewById(R.id.et_access_code);
		btnActivate = (ButtonCustom) view.findViewById(R.id.btn_activate);
		btnResendCode = (ButtonCustom) view.findViewById(R.id.btn_resend_code);
		btnChangeEmail = (ButtonCustom) view.findViewById(R.id.btn_change_email);
		// The change-email button is hidden, so changeEmail is reached only through the
		// CHANGE_EMAIL extra.
		btnChangeEmail.setVisibility(View.GONE);
		llContainerBody = (LinearLayout) view.findViewById(R.id.ll_container_body);
		rlContainerMessage = (RelativeLayout) view.findViewById(R.id.rl_container_message);
		tvMessage = (TextView) view.findViewById(R.id.tv_message);
	}

	public void setListeners() {
		btnActivate.setOnClickListener(this);
		btnResendCode.setOnClickListener(this);
		btnChangeEmail.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		// Without a user, which happens when the extras lacked one, every button only shows the
		// invalid-data toast.
		if (user == null) {
			getUiMessages().showLongToast(getString(R.string.txt_invalid_data));
			return;
		}
		switch (v.getId()) {
		case R.id.btn_activate:
			// The form's not-empty rule must pass before the code is read and sent.
			if (form.validate()) {
				processCode();
			}
			break;
		case R.id.btn_resend_code:
			resendCode();
			break;
		case R.id.btn_change_email:
			changeEmail();
			break;
		}
	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// The user is saved wrapped, under the same key used in the intent extras, so
		// onViewStateRestored can unwrap it.
		outState.putParcelable(Tag.USER.getDescription(), Parcels.wrap(user));
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(final Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			// After recreation, the saved user, including any email changed in the meantime, takes
			// the place of the one read from the extras.
			user = Parcels.unwrap(savedInstanceState.getParcelable(Tag.USER.getDescription()));
		}
	}

	@Override
	public AbstractRequestListener<?>[] getAllRestorableRequestListeners() {
		// Both network listeners are exposed so the base class can reattach them to requests that
		// outlive a recreation.
		return new AbstractRequestListener<?>[] { resendCodeListener, loginAbstractRequestListener };
	}

	// Configura as validacoes dos campos
	private void setupFormValidation() {
		// The form covers the fields inside llContainerBody and takes two colours, one of them the
		// error colour.
		form = new Form(llContainerBody, getResources().getColor(R.color.br), getResources().getColor(R.color.error));
		// Adiciona o campo de codigo de acesso para validacao
		final Validate accessCodeValidate = new Validate(etAccessCode, true);
		accessCodeValidate.addValidator(new NotEmptyValidator(getActivity(), R.string.error_approval_code));
		form.addValidate(accessCodeValidate);
	}

	private void resendCode() {
		showCustomLoadDialog();
		// The dialog opened here is closed by whichever callback of resendCodeListener fires.
		loginController.resendToken(user, resendCodeListener);
	}

	// recupera os dados do usuário enviados na intent
	private void recoveryDataFromExtras() {
		final Bundle extras = getActivity().getIntent().getExtras();
		if ((extras != null) && extras.containsKey(Tag.USER.getDescription())) {
			user = Parcels.unwrap(extras.getParcelable(Tag.USER.getDescription()));
			// The change-email flow opens at most once per intent, because the flag is removed
			// afterwards and a later recreation does not reopen it.
			if (extras.getBoolean(Tag.CHANGE_EMAIL.getDescription(), false)) {
				changeEmail();
			}
			getActivity().getIntent().removeExtra(Tag.CHANGE_EMAIL.getDescription());
		} else {
			// A missing user is only reported here; onClick then refuses every action.
			getUiMessages().showLongToast(getString(R.string.txt_invalid_data));
		}
	}

	private void showCustomLoadDialog() {
		getUiMessages().showProgressDialogLoad(getString(R.string.txt_message_load_dialog), false);
	}

	private void dismissCustomLoadDialog() {
		getUiMessages().dismissProgressDialogLoad();
	}

	private void processCode() {
		requestCode = etAccessCode.getText().toString();
		// This empty check repeats the form rule, so a blank code never reaches the network.
		if (!StringUtils.isEmpty(requestCode)) {
			loginNetwork();
		}
	}

	private void loginNetwork() {
		showCustomLoadDialog();
		// The login combines the user's stored email and password with the code just typed.
		loginController.loginNetwork(user.getEmail(), user.getPassword(), requestCode, loginAbstractRequestListener);
	}

	private void changeEmail() {
		final Intent intent = new Intent(getActivity(), ActivationActivity.class);
		final Bundle bundle = new Bundle();
		bundle.putParcelable(Tag.USER.getDescription(), Parcels.wrap(user));
		intent.putExtras(bundle);
		// The request code 1001 is what onActivityResult matches to handle the new email.
		startActivityForResult(intent, 1001);
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if ((requestCode == 1001) && (resultCode == Activity.RESULT_OK)) {
			// The new address comes from the "email" extra. Only a non-null value replaces the
			// user's email and triggers a resend to it.
			final String newEmail = data.getExtras().getString("email");
			if (newEmail != null) {
				user.setEmail(newEmail);
				resendCode();
			}
		} else {
			// Results with any other request code, or that are not OK, go to the base
			// implementation.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private final AbstractRequestListener<WSLogin> loginAbstractRequestListener = new AbstractRequestListener<WSLogin>() {

		@Override
		public void onRequestSuccess(final WSLogin resultData) {
			// The isAdded check keeps callbacks that arrive after the fragment is detached from
			// using a missing activity.
			if (isAdded()) {
				dismissCustomLoadDialog();
				// The controller finishes the login with the server's answer, and then the host
				// activity is closed.
				loginController.afterLoginNetwork(resultData);
				getActivity().finish();
			}
		}

		@Override
		public void onRequestFailure(final WsError error) {
			if (isAdded()) {
				dismissCustomLoadDialog();
				// Server messages are shown when present; otherwise the generic error text is
				// used.
				getUiMessages().showLongToast(WSUtils.getMessagesWS(error.getLocalizedMessages(), getString(R.string.error_generic)));
			}
		}

		@Override
		public void onRequestNotFound() {
			if (isAdded()) {
				dismissCustomLoadDialog();
				getUiMessages().showLongToast(getString(R.string.error_generic));
			}
		}
	};

	private final AbstractRequestListener<JSONObject> resendCodeListener = new AbstractRequestListener<JSONObject>() {

		@Override
		public void onRequestSuccess(final JSONObject resultData) {
			if (isAdded()) {
				dismissCustomLoadDialog();
				// The confirmation names the user's current email, which may have just been
				// changed.
				String message = String.format(getString(R.string.sucess_resend_code), user.getEmail());
				getUiMessages().showLongToast(message);
			}
		}

		@Override
		public void onRequestFailure(final WsError error) {
			if (isAdded()) {
				dismissCustomLoadDialog();
				getUiMessages().showLongToast(WSUtils.getMessagesWS(error.getLocalizedMessages(), getString(R.string.error_generic)));
			}
		}

		@Override
		public void onRequestNotFound() {
			if (isAdded()) {
				dismissCustomLoadDialog();
				// A not-found answer restarts the resend, which reopens the dialog, so each
				// not-found reply issues another request.
				resendCode();
			}
		}
	};

}
