/*
 * Login screen that signs the user in by email and password, Facebook or Google, and links to
 * password recovery and registration. onCreateView builds the controller and social managers, then
 * reads credentials passed in the launching intent, binds views and listeners, and sets up
 * validation, in that order, since later steps use what earlier ones create. Each login path runs
 * through LoginController with its own callback: email uses handler, Facebook goes through
 * facebookLoginListener to facebookHandler, and Google goes through goolgleRequestListener to
 * wsGoogleRequestListener. The fields mProfile, mUser and idUser carry data from one callback to
 * later ones, such as social confirmation or the access-code screen.
 */
package com.calbenor.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.controller.GoogleManager;
import com.calbenor.activity.controller.LoginController;
import com.calbenor.activity.dialog.CalbenorDialog;
import com.calbenor.blind.Form;
import com.calbenor.blind.Validate;
import com.calbenor.blind.validator.EmailValidator;
import com.calbenor.blind.validator.NotEmptyValidator;
import com.calbenor.custom.AutoCompleteEditTextCustom;
import com.calbenor.custom.BaseFragment;
import com.calbenor.facebook.FacebookManager;
import com.calbenor.facebook.listener.FacebookLoginListener;
import com.calbenor.model.AutoLoginType;
import com.calbenor.model.ModelGeneric;
import com.calbenor.model.User;
import com.calbenor.model.WSLogin;
import com.calbenor.model.WsError;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.DeviceUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;
import com.sromku.simple.fb.entities.Profile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.parceler.Parcels;

public class LoginFragment extends BaseFragment {

    private static final String	CLASS_TAG	= LoginFragment.class.getSimpleName();

    private LinearLayout		llContentBody, llBtGoogle,
            llBtFacebook, llBtForgotPassword, llBtRegister;
    private AutoCompleteEditTextCustom etEmailLogin;
    private EditText    		etPasswordLogin;
    private Button 				btnLogin;

    private View				view;

    private LoginController		loginController;

    private FacebookManager     fbManager;
    private GoogleManager googleManager;

    private Validate			vEmail, vPassword;
    private Form                form;

    /**
     * Facebook profile from the last successful Facebook login, kept so facebookHandler can pass
     * it on to social confirmation.
     */
    private Profile mProfile;

    /**
     * Credentials copied from the launching intent; onResume uses them once and then sets them
     * back to null.
     */
    private String password;
    private String email;
    /**
     * User id for the access-code screen, taken from the intent or from the id_user field of an
     * activation-code error.
     */
    private String idUser;

    /**
     * Google user from goolgleRequestListener, reused for social confirmation and for the retry in
     * wsGoogleRequestListener.
     */
    private User mUser;

    /**
     * Update dialog currently shown, if any; showDialogUpdateApp replaces it.
     */
    private CalbenorDialog	dialog;

    private FacebookLoginListener	facebookLoginListener	= new FacebookLoginListener() {

        @Override
        public void onSuccess(Profile profile) {
            mProfile = profile;
            // Starts the backend login with the Facebook profile, and facebookHandler receives the
            // result.
            loginController.loginFacebook(mProfile, true, false, facebookHandler);
        }

        @Override
        public void onError(String error) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.blind_screen_login, container, false);

        loginController = new LoginController(getActivity(), getRequestController());

        // Facebook
        fbManager = new FacebookManager(getActivity());

        // Google+
        googleManager = new GoogleManager(getActivity());

        recoveryDataExtras();
        setScreenComponents();
        setListeners();
        setValidation();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // StringUtils.isEmpty treats both null and "" as empty, so this runs only when the intent
        // supplied both values. Nulling them right away keeps a later resume from reopening the
        // access-code screen.
        if (!StringUtils.isEmpty(email) && !StringUtils.isEmpty(password)) {
            etEmailLogin.setText(email);
            etPasswordLogin.setText(password);
            email = null;
            password = null;
            showScreenAccessCode();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The Google client is disconnected whenever the fragment stops, and the Google button
        // connects it again.
        googleManager.disconnectGoogleApiClient();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                // The login type is saved before validation, so it is stored even when the form
                // turns out to be invalid.
                AutoLoginType.saveInPreferences(AutoLoginType.EMAIL);
                loginByMail();
                break;

            case R.id.bt_facebook:
                if (!DeviceUtils.isNetworkConnected(getActivity())) {
                    showToastLong(R.string.error_no_device_connectivity);

                } else {
                    AutoLoginType.saveInPreferences(AutoLoginType.FACEBOOK);
                    fbManager.login();
                }
                break;

            case R.id.bt_google_plus:
                // The progress dialog stays up until one of the Google listeners or
                // onActivityResult dismisses it.
                showProgressDialogLoad(false);
                AutoLoginType.saveInPreferences(AutoLoginType.GOOGLE_PLUS);
                googleManager.connectGoogleApiClient(goolgleRequestListener);
                break;

            case R.id.bt_recover_password:
                startActivity(new Intent(getActivity(), RecoverPasswordActivity.class));
                break;

            case R.id.bt_register:
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                // Registration replaces this screen, so the host activity is finished, while
                // password recovery opens on top of it.
                getActivity().finish();
                break;

            case R.id.bt_update:
                // Reached from the update dialog's button, because showDialogUpdateApp passes this
                // fragment as its click listener.
                sendEventAnalytcs(AnalytcsUtils.Screen.LOGIN, AnalytcsUtils.Event.TO_GOOGLE_PLAY,
                        AnalytcsUtils.Event.UPDATE.getName());
                dismissDialogUpdate();
                Utils.redirectToAppPlayStore(getActivity());
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            // For request code 77707, a cancelled result ends the Google attempt and closes the
            // progress dialog, and any other result tries the Google connection again.
            case 77707:
                if (resultCode == Activity.RESULT_CANCELED) {
                    dismissProgressDialogLoad();
                } else {
                    googleManager.connectGoogleApiClient(goolgleRequestListener);
                }
                break;

            default:
                // All other request codes go to the Facebook manager so it can complete its own
                // login flow.
                fbManager.onActivityResult(requestCode, resultCode, data);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressWarnings("unchecked")
    @Override
    public AbstractRequestListener[] getAllRestorableRequestListeners() {
        // Only the Google backend-login listener is returned here; goolgleRequestListener is not
        // included.
        return new AbstractRequestListener[] { wsGoogleRequestListener };
    }

    /**
     * Pressing the keyboard's send action on the password field starts the email login, but unlike
     * the button it does not save the login type. Returning false for other actions leaves their
     * default handling in place.
     */
    private TextView.OnEditorActionListener onEditorActionListener	= new TextView.OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean handled = false;
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                loginByMail();
                handled = true;
            }
            return handled;
        }

    };

    public void setScreenComponents() {
        // Login mail
        etEmailLogin = (AutoCompleteEditTextCustom) view.findViewById(R.id.et_email_login);
        etPasswordLogin = (EditText) view.findViewById(R.id.et_password_login);
        btnLogin = (Button) view.findViewById(R.id.bt_login);

        llBtFacebook = (LinearLayout) view.findViewById(R.id.bt_facebook);
        llBtGoogle = (LinearLayout) view.findViewById(R.id.bt_google_plus);
        llBtForgotPassword = (LinearLayout) view.findViewById(R.id.bt_recover_password);
        llContentBody = (LinearLayout) view.findViewById(R.id.content_body);
        llBtRegister = (LinearLayout) view.findViewById(R.id.bt_register);

        TextView tvLblBbtRegister = (TextView) view.findViewById(R.id.lbl_bt_register);
        // getCompoundDrawables returns the start, top, end and bottom drawables in that order, so
        // index 2 is the end icon and index 0 is the start icon. mutate() gives each drawable its
        // own state, so the tint does not spread to other views that share the same resource.
        Drawable[] drawables = tvLblBbtRegister.getCompoundDrawables();

        if(drawables != null && drawables.length >= 2) {
            Drawable d = tvLblBbtRegister.getCompoundDrawables()[2];
            d.mutate();
            setColorFilter(d, R.color.gray_2);
        }

        drawables = etEmailLogin.getCompoundDrawables();
        if(drawables != null && drawables.length >= 1) {
            Drawable d = etEmailLogin.getCompoundDrawables()[0];
            d.mutate();
            setColorFilter(d, R.color.congico_gray_light);
        }

        drawables = etPasswordLogin.getCompoundDrawables();
        if(drawables != null && drawables.length >= 1) {
            Drawable d = etPasswordLogin.getCompoundDrawables()[0];
            d.mutate();
            setColorFilter(d, R.color.congico_gray_light);
        }
    }

    public void setListeners() {
        llBtGoogle.setOnClickListener(this);
        llBtFacebook.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        llBtForgotPassword.setOnClickListener(this);
        llBtRegister.setOnClickListener(this);

        etPasswordLogin.setOnEditorActionListener(onEditorActionListener);

        fbManager.setLoginListener(facebookLoginListener);

        // Device account names that look like email addresses fill the email field's suggestions.
        // The HashSet drops repeats, so the same address under two account types and a non-email
        // name such as "Phone" give a list with one entry, in no fixed order.
        Account[] accounts = AccountManager.get(getActivity()).getAccounts();
        Set<String> emailSet = new HashSet<>();
        for (Account account: accounts) {
            if (Patterns.EMAIL_ADDRESS.matcher(account.name).matches()) {
                emailSet.add(account.name);
            }
        }

        List<String> emailList = new ArrayList<>(emailSet);
        etEmailLogin.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, emailList));
    }

    /**
     * Sends the current field text, not the fields saved from the intent, together with idUser to
     * the access-code screen.
     */
    private void showScreenAccessCode() {
        User user = new User();
        user.setId(idUser);
        user.setEmail(etEmailLogin.getText().toString());
        user.setPassword(etPasswordLogin.getText().toString());
        loginController.showScreenAccessCode(user);
    }

    private WSResponseHandler facebookHandler = new WSResponseHandler() {

        @Override
        public void onSuccess(JSONObject wsData) {
            if(isAdded()) {
                try {
                    // Social login has no typed credentials, so null is passed for email and
                    // password. Any exception from the controller becomes a generic toast.
                    loginController.afterLoginNetwork(wsData, null, null);

                } catch (Exception e) {
                    showToastLong(getString(R.string.error_generic_credit_card));
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(JSONObject wsMessages, JSONObject wsData) {
            if(isAdded()) {
                // No progress dialog is shown on the Facebook path, so none is dismissed here. A
                // discontinued version is checked first, and the not-found codes send the stored
                // Facebook profile to social confirmation.
                if (WSUtils.isMessagesWSContains(wsMessages, "DISCONTINUED_VERSION")) {
                    showDialogUpdateApp(wsMessages);

                } else if (WSUtils.isMessagesWSContains(wsMessages, "PASSWORD_NOT_FOUND")
                        || WSUtils.isMessagesWSContains(wsMessages, "EMAIL_NOT_FOUND")) {
                    loginController.showSocialConfirmation(mProfile);

                } else if (WSUtils.isMessagesWSContains(wsMessages, "USER_DATA_NOT_FOUND")) {
                    loginController.showSocialConfirmation(mProfile);

                } else {
                    showToastLong(WSUtils.getMessagesWS(getActivity(), wsMessages));
                }
            }
        }
    };

    private void showDialogUpdateApp(JSONObject wsMessages) {
        showDialogUpdateApp(WSUtils.getMessagesWS(getActivity(), wsMessages));
    }

    private void showDialogUpdateApp(String message) {
        // Any open update dialog is dismissed before a new one is made, so at most one is on
        // screen.
        dismissDialogUpdate();
        dialog = null;
        dialog = new CalbenorDialog(getActivity());
        dialog.setCancelable(true);
        dialog.setImage(R.drawable.qrcode_scan, R.color.white);
        dialog.setMessage(R.string.title_update_app, message);
        dialog.setButton(1, R.string.update, this);
        dialog.show();
    }

    private void dismissDialogUpdate() {
        if(dialog != null) {
            dialog.dismiss();
        }
    }

    private void setValidation() {
        // Must run after setScreenComponents, because it uses llContentBody and the two input
        // fields. Valid and invalid fields are marked in green and red.
        form = new Form(llContentBody, getResources().getColor(R.color.app_green), getResources().getColor(R.color.red));
        vEmail = new Validate(etEmailLogin, true);
        vPassword = new Validate(etPasswordLogin, true);
        vEmail.addValidator(new EmailValidator(getActivity(), R.string.error_invalid_email));
        vPassword.addValidator(new NotEmptyValidator(getActivity(), R.string.field_required));
        form.addValidate(vEmail);
        form.addValidate(vPassword);
    }

    private void loginByMail() {
        // Validation comes before the connectivity check, so an invalid form gets its own message
        // even when offline.
        if (!form.validate()) {
            showToastShort(R.string.some_fields_are_incorrect);

        } else if (DeviceUtils.isNetworkConnected(getActivity())) {
            loginNetwork();

        } else {
            showToastLong(R.string.error_no_device_connectivity);
        }
    }

    private void loginNetwork() {
        showProgressDialogLoad(false);
        // The third argument is null here, and handler receives the result.
        loginController.loginNetwork(	etEmailLogin.getText().toString(),
                etPasswordLogin.getText().toString(), null,
                handler);

    }

    private WSResponseHandler handler = new WSResponseHandler() {

        @Override
        public void onSuccess(JSONObject wsData) {
            // The isAdded checks keep late network callbacks from touching views or the activity
            // once the fragment is detached.
            if(isAdded()) {
                dismissProgressDialogLoad();

                // The typed credentials are passed on, and then the host activity is finished, so
                // the login screen closes after a successful email login.
                loginController.afterLoginNetwork(wsData, etEmailLogin.getText().toString(),
                        etPasswordLogin.getText().toString());

                getActivity().finish();
            }
        }

        @Override
        public void onError(JSONObject wsMessages, JSONObject wsData) {
            if(isAdded()) {
                dismissProgressDialogLoad();

                if (WSUtils.isMessagesWSContains(wsMessages, "MISSING_ACTIVATION_CODE")
                        || WSUtils.isMessagesWSContains(wsMessages, "INVALID_ACTIVATION_CODE")) {

                    // An activation-code error still returns the user id in wsData, and it is
                    // stored so showScreenAccessCode can send it along with the typed credentials.
                    idUser = ModelGeneric.getAttributeValueString(wsData, "id_user");
                    showScreenAccessCode();

                } else if (WSUtils.isMessagesWSContains(wsMessages, "DISCONTINUED_VERSION")) {
                    showDialogUpdateApp(wsMessages);

                } else {
                    showToastLong(WSUtils.getMessagesWS(getActivity(), wsMessages));
                }
            }
        }
    };

    private void setColorFilter(Drawable drawable, int colorId) {
        if (drawable != null) {
            // Resolves the color resource to its value before applying it, and skips a null
            // drawable.
            Utils.setColorFilter(drawable, getActivity().getResources().getColor(colorId));
        }
    }

    private void showHomeScreen(WSLogin wsLogin) {
        try {
            // The password is cleared from the returned user before it is passed on. If getData()
            // or getUser() returns null, the resulting exception is caught and shown as a generic
            // toast.
            wsLogin.getData().getUser().setPassword(null);
            loginController.afterLoginNetwork(wsLogin);

        } catch (Exception e) {
            getUiMessages().showShortToast(getString(R.string.error_generic_credit_card));
            e.printStackTrace();
        }
    }

    private AbstractRequestListener<User> goolgleRequestListener = new AbstractRequestListener<User>() {

        @Override
        public void onRequestFailure(WsError error) {
            if(isAdded()) {
                dismissProgressDialogLoad();

                // Shows the first localized message when there is one, or a generic message
                // otherwise.
                if(error.getLocalizedMessages() != null && !error.getLocalizedMessages().isEmpty()) {
                    getUiMessages().showShortToast(error.getLocalizedMessages().get(0));

                } else {
                    getUiMessages().showShortToast(getString(R.string.error_generic_credit_card));
                }
            }
        }

        @Override
        public void onRequestNotFound() {
            if(isAdded()) {
                dismissProgressDialogLoad();
            }
        }

        @Override
        public void onRequestSuccess(User user) {
            if(isAdded()) {
                // The Google user is kept for a later social confirmation or retry, and the
                // progress dialog stays up while the backend login runs.
                mUser = user;
                loginController.loginGooglePlus(user, false, wsGoogleRequestListener);
            }
        }
    };

    private AbstractRequestListener<WSLogin> wsGoogleRequestListener	= new AbstractRequestListener<WSLogin>() {

        @Override
        public void onRequestFailure(WsError error) {
            if(isAdded()) {
                dismissProgressDialogLoad();

                // Despite its name, the flag is true for any of these four codes. A discontinued
                // version opens the update dialog; the others lead to social confirmation with the
                // Google user.
                boolean isErrorVersionMessage = WSUtils.isMessagesWSContains(error.getMessages(), "DISCONTINUED_VERSION");
                isErrorVersionMessage = isErrorVersionMessage || WSUtils.isMessagesWSContains(error.getMessages(), "PASSWORD_NOT_FOUND");
                isErrorVersionMessage = isErrorVersionMessage || WSUtils.isMessagesWSContains(error.getMessages(), "EMAIL_NOT_FOUND");
                isErrorVersionMessage = isErrorVersionMessage || WSUtils.isMessagesWSContains(error.getMessages(), "USER_DATA_NOT_FOUND");

                // DISCONTINUED_VERSION is checked before the combined flag, so it opens the update
                // dialog even though it also sets the flag.
                if (WSUtils.isMessagesWSContains(error.getMessages(), "DISCONTINUED_VERSION")) {
                    showDialogUpdateApp(WSUtils.getMessagesWS(error.getLocalizedMessages(), getString(R.string.error_generic_credit_card)));

                } else if (isErrorVersionMessage) {
                    loginController.showSocialConfirmation(mUser);

                } else if (error.getLocalizedMessages() != null && !error.getLocalizedMessages().isEmpty()) {
                    getUiMessages().showShortToast(WSUtils.getMessagesWS(error.getLocalizedMessages(), getString(R.string.error_generic_credit_card)));
                }
            }

        }

        @Override
        public void onRequestNotFound() {
            if(isAdded()) {
                // Sends the same Google login again with this listener and then closes the
                // progress dialog.
                loginController.loginGooglePlus(mUser, false, this);
                dismissProgressDialogLoad();
            }
        }

        @Override
        public void onRequestSuccess(WSLogin wsLogin) {
            if(isAdded()) {
                // Hands the login off first and closes the progress dialog afterward.
                showHomeScreen(wsLogin);
                dismissProgressDialogLoad();
            }
        }
    };

    private void recoveryDataExtras() {
        // Pega o intent que chamou a classe
        Intent it = getActivity().getIntent();

        // Runs each time the view is created, and replacing the intent afterward keeps a rebuilt
        // view from reading the same credentials again.
        User user = Parcels.unwrap(it.getParcelableExtra(Tag.USER.getDescription()));
        if(user != null) {
            // Copia primeiro os dados para em seguida limpar o intent
            password = user.getPassword();
            email = user.getEmail();
            idUser = user.getId();

            // Substitui o intent por um intent vazio
            getActivity().setIntent(new Intent());
        }
    }
}
