/*
 * Runs the sign-up screen: it collects profile fields, a country, a birthdate and consent to the
 * terms, checks them with a Form, and sends them to the signup web service. A successful signup
 * stores the new user id, then asks the shared VerifierController to verify under the REGISTER
 * action code registered in onCreateView. That code's listener logs in with the typed email and
 * password. A successful login finishes the activity, while an activation-code error opens the
 * access-code screen instead. Network-state callbacks swap the form for a notice while offline.
 */
package com.calbenor.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.countrypicker.CountryPicker;
import com.countrypicker.CountryPickerListener;
import com.calbenor.activity.controller.ActionCode;
import com.calbenor.activity.controller.Code;
import com.calbenor.activity.controller.LoginController;
import com.calbenor.activity.controller.VerifierController;
import com.calbenor.activity.controller.VerifierControllerFactory;
import com.calbenor.activity.controller.VerifierStatus;
import com.calbenor.activity.interfaces.OnNetworkStateChange;
import com.calbenor.activity.interfaces.VerifierActionListener;
import com.calbenor.blind.Form;
import com.calbenor.blind.Validate;
import com.calbenor.blind.validator.CheckBoxValidator;
import com.calbenor.blind.validator.EmailValidator;
import com.calbenor.blind.validator.NotEmptyValidator;
import com.calbenor.blind.validator.RadioButtonValidator;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.ModelGeneric;
import com.calbenor.model.MyCountry;
import com.calbenor.model.User;
import com.calbenor.util.DeviceUtils;
import com.calbenor.util.Utils;
import com.calbenor.util.statepicker.State;
import com.calbenor.util.statepicker.StatePicker;
import com.calbenor.util.statepicker.StatePickerListener;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class RegisterFragment extends BaseFragment implements DatePickerDialog.OnDateSetListener, OnNetworkStateChange {

    //region VARIBLES
    private View mView;
    /**
     * Built per view in onCreateView from the activity and the base fragment's request controller.
     */
    private LoginController loginController;
    /**
     * Obtained from VerifierControllerFactory rather than constructed here, and released in
     * onDestroy.
     */
    private VerifierController verifierController;
    private CountryPicker countryPicker;
    private StatePicker statePicker;

    //Controls declaration
    private ScrollView scroll;
    private TextView tvEnabled;
    private EditText etFirstName;
    private EditText etLastName;
    private EditText etEmail;
    private EditText etPassword;
    private EditText etCity;
    private RadioGroup rgGender;
    private Button btnState;
    private Button btnCountry;
    private Button btnBirthdate;
    private CheckBox cbPrivacyTerms;
    private Button btnRegister;
    private LinearLayout llRegisterContent;

    //Validation
    private Form form;

    /**
     * Set only through setSelectedCountry, so it stays null until a country is picked and always
     * changes together with language.
     */
    private String isoCountry;
    private State state;
    private String gender;

    /**
     * month is kept 1-based here, while DatePicker works 0-based; onDateSet and showDateDialog
     * convert between the two.
     */
    private int day, month, year;
    private String[] arrayMonth;

    private String language;
    /**
     * Filled from the signup response and reused when building the User for the access-code
     * screen.
     */
    private String idUser;
    //endregion

    //region LISTENERS
    private WSResponseHandler loginNetworkHandler = new WSResponseHandler() {

        @Override
        public void onSuccess(JSONObject wsData) {
            // The login response can arrive after the fragment is detached, when getActivity()
            // would return null, so every step is skipped unless the fragment is still added.
            if(isAdded()) {
                loginController.afterLoginNetwork(wsData, etEmail.getText().toString(), etPassword.getText().toString());
                getActivity().finish();
            }
        }

        @Override
        public void onError(JSONObject wsMessages, JSONObject wsData) {
            if(isAdded()) {
                // For either of these two message keys the account needs an activation code, so a
                // User is built from the signup id and the typed credentials and handed to the
                // access-code screen. Any other error only shows the server messages.
                if (WSUtils.isMessagesWSContains(wsMessages, "MISSING_ACTIVATION_CODE") ||
                        WSUtils.isMessagesWSContains(wsMessages, "INVALID_ACTIVATION_CODE")) {
                    User user = new User();
                    user.setId(idUser);
                    user.setEmail(etEmail.getText().toString());
                    user.setPassword(etPassword.getText().toString());
                    loginController.openScreenLoginAccessCode(user);
                    getActivity().finish();
                } else {
                    getUiMessages().showToastLong(WSUtils.getMessagesWS(getActivity(), wsMessages));
                }
            }
        }
    };

    private WSResponseHandler signupHandler = new WSResponseHandler() {
        @Override
        public void onSuccess(JSONObject wsData) {
            // The id is stored both in the field and on the shared User before verification
            // starts, so the later login and access-code steps can read it.
            idUser = ModelGeneric.getAttributeValueString(wsData, "id_user");
            User.getSharedUser().setId(idUser);
            // This action code matches the one registered in onCreateView, whose listener is
            // onVerifiedRegisterAction.
            verifierController.verify(getActivity(), new ActionCode(Code.REGISTER, RegisterFragment.this));
        }

        @Override
        public void onError(JSONObject wsMessages, JSONObject wsData) {
            if(isAdded()) {
                getUiMessages().showToastLong(WSUtils.getMessagesWS(getActivity(), wsMessages));
            }
        }
    };

    private VerifierActionListener onVerifiedRegisterAction = new VerifierActionListener() {
        @Override
        public void onVerify(VerifierStatus verifierStatus) {
            // Logs in with the credentials still present in the form, passing null as the third
            // argument, and routes the result to loginNetworkHandler.
            loginController.loginNetwork(etEmail.getText().toString(), etPassword.getText().toString(), null, loginNetworkHandler);
        }
    };

    private CountryPickerListener countryPickerListener = new CountryPickerListener() {
        @Override
        public void onSelectCountry(String name, String code) {
            // The picker returns the display name and code separately; the code drives isoCountry
            // and language, and the name only labels the button.
            setSelectedCountry(code);
            btnCountry.setText(name);
            countryPicker.dismiss();
        }
    };

    private StatePickerListener statePickerListener = new StatePickerListener() {
        @Override
        public void onSelectState(State selectedState) {
            // The whole State is kept; getStateSelection later reads its ISO value for the
            // request.
            state = selectedState;
            btnState.setText(selectedState.getName());
            statePicker.dismiss();
        }
    };

    /**
     * These two spans are attached to the consent checkbox text in setData.
     */
    private ClickableSpan csTerms = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            getActivity().startActivity(new Intent(getActivity(), TermsOfUseActivity.class));
        }
    };

    private ClickableSpan csPolicy = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            getActivity().startActivity(new Intent(getActivity(), PrivacyPolicyActivity.class));
        }
    };
    //endregion

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frgm_register, container, false);

        loginController = new LoginController(getActivity(), getRequestController());
        verifierController = VerifierControllerFactory.getInstance();
        // Registered before any signup can run, so the verify call in signupHandler already has a
        // listener to reach.
        verifierController.addVerifierAction(new ActionCode(Code.REGISTER, this), onVerifiedRegisterAction);

        // Indexed by the 0-based month that onDateSet receives.
        arrayMonth = getResources().getStringArray(R.array.months);
        // The default language comes from the device locale's country until a country is chosen.
        language = Utils.getLanguageFromISOCountry(Locale.getDefault().getCountry());

        countryPicker = CountryPicker.newInstance(getString(R.string.label_select_country));
        statePicker = StatePicker.newInstance(getString(R.string.label_select_state), "");

        setActionbarTitleCustomFont(R.string.label_title_my_account);
        // Views are looked up first because the listeners, the initial data and the validators all
        // use them.
        setScreenComponents();
        setListeners();
        setData();
        setValidation();
        return mView;
    }

    @Override
    public void onDestroy() {
        // Releases the verifier controller before the base fragment tears down.
        verifierController.onDestroy();
        super.onDestroy();
    }

    public void setScreenComponents(){
        scroll = (ScrollView)mView.findViewById(R.id.scroll);
        tvEnabled = (TextView)mView.findViewById(R.id.tvEnabled);

        //popular componentes
        etFirstName = (EditText) mView.findViewById(R.id.etFirstName);
        etLastName = (EditText) mView.findViewById(R.id.etLastName);
        etEmail = (EditText) mView.findViewById(R.id.etEmail);
        etPassword = (EditText) mView.findViewById(R.id.etPassword);
        etCity = (EditText) mView.findViewById(R.id.etCity);

        btnState = (Button)mView.findViewById(R.id.btnState);
        btnState.setVisibility(View.GONE);

        btnCountry = (Button)mView.findViewById(R.id.btnCountry);
        btnCountry.setVisibility(View.VISIBLE);
        if("".length() > 0) {
            setSelectedCountry("");
        }
        rgGender = (RadioGroup)mView.findViewById(R.id.rgGender);

        btnBirthdate = (Button)mView.findViewById(R.id.btnBirthdate);
        cbPrivacyTerms = (CheckBox)mView.findViewById(R.id.cbPrivacyTerms);
        btnRegister = (Button)mView.findViewById(R.id.btnRegister);
        llRegisterContent = (LinearLayout)mView.findViewById(R.id.llRegisterContent);
    }

    public void setListeners(){
        setOnNetworkStateChange(this);
        // Clicks on all four buttons are routed to this fragment's onClick.
        btnBirthdate.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnCountry.setOnClickListener(this);
        btnState.setOnClickListener(this);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // For example, dayOfMonth 5, monthOfYear 0 and year Y produce "5 " + arrayMonth[0] + ",
        // Y", with month stored as 1.
        btnBirthdate.setText(dayOfMonth + " " + arrayMonth[monthOfYear] + ", " + year);
        day = dayOfMonth;
        month = monthOfYear + 1;
        this.year = year;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnRegister:
                register();
                break;
            case R.id.btnBirthdate:
                showDateDialog();
                break;
            case R.id.btnCountry:
                // The country list and listener are set again on every click, just before the
                // dialog is shown.
                countryPicker.setCountryList(Utils.convertMyCountryToCountry(MyCountry.getPreferedCountries()));
                countryPicker.setListener(countryPickerListener);
                countryPicker.show(getActivity().getSupportFragmentManager(), "COUNTRY_PICKER");
                break;
            case R.id.btnState:
                // The state list is rebuilt on each click, passing an empty string as the second
                // argument.
                statePicker.setStateList(State.getAllStates(getActivity(), ""));
                statePicker.setListener(statePickerListener);
                statePicker.show(getActivity().getSupportFragmentManager(), "STATE_PICKER");
                break;
            default:
                break;
        }
    }

    //region ON NETWORK STATE CHANGE
    @Override
    public void onNetworkStateChange(boolean connected) {
        onNetworkChange(connected);
    }
    //endregion

    private void setSelectedCountry(String code) {
        isoCountry = code;
        // Picking a country replaces the locale-based language with one derived from that
        // country's code.
        language = Utils.getLanguageFromISOCountry(isoCountry);
    }

    //region VALIDATION
    private void setValidation(){
        form = new Form(llRegisterContent, getResources().getColor(R.color.color_tab_font_unselected), getResources().getColor(R.color.color_secondary));

        Validate vFirstName = new Validate(etFirstName, true);
        Validate vLastName = new Validate(etLastName, true);
        Validate vEmail = new Validate(etEmail, true);
        Validate vPassword = new Validate(etPassword, true);
        Validate vGender = new Validate(rgGender, true);
        Validate vCity = new Validate(etCity, true);
        Validate vState = new Validate(btnState, true);
        Validate vCountry = new Validate(btnCountry, true);
        Validate vBirthDate = new Validate(btnBirthdate, true);
        Validate vPrivacyTerms = new Validate(cbPrivacyTerms, true);

        vFirstName.addValidator(new NotEmptyValidator(getActivity(), R.string.error_field_required));
        vLastName.addValidator(new NotEmptyValidator(getActivity(), R.string.error_field_required));
        vEmail.addValidator(new EmailValidator(getActivity(), R.string.error_invalid_email));
        vPassword.addValidator(new NotEmptyValidator(getActivity(), R.string.error_field_required));
        vGender.addValidator(new RadioButtonValidator(getActivity(), R.string.error_select_field));
        vCity.addValidator(new NotEmptyValidator(getActivity(), R.string.error_field_required));
        vState.addValidator(new NotEmptyValidator(getActivity(), R.string.error_select_field));
        vCountry.addValidator(new NotEmptyValidator(getActivity(), R.string.error_select_field));
        vBirthDate.addValidator(new NotEmptyValidator(getActivity(), R.string.error_select_field));
        vPrivacyTerms.addValidator(new CheckBoxValidator(getActivity(), R.string.error_checkbox_required));

        // Only eight validators join the form. The city and state Validate objects are built but
        // not added, so form.validate() does not check them.
        form.addValidate(vFirstName);
        form.addValidate(vLastName);
        form.addValidate(vEmail);
        form.addValidate(vPassword);
        form.addValidate(vGender);
        form.addValidate(vCountry);
        form.addValidate(vBirthDate);
        form.addValidate(vPrivacyTerms);
    }
    //endregion

    //region codigo especifico para validar conxion a internet
    private void onNetworkChange(boolean hasInternet){
        // Online shows the form; offline hides it and shows the tvEnabled notice in its place.
        if(hasInternet){
            scroll.setVisibility(View.VISIBLE);
            tvEnabled.setVisibility(View.INVISIBLE);
        }
        else {
            scroll.setVisibility(View.INVISIBLE);
            tvEnabled.setVisibility(View.VISIBLE);
        }
    }

    private void registerOnServer() {
        WSFunctions ws=new WSFunctions(getActivity(), 0);
        ws.showProgressDialog(true);
        // The birthdate is sent as day, 1-based month and year. State is sent as null when none
        // was chosen.
        ws.signup(etFirstName.getText().toString(), etLastName.getText().toString(),
                etEmail.getText().toString(), etPassword.getText().toString(), etCity.getText().toString(),
                getStateSelection(), isoCountry, gender, Utils.formatDateToWS(day, month, year),
                language, signupHandler);
    }

    private String getStateSelection() {
        // Returns null instead of throwing when no state has been selected.
        return state != null ? state.getISO() : null;
    }
    //endregion

    //region OTHER METHODS
    private void register(){
        // Connectivity is checked before validation, so an offline user sees only the network
        // message.
        if(!DeviceUtils.isNetworkConnected(getActivity())){
            getUiMessages().showToastShort(R.string.message_network_error);
        } else {
            if(form.validate()){
                // Gender is set only for the two known radio ids; any other id leaves the previous
                // value, which starts as null.
                int idSelected = rgGender.getCheckedRadioButtonId();
                if(idSelected == R.id.rbMale){
                    gender = "M";
                } else if(idSelected == R.id.rbFemale) {
                    gender = "F";
                }

                registerOnServer();

            } else {
                getUiMessages().showToastShort(R.string.error_form_no_validate);
            }
        }
    }

    private void showDateDialog(){
        // month - 1 converts the stored 1-based month back to the 0-based index that
        // DatePickerDialog expects.
        DatePickerDialog dp = new DatePickerDialog(getActivity(),this,
                year, month - 1, day);

        //Children a 7 age minimun
        Calendar c = Calendar.getInstance();
        // The latest selectable birthdate is today minus seven years.
        c.add(Calendar.YEAR, -7);
        dp.getDatePicker().setMaxDate(c.getTimeInMillis());
        // The earliest date keeps that month and day but moves the year to 1900.
        c.set(Calendar.YEAR, 1900);
        dp.getDatePicker().setMinDate(c.getTimeInMillis());

        dp.show();
    }

    private void setData() {
        Calendar c = Calendar.getInstance();
        // The defaults are today's day and month seven years back, so the dialog first opens on
        // the latest allowed date.
        day = c.get(Calendar.DAY_OF_MONTH);
        month = c.get(Calendar.MONTH) + 1;
        year = c.get(Calendar.YEAR) - 7;


        // The label is cleared so no date shows until onDateSet fills it.
        btnBirthdate.setText("");

        //Link en textos de Términos y condiciones y Aviso de privacidad
        String spanTerms = getString(R.string.title_terms_conditions);
        String spanPolicy = getString(R.string.title_policy_privacy);
        // The formatted label must contain both titles, because the spans below are placed at
        // their positions.
        String privacyTermsFull = String.format(getString(R.string.label_term_policy), spanTerms, spanPolicy);

        Spannable spanPrivacyTerms = Spannable.Factory.getInstance().newSpannable(privacyTermsFull);
        // Each span covers the first occurrence of its title: from indexOf to indexOf plus the
        // title length.
        int start = privacyTermsFull.indexOf(spanTerms);
        spanPrivacyTerms.setSpan(csTerms, start, start + spanTerms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        start = privacyTermsFull.indexOf(spanPolicy);
        spanPrivacyTerms.setSpan(csPolicy, start, start + spanPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod is what lets the ClickableSpans inside the checkbox text receive
        // taps.
        cbPrivacyTerms.setMovementMethod(LinkMovementMethod.getInstance());
        cbPrivacyTerms.setLinkTextColor(getResources().getColor(R.color.color_primary_dark));
        cbPrivacyTerms.setText(spanPrivacyTerms);
    }
    //endregion

}
