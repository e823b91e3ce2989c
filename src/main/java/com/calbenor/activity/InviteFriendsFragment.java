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
        
    	view = inflater.inflate(2130968716, container, false);

    	
    	setScreenComponents();
    	setListeners();
    	setValidation();
    	
    	setActionbarTitleCustomFont(2131165490);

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
		if(!DeviceUtils.isNetworkConnected(getActivity())) {
			getUiMessages().showToastShort(2131165323);
			return;
		}
		
		if(!form.validate()) {
			getUiMessages().showToastShort(2131165661);
			return;
		}
		
		sendInviteRequest();
	}
	
	private void sendInviteRequest() {
		FriendsInviteRequest request = new FriendsInviteRequest();
		request.setIdUser(User.getSharedUser().getId());
		request.addInvitee(etEmail.getText().toString(), etName.getText().toString());
		
		getRequestController().execute(request, friendsInviteRequestListener);
		showCustomLoadDialog();
	}
	
	private void setValidation() {
		form = new Form(llContainerBody, getResources().getColor(2131558773), getResources().getColor(2131558795));
		
		Validate vName = new Validate(etName, true);
		vName.addValidator(new NotEmptyValidator(getActivity(), 2131165318));
		
		Validate vEmail = new Validate(etEmail, true);
		vEmail.addValidator(new EmailValidator(getActivity(), 2131165317));
		
		form.addValidate(vName);
		form.addValidate(vEmail);
	}
	
	/**
	 * Handles the result of the invite request.
	 */
	private AbstractRequestListener<WSFriendsInvite> friendsInviteRequestListener = new AbstractRequestListener<WSFriendsInvite>() {

		@Override
		public void onRequestSuccess(WSFriendsInvite response) {
			if(isAdded()) {
				dismissCustomLoadDialog();
				
				String msg;
				try {
					final WSFriendsInvite.InviteeItem inviteeItem = response.getData().getResult().get(0);
					
					if(inviteeItem.getIdUser() > 0) {
						msg = String.format(getString(2131165642), etName.getText().toString());
						
						showDialogShowProfile(msg, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(), ProfileActivity.class);
								intent.putExtra(Tag.ID_AMIGO.getDescription(), String.valueOf(inviteeItem.getIdUser()));
								intent.putExtra(Tag.NOME.getDescription(), etName.getText().toString());
								startActivity(intent);
							}
						});
						return;
					}
					
					if(inviteeItem.isInvalid()) {
						msg = getString(2131165489);
					} else if(inviteeItem.isResend()) {
						msg = getString(2131165492);
					} else {
						msg = getString(2131165493);
					}
				} catch (Exception e) {
					msg = getString(2131165333);
				}
				
				getUiMessages().showLongToast(msg);
			}
		}
		
		private void showDialogShowProfile(String message, final View.OnClickListener onClickListener) {
			final CalbenorDialog dialog = new CalbenorDialog(getActivity());
			dialog.setMessage(getString(2131165490), message);
			dialog.setCancelable(true);
			dialog.setButton(1, 2131165644, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					onClickListener.onClick(v);
				}
			});
			dialog.setButton(3, 2131165266, new View.OnClickListener() {
				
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
				getUiMessages().showLongToast(WSUtils.getMessagesWS(wsError.getLocalizedMessages(), getString(2131165320)));
			}
		}

		@Override
		public void onRequestNotFound() {
			if(isAdded()) {
				dismissCustomLoadDialog();
				getUiMessages().showLongToast(getString(2131165320));
			}
		}
	};

	@Override
	public AbstractRequestListener[] getAllRestorableRequestListeners() {
		return new AbstractRequestListener[]{friendsInviteRequestListener};
	}
	
	private void showCustomLoadDialog() {
		getUiMessages().showProgressDialogLoad(getString(2131165722), false);
	}
	
	private void dismissCustomLoadDialog() {
		getUiMessages().dismissProgressDialogLoad();
	}
}
