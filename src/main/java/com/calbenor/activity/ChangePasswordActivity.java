/*
 * Sets or changes the signed-in user's password. The old-password field and its label are hidden,
 * and the old-password rule left out of the form, when the shared User has no password yet.
 * saveOnServer calls createPassword when the old field is empty and changePassword otherwise.
 * After a success the old field is made visible and required, all fields are cleared, and the
 * shared User is refreshed from the response. Typed text is kept across recreation under fixed
 * bundle keys.
 */
package com.calbenor.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbenor.blind.Form;
import com.calbenor.blind.Validate;
import com.calbenor.blind.validate.ConfirmValidate;
import com.calbenor.blind.validator.NotEmptyValidator;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.DeviceUtils;
import com.calbenor.util.Validator;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActionBarActivity{

    private EditText etOldPassowrd;
    private EditText etNewPassowrd;
    private EditText etRePassowrd;
    private Button btnSave;

    private User user;
    private Form form;

    private Validate vOldPassowrd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        // Must be read before setScreenComponents and setValidation, which both branch on
        // getHasPassword.
        user = User.getSharedUser();

        setScreenComponents();
        // Restores typed text only on recreation. It runs after setScreenComponents because
        // setData writes into the found fields.
        if(savedInstanceState != null){
            setData(savedInstanceState);
        }
        setListeners();

        setValidation();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionbarTitleCustomFont(getString(R.string.screen_change_password_title));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the screen to analytics on each onStart, so again after returning from the
        // background.
        sendScreenAnalytcs(AnalytcsUtils.Screen.CHANGE_PASSWORD);
    }

    private void setData(Bundle savedInstanceState){
        if(etOldPassowrd != null){
            etOldPassowrd.setText(savedInstanceState.getString("old_password"));
        }
        if(etNewPassowrd != null){
            etNewPassowrd.setText(savedInstanceState.getString("new_password"));
        }
        if(etRePassowrd != null){
            etRePassowrd.setText(savedInstanceState.getString("re_new_password"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(etOldPassowrd != null) {
            outState.putString("old_password" , etOldPassowrd.getText().toString());
        }
        if(etNewPassowrd != null) {
            outState.putString("new_password", etNewPassowrd.getText().toString());
        }
        if(etRePassowrd != null) {
            outState.putString("re_new_password", etRePassowrd.getText().toString());
        }
        if(user != null) {
            outState.putString("user", user.getJSONObject().toString());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnSave:
                // The network check comes first, so offline users get the no-internet toast even
                // when the data is also invalid.
                if(DeviceUtils.isNetworkConnected(this)){
                    if(form.validate()){
                        saveOnServer();
                    } else{
                        showToastShort(R.string.data_is_invalid);
                    }
                } else{
                    showToastShort(R.string.error_no_has_internet);
                }
                break;
        }
    }

    private void saveOnServer(){
        final WSFunctions wsFunctions = new WSFunctions(this, 0);

        WSResponseHandler wsResponseHandler = new WSResponseHandler() {
            @Override
            public void onSuccess(JSONObject objData){
                // Ignores the response if the activity was destroyed while the request ran.
                if(!isDestroyed()){
                    user.setHasPassword(true);
                    // A password now exists, so the old password field becomes required
                    if(etOldPassowrd.getVisibility() == View.GONE){
                        vOldPassowrd.addValidator(new NotEmptyValidator(ChangePasswordActivity.this, R.string.password_is_required));
                        form.addValidate(vOldPassowrd);

                        ((TextView) findViewById(R.id.tvOldPassword)).setVisibility(View.VISIBLE);
                        etOldPassowrd.setVisibility(View.VISIBLE);
                    }
                    // Clearing all three fields means a following save must retype everything, now
                    // including the old password.
                    etOldPassowrd.setText("");
                    etNewPassowrd.setText("");
                    etRePassowrd.setText("");

                    // Refreshes the shared User from the response data, alongside the local
                    // hasPassword flag set above.
                    User.getSharedUser().update(objData);

                    showToastLong(R.string.success_saved);
                }
            }

            @Override
            public void onError(JSONObject objMsgs, JSONObject objData){
                if(!isDestroyed()){
                    showToastLong(WSUtils.getMessagesWS(ChangePasswordActivity.this, objMsgs));
                }
            }
        };

        wsFunctions.showProgressDialog(true);
        // Example: a user without a password leaves the hidden old field empty, giving
        // createPassword(id, new). A user who typed an old password gets changePassword(id, old,
        // new).
        if(Validator.isNullOrEmpty(etOldPassowrd.getText().toString())){
            wsFunctions.createPassword(user.getId(), etNewPassowrd.getText().toString(), wsResponseHandler);
        } else{
            wsFunctions.changePassword(user.getId(), etOldPassowrd.getText().toString(), etNewPassowrd.getText().toString(), wsResponseHandler);
        }

    }

    public void setScreenComponents() {

        // Find component
        etOldPassowrd       = (EditText)findViewById(R.id.etOldPassowrd);
        // With a null user the old field stays visible, but setValidation does not make it
        // required either.
        if(user != null && !user.getHasPassword()){
            ((TextView) findViewById(R.id.tvOldPassword)).setVisibility(View.GONE);
            etOldPassowrd.setVisibility(View.GONE);
        }
        etNewPassowrd       = (EditText)findViewById(R.id.etNewPassowrd);
        etRePassowrd        = (EditText)findViewById(R.id.etRePassowrd);
        btnSave             = (Button)findViewById(R.id.btnSave);
    }

    public void setListeners() {
        btnSave.setOnClickListener(this);
    }

    private void setValidation(){

        form = new Form((LinearLayout) findViewById(R.id.llContainerBody),
                getResources().getColor(R.color.layout_border_no_focus),
                getResources().getColor(R.color.layout_border_warn));

        // Created even when unused, so onSuccess can attach a validator and add it to the form
        // later.
        vOldPassowrd = new Validate(etOldPassowrd, true);
        // Checks the new password against its repetition, with separate message resources for an
        // empty value and a mismatch.
        ConfirmValidate vConfirmPassword = new ConfirmValidate(etNewPassowrd, etRePassowrd, R.string.password_is_required, R.string.passwords_do_not_match);

        form.addValidate(vConfirmPassword);

        // Only users who already have a password must enter the old one.
        if(user != null && user.getHasPassword()){
            vOldPassowrd.addValidator(new NotEmptyValidator(this, R.string.password_is_required));
            form.addValidate(vOldPassowrd);
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            case android.R.id.home:
                this.onBackPressed();

                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
