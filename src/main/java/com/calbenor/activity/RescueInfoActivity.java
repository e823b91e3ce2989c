/*
 * Loads the user's rescue info from the web service into an address and contact form, lets the
 * user edit it, and sends it back. On a first start onCreate fetches the data into the shared User
 * and fills the views from it; after recreation the views are refilled from the saved Bundle
 * instead. The chosen country decides whether the state is picked from a spinner (only for "BR")
 * or typed, and the validation Form is rebuilt to check whichever input is shown. For Brazil,
 * typing a postal code of eight or more characters starts a lookup that fills street,
 * neighborhood, city and state.
 */
package com.calbenor.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.countrypicker.CountryPicker;
import com.countrypicker.CountryPickerListener;
import com.calbenor.Filters.FilterState;
import com.calbenor.R;
import com.calbenor.blind.Form;
import com.calbenor.blind.Validate;
import com.calbenor.blind.validator.NotEmptyValidator;
import com.calbenor.blind.validator.SpinnerSelectedValidator;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.model.Adress;
import com.calbenor.model.Bountie;
import com.calbenor.model.MyCountry;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.DeviceUtils;
import com.calbenor.util.JCollections;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.util.statepicker.State;
import com.calbenor.webserviceconnect.AchievementsManager;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSOFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSListener;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import java.util.List;

import org.json.JSONObject;
import org.parceler.Parcels;

public class RescueInfoActivity extends BaseActionBarActivity {

    /**
     * User preferences, read once in onCreate to get the user id sent with every load and save
     * request.
     */
    private SharedPreferences prefs;
    /**
     * Client for the postal code lookup; the load and save requests use a fresh WSFunctions each
     * time instead.
     */
    private WSOFunctions wsoFunctions;
    /**
     * Rebuilt by every setValidation call, so it always matches the current isStateKnow.
     */
    private Form form;

    /**
     * Country currently chosen in the form; its ISO code is what gets saved and what selects the
     * state input mode.
     */
    private MyCountry country = new MyCountry();
    /**
     * State last picked in the spinner; getStateSelection reads its ISO code when isStateKnow is
     * true.
     */
    private State state = new State();
    /**
     * True only when the country is "BR", meaning the state comes from spnState; otherwise it
     * comes from the free-text etState.
     */
    private boolean isStateKnow;

    private List<MyCountry> countryList;
    private List<State> stateList;

    private User user;

    private ProgressBar pbContent;
    private TextView tvError;
    private ScrollView scroll;
    private Button btnSave;
    private EditText etCpf;
    private EditText etAddress;
    private EditText etNumber;
    private EditText etComplement;
    private EditText etNeighborhood;
    private EditText etPostalCode;
    private EditText etCity;
    private Spinner spnState;
    private EditText etState;
    private EditText etPhone;
    private EditText etMobile;
    private Button btnCountry;

    private ProgressDialog pDialog;

    private Validate vSpnState;
    private Validate vEtState;

    private String userId;

    /**
     * Set while restoring from a Bundle so the postal code watcher skips the lookup that restoring
     * the postal code text would otherwise start.
     */
    private boolean setData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and views must exist before setScreenComponents looks them up, and those lookups
        // must come before setListeners and the adapter setup that use them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_rescue_info);
        prefs = getSharedPreferences(Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE);
        wsoFunctions = new WSOFunctions();
        // Falls back to an empty id when no user id is stored.
        userId = prefs.getString(Tag.ID_USER.getDescription(), "");
        setScreenComponents();
        setListeners();
        countryList = MyCountry.getPreferedCountries();
        // When the current country has no ISO code yet, the spinner is filled with the Brazilian
        // state list so it is never left without an adapter.
        if(!android.text.TextUtils.isEmpty(country.getISO())) {
            stateList = State.getAllStates(getApplicationContext(), country.getISO());
        } else {
            stateList = State.getAllStates(getApplicationContext(), "BR");
        }
        ArrayAdapter<State> adapter2 = new ArrayAdapter<State>(this, android.R.layout.simple_spinner_item, stateList);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnState.setAdapter(adapter2);

        // The shared user is replaced by the saved copy when restoring, or filled in place by
        // loadContent on a first start.
        user = User.getSharedUser();

        // A null Bundle means a first start, so data comes from the server; otherwise the form is
        // rebuilt from what onSaveInstanceState stored.
        if(savedInstanceState == null) {
            loadContent();
        } else {
            setData(savedInstanceState);
        }

        // Runs after the state input mode is known, since the Form only checks the state field
        // shown for that mode.
        setValidation();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setActionbarTitleCustomFont(getString(R.string.locut_title_rescue_info));
    }

    /**
     * Mirrors onSaveInstanceState key by key; changing a key in one method needs the same change
     * in the other.
     */
    private void setData(Bundle savedInstanceState) {
        // Cleared later by the postal code watcher once a text change replaces at least one
        // existing character (before >= 1); changes that only insert keep it set and skip the
        // lookup.
        setData = true;
        user = Parcels.unwrap(savedInstanceState.getParcelable("user"));
        if(etCpf != null) {
            etCpf.setText(savedInstanceState.getString("cpf"));
        }
        // Despite the key name, this holds an ISO code, which is matched against the preferred
        // country list.
        String countryISO = savedInstanceState.getString("country_pos");
        country = MyCountry.getCountry(countryList, countryISO);
        if(btnCountry != null) {
            btnCountry.setText(country.getName());
            // Must run before the state position is read below, because for "BR" it reloads
            // stateList and the saved position indexes that list.
            changeStateProperties(country);
        }
        if(etAddress != null) {
            etAddress.setText(savedInstanceState.getString("adress"));
        }
        if(etNumber != null) {
            etNumber.setText(savedInstanceState.getString("number"));
        }
        if(etComplement != null) {
            etComplement.setText(savedInstanceState.getString("complement"));
        }
        if(etNeighborhood != null) {
            etNeighborhood.setText(savedInstanceState.getString("neighborhood"));
        }
        if(etPostalCode != null) {
            etPostalCode.setText(savedInstanceState.getString("postal_code"));
        }
        if(etCity != null) {
            etCity.setText(savedInstanceState.getString("city"));
        }
        // Holds the spinner's saved selected position; a negative value means nothing was
        // selected, so state is left unchanged.
        int statePos = savedInstanceState.getInt("state_pos");
        if(statePos >= 0) {
            state = stateList.get(statePos);
        }
        spnState.setSelection(statePos);
        if(etState != null) {
            etState.setText(savedInstanceState.getString("state"));
        }
        if(etPhone != null) {
            etPhone.setText(savedInstanceState.getString("phone"));
        }
        if(etMobile != null) {
            etMobile.setText(savedInstanceState.getString("mobile"));
        }
    }

    @Override
    public void onDestroy() {
        // Dismisses any open lookup dialog before the window goes away, so it is not left attached
        // to a destroyed activity.
        hideProgressDialogMessage();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(outState != null) {
            outState.putParcelable("user", Parcels.wrap(user));
            if(etCpf != null) {
                outState.putString("cpf", etCpf.getText().toString());
            }
            if(country != null) {
                // Saved under "country_pos" but holds the country's ISO code, not a list position.
                outState.putString("country_pos", country.getISO());
            }
            if(etAddress != null) {
                outState.putString("adress", etAddress.getText().toString());
            }
            if(etNumber != null) {
                outState.putString("number", etNumber.getText().toString());
            }
            if(etComplement != null) {
                outState.putString("complement", etComplement.getText().toString());
            }
            if(etNeighborhood != null) {
                outState.putString("neighborhood", etNeighborhood.getText().toString());
            }
            if(etPostalCode != null) {
                outState.putString("postal_code", etPostalCode.getText().toString());
            }
            if(etCity != null) {
                outState.putString("city", etCity.getText().toString());
            }
            if(spnState != null) {
                // Stores the spinner position, which is -1 when no item is selected;
                // setData(Bundle) reads it back.
                outState.putInt("state_pos", spnState.getSelectedItemPosition());
            }
            if(etState != null) {
                outState.putString("state", etState.getText().toString());
            }
            if(etPhone != null) {
                outState.putString("phone", etPhone.getText().toString());
            }
            if(etMobile != null) {
                outState.putString("mobile", etMobile.getText().toString());
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        sendScreenAnalytcs(AnalytcsUtils.Screen.REDEEM_INFO);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rescue_cp_pais:
                // The picker lists only the preferred countries; choosing one builds a new
                // MyCountry from the picked name and code and switches the state input mode to
                // match.
                final CountryPicker picker = CountryPicker.newInstance(getString(R.string.locut_sub_country));
                picker.setCountryList(Utils.convertMyCountryToCountry(countryList));
                picker.setListener(new CountryPickerListener() {
                    @Override
                    public void onSelectCountry(String name, String code) {
                        country = new MyCountry(name, code);
                        btnCountry.setText(name);
                        changeStateProperties(country);
                        picker.dismiss();
                    }
                });

                picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
                break;
            case R.id.rescue_btn_save:
                // Network is checked before validation, so offline users see the connection
                // message even when fields are invalid.
                if(DeviceUtils.isNetworkConnected(RescueInfoActivity.this)) {
                    if(form.validate()) {
                        // Reached only when every Validate in the current Form passes.
                        saveOnServer();
                    } else {
                        showToastShort(R.string.locut_message_view_erro);
                    }
                } else {
                    showToastShort(R.string.locut_message_connection_error);
                }
                break;
        }
    }

    public void setScreenComponents(){
        pbContent = (ProgressBar) findViewById(R.id.progressBar);
        tvError = (TextView) findViewById(R.id.tvError);
        scroll = (ScrollView) findViewById(R.id.scroll);
        btnSave = (Button) findViewById(R.id.rescue_btn_save);
        etCpf = (EditText) findViewById(R.id.rescue_et_cpf);
        etAddress = (EditText) findViewById(R.id.rescue_et_rua);
        etNumber = (EditText) findViewById(R.id.rescue_et_num);
        etComplement = (EditText) findViewById(R.id.rescue_et_complemento);
        etNeighborhood = (EditText) findViewById(R.id.rescue_et_bairro);
        etPostalCode = (EditText) findViewById(R.id.rescue_et_cep);
        etCity = (EditText) findViewById(R.id.rescue_et_cidade);
        etPhone = (EditText) findViewById(R.id.rescue_et_telefone_1);
        etMobile = (EditText) findViewById(R.id.rescue_et_telefone_2);
        btnCountry = (Button) findViewById(R.id.rescue_cp_pais);
        etState = (EditText) findViewById(R.id.rescue_et_estado);
        spnState = (Spinner) findViewById(R.id.rescue_sp_state);
    }

    public void setListeners() {
        // The item listener is attached inside a posted Runnable, so it is registered only after
        // the current message has finished; selections made in code before then do not overwrite
        // state.
        spnState.post(new Runnable() {
            @Override
            public void run() {
                spnState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        state = (State) parent.getItemAtPosition(pos);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
            }
        });

        btnSave.setOnClickListener(this);
        btnCountry.setOnClickListener(this);
        etPostalCode.addTextChangedListener(etPostalCodeTextChangeListener);
    }

    /**
     * A null country or one other than "BR" shows the free-text state field; "BR" shows the
     * spinner, reloads its states and preselects one. If the ISO code is null, visibility and
     * validation are left as they were and only isStateKnow is cleared.
     */
    private void changeStateProperties(MyCountry country) {
        if(country == null) {
            etState.setVisibility(View.VISIBLE);
            spnState.setVisibility(View.GONE);
            isStateKnow = false;
        } else {
            isStateKnow = false;
            if(country.getISO() != null) {
                if(country.getISO().equalsIgnoreCase("BR")) {
                    etState.setVisibility(View.GONE);
                    spnState.setVisibility(View.VISIBLE);
                    isStateKnow = true;
                } else {
                    etState.setVisibility(View.VISIBLE);
                    spnState.setVisibility(View.GONE);
                    isStateKnow = false;
                }

                if(isStateKnow) {
                    stateList = State.getAllStates(getApplicationContext(), country.getISO());
                    ArrayAdapter<State> adapter2 = new ArrayAdapter<State>(this, android.R.layout.simple_spinner_item, stateList);
                    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spnState.setAdapter(adapter2);
                    adapter2.notifyDataSetChanged();
                    // Prefers the state already picked in this session, falling back to the user's
                    // stored state; getPositionState returns -1 when neither matches, leaving no
                    // item selected.
                    if(user != null) {
                        if(state != null && state.getISO() != null) {
                            spnState.setSelection(getPositionState(state.getISO()));
                        } else {
                            spnState.setSelection(getPositionState(user.getState()));
                        }
                    } else {
                        spnState.setSelection(-1);
                    }
                }
                // Rebuilds the Form so the required-state rule follows the input just made
                // visible.
                setValidation();
            }
        }
    }

    /**
     * Fills every field from the user loaded by loadContent; the state mode is decided from the
     * user's country before the state value is written.
     */
    private void setData() {
        etCpf.setText(user.getCpf());
        etAddress.setText(user.getAddress());
        etNumber.setText(user.getNumber());
        etComplement.setText(user.getComplement());
        etNeighborhood.setText(user.getNeighborhood());
        etPostalCode.setText(user.getZipCode());
        etCity.setText(user.getCity());
        etPhone.setText(user.getPhone1());
        country = MyCountry.getCountry(countryList, user.getCountry());
        btnCountry.setText(country.getName());
        // Uses the lookup overload that takes only the ISO code, not the preferred list used one
        // line above.
        changeStateProperties(MyCountry.getCountry(user.getCountry()));
        if(isStateKnow) {
            // For Brazil this sets the selection by the user's state again, after
            // changeStateProperties may have chosen one from the session's state.
            spnState.setSelection(getPositionState(user.getState()));
        } else {
            etState.setText(user.getState());
        }
        etMobile.setText(user.getPhone2());
    }

    /**
     * Fills the address fields from a postal code lookup result; both the spinner and the text
     * field get the matched state, so whichever one is visible shows it.
     */
    private void setDataPostalCode(Adress adress) {
        etAddress.setText(adress.getLogradouro());
        etNeighborhood.setText(adress.getBairro());
        etCity.setText(adress.getLocalidade());
        // Finds the first state that FilterState accepts for the result's uf value; when none
        // matches, both state inputs keep their values.
        State state = JCollections.findFirstItemFilter(stateList, new FilterState(adress.getUf()));
        if(state != null) {
            spnState.setSelection(stateList.indexOf(state));
            etState.setText(state.getName());
        }
    }

    /**
     * Offline, it returns without changing the loading views or showing an error.
     */
    private void loadContent() {
        if(!DeviceUtils.isNetworkConnected(RescueInfoActivity.this)){
            return;
        }
        setLoading(true);
        WSFunctions wsFunctions = new WSFunctions(RescueInfoActivity.this, 0);
        wsFunctions.getRescueInfo(userId, new WSResponseHandler() {
            @Override
            public void onSuccess(JSONObject data) {
                // Results arriving after the activity is destroyed are dropped, so no destroyed
                // view is touched.
                if(!isDestroyed()) {
                    // Fills the shared user in place, then copies it into the views through
                    // setData().
                    user.update(data);
                    setData();
                    setLoading(false);
                }
            }

            @Override
            public void onError(JSONObject wsMessages, JSONObject wsData) {
                if(!isDestroyed()) {
                    // Shows the error view with a tap-to-retry handler.
                    onLoadingError(getString(R.string.locut_sub_mensagem_erro_carregar_tela, getString(R.string.locut_title_rescue_info)));
                }
            }
        });
    }

    private void showToastMessage(String message) {
        Toast.makeText(RescueInfoActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Handles the postal code lookup result; the progress dialog is dismissed on every path, and
     * an error or an empty result both show the same not-found message.
     */
    private WSListener<Adress> getPostalCodeInfoListener = new WSListener<Adress>() {
        @Override
        public void onError(Exception erro) {
            hideProgressDialogMessage();
            showToastMessage(getString(R.string.locut_message_cep_not_exist));
        }

        @Override
        public void onSuccess(Adress... adresses) {
            if(adresses.length <= 0) {
                hideProgressDialogMessage();
                showToastMessage(getString(R.string.locut_message_cep_not_exist));
            } else {
                // Only the first address is used when the lookup returns several.
                setDataPostalCode(adresses[0]);
                hideProgressDialogMessage();
            }
        }
    };

    private TextWatcher etPostalCodeTextChangeListener = new TextWatcher() {
        public void afterTextChanged(Editable s) {}
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        // Each change while the text has eight or more characters starts a new lookup;
        // showProgressDialogMessage replaces the previous dialog, so only the newest one is kept.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if(setData) {
                // With setData true, a change that inserts without replacing (before 0, as when
                // text is set into an empty field) keeps the flag set; a change that replaces at
                // least one character clears it. Neither case starts a lookup.
                setData = before>=1?false:true;
            } else {
                String postalCode = etPostalCode.getText().toString();
                // Postal code lookup is only done for Brazil
                if(postalCode.length()>=8 && "BR".equals(country.getISO()))
                {
                    showProgressDialogMessage(getString(R.string.locut_sub_cep_progress_dialog)+"...", false);
                    wsoFunctions.getPostalCodeInfo(postalCode, getPostalCodeInfoListener);
                }
            }
        }
    };

    /**
     * The boolean decides whether the user can cancel the dialog; the postal code lookup passes
     * false.
     */
    private void showProgressDialogMessage(String message, boolean b){
        // Any dialog already showing is dismissed first, so at most one is held in pDialog.
        hideProgressDialogMessage();
        pDialog = new ProgressDialog(RescueInfoActivity.this);
        pDialog.setMessage(message);
        pDialog.setIndeterminate(true);
        pDialog.setCancelable(b);
        pDialog.show();
    }

    private void hideProgressDialogMessage(){
        if(pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Linear search of stateList for a state whose ISO code equals the argument exactly; for
     * example, if the third entry matches it returns 2. It returns -1 for a null argument or no
     * match, which leaves the spinner with no item selected.
     */
    private int getPositionState(String estate){
        int posicion = -1;
        if(estate != null) {
            for (int i = 0; i < stateList.size(); i++) {
                if (stateList.get(i).getISO().equals(estate)) {
                    posicion = i;
                    break;
                }
            }
        }
        return posicion;
    }

    /**
     * Complement and both phone fields get no validator, so they may be left empty; exactly one of
     * the two state validators is added, chosen by isStateKnow.
     */
    private void setValidation() {
        form = new Form((LinearLayout) findViewById(R.id.RegisterLinearLayout), getResources().getColor(R.color.success_stroke_color), getResources().getColor(R.color.failure_stroke_color));
        Validate vCPF = new Validate(etCpf, true);
        Validate vCountry = new Validate(btnCountry, true);
        Validate vAddress = new Validate(etAddress, true);
        Validate vNumber = new Validate(etNumber, true);
        Validate vNeighborhood = new Validate(etNeighborhood, true);
        Validate vPostalCode = new Validate(etPostalCode, true);
        Validate vCity = new Validate(etCity, true);
        // Both state validators are built each time, but only the one for the visible state input
        // is added to the Form.
        vSpnState = new Validate(spnState, true);
        vEtState = new Validate(etState, true);

        vCPF.addValidator(new NotEmptyValidator(this, R.string.locut_error_message_campo_vazio));
        vCountry.addValidator(new NotEmptyValidator(this, R.string.locut_message_select_country));
        vAddress.addValidator(new NotEmptyValidator(this, R.string.locut_error_message_campo_vazio));
        vNumber.addValidator(new NotEmptyValidator(this, R.string.locut_error_message_campo_vazio));
        vNeighborhood.addValidator(new NotEmptyValidator(this, R.string.locut_error_message_campo_vazio));
        vPostalCode.addValidator(new NotEmptyValidator(this, R.string.locut_error_message_campo_vazio));
        vCity.addValidator(new NotEmptyValidator(this, R.string.locut_error_message_campo_vazio));
        vSpnState.addValidator(new SpinnerSelectedValidator(this, R.string.locut_message_select_country));
        vEtState.addValidator(new NotEmptyValidator(this, R.string.locut_error_message_campo_vazio));

        form.addValidate(vCPF);
        form.addValidate(vCountry);
        form.addValidate(vAddress);
        form.addValidate(vNumber);
        form.addValidate(vNeighborhood);
        form.addValidate(vPostalCode);
        form.addValidate(vCity);

        if(isStateKnow) {
            form.addValidate(vSpnState);
        } else {
            form.addValidate(vEtState);
        }
    }

    /**
     * For Brazil it returns the ISO code of the spinner's state; otherwise it returns the typed
     * text as is.
     */
    private String getStateSelection() {
        String stateSel;
        if(!isStateKnow) {
            stateSel = etState.getText().toString();
        } else {
            stateSel = state.getISO();
        }

        return stateSel;
    }

    /**
     * Sends every form field in one request. On success only the CPF and country are written back
     * to the local user, the form scrolls to the top, and any pending bounty is shown.
     */
    private void saveOnServer() {
        WSFunctions wsFunctions = new WSFunctions(RescueInfoActivity.this, false, false, 0);
        WSResponseHandler wsHandler = new WSResponseHandler() {
            @Override
            public void onSuccess(JSONObject data) {
                if (!isDestroyed()) {
                    showToastLong(R.string.ligut_message_save_success);
                    scroll.fullScroll(View.FOCUS_UP);

                    user.setCpf(etCpf.getText().toString());
                    user.setCountry(country.getISO());

                    // Pops one queued bounty per successful save and shows its congratulations
                    // screen.
                    if(AchievementsManager.hasBounty()) {
                        Bountie bountie = AchievementsManager.popBounty();
                        bountie.showScreenCongratulations(RescueInfoActivity.this);
                    }
                }
            }

            @Override
            public void onError(JSONObject wsMessages, JSONObject wsData) {
                if (!isDestroyed()) {
                    // Shows the server's own messages instead of a fixed error string.
                    showToastLong(WSUtils.getMessagesWS(RescueInfoActivity.this, wsMessages));
                }
            }
        };

        // Asks the WSFunctions instance to show its progress dialog for the update request that
        // follows.
        wsFunctions.showProgressDialog(true);
        wsFunctions.updateRescueInfo(userId, etCpf.getText().toString(),
                                            country.getISO(),
                                            etAddress.getText().toString(),
                                            etNumber.getText().toString(),
                                            etComplement.getText().toString(),
                                            etNeighborhood.getText().toString(),
                                            etPostalCode.getText().toString(),
                                            etCity.getText().toString(),
                                            getStateSelection(),
                                            etPhone.getText().toString(),
                                            etMobile.getText().toString(),
                                            wsHandler);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                // Returns false after starting the back navigation, so the home item is not passed
                // on to the superclass.
                return false;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Switches between the progress bar and the form; the error text is hidden in both cases.
     */
    private void setLoading(boolean b) {
        tvError.setVisibility(View.INVISIBLE);
        if(b) {
            pbContent.setVisibility(View.VISIBLE);
            scroll.setVisibility(View.INVISIBLE);
        } else {
            pbContent.setVisibility(View.INVISIBLE);
            scroll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty message is replaced by the generic loading error through one recursive call; the
     * retry handler set up here checks the network first and removes itself before reloading, so
     * repeated taps cannot start several loads.
     */
    private void onLoadingError(String message) {
        if(!TextUtils.isEmpty(message)) {
            tvError.setText(message);
            tvError.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!DeviceUtils.isNetworkConnected(RescueInfoActivity.this)) {
                        showToastShort(R.string.locut_message_connection_error);
                        return;
                    }
                    tvError.setOnClickListener(null);
                    setLoading(true);
                    loadContent();
                }
            });
        } else {
            onLoadingError(getString(R.string.locut_message_error_loading));
        }

        // GONE rather than INVISIBLE, so the error text is laid out as the only visible content.
        pbContent.setVisibility(View.GONE);
        scroll.setVisibility(View.GONE);
        tvError.setVisibility(View.VISIBLE);
    }
}
