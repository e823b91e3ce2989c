/*
 * Lets a user report a question. The question id and text arrive as intent extras, and the user id
 * and language come from the user preferences. Choosing a spinner reason records it and rebuilds
 * the validation form, which also requires an observation when the last reason in
 * REPORT_QUESTION_REASONS is chosen. Send validates the form and posts the report. Both the
 * success and error callbacks show an interstitial ad and give their toast only after it closes;
 * on success the activity also returns RESULT_OK and goes back.
 */
package com.calbenor.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.calbenor.blind.Form;
import com.calbenor.blind.Validate;
import com.calbenor.blind.validator.NotEmptyValidator;
import com.calbenor.blind.validator.SpinnerSelectedValidator;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.ConstantConfig;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.Locale;

import org.json.JSONObject;

public class ReportQuestionActivity extends BaseActionBarActivity {
    //region VARIABLES GLOBALES
    private TextView tvQuestion;
    private EditText etObservation;
    private Button btnSend;
    private Form form;

    private String userId = "";
    private String language = "";
    private String reason = "";
    private String question;
    private String idQuestion;
    /**
     * -1 means no spinner selection has been seen yet, so the first setValidation in onCreate adds
     * only the spinner check.
     */
    private int positionReason = -1;

    private Spinner spnReason;
    private AdView adView;

    private SharedPreferences prefs;

    /**
     * Kept so the nested response callbacks can pass the Activity, since this inside them refers
     * to the handler.
     */
    private Activity activity;
    //endregion

    //region LIFE CYCLE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_question);
        prefs = getSharedPreferences(Tag.PREFS_USER.getDescription(), MODE_PRIVATE);

        activity = this;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionbarTitleCustomFont(getString(R.string.label_title_report_question));
        // Both extras are read before setData, which renders the question text.
        idQuestion = getIntent().getStringExtra(Tag.ID_QUESTION.getDescription());
        question = getIntent().getStringExtra(Tag.QUESTION.getDescription());

        setScreenComponents();
        setListeners();
        setData();
        // Runs after setScreenComponents because the validators wrap the spinner and the
        // observation field.
        setValidation();
    }

    @Override
    public void onStart() {
        super.onStart();
        sendScreenAnalytcs(AnalytcsUtils.Screen.REPORT_QUESTION);
    }
    //endregion

    private void setData(){
        userId = prefs.getString(Tag.ID_USER.getDescription(), "");
        // Falls back to the language derived from the device locale's country when no language
        // code is saved.
        language = prefs.getString(Tag.LANGUAGE_CODE.getDescription(), Utils.getLanguageFromISOCountry(Locale.getDefault().getCountry()));
        // The question text is parsed as HTML, so any markup in it is rendered rather than shown
        // literally.
        tvQuestion.setText(Html.fromHtml(question));
    }

    public void setScreenComponents(){
        tvQuestion = (TextView)findViewById(R.id.tvQuestion);
        etObservation = (EditText)findViewById(R.id.etObservation);
        btnSend = (Button)findViewById(R.id.btnSend);
        spnReason = (Spinner)findViewById(R.id.spnReport);
        adView = (AdView) findViewById(R.id.adView);
    }

    private void setValidation(){
        // A new Form is created on every call, replacing the previous one and its validators.
        form = new Form((LinearLayout) findViewById(R.id.mainLL), getResources().getColor(R.color.color_tab_font_unselected), getResources().getColor(R.color.color_secondary));
        Validate vReason = new Validate(spnReason, true);
        vReason.addValidator(new SpinnerSelectedValidator(this, R.string.error_select_field));
        form.addValidate(vReason);
        // For example, with four reasons, only position 3 makes the observation required;
        // positions 0 to 2 check the spinner alone.
        if (positionReason == (ConstantConfig.REPORT_QUESTION_REASONS.length - 1)) {//Solo cuando es otro se debe de validar
            Validate vObservation = new Validate(etObservation, true);
            vObservation.addValidator(new NotEmptyValidator(this, R.string.error_field_required));
            form.addValidate(vObservation);
        }
    }

    public void setListeners(){
        btnSend.setOnClickListener(this);
        spnReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes REPORT_QUESTION_REASONS directly, so the spinner
                // entries must follow the same order as that array.
                reason = ConstantConfig.REPORT_QUESTION_REASONS[position];
                positionReason = position;
                // Validation is rebuilt after each selection so the observation rule follows the
                // current reason.
                setValidation();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected AdView getAdsView() {
        return adView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnSend:
                if (form.validate()) {
                    hideSoftKeyboard(view);
                    WSFunctions wsFunctions = new WSFunctions(this, true, 0);
                    // Newlines in the observation are replaced by spaces and the ends trimmed
                    // before sending.
                    wsFunctions.reportQuestion(userId, language, idQuestion, reason, etObservation.getText().toString().replace("\n", " ").trim(), new WSResponseHandler() {
                        @Override
                        public void onSuccess(JSONObject wsData) {
                            // A response can arrive after the activity is destroyed; in that case
                            // nothing is done.
                            if(!isDestroyed()) {
                                // The result is set before going back so the caller receives
                                // RESULT_OK.
                                setResult(Activity.RESULT_OK);
                                onBackPressed();
                                // The confirmation toast waits until the interstitial closes,
                                // whatever its success flag.
                                showInterstitialAd(new OnAdClosedListener() {
                                    @Override
                                    public void onAdFinished(boolean success) {
                                        showToastLong(getString(R.string.message_report_question));
                                    }
                                });
                            }
                        }

                        @Override
                        public void onError(JSONObject wsMessages, JSONObject wsData) {
                            if(!isDestroyed()) {
                                showInterstitialAd(new OnAdClosedListener() {
                                    @Override
                                    public void onAdFinished(boolean success) {
                                        showToastLong(WSUtils.getMessagesWS(activity, wsMessages));
                                    }
                                });
                            }
                        }
                    });
                } else {
                    showToastShort(R.string.error_form_no_validate);
                }
                break;
        }
    }

    @Override
    public String getInterstitialAdUnitId() {
        return getString(R.string.adNativeInterstitial);
    }

    //region FUNCIONES DEL TOOLBAR
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Handling home returns false, while every other item goes to the superclass.
        return false;
    }
    //endregion
}
