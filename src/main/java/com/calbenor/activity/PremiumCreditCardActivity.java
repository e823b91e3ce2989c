/*
 * Collects a card holder name, card number, security code, expiry month and year and an optional
 * promo code. It validates them, encrypts the card with the Adyen client encryption library and
 * sends the result to the web service so the shared user becomes premium. onCreate must bind the
 * views before setting listeners, data and validation, since those steps read the view fields.
 * Each edit of the card number re-detects the brand and tints one of four brand icons. The date
 * picker writes the month and year that the purchase click later reads, and network changes switch
 * between the form and an error text.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.adyen.clientencryption.Card;
import com.adyen.clientencryption.Encrypter;
import com.adyen.clientencryption.EncrypterException;
import com.calbenor.R;
import com.calbenor.activity.dialog.CalbenorDialog;
import com.calbenor.activity.interfaces.OnNetworkStateChange;
import com.calbenor.blind.Form;
import com.calbenor.blind.Validate;
import com.calbenor.blind.validator.NotEmptyValidator;
import com.calbenor.blind.validator.RegExpValidator;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.custom.DatePickerDialogMaxMinRange;
import com.calbenor.model.Plans;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.util.Validator;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class PremiumCreditCardActivity extends BaseActionBarActivity implements DatePickerDialog.OnDateSetListener, OnNetworkStateChange {

    private SharedPreferences prefs;
    private User user;

    private ScrollView scroll;
    private TextView tvError;

    private EditText etName, etCardNumber, etSecurityCode, etPromoCode;
    private Button btnExpirationDate, btnPurchase;
    private Form form;

    private String[] arrayMonth;
    /**
     * Expiry values read by the purchase click; setData seeds them from Calendar, where MONTH is
     * zero-based, and onDateSet replaces them with a one-based month.
     */
    private int month, year;
    private Activity activity;

    private ImageView ivCardVisa, ivCardMaster, ivCardDiners, ivCardAmerican;
    /**
     * Brand names loaded from R.array.flag_array; setFlagMap reads its first four entries, so the
     * array needs at least four items.
     */
    private String[] flagList;
    private HashMap<String, String> flagMap = new HashMap<String, String>();

    /**
     * Name of the brand last detected, empty when none; comparing against it keeps the brand toast
     * from repeating on every keystroke.
     */
    private String flag = "";
    /**
     * Code of the current brand: 1 to 4 for a detected brand, 0 when cleared, and -1 until the
     * first text change.
     */
    private int cardFlag = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_premium_cedit_card_form);

        prefs = getSharedPreferences(Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE);

        activity = this;

        setScreenComponents();
        setListeners();

        setData();
        setValidation();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setActionbarTitleCustomFont(getString(R.string.action_menu_premium_account));
    }

    @Override
    public void onStart() {
        super.onStart();
        sendScreenAnalytcs(AnalytcsUtils.Screen.ACTIVE_PREMIUM_CCARD);
    }

    public void setData() {
        // The shared user supplies the premium check, id and language used by the purchase click.
        user = User.getSharedUser();

        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);

        flagList = this.getResources().getStringArray(R.array.flag_array);
        // setFlagMap needs flagList filled first, or it fails on a null array.
        setFlagMap(flagMap);

        // desmarque todas as bandeiras
        setColorFilterRightCard(0);


        // If no plans are stored locally, the button falls back to the planActive text instead of
        // the membership plan description.
        Plans plans = Plans.loadLocalPlans(this);
        if (plans != null) {
            btnPurchase.setText(String.format(getString(R.string.purchase_plan), plans.getMembershipPlan().getDescription()));
        } else {
            btnPurchase.setText(String.format(getString(R.string.purchase_plan), getString(R.string.planActive)));
        }
    }

    /**
     * Codes 1 to 4 tint only that brand's icon with the selected color and leave the other icons
     * unchanged. Any other code, such as 0, resets all four icons to the normal color.
     */
    private void setColorFilterRightCard(int flag){
        switch (flag) {
            case 1:
                Utils.setColorFilter(ivCardVisa, getResources().getColor(R.color.creditcard_color_selected));
                break;
            case 2:
                Utils.setColorFilter(ivCardMaster, getResources().getColor(R.color.creditcard_color_selected));
                break;
            case 3:
                Utils.setColorFilter(ivCardDiners, getResources().getColor(R.color.creditcard_color_selected));
                break;
            case 4:
                Utils.setColorFilter(ivCardAmerican, getResources().getColor(R.color.creditcard_color_selected));
                break;
            default:
                Utils.setColorFilter(ivCardVisa, getResources().getColor(R.color.creditcard_color_normal));
                Utils.setColorFilter(ivCardMaster, getResources().getColor(R.color.creditcard_color_normal));
                Utils.setColorFilter(ivCardDiners, getResources().getColor(R.color.creditcard_color_normal));
                Utils.setColorFilter(ivCardAmerican, getResources().getColor(R.color.creditcard_color_normal));
                break;
        }

    }

    /**
     * Maps each of the first four brand names to its code as a string, from "1" for flagList[0] to
     * "4" for flagList[3].
     */
    private void setFlagMap(Map<String, String> flagMap) {
        flagMap.put(flagList[0], "1");
        flagMap.put(flagList[1], "2");
        flagMap.put(flagList[2], "3");
        flagMap.put(flagList[3], "4");

    }

    private void setValidation() {
        // The form wraps the premium card layout and receives the black and red colors;
        // form.validate() in onClick runs each registered Validate.
        form = new Form((LinearLayout) findViewById(R.id.layout_fragment_premium_card), getResources().getColor(R.color.color_black), getResources().getColor(R.color.color_red));

        // etFirstName
        Validate vFirstName = new Validate(etName, true);
        vFirstName.addValidator(new NotEmptyValidator(this, R.string.error_field_required));

        Validate vSecurityCode = new Validate(etSecurityCode, true);
        vSecurityCode.addValidator(new NotEmptyValidator(this, R.string.error_field_required));

        // The expiry button is validated through its text, which onDateSet fills with the chosen
        // month and year.
        Validate vDate = new Validate(btnExpirationDate, true);
        vDate.addValidator(new NotEmptyValidator(this, R.string.error_field_required));

        Validate vCard = new Validate(etCardNumber, true);
        RegExpValidator regExpValidator = new RegExpValidator(this, R.string.error_filed_card_gen_no_match);
        // The card number is checked only against the pattern stored in resources; brand detection
        // is done separately in verifyFlagMatchesNumber.
        regExpValidator.setPattern(getString(R.string.regular_expression_credit_card_format));
        vCard.addValidator(regExpValidator);


        form.addValidate(vFirstName);
        form.addValidate(vSecurityCode);
        form.addValidate(vDate);
        form.addValidate(vCard);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnExperationDate:
                showDateDialog();
                break;

            case R.id.btnCredit:

                // A user already marked premium gets a toast and no request is sent. Otherwise,
                // invalid fields produce the short toast in the final else.
                if (user.isPremium())
                    showToastLong(R.string.msg_only_one_purchase);
                else if (form.validate()) {

                    Date dateCreditCard = new Date();
                    // The Card is built with the current time as its generation time, together
                    // with the field texts and the stored month and year.
                    Card unencryptedCard = new Card.Builder(dateCreditCard)
                            .number(etCardNumber.getText().toString()).cvc(etSecurityCode.getText().toString())
                            .expiryMonth(String.valueOf(month)).expiryYear(String.valueOf(year))
                            .holderName(etName.getText().toString()).build();

                    // Stays empty unless encryption succeeds; an EncrypterException is only
                    // logged, and the request below still runs.
                    String encryptedString = "";
                    // Generate the encrypter and encrypt the card data
                    try {
                        // The encrypter is created from the key held in the adyen_api_token string
                        // resource.
                        Encrypter enc = new Encrypter(getString(R.string.adyen_api_token));
                        encryptedString = enc.encrypt(unencryptedCard.toString());
                    } catch (EncrypterException e) {

                        Log.w("", e.getMessage(), e.getCause());
                    }

                    WSResponseHandler seDataRespones = new WSResponseHandler() {

                        @Override
                        public void onSuccess(JSONObject wsData) {

                            // Both callbacks check isDestroyed first, because showing a dialog
                            // from a destroyed activity fails.
                            if (!isDestroyed()) {
                                // Marks the shared user premium in memory only after the server
                                // reports success, so a later click hits the msg_only_one_purchase
                                // branch.
                                user.setPremium(true);
                                showDialogPurchaseSucess();
                            }

                        }

                        @Override
                        public void onError(JSONObject wsMessages, JSONObject wsData) {

                            if (!isDestroyed())
                                showErrorDialog(WSUtils.getMessagesWS(activity, wsMessages, true));
                        }
                    };

                    WSFunctions ws = new WSFunctions(this, true, false, 0);

                    // Sends the user id, language, encrypted card string and promo code text; the
                    // handler above receives the result.
                    ws.activePremiumAdyen(user.getId(), user.getLanguage(), encryptedString, etPromoCode.getText().toString(), seDataRespones);

                } else
                    showToastShort(R.string.msg_fields_required);

                break;
        }
    }

    public void setListeners() {
        // Registers this activity for network updates, which reach onNetworkChange.
        setOnNetworkStateChange(this);
        btnExpirationDate.setOnClickListener(this);
        btnPurchase.setOnClickListener(this);

        etCardNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Runs after every edit, including deletions, so clearing the number also clears
                // the brand highlight.
                verifyFlagMatchesNumber();

            }
        });
    }

    public void setScreenComponents() {
        scroll = (ScrollView) findViewById(R.id.scroll_viewer_fragment_premium_card);
        tvError = (TextView) findViewById(R.id.tv_error_fragment_premium_card);

        etName = (EditText) findViewById(R.id.etName);
        etCardNumber = (EditText) findViewById(R.id.etCardNumber);
        etSecurityCode = (EditText) findViewById(R.id.etSecurityCode);
        etPromoCode = (EditText) findViewById(R.id.etPromoCode);
        btnExpirationDate = (Button) findViewById(R.id.btnExperationDate);
        btnPurchase = (Button) findViewById(R.id.btnCredit);


        arrayMonth = getResources().getStringArray(R.array.month_array);

        ivCardVisa = (ImageView) findViewById(R.id.iv_card_visa);
        ivCardMaster = (ImageView) findViewById(R.id.iv_card_master);
        ivCardDiners = (ImageView) findViewById(R.id.iv_card_diners);
        ivCardAmerican = (ImageView) findViewById(R.id.iv_card_american);

    }

    /**
     * DatePicker passes a zero-based month. For example, choosing March gives monthOfYear 2, so
     * month becomes 3 while the label uses arrayMonth[2], which assumes month_array lists the
     * months from January.
     */
    @Override
    public void onDateSet(DatePicker datePicker, int yearD, int monthOfYear, int dayOfMonth) {

        month = monthOfYear + 1;
        this.year = yearD;

        btnExpirationDate.setText(arrayMonth[monthOfYear] + ", " + yearD);
    }

    @Override
    public void onNetworkStateChange(boolean hasInternet) {

        onNetworkChange(hasInternet);
    }

    private void showDateDialog() {

        // The picker range runs from today up to the same day 25 years later; for year Y the
        // maximum is year Y + 25.
        Calendar currentCal = Calendar.getInstance();
        Calendar maxCal = Calendar.getInstance();
        maxCal.set(Calendar.YEAR, currentCal.get(Calendar.YEAR) + 25);

        DatePickerDialogMaxMinRange dpd = new DatePickerDialogMaxMinRange(this, this, currentCal, maxCal, currentCal, true);

        dpd.setFixCustomTitle(getString(R.string.title_dialog_date_picker_card_expiration_date));
        dpd.show();
    }

    /**
     * INVISIBLE hides a view while keeping its layout space, so the form and the error text swap
     * without shifting the layout.
     */
    private void onNetworkChange(boolean online) {
        if (online) {
            scroll.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.INVISIBLE);

        } else {
            scroll.setVisibility(View.INVISIBLE);
            tvError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends a blank line and the not-premium notice to the server message. Because the dialog
     * cannot be cancelled, only its OK button closes it.
     */
    private void showErrorDialog(String errorMessage) {

        // show dialog

        final CalbenorDialog calbenorDialog = new CalbenorDialog(this);

        calbenorDialog.setCancelable(false);
        errorMessage += "\n\n";
        errorMessage += this.getString(R.string.msg_info_updating_notpremiumuser);

        calbenorDialog.setMessage(R.string.msg_title_validate_expiration_cc_data, errorMessage);

        calbenorDialog.setButton(1, R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calbenorDialog.dismiss();
            }
        });
        calbenorDialog.show();
    }

    private void verifyFlagMatchesNumber() {

        // Brand detection runs only once the number passes Validator.isCreditCardFormat; otherwise
        // the brand state is reset below.
        if (Validator.isCreditCardFormat(etCardNumber, false)) {
            switch (Validator.getCreditCardFlag(getApplicationContext(), etCardNumber.getText().toString())) {
                case 1:

                    // The toast and recolor happen only when the brand changes. For example, if
                    // flag is empty and the number gives code 1, cardFlag becomes 1, flag becomes
                    // flagList[0], the name is shown and icon 1 is tinted, while later digits that
                    // still give code 1 change nothing.
                    if (!flag.equals(flagList[0].toString())) {
                        cardFlag = 1;
                        flag = flagList[cardFlag - 1];
                        showToastShort(flag);
                        setColorFilterRightCard(cardFlag);
                    }

                    break;

                case 2:

                    if (!flag.equals(flagList[1].toString())) {
                        cardFlag = 2;
                        flag = flagList[cardFlag - 1];
                        showToastShort(flag);
                        setColorFilterRightCard(cardFlag);
                    }

                    break;

                case 3:

                    if (!flag.equals(flagList[2].toString())) {
                        cardFlag = 3;
                        flag = flagList[cardFlag - 1];
                        showToastShort(flag);
                        setColorFilterRightCard(cardFlag);
                    }

                    break;

                case 4:

                    if (!flag.equals(flagList[3].toString())) {
                        cardFlag = 4;
                        flag = flagList[cardFlag - 1];
                        showToastShort(flag);
                        setColorFilterRightCard(cardFlag);
                    }

                    break;

                default:
                    // An unrecognised brand code clears flag and cardFlag and untints all icons,
                    // so the next recognised brand shows its toast again.
                    cardFlag = 0;
                    flag = "";
                    setColorFilterRightCard(cardFlag);
                    break;
            }
        } else {
            cardFlag = 0;
            flag = "";
            setColorFilterRightCard(cardFlag);
        }

    }

    /**
     * Shown only from the success callback; its OK button is the only way to leave the dialog.
     */
    private void showDialogPurchaseSucess() {
        final CalbenorDialog calbenorDialog = new CalbenorDialog(this);

        calbenorDialog.setCancelable(false);

        calbenorDialog.setMessage(R.string.msg_premiumuser, R.string.okvupt);

        calbenorDialog.setButton(1, R.string.ok, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns to MenuActivity with FRAGMENT_TO_OPEN set to 6. FLAG_ACTIVITY_CLEAR_TOP
                // removes the activities above an existing MenuActivity, including this one if it
                // sits above it.
                Intent i = new Intent(getApplicationContext(), MenuActivity.class);
                i.putExtra(Tag.FRAGMENT_TO_OPEN.getDescription(), 6);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

                calbenorDialog.dismiss();
            }
        });
        calbenorDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button is handled by onBackPressed and still returns false. Other items go to
        // the superclass, whose result is returned.
        boolean returnValue = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
        }
        return returnValue;
    }
}
