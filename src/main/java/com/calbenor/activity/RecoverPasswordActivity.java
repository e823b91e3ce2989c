/*
 * Lets a user request password recovery by email. When Send is pressed, the code checks for a
 * connection, then validates the email field through the Form. If both pass, it calls the
 * recoverPassword web service behind a cancelable progress dialog and reports success or error in
 * an alert. Network-state callbacks swap the form for an offline message.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbenor.R;
import com.calbenor.activity.interfaces.OnNetworkStateChange;
import com.calbenor.blind.Form;
import com.calbenor.blind.Validate;
import com.calbenor.blind.validator.EmailValidator;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.DeviceUtils;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import org.json.JSONObject;

public class RecoverPasswordActivity extends BaseActionBarActivity implements View.OnClickListener, OnNetworkStateChange
{

	private Activity activity;

	private EditText etEmail;
	private Button btnSend;
	private TextView tvError;
	private LinearLayout llContent;

	private Form form;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_recover);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setActionbarTitleCustomFont(getString(R.string.title_recover));

		activity = this;

		// Método para identificar os elementos na Screen
		setScreenComponents();
		// inicia evento dos elementos da tela
		setListeners();
		// Configura a validação do formulário
		setValidation();

	}

	@Override
	public void onStart()
	{
		super.onStart();
		sendScreenAnalytcs(AnalytcsUtils.Screen.RECOVER_PASSWORD);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btnSend:
			// The keyboard is hidden first so it does not cover the toast or dialog that follows.
			hideSoftKeyboard(btnSend);

			if (DeviceUtils.isNetworkConnected(this))
			{
				// Faz validação
				if (form.validate())
				{
					WSFunctions wsFunctions = new WSFunctions(this, 0);
					wsFunctions.setCancelable(true);
					wsFunctions.showProgressDialog(true);
					// Requisição
					wsFunctions.recoverPassword(etEmail.getText().toString(), new WSResponseHandler()
					{

						@Override
						public void onSuccess(JSONObject wsData)
						{
							// The response can arrive after the activity is destroyed, and showing
							// a dialog then would fail.
							if(!isDestroyed()) {
								getUiMessages().showDialogAlert(
										getString(R.string.title_sucess),
										RecoverPasswordActivity.this.getString(R.string.msg_success_recover,
												RecoverPasswordActivity.this.etEmail.getText().toString()),
										getString(R.string.btn_ok), true, null);
							}
						}

						// OnError da Requisição
						@Override
						public void onError(JSONObject wsMessages, JSONObject wsData)
						{
							if(!isDestroyed()) {
								getUiMessages().showDialogAlert(
										getString(R.string.title_error),
										WSUtils.getMessagesWS(RecoverPasswordActivity.this, wsMessages),
										getString(R.string.btn_ok), true, null);
							}
						}
					});
				} else
				{
					// Exibe mensagem de erro da validação
					showToastShort(R.string.msg_error_validation);
				}
			} else
			{
				showToastShort(R.string.msg_error_internet);
			}
			break;
		default:
			break;
		}
	}

	public void setScreenComponents()
	{

		etEmail = (EditText) findViewById(R.id.etEmail);
		btnSend = (Button) findViewById(R.id.btnSend);
		tvError = (TextView) findViewById(R.id.tvError);
		llContent = (LinearLayout) findViewById(R.id.llContent);
	}

	public void setListeners()
	{
		// Registers this activity for connectivity callbacks, which are handled in
		// onNetworkChange.
		setOnNetworkStateChange(this);
		btnSend.setOnClickListener(this);

	}

	private void setValidation()
	{
		// The two colours style the fields inside llContent in their normal and error states.
		form = new Form(llContent, getResources().getColor(R.color.color_form_custom_skin),
				getResources().getColor(R.color.color_form_custom_skin_error));

		Validate validateEmail = new Validate(etEmail, true);
		// The email field fails validation with this string resource when the EmailValidator
		// rejects it.
		validateEmail.addValidator(new EmailValidator(this, R.string.error_validator_email));

		form.addValidate(validateEmail);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		// The action bar's up arrow behaves like the back key.
		case android.R.id.home:
			onBackPressed();
			return false;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onNetworkStateChange(boolean hasInternet){
		onNetworkChange(hasInternet);
	}

	private void onNetworkChange(boolean hasInternet)
	{
		// INVISIBLE keeps each view's layout space, so switching between form and offline message
		// does not shift the layout.
		if (hasInternet)
		{
			llContent.setVisibility(View.VISIBLE);
			tvError.setVisibility(View.INVISIBLE);

		} else
		{
			llContent.setVisibility(View.INVISIBLE);
			tvError.setVisibility(View.VISIBLE);
		}
	}
}
