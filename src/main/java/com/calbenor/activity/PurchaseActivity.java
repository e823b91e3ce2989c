/*
 * Collects credit card details for buying plans, encrypts them on the device with the Adyen client
 * encryption library and submits the purchase through WSFunctions. onCreate binds the views, wires
 * the click and text listeners, loads the price and plan extras from the launching intent, and
 * builds a Form of field validators, in that order. Typing a card number detects its brand and
 * tints the matching logo, while the expiry button opens a bounded date picker whose result fills
 * the button text and the month and year fields. The purchase button validates the form, then
 * builds and encrypts a Card. The response handler either adds the plan's points to the shared
 * user and shows a confirmation that closes the screen, or shows an error dialog.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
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

public class PurchaseActivity extends BaseActionBarActivity implements DatePickerDialog.OnDateSetListener, OnNetworkStateChange {

    /**
     * Built in setValidation; the purchase button only sends a request when form.validate()
     * passes.
     */
    private Form form;
    private Activity activity;

    private double totalPricePlans;
    private User user;
    /**
     * Plan ids and points come from the intent extras in setData. The points string is parsed to
     * an int only after a successful purchase.
     */
    private String idPlansNeuro = "0", pointsPlanNeuro = "0";

    private String[] flagList, arrayMonth;
    private HashMap<String, String> flagMap = new HashMap<>();

    /**
     * Expiry values sent with the card. setData seeds them from today's date, and onDateSet
     * overwrites them with the picked month and year.
     */
    private int year, month;
    /**
     * Brand name last shown for the typed number, with cardId as its 1-based index into flagList.
     * An empty flag with id 0 means no brand, so that the next match counts as a change.
     */
    private String flag = "";
    private int cardId = -1;

    private ScrollView scroll;
    private TextView tvError;

    private EditText etName, etCardNumber, etSecurityCode;
    private ImageView ivCardVisa, ivCardMaster, ivCardDiners, ivCardAmerican;
    private Button btnExpirationDate, btnPurchase;

    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        prefs = getSharedPreferences(Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE);

        activity = this;

        // Views must be bound first, because the listener, data and validation setup below all
        // dereference these fields.
        setScreenComponents();
        setListeners();
        setData();
        setValidation();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionbarTitleCustomFont(getString(R.string.plans_subtitle));
    }

    @Override
    public void onStart() {

        super.onStart();

        sendScreenAnalytcs(AnalytcsUtils.Screen.SHOPPING_PURCHASE);
    }

    public void setData() {

        Calendar calendar = Calendar.getInstance(Locale.getDefault());

        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        user = User.getSharedUser();
        flagList = getResources().getStringArray(R.array.list_credit_card_flag);

        Bundle extras = getIntent().getExtras();

        // The launching intent must carry extras, or this dereference fails before any of these
        // values are read.
        idPlansNeuro = extras.getString(Tag.ID_PLANS_NEURO.getDescription());
        totalPricePlans = extras.getDouble(Tag.TOTAL_PRICE_PLANS.getDescription());
        pointsPlanNeuro = extras.getString(Tag.POINTS_PLANS_NEURO.getDescription());

        // Shows the total on the button, e.g. the purchase label followed by the price formatted
        // by Utils.formatPricePtBR in parentheses.
        btnPurchase.setText(getString(R.string.purchase2) + " (" + Utils.formatPricePtBR(totalPricePlans) + ")");

        // flagList was loaded a few lines above and must hold at least four entries, or setFlagMap
        // indexes past its end.
        setFlagMap(flagMap);
        // Starts with every brand logo greyed until a number is typed.
        setColorFilter(0);
    }

    /**
     * Ids 1 to 4 tint a single logo blue and grey the other three. Any other id, such
     * as the 0 used for "no brand", greys all four.
     */
    private void setColorFilter(int cardId) {
        if (cardId >= 1 && cardId <= 4) {
            // Greys all four logos first, so that the case below leaves exactly one logo blue. For
            // example, switching from id 1 to id 3 un-tints the first logo before tinting the
            // third.
            setColorFilter(0);
        }
        switch (cardId) {
            case 1:
                Utils.setColorFilter(ivCardVisa, getResources().getColor(R.color.logo_allow_way_blue));
                break;

            case 2:
                Utils.setColorFilter(ivCardMaster, getResources().getColor(R.color.logo_allow_way_blue));
                break;

            case 3:
                Utils.setColorFilter(ivCardDiners, getResources().getColor(R.color.logo_allow_way_blue));
                break;

            case 4:
                Utils.setColorFilter(ivCardAmerican, getResources().getColor(R.color.logo_allow_way_blue));
                break;

            default:
                Utils.setColorFilter(ivCardVisa, getResources().getColor(R.color.logo_allow_way_grey));
                Utils.setColorFilter(ivCardMaster, getResources().getColor(R.color.logo_allow_way_grey));
                Utils.setColorFilter(ivCardDiners, getResources().getColor(R.color.logo_allow_way_grey));
                Utils.setColorFilter(ivCardAmerican, getResources().getColor(R.color.logo_allow_way_grey));
                break;
        }
    }

    /**
     * Maps each of the first four brand names to its id as a string, so flagList[0] maps to "1"
     * and flagList[3] maps to "4", the same numbering setColorFilter and verifyFlagMatchesNumber
     * use.
     */
    private void setFlagMap(Map<String, String> flagMap) {
        flagMap.put(flagList[0], "1");
        flagMap.put(flagList[1], "2");
        flagMap.put(flagList[2], "3");
        flagMap.put(flagList[3], "4");
    }

    /**
     * Emptying the expiry button text also makes its not-empty validator fail again, so the next
     * purchase needs a new date.
     */
    private void clearFields() {
        etName.setText("");
        etCardNumber.setText("");
        etSecurityCode.setText("");
        btnExpirationDate.setText("");
    }

    private void setValidation() {

        form = new Form(((LinearLayout) findViewById(R.id.llContent)), getResources().getColor(R.color.background_edittext_flat_disable),
                getResources().getColor(R.color.background_edittext_flat_enable));

        // The true flag is handed to each Validate. The name, code and expiry date only need to be
        // non-empty, while the card number has to match a regular expression from resources.
        Validate vFirstName = new Validate(etName, true);
        Validate vSecurityCode = new Validate(etSecurityCode, true);
        // The expiry date is validated through the button's text, which is set only by onDateSet.
        Validate vDate = new Validate(btnExpirationDate, true);
        Validate vCard = new Validate(etCardNumber, true);

        vFirstName.addValidator(new NotEmptyValidator(this, R.string.empty_field_message));
        vSecurityCode.addValidator(new NotEmptyValidator(this, R.string.empty_field_message));
        vDate.addValidator(new NotEmptyValidator(this, R.string.empty_field_message));

        RegExpValidator regExpValidator = new RegExpValidator(this, R.string.not_valid_date);
        regExpValidator.setPattern(getString(R.string.regex_purchase_card_number));
        vCard.addValidator(regExpValidator);

        form.addValidate(vFirstName);
        form.addValidate(vSecurityCode);
        form.addValidate(vDate);
        form.addValidate(vCard);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_date_expiration:
                showDateDialog();
                break;

            case R.id.btn_purchase:
                // Hides the keyboard before either the request starts or the incomplete-data toast
                // appears.
                hideSoftKeyboard(btnPurchase);
                if (form.validate()) {
                    purchaseOnlineItens();
                } else {
                    showToastShort(R.string.dados_incompletos);
                }
                break;
        }
    }

    public void setListeners() {
        setOnNetworkStateChange(this);
        btnExpirationDate.setOnClickListener(this);
        btnPurchase.setOnClickListener(this);

        // Brand detection runs after every edit, so typing digit by digit re-checks the number on
        // each keystroke.
        etCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                verifyFlagMatchesNumber();
            }
        });
    }

    public void setScreenComponents() {
        scroll = (ScrollView) findViewById(R.id.scroll);
        tvError = (TextView) findViewById(R.id.tv_error_purchase);
        etName = (EditText) findViewById(R.id.et_name_card);
        etCardNumber = (EditText) findViewById(R.id.et_card_number);
        etSecurityCode = (EditText) findViewById(R.id.et_code);
        btnExpirationDate = (Button) findViewById(R.id.btn_date_expiration);
        btnPurchase = (Button) findViewById(R.id.btn_purchase);

        arrayMonth = getResources().getStringArray(R.array.arrayMonth);
        ivCardVisa = (ImageView) findViewById(R.id.iv_card_visa);
        ivCardMaster = (ImageView) findViewById(R.id.iv_card_master);
        ivCardDiners = (ImageView) findViewById(R.id.iv_card_diners);
        ivCardAmerican = (ImageView) findViewById(R.id.iv_card_american);

    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        month = monthOfYear + 1;
        this.year = year;
        btnExpirationDate.setText(arrayMonth[monthOfYear] + ", " + year);
    }

    @Override
    public void onNetworkStateChange(boolean hasInternet) {
        onNetworkChange(hasInternet);
    }

    /**
     * The picker is bounded from today up to the same date 25 years ahead, and it opens on today.
     */
    private void showDateDialog() {
        Calendar currentCal = Calendar.getInstance();
        Calendar maxCal = Calendar.getInstance();

        maxCal.set(Calendar.YEAR, currentCal.get(Calendar.YEAR) + 25);

        DatePickerDialogMaxMinRange dpd = new DatePickerDialogMaxMinRange(this, this, currentCal, maxCal, currentCal, true);
        dpd.setFixCustomTitle(getString(R.string.purchase_choose_date_expiration_card));
        dpd.show();
    }

    /**
     * INVISIBLE rather than GONE keeps each hidden view's layout space while the other is shown.
     */
    private void onNetworkChange(boolean hasInternet) {
        if (hasInternet) {
            scroll.setVisibility(View.VISIBLE);
            tvError.setVisibility(View.INVISIBLE);
        } else {
            scroll.setVisibility(View.INVISIBLE);
            tvError.setVisibility(View.VISIBLE);
        }
    }

    private void purchaseOnlineItens() {

        // The progress dialog is started just before the request is sent below.
        WSFunctions functions = new WSFunctions(this, 0);

        WSResponseHandler handler = new WSResponseHandler() {

            @Override
            public void onSuccess(JSONObject wsData) {
                // The response can arrive after the activity is gone, so both callbacks check
                // isDestroyed before touching dialogs or views.
                if (!isDestroyed()) {
                    String message = getString(R.string.message_purchase_success) + "\n\n";

                    // Points are added only when the extra holds non-blank text. The update runs
                    // through User.updateSharedUser with a Runnable that changes the shared user
                    // object.
                    if (pointsPlanNeuro != null && pointsPlanNeuro.trim().length() > 0) {
                        User.updateSharedUser(new Runnable() {
                            @Override
                            public void run() {
                                user.addNeurosPoints(Integer.valueOf(pointsPlanNeuro));
                            }
                        });
                    }

                    showConfirmation(message);
                    // Fields are cleared while the confirmation is up, and its OK button then
                    // finishes the activity.
                    clearFields();
                }
            }

            @Override
            public void onError(JSONObject wsMessages, JSONObject wsData) {
                if (!isDestroyed()) {
                    // On error the typed data stays in place, so the user can retry from the same
                    // form.
                    showErrorDialog(WSUtils.getMessagesWS(activity, wsMessages, true));
                }
            }
        };

        // The card is stamped with the current time and built from the raw field text plus the
        // stored expiry month and year.
        Card card = new Card.Builder(new Date())
                .number(etCardNumber.getText().toString())
                .cvc(etSecurityCode.getText().toString())
                .expiryMonth(String.valueOf(month))
                .expiryYear(String.valueOf(year))
                .holderName(etName.getText().toString()).build();

        // The public key is read from string resources and turned into an Encrypter, which
        // encrypts the card's string form.
        final String PUBLIC_KEY = getString(R.string.adyen_api_key);
        String encryption = "";
        try {
            Encrypter enc = new Encrypter(PUBLIC_KEY);
            encryption = enc.encrypt(card.toString());
        } catch (EncrypterException e) {
            Log.w("", e.getMessage(), e.getCause());
        }

        functions.showProgressDialog(true);

        // Sends the user id and language, the encrypted card, the total as a decimal string, a
        // null argument and the plan ids, with the handler above taking the reply.
        functions.purchaseAdyenPlans(user.getId(), user.getLanguage(), encryption, String.valueOf(totalPricePlans),
                null, idPlansNeuro, handler);

    }

    private void showConfirmation(String mesage) {
        final CalbenorDialog dialog = new CalbenorDialog(this);
        dialog.setCancelable(false);
        // The dialog cannot be cancelled, so leaving only happens through OK, which dismisses it
        // and finishes the screen.
        dialog.setMessage(R.string.purchase_alert, mesage);
        dialog.setButton(1, R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();

    }

    private void showErrorDialog(String errorMessage) {
        final CalbenorDialog dialog = new CalbenorDialog(this);
        dialog.setCancelable(false);
        // A blank line separates the server message from the fixed try-later text appended below.
        errorMessage = errorMessage + "\n\n";
        dialog.setMessage(R.string.purchase_payment_error_title, errorMessage + getString(R.string.message_sms_error_try_later));
        dialog.setButton(1, R.string.ok, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return false;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void verifyFlagMatchesNumber() {

        // Any number that fails the format check resets the brand state in the else branch, the
        // same as an unrecognised brand.
        if (Validator.isCreditCardFormat(etCardNumber, false)) {
            switch (Validator.getCreditCardFlag(this.getApplicationContext(), etCardNumber.getText().toString())) {
                case 1:
                    // The toast and tint change only when the detected brand differs from the last
                    // one shown. Typing more digits of a number already seen as brand 1 leaves the
                    // screen as it is.
                    if (!flag.equals(flagList[0].toString())) {
                        cardId = 1;
                        // cardId - 1 turns the 1-based brand id into its flagList index, so id 1
                        // reads flagList[0].
                        flag = flagList[cardId - 1];
                        showToastShort(flag);
                        setColorFilter(cardId);
                    }
                    break;

                case 2:
                    if (!flag.equals(flagList[1].toString())) {
                        cardId = 2;
                        flag = flagList[cardId - 1];
                        showToastShort(flag);
                        setColorFilter(cardId);
                    }
                    break;

                case 3:
                    if (!flag.equals(flagList[2].toString())) {
                        cardId = 3;
                        flag = flagList[cardId - 1];
                        showToastShort(flag);
                        setColorFilter(cardId);
                    }
                    break;

                case 4:
                    if (!flag.equals(flagList[3].toString())) {
                        cardId = 4;
                        flag = flagList[cardId - 1];
                        showToastShort(flag);
                        setColorFilter(cardId);
                    }
                    break;

                default:
                    // Id 0 falls into the default case of setColorFilter and greys all four logos.
                    cardId = 0;
                    flag = "";
                    setColorFilter(cardId);
                    break;
            }
        } else {
            cardId = 0;
            flag = "";
            setColorFilter(cardId);
        }
    }
}
