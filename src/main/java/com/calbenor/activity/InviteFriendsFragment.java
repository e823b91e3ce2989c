/*
 * Shows a form for a friend's name and e-mail and sends it as a single-invitee request through the
 * fragment's request controller. onCreateView inflates the layout, then binds the views, registers
 * the send button and builds the validation form, in that order, because each step uses fields set
 * by the step before it. Tapping send checks connectivity, then the form, then builds the request
 * and shows a progress dialog. The listener field closes that dialog and reports the result in a
 * toast, or in a dialog offering the friend's profile when the e-mail already belongs to a user.
 */
package com.calbenor.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.dialog.CalbenorDialog;
import com.calbenor.blind.Form;
import com.calbenor.blind.Validate;
import com.calbenor.blind.validator.EmailValidator;
import com.calbenor.blind.validator.NotEmptyValidator;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.User;
import com.calbenor.model.WSFriendsInvite;
import com.calbenor.model.WsError;
import com.calbenor.util.DeviceUtils;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.request.FriendsInviteRequest;

/**
 * Lets the user invite a friend by name and e-mail.
 */
public class InviteFriendsFragment extends BaseFragment {
	
	private View view;
	private EditText etName;
	private EditText etEmail;
	private Button btnSend;
	
	private LinearLayout llContainerBody;
	private RelativeLayout rlContainerMessage;
	private TextView tvMessage;
	
	private Form form;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
    	// The view must be assigned before setScreenComponents, which finds every widget through
    	// it.
    	view = inflater.inflate(R.layout.fragment_invite_friends, container, false);

    	
    	setScreenComponents();
    	setListeners();
    	// This runs after setScreenComponents because the form wraps llContainerBody and the
    	// validators wrap etName and etEmail; earlier, those would still be null.
    	setValidation();
    	
    	setActionbarTitleCustomFont(R.string.invite_friends_title);

    	return view;
    }


	public void setScreenComponents() {
    	etName = (EditText) view.findViewById(R.id.et_ename);
    	etEmail = (EditText) view.findViewById(R.id.et_email);
    	btnSend = (Button) view.findViewById(R.id.btn_send);
    	
    	llContainerBody = (LinearLayout) view.findViewById(R.id.ll_container_body);
    	rlContainerMessage = (RelativeLayout) view.findViewById(R.id.rl_container_message);
    	tvMessage = (TextView) view.findViewById(R.id.tv_message);
	}

	public void setListeners() {
		// The fragment is its own click listener; onClick dispatches on the view id.
		btnSend.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_send:
			sendInvite();
			break;
		default:
			break;
		}
	}
	
	private void sendInvite() {
		// Connectivity is checked before validation, so an offline user gets the no-network
		// message rather than field errors.
		if(!DeviceUtils.isNetworkConnected(getActivity())) {
			getUiMessages().showToastShort(R.string.error_no_network);
			return;
		}
		
		// Both validators run here; any failure produces one generic toast, and the form handles
		// per-field error display with the colours given in setValidation.
		if(!form.validate()) {
			getUiMessages().showToastShort(R.string.form_invalid_fields);
			return;
		}
		
		sendInviteRequest();
	}
	
	private void sendInviteRequest() {
		FriendsInviteRequest request = new FriendsInviteRequest();
		request.setIdUser(User.getSharedUser().getId());
		// Each request carries exactly one invitee, e-mail first and then the typed name.
		request.addInvitee(etEmail.getText().toString(), etName.getText().toString());
		
		getRequestController().execute(request, friendsInviteRequestListener);
		// The dialog is shown after execute and is dismissed in each of the listener's three
		// callbacks.
		showCustomLoadDialog();
	}
	
	private void setValidation() {
		form = new Form(llContainerBody, getResources().getColor(R.color.form_error_background), getResources().getColor(R.color.form_error_text));
		
		Validate vName = new Validate(etName, true);
		vName.addValidator(new NotEmptyValidator(getActivity(), R.string.validator_error_not_empty));
		
		Validate vEmail = new Validate(etEmail, true);
		vEmail.addValidator(new EmailValidator(getActivity(), R.string.validator_error_email));
		
		form.addValidate(vName);
		form.addValidate(vEmail);
	}
	
	/**
	 * Handles the result of the invite request.
	 */
	private AbstractRequestListener<WSFriendsInvite> friendsInviteRequestListener = new AbstractRequestListener<WSFriendsInvite>() {

		@Override
		public void onRequestSuccess(WSFriendsInvite response) {
			// The callback can arrive after the fragment has left its activity; isAdded guards the
			// getString and getActivity calls that follow.
			if(isAdded()) {
				dismissCustomLoadDialog();
				
				String msg;
				try {
					// Only the first result item is read. A missing data object or an empty result
					// list throws here and falls through to the generic unexpected-error message.
					final WSFriendsInvite.InviteeItem inviteeItem = response.getData().getResult().get(0);
					
					// A positive user id means the e-mail already belongs to a registered user.
					// The profile dialog replaces the toast, and the return skips the toast at the
					// end.
					if(inviteeItem.getIdUser() > 0) {
						// The message uses the name typed into the form, not any name returned by
						// the server.
						msg = String.format(getString(R.string.invite_user_already_registered_format), etName.getText().toString());
						
						showDialogShowProfile(msg, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), ProfileActivity.class);
								// The friend's id is passed as a String extra together with the
								// typed name.
								intent.putExtra(Tag.ID_AMIGO.getDescription(), String.valueOf(inviteeItem.getIdUser()));
								intent.putExtra(Tag.NOME.getDescription(), etName.getText().toString());
								startActivity(intent);
							}
						});
						return;
					}
					
					// The invalid flag is checked before the resend flag, so an item with both
					// flags set reports invalid.
					if(inviteeItem.isInvalid()) {
						msg = getString(R.string.invite_result_invalid);
					} else if(inviteeItem.isResend()) {
						msg = getString(R.string.invite_result_resent);
					} else {
						msg = getString(R.string.invite_result_sent);
					}
				} catch (Exception e) {
					msg = getString(R.string.error_unexpected_generic);
				}
				
				getUiMessages().showLongToast(msg);
			}
		}
		
		// Button 1 dismisses the dialog and then runs the caller's listener, which opens the
		// profile. Button 3 and cancelling only dismiss.
		private void showDialogShowProfile(String message, final View.OnClickListener onClickListener) {
			final CalbenorDialog dialog = new CalbenorDialog(getActivity());
			dialog.setMessage(getString(R.string.invite_friends_title), message);
			dialog.setCancelable(true);
			dialog.setButton(1, R.string.invite_view_profile_button, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					onClickListener.onClick(v);
				}
			});
			dialog.setButton(3, R.string.dialog_button_ok, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		
		@Override
		public void onRequestFailure(WsError wsError) {
			if(isAdded()) {
				dismissCustomLoadDialog();
				// Shows the server's localized messages, or the generic request-failed text when
				// getMessagesWS falls back to it.
				getUiMessages().showLongToast(WSUtils.getMessagesWS(wsError.getLocalizedMessages(), getString(R.string.error_request_failed)));
			}
		}

		@Override
		public void onRequestNotFound() {
			if(isAdded()) {
				dismissCustomLoadDialog();
				getUiMessages().showLongToast(getString(R.string.error_request_failed));
			}
		}
	};

	@Override
	public AbstractRequestListener[] getAllRestorableRequestListeners() {
		// The single request listener this fragment uses is the only one returned.
		return new AbstractRequestListener[]{friendsInviteRequestListener};
	}
	
	private void showCustomLoadDialog() {
		getUiMessages().showProgressDialogLoad(getString(R.string.loading_message), false);
	}
	
	private void dismissCustomLoadDialog() {
		getUiMessages().dismissProgressDialogLoad();
	}
}
