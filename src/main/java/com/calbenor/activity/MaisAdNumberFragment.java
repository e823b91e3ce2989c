package com.calbenor.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.controller.MaisAdVerifierEvent;
import com.calbenor.activity.controller.VerifierStatus;
import com.calbenor.activity.interfaces.ActionCodeInterface;
import com.calbenor.blind.Form;
import com.calbenor.blind.Validate;
import com.calbenor.blind.validator.MaisAdNumberCompositeValidator;
import com.calbenor.custom.BaseFragment;
import com.calbenor.custom.ButtonCustom;
import com.calbenor.custom.EditTextCustom;
import com.calbenor.model.User;
import com.calbenor.model.WsError;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.request.MaisAdRegisterPhoneRequest;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.parceler.Parcels;

public class MaisAdNumberFragment extends BaseFragment {

	private TextView tvMessage;
	private LinearLayout llContainerBody;
	private EditTextCustom etNumber;
	private ButtonCustom btnSkip;
	private ButtonCustom btnSend;

	private ActionCodeInterface verifierCode;

	private Form form;

	private User user;

	View v;

	/**
	 * Identify if should execute functions of a sign up. If {@code true},
	 * functions of a sign up is executed.
	 */
	private boolean signupMode;

	private AbstractRequestListener<JSONObject> sendNumberListener = new AbstractRequestListener<JSONObject>() {

		/**
		 * Description: Handles a failure response from the server.
		 * 
		 * @return void
		 * 
		 * @param wsError
		 *            ws error
		 */
		public void onRequestFailure(WsError wsError) {

			// The callback can arrive after the fragment is detached, when getString and
			// getActivity cannot be used.
			if (isAdded()) {
				dismissCustomLoadDialog();
				getUiMessages()
						.showLongToast(
								WSUtils.getMessagesWS(
										wsError.getLocalizedMessages(),
										getString(R.string.ws_error)));
			}

		}

		/**
		 * Description: Handles an undefined response from the server by
		 * sending the request again.
		 * 
		 * @return void
		 * 
		 */
		public void onRequestNotFound() {
			if (isAdded()) {
				// Resends without dismissing the loading dialog, using whatever the field holds at
				// that moment.
				executeSendRequest();
			}
		}

		/**
		 * Description: Handles a success response from the server.
		 * 
		 * @return void
		 * 
		 * @param data
		 *            data returned by the server
		 */
		public void onRequestSuccess(JSONObject data) {
			if (isAdded()) {
				dismissCustomLoadDialog();
				// Closes the screen, then reports the just-registered status with the verifier
				// code, which stays null if the extras lacked it.
				getActivity().finish();
				new MaisAdVerifierEvent(verifierCode,
						VerifierStatus.STATUS_JUST_REGISTERED).post();
			}
		}

	};

	/**
	 * Description: Method triggered when the system creates the fragment's
	 * view.
	 * 
	 * @return the inflated view
	 * 
	 * @param inflater
	 *            inflater
	 * @param container
	 *            container
	 * @param savedInstanceState
	 *            bundle saved
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_maisad_number, container, false);

		// Must run before setScreenComponents, which reads signupMode to pick the skip button's
		// visibility and the message text.
		recoveryDataFromExtras();

		setScreenComponents();

		setListeners();

		// Needs etNumber and llContainerBody, so it must come after setScreenComponents.
		setupFormValidation();

		setActionbarTitleCustomFont(R.string.title_maisad_number);

		// Only read when a request is built, which happens after a click, so setting it last is
		// enough.
		user = User.getSharedUser();

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// A send request outlived the previous view, so the loading dialog is shown again until
		// its listener answers.
		if (hasRestorableRequest()) {
			showCustomLoadDialog();
		}
	}

	/**
	 * Description: Sets components on the screen.
	 * 
	 * @return void
	 * 
	 */
	public void setScreenComponents() {
		etNumber = (EditTextCustom) v.findViewById(R.id.et_number);
		btnSend = (ButtonCustom) v.findViewById(R.id.btnSend);
		btnSkip = (ButtonCustom) v.findViewById(R.id.btnSkip);
		// signupMode is false unless the extras set it, so outside sign-up the skip button is
		// hidden.
		btnSkip.setVisibility(signupMode ? View.VISIBLE : View.GONE);

		llContainerBody = (LinearLayout) v
				.findViewById(R.id.ll_container_body);

		tvMessage = (TextView) v.findViewById(R.id.tvMessage);
		if (signupMode) {
			// In sign-up mode the message shows no drawable on any side.
			tvMessage
					.setCompoundDrawablesWithIntrinsicBounds(0,
							0, 0, 0);
			tvMessage.setText(R.string.msg_maisad_number_register);
		} else {
			tvMessage.setText(R.string.msg_maisad_number);
		}
	}

	/**
	 * Description: Sets listeners on components.
	 * 
	 * @return void
	 * 
	 */
	public void setListeners() {
		btnSend.setOnClickListener(this);
		btnSkip.setOnClickListener(this);
	}

	/**
	 * Description: Defines the actions that will be performed when a user clicks a component.
	 * 
	 * @return void
	 * 
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {

		case R.id.btnSend:
			// An invalid number stops the send here; sendNumber also skips empty text on its own.
			if (form.validate()) {
				sendNumber();
			}
			break;
		case R.id.btnSkip:
			skipStep();
			break;
		default:
			break;
		}
	}

	@Override
	public AbstractRequestListener[] getAllRestorableRequestListeners() {
		// sendNumberListener is the only listener offered for a restorable request.
		return new AbstractRequestListener[] { sendNumberListener };
	}

	/**
	 * Description: Sets validation in the form.
	 * 
	 * @return void
	 * 
	 */
	private void setupFormValidation() {
		form = new Form(llContainerBody, getResources()
				.getColor(R.color.qr_red_dark), getResources().getColor(
				R.color.qr_yellow));

		Validate validate = new Validate(etNumber, true);
		validate.addValidator(new MaisAdNumberCompositeValidator(getActivity()));
		form.addValidate(validate);
	}

	/**
	 * Description: Executes the actions necessary to skip this step.
	 * 
	 * @return void
	 * 
	 */
	private void skipStep() {
		getActivity().finish();
		// Skipping reports a cancelled status rather than a registration.
		new MaisAdVerifierEvent(verifierCode, VerifierStatus.STATUS_CANCELLED)
				.post();
	}

	/**
	 * Description: Recovery data from the extras.
	 * 
	 * @return void
	 * 
	 */
	private void recoveryDataFromExtras() {
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null) {
			if (extras.containsKey(Tag.VERIFIER_CODE.getDescription())) {
				verifierCode = Parcels.unwrap(extras.getParcelable(Tag.VERIFIER_CODE
						.getDescription()));
			}
			if (extras.containsKey(Tag.SIGNUP.getDescription())) {
				// A missing key leaves signupMode false.
				signupMode = extras.getBoolean(Tag.SIGNUP.getDescription());
			}
			getActivity().getIntent().getExtras().clear();
		}
	}

	/**
	 * Description: Shows custom load dialog.
	 * 
	 * @return void
	 * 
	 */
	private void showCustomLoadDialog() {
		getUiMessages().showProgressDialogLoad(getString(R.string.msg_loading),
				false);
	}

	/**
	 * Description: Dismiss custom load dialog.
	 * 
	 * @return void
	 * 
	 */
	private void dismissCustomLoadDialog() {
		getUiMessages().dismissProgressDialogLoad();
	}

	/**
	 * Description: Sends the typed phone number if it is not empty.
	 * 
	 * @return void
	 * 
	 */
	private void sendNumber() {
		if (!StringUtils.isEmpty(etNumber.getText().toString())) {
			// Show custom load dialog
			showCustomLoadDialog();
			// Execute request
			executeSendRequest();
		}
	}

	/**
	 * Description: Method used to execute the bind phone number communication.
	 * 
	 * @return void
	 * 
	 */
	private void executeSendRequest() {
		MaisAdRegisterPhoneRequest request = new MaisAdRegisterPhoneRequest();
		request.setIdUser(user.getId());
		request.setLanguage(user.getLanguage());
		// The text is read when the request is built, not when Send was pressed.
		request.setMaisAdNumber(etNumber.getText().toString());
		getRequestController().execute(request, sendNumberListener);
	}

}
