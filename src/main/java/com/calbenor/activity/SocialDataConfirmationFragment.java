/*
 * Shows a form prefilled with profile data that arrived as Intent extras after a Facebook or
 * Google sign-in, lets the user correct name, email, gender, country and birth date and accept the
 * terms, then sends the built User to LoginController. onCreateView reads the extras, prepares the
 * image loader and controller, binds views and listeners, fills the fields and only then wraps
 * them in the validation Form. The register button validates and calls registerOnServer, and the
 * shared socialRequestListener finishes the activity on success. socialGender, socialIsoCountry,
 * language and mDay/mMonth/mYear are shared state: the pickers and setData write them, and
 * createUser reads them.
 */
package com.calbenor.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.countrypicker.CountryPicker;
import com.countrypicker.CountryPickerListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.calbenor.activity.controller.AbstractRequestListener;
import com.calbenor.activity.controller.LoginController;
import com.calbenor.activity.dialog.CalbenorDialog;
import com.calbenor.blind.Form;
import com.calbenor.blind.Validate;
import com.calbenor.blind.validator.CheckBoxValidator;
import com.calbenor.blind.validator.EmailValidator;
import com.calbenor.blind.validator.NotEmptyValidator;
import com.calbenor.blind.validator.RadioButtonValidator;
import com.calbenor.custom.BaseFragment;
import com.calbenor.model.MyCountry;
import com.calbenor.model.User;
import com.calbenor.model.WSLogin;
import com.calbenor.model.WsError;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.DeviceUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.webserviceconnect.WSUtils;

import java.util.Calendar;

public class SocialDataConfirmationFragment extends BaseFragment {
    private View view;
    private Form form;

    private ImageView ivPhoto;
    private EditText etFirstName, etLastName, etEmail;
    private RadioGroup rgGender;
    private Button btnCountry, btnBirthdate, btnRegister;
    private CheckBox cbPrivacyTerms;
    private LoginController loginController;

    private String[] arrayMonth;
    /**
     * mMonth is kept 1-based (1 to 12), while DatePickerDialog and arrayMonth use 0-based months,
     * so each boundary adds or subtracts one.
     */
    private int mDay, mMonth, mYear;
    /**
     * The empty-string defaults do not survive, because recoveryDataExtras overwrites these fields
     * with getStringExtra, which yields null for any extra that was not sent.
     */
    private String socialId = "", language = "", socialEmail = "", socialFirstName = "", socialLastName = "", socialGender, socialIsoCountry, socialBirthday = "", socialLocale = "", userSocialPicture = "";
    private DisplayImageOptions imageRoundedOptions;
    /**
     * Read from the Intent extras with a default of false. If both are true, registerOnServer
     * takes the Facebook branch.
     */
    private boolean isFacebookLogin, isGoogleLogin;

    /**
     * One listener serves both the Facebook and Google calls. Each callback checks isDestroyed
     * first, so a reply that arrives after the fragment is gone changes no UI.
     */
    private AbstractRequestListener<WSLogin> socialRequestListener = new AbstractRequestListener<WSLogin>() {

        @Override
        public void onRequestSuccess(WSLogin wsLogin) {
            if (!isDestroyed()) {
                getUiMessages().dismissProgressDialogLoad();
                try {
                    // The password is cleared on the returned user before the login is stored. An
                    // exception here or in afterLoginNetwork, such as a reply without data, shows
                    // a generic toast and leaves the activity open.
                    wsLogin.getData().getUser().setPassword(null);

                    loginController.afterLoginNetwork(wsLogin);
                    getActivity().finish();
                } catch (Exception e) {
                    getUiMessages().showToastLong(getString(R.string.ws_default_error));
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onRequestFailure(WsError wsError) {
            if (!isDestroyed()) {
                getUiMessages().dismissProgressDialogLoad();
                // Two server message keys get special handling: an unsupported app version offers
                // an update, and a missing password opens the account-linking screen instead of a
                // toast.
                if (WSUtils.isMessagesWSContains(wsError, "DISCONTINUED_VERSION")) {
                    showDialogUpdateApp(WSUtils.getMessagesWS(wsError.getLocalizedMessages(), getString(R.string.ws_default_error)));
                } else if (WSUtils.isMessagesWSContains(wsError, "PASSWORD_NOT_FOUND")) {
                    showSocialAccountLink();
                } else {
                    getUiMessages().showShortToast(WSUtils.getMessagesWS(wsError.getLocalizedMessages(), getString(R.string.ws_default_error)));
                }
            }
        }

        @Override
        public void onRequestNotFound() {
            if (!isDestroyed()) {
                getUiMessages().dismissProgressDialogLoad();
                // Retries the login with a fresh User built from the current form, and the
                // progress dialog is shown again.
                registerOnServer();

            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_social_data_confirmation, container, false);
        // The order matters: the extras must be read before setData uses them, imageRoundedOptions
        // must exist before setData loads the photo, and setScreenComponents must bind the views
        // before listeners, data and validation touch them.
        recoveryDataExtras();
        setupImageLoader();
        loginController = new LoginController(getActivity(), getRequestController());
        // Month labels are indexed from 0, so arrayMonth[0] is the first month.
        arrayMonth = getResources().getStringArray(R.array.array_month);
        setActionbarTitleCustomFont(getString(R.string.title_confirmation_social_data));
        setScreenComponents();
        setListeners();
        setData();
        setValidation();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen view is reported on every start, including each return to this screen.
        sendScreenAnalytcs(AnalytcsUtils.Screen.SOCIAL_DATA_CONFIRMATION);
    }

    public void setScreenComponents() {
        ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
        etFirstName = (EditText) view.findViewById(R.id.etFirstName);
        etLastName = (EditText) view.findViewById(R.id.etLastName);
        etEmail = (EditText) view.findViewById(R.id.etEmail);
        btnCountry = (Button) view.findViewById(R.id.btnCountry);
        rgGender = (RadioGroup) view.findViewById(R.id.rgGender);
        btnBirthdate = (Button) view.findViewById(R.id.btnBirthdate);
        cbPrivacyTerms = (CheckBox) view.findViewById(R.id.cbPrivacyTerms);
        btnRegister = (Button) view.findViewById(R.id.btnRegister);

    }

    public void setListeners() {
        btnBirthdate.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnCountry.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCountry:
                confirmationCountry();
                break;
            case R.id.btnRegister:
                startRegistration();
                break;
            case R.id.btnBirthdate:
                showDateDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Three checks run in order: the network, then every form validator, then the gender mapping.
     * Nothing is sent if an earlier check fails.
     */
    private void startRegistration() {
        if (!DeviceUtils.isNetworkConnected(getActivity())) {
            getUiMessages().showToastShort(R.string.toast_no_internet);
        } else if (!form.validate()) {
            getUiMessages().showToastShort(R.string.toast_check_fields);
        } else {
            // The checked radio button overrides the gender that came from the social profile. If
            // no button is checked, socialGender keeps its earlier value.
            int cId = rgGender.getCheckedRadioButtonId();

            if (cId == R.id.rbMale) {
                socialGender = "M";
            } else if (cId == R.id.rbFemale) {
                socialGender = "F";
            }
            registerOnServer();
        }
    }

    private void confirmationCountry() {
        // The picker offers only the preferred countries. A selection sets the ISO code and
        // derives the language, and createUser sends both. The button label it sets is also the
        // text the country validator checks.
        final CountryPicker picker = CountryPicker.newInstance(getString(R.string.select_your_country));
        picker.setCountryList(Utils.convertMyCountryToCountry(MyCountry.getPreferedCountries()));
        picker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code) {
                socialIsoCountry = code;
                language = Utils.getLanguageFromISOCountry(socialIsoCountry);
                btnCountry.setText(name);
                picker.dismiss();
            }
        });

        picker.show(getActivity().getSupportFragmentManager(), "COUNTRY_PICKER");
    }

    private void recoveryDataExtras() {
        Intent intent = getActivity().getIntent();
        socialId = intent.getStringExtra(Tag.SOCIAL_ID.getDescription());
        socialEmail = intent.getStringExtra(Tag.SOCIAL_EMAIL.getDescription());
        socialFirstName = intent.getStringExtra(Tag.SOCIAL_FIRST_NAME.getDescription());
        socialLastName = intent.getStringExtra(Tag.SOCIAL_LAST_NAME.getDescription());
        socialGender = intent.getStringExtra(Tag.SOCIAL_GENDER.getDescription());
        userSocialPicture = intent.getStringExtra(Tag.SOCIAL_PROFILE_PICTURE.getDescription());
        if (socialGender != null){
            // Normalized through Utils.getGender so that setData can match it against "F" or "M"
            // regardless of case.
            socialGender = Utils.getGender(socialGender);
        }
        socialBirthday = intent.getStringExtra(Tag.SOCIAL_BIRTHDAY.getDescription());
        socialLocale = intent.getStringExtra(Tag.SOCIAL_LOCALE.getDescription());
        socialIsoCountry = intent.getStringExtra(Tag.SOCIAL_COUNTRY.getDescription());

        isFacebookLogin = intent.getBooleanExtra(Tag.FACEBOOK_LOGIN.getDescription(), false);
        isGoogleLogin = intent.getBooleanExtra(Tag.GOOGLE_LOGIN.getDescription(), false);
    }

    private void setupImageLoader() {
        // UNIVERSAL IMAGE LOADER SETUP
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity()).defaultDisplayImageOptions(defaultOptions)
                .build();
        // Configures the shared ImageLoader instance with memory and disk caching as the defaults
        // for every display call.
        ImageLoader.getInstance().init(config);

        // Options for the profile photo: a placeholder when the URI is empty or loading fails,
        // corners rounded with a 1000-pixel radius, and a reset of the view before each load.
        imageRoundedOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_image_placeholder)
                .showImageOnFail(R.drawable.ic_image_placeholder)
                .displayer(new RoundedBitmapDisplayer(1000)).cacheOnDisk(true)
                .resetViewBeforeLoading(true).build();

    }

    private void showDateDialog() {
        // The dialog takes a 0-based month, so a stored mMonth of 3 opens at index 2, the third
        // month.
        DatePickerDialog dp = new DatePickerDialog(getActivity(), onDateSetListener, mYear, mMonth - 1, mDay);

        Calendar c = Calendar.getInstance();
        // The latest selectable day is today minus seven years, so the picker cannot give a birth
        // date that makes the user younger than seven.
        c.add(Calendar.YEAR, -7);
        dp.getDatePicker().setMaxDate(c.getTimeInMillis());

        // Reuses the same calendar, so the earliest selectable day keeps the month and day of the
        // maximum but in the year 1900.
        c.set(Calendar.YEAR, 1900);
        dp.getDatePicker().setMinDate(c.getTimeInMillis());

        dp.show();
    }

    private void showDialogUpdateApp(String message) {
        final CalbenorDialog dialog = new CalbenorDialog(getActivity());
        dialog.setCancelable(true);
        dialog.setImage(R.drawable.ic_logo_loading_on, R.anim.rotate_indefinitely_logo);
        dialog.setMessage(R.string.update_title, message);
        // The button logs an analytics event, closes the dialog and opens the app's store page.
        dialog.setButton(1, R.string.button_update, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendEventAnalytcs(AnalytcsUtils.Screen.SOCIAL_DATA_CONFIRMATION, AnalytcsUtils.Event.TO_GOOGLE_PLAY, AnalytcsUtils.Event.UPDATE.getName());
                dialog.dismiss();
                Utils.redirectToAppPlayStore(getActivity());
            }
        });
        dialog.show();
    }

    // datepicker’s listener
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is 0-based and indexes arrayMonth directly, then it is stored 1-based.
            // Example: for the third month, monthOfYear is 2, the label uses arrayMonth[2] and
            // mMonth becomes 3.
            btnBirthdate.setText(dayOfMonth + " " + arrayMonth[monthOfYear] + ", " + year);
            mDay = dayOfMonth;
            mMonth = monthOfYear + 1;
            mYear = year;
        }
    };

    /**
     * Tapping the terms phrase in the checkbox text opens the terms-of-use screen. csPolicy does
     * the same for the privacy policy.
     */
    private ClickableSpan csTerms = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            startActivity(new Intent(getActivity(), TermsOfUseActivity.class));
        }
    };

    private ClickableSpan csPolicy = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            startActivity(new Intent(getActivity(), PrivacyPolicyActivity.class));
        }
    };

    private void setData() {
        String spanTerms = getString(R.string.terms_of_use);
        String spanPolicy = getString(R.string.privacy_policy);

        // text_i_accept is a format string with two placeholders. Each span below covers the first
        // occurrence of its phrase in the formatted sentence.
        String privacyTermsFull = String.format(getString(R.string.text_i_accept), spanTerms, spanPolicy);

        Spannable spanPrivacyTerms = Spannable.Factory.getInstance().newSpannable(privacyTermsFull);

        int start = privacyTermsFull.indexOf(spanTerms);
        spanPrivacyTerms.setSpan(csTerms, start, start + spanTerms.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        start = privacyTermsFull.indexOf(spanPolicy);
        spanPrivacyTerms.setSpan(csPolicy, start, start + spanPolicy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // LinkMovementMethod lets taps on the text reach the clickable spans.
        cbPrivacyTerms.setMovementMethod(LinkMovementMethod.getInstance());
        cbPrivacyTerms.setLinkTextColor(getResources().getColor(R.color.orange));
        cbPrivacyTerms.setText(spanPrivacyTerms);

        ImageViewAware view = new ImageViewAware(ivPhoto);
        // Without a picture URL the photo view is removed from the layout rather than showing the
        // placeholder.
        if (!TextUtils.isEmpty(userSocialPicture)) {
            ImageLoader.getInstance().displayImage(userSocialPicture, view,imageRoundedOptions);
        }else{
            ivPhoto.setVisibility(View.GONE);
        }

        // A locale from the social profile overrides the SOCIAL_COUNTRY extra. Without one,
        // language stays as it was until the user picks a country.
        if (socialLocale != null){
            socialIsoCountry = Utils.getIsoFromLocale(socialLocale);
            language = Utils.getLanguageFromISOCountry(socialIsoCountry);
        }
        etFirstName.setText(socialFirstName);
        etLastName.setText(socialLastName);
        etEmail.setText(socialEmail);
        // The email can be edited only when the provider supplied none.
        etEmail.setEnabled(TextUtils.isEmpty(socialEmail));

        if ("F".equalsIgnoreCase(socialGender)) {
            // This relies on the layout order inside rgGender: child 0 is male and child 1 is
            // female.
            RadioButton btn = (RadioButton) rgGender.getChildAt(1);
            btn.toggle();
        } else if ("M".equalsIgnoreCase(socialGender)) {
            RadioButton btn = (RadioButton) rgGender.getChildAt(0);
            btn.toggle();
        }

        // The label is set only for a known ISO code. Otherwise the button stays blank, and the
        // country validator fails until the user picks a country.
        MyCountry country = MyCountry.getCountry(socialIsoCountry);
        if (country != null) {
            btnCountry.setText(country.getName());
        }


        // The social birthday is converted to the web-service format and then split into day,
        // month and year, in that order.
        String wsDate = Utils.convertFacebookDateToWsDate(socialBirthday);
        btnBirthdate.setText("");
        if (!TextUtils.isEmpty(wsDate)) {
            int[] birthdayArray = Utils.getDateFromWSFormat(wsDate);
            mDay = birthdayArray[0];
            // Stored 1-based, as a date pick stores it; the label indexes arrayMonth from 0.
            mMonth = birthdayArray[1];
            mYear = birthdayArray[2];
            // Example: a month of 3 labels the button with arrayMonth[2].
            btnBirthdate.setText(mDay + " " + arrayMonth[mMonth - 1] + ", " + mYear);
        } else {
            // Get current date by calendar
            final Calendar c = Calendar.getInstance();
            mDay = c.get(Calendar.DAY_OF_MONTH);
            mMonth = c.get(Calendar.MONTH) + 1;
            mYear = c.get(Calendar.YEAR) - 7;
        }
    }

    private void setValidation() {
        // Validation runs over the views inside llContainer, using the two colours passed here.
        form = new Form((LinearLayout) view.findViewById(R.id.llContainer), getResources().getColor(R.color.blue), getResources().getColor(R.color.orange));

        Validate vFirstName = new Validate(etFirstName, true);
        Validate vLastName = new Validate(etLastName, true);
        Validate vEmail = new Validate(etEmail, true);

        Validate vGender = new Validate(rgGender, true);
        Validate vCountry = new Validate(btnCountry, true);
        Validate vBirthdate = new Validate(btnBirthdate, true);
        Validate vPrivacyTerms = new Validate(cbPrivacyTerms, true);

        vFirstName.addValidator(new NotEmptyValidator(getActivity(), R.string.error_field_empty));
        vLastName.addValidator(new NotEmptyValidator(getActivity(), R.string.error_field_empty));
        vEmail.addValidator(new EmailValidator(getActivity(), R.string.error_invalid_email));

        vGender.addValidator(new RadioButtonValidator(getActivity(), R.string.error_select_option));
        // The country and birth-date buttons are checked by their text, which only the pickers or
        // setData fill in.
        vCountry.addValidator(new NotEmptyValidator(getActivity(), R.string.error_select_option));
        vBirthdate.addValidator(new NotEmptyValidator(getActivity(), R.string.error_select_option));
        vPrivacyTerms.addValidator(new CheckBoxValidator(getActivity(), R.string.error_read_and_accept_terms));

        // Add a validate to validator container form(android view)
        form.addValidate(vFirstName);
        form.addValidate(vLastName);
        form.addValidate(vEmail);
        form.addValidate(vGender);
        form.addValidate(vCountry);
        form.addValidate(vBirthdate);
        form.addValidate(vPrivacyTerms);
    }

    private void registerOnServer() {
        // If neither flag is set, nothing is shown and no request is sent.
        if (isFacebookLogin || isGoogleLogin) {
            getUiMessages().showProgressDialogLoad(getString(R.string.logging_in), false);
        }
        User user = createUser();
        if (isFacebookLogin) {
            loginController.loginFacebook(user, true, socialRequestListener);
        } else if (isGoogleLogin) {
            loginController.loginGooglePlus(user, true, socialRequestListener);
        }
    }

    private void showSocialAccountLink(){
        // The linking screen receives the form's current values and which provider was used.
        loginController.showScreenLinkAccount(createUser(), isFacebookLogin, isGoogleLogin);
    }

    /**
     * Reads the field values at the moment of the call, so any edits made after setData are
     * included. The birth date is formatted from the 1-based mMonth.
     */
    private User createUser() {
        User user = new User();
        user.setFirstName(etFirstName.getText().toString());
        user.setLastName(etLastName.getText().toString());
        user.setEmail(etEmail.getText().toString());
        user.setGender(socialGender);
        user.setBirthDate(Utils.formatDateToWS(mDay, mMonth, mYear));

        user.setCountry(socialIsoCountry);
        user.setLanguage(language);
        user.setImage(userSocialPicture);

        // The same socialId is stored as either the Facebook id or the Google id, depending on the
        // flag.
        if (isFacebookLogin){
            user.setIdFacebook(socialId);
        }
        if (isGoogleLogin){
            user.setIdGooglePlus(socialId);
        }

        return user;
    }
}
