/*
 * Shows and saves the signed-in user's settings: news, notification, push and sound flags plus the
 * app language. onCreate binds the views, fills the language spinner, attaches listeners and then
 * loads the shared User into the controls, while the spinner listener keeps languageSelect in step
 * with the chosen item. Save sends every value to the web service, and only a successful reply
 * updates the shared User, the stored preferences and the app locale, re-translates the labels and
 * posts a UserLocaleChangedEvent.
 */
package com.calbenor.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.calbenor.R;
import com.calbenor.activity.controller.NotificationsManager;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.model.MyLanguage;
import com.calbenor.model.User;
import com.calbenor.util.AnalytcsUtils;
import com.calbenor.util.ConstantConfig;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONObject;

public class PreferencesActivity extends BaseActionBarActivity {


    private CheckBox cbNews, cbNotifications, cbPushNotifications, cbSoundNotifications;
    private Spinner spnLanguage;
    private Button btnSave;
    private User user;
    /**
     * ISO locale code of the language to save; filled from the user in setData and replaced by the
     * spinner listener on each selection.
     */
    private String languageSelect = "";
    /**
     * Private preferences file named by Tag.PREFS_USER, where the language code and sound flag are
     * written after a successful save.
     */
    private SharedPreferences prefs;

    private ProgressBar pbContent;
    private ScrollView scroll;
    private TextView tvError;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);

        prefs = this.getSharedPreferences(
                Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setActionbarTitleCustomFont(getString(R.string.app_settings));

        setScreenComponents();

        // The picker must be built before setData, which looks up the user's language in
        // mLanguages to choose the spinner position.
        configureLanguagePicker();

        setListeners();

        setData();

    }

    @Override
    public void onStart() {
        super.onStart();

        sendScreenAnalytcs(AnalytcsUtils.Screen.PREFERENCES);
    }


    public void setScreenComponents() {
        cbNews = (CheckBox) findViewById(R.id.cbNews);

        cbNotifications = (CheckBox) findViewById(R.id.cbNotifications);

        cbPushNotifications = (CheckBox) findViewById(R.id.cbPushNotifications);

        cbSoundNotifications = (CheckBox) findViewById(R.id.cbSoundNotifications);

        spnLanguage = (Spinner) findViewById(R.id.spnLanguage);

        btnSave = (Button) findViewById(R.id.btnSave);
        pbContent = (ProgressBar) findViewById(R.id.pb_activity_preferences_content);

        scroll = (ScrollView) findViewById(R.id.sv_activity_preferences_content);
        tvError = (TextView) findViewById(R.id.tv_activity_preferences_error);

    }

    public void setListeners() {
        btnSave.setOnClickListener(this);
        spnLanguage.setOnItemSelectedListener(spLanguageItemListener);
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The request carries the current checkbox states and languageSelect; nothing local
            // changes until the handler's onSuccess runs.
            case R.id.btnSave:

                WSFunctions wsFunctions = new WSFunctions(this, true, 0);
                wsFunctions.updateProfileOptions(user.getId(), languageSelect, cbNews.isChecked(),
                        cbNotifications.isChecked(), cbPushNotifications.isChecked(),
                        cbSoundNotifications.isChecked(), updateProfileOptionsHandler);
                break;
            // Tapping the error text reloads the controls from the shared User.
            case R.id.tv_activity_preferences_error:

                setData();
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                onBackPressed();
                return false;

        }
        return super.onOptionsItemSelected(item);
    }

    private WSResponseHandler updateProfileOptionsHandler = new WSResponseHandler() {

        @Override
        public void onSuccess(JSONObject jsonObject) {

            // The reply can arrive after the activity is destroyed, so in that case no user, views
            // or toasts are touched.
            if (isDestroyed())
                return;

            user.setEnableNews(cbNews.isChecked());
            user.setEnableNotifications(cbNotifications.isChecked());
            user.setLanguage(languageSelect);
            user.setEnableSound(cbSoundNotifications.isChecked());
            user.setEnablePush(cbPushNotifications.isChecked());
            User.setSharedUser(user);
            User.updateSharedUser(null);

            // With push turned off, the notifications manager is obtained with this activity, its
            // request controller and the updated user before the static notificationDisabled call.
            if (!user.isEnablePush()) {
                NotificationsManager.getInstance(PreferencesActivity.this, getRequestController(), user);
                NotificationsManager.notificationDisabled();
            }

            // The language and sound choice are mirrored into the preferences file under their Tag
            // keys; apply writes them asynchronously.
            prefs.edit().putString(Tag.LANGUAGE_CODE.getDescription(), languageSelect)
                    .putBoolean(Tag.PREFS_SFX.getDescription(), cbSoundNotifications.isChecked())
                    .apply();

            Utils.updateApplicationLanguage(PreferencesActivity.this, languageSelect);

            // Labels on screen were resolved in the old locale, so they are read again after the
            // locale update to show the new language without recreating the activity.
            reloadViewsLanguage();

            showToastLong(R.string.sem_descricao_16);

            // Lets other EventBus subscribers react to the saved locale.
            EventBus.getDefault().post(new UserLocaleChangedEvent());
        }

        @Override
        public void onError(JSONObject jsonObject, JSONObject jsnErrors) {
            if (isDestroyed())
                return;

            // Shows the messages WSUtils extracts from the error response; the controls keep their
            // unsaved values.
            showToastLong(WSUtils.getMessagesWS(PreferencesActivity.this, jsonObject));
        }
    };


    /**
     * One MyLanguage per entry of ConstantConfig.AVAILABLE_LANGUAGES, in that order, so spinner
     * positions equal list indices.
     */
    ArrayList<MyLanguage> mLanguages;


    private void configureLanguagePicker() {

        mLanguages = new ArrayList<>();

        for (String lang : ConstantConfig.AVAILABLE_LANGUAGES) {
            mLanguages.add(new MyLanguage(lang));
        }

        ArrayAdapter<MyLanguage> dataAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, mLanguages);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnLanguage.setAdapter(dataAdapter);
    }

    private AdapterView.OnItemSelectedListener spLanguageItemListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes mLanguages directly because the adapter is backed by that same
            // list.
            languageSelect = mLanguages.get(position).getIsoLocale();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Copies the shared User into the controls; runs from onCreate and when the error text is
     * clicked.
     */
    private void setData() {
        user = User.getSharedUser();

        languageSelect = user.getLanguage();
        cbNews.setChecked(user.isEnableNews());
        cbPushNotifications.setChecked(user.isEnablePush());
        cbSoundNotifications.setChecked(user.isEnableSfx());
        cbNotifications.setChecked(user.isEnableNotifications());

        // indexOf compares a new MyLanguage built from the stored code with the list items through
        // MyLanguage's equality. Changing the selection can fire the item listener, which then
        // sets languageSelect from the chosen item.
        spnLanguage.setSelection(mLanguages.indexOf(new MyLanguage(user.getLanguage())));
    }

    /**
     * Re-reads each label and the save button text from resources so they appear in the newly
     * applied language.
     */
    private void reloadViewsLanguage() {
        ((TextView) findViewById(R.id.tvNews)).setText(getString(R.string.app_settings_12));
        ((TextView) findViewById(R.id.tvNotifications)).setText(getString(R.string.app_settings_13));
        ((TextView) findViewById(R.id.tvLanguague)).setText(getString(R.string.sem_descricao_15));
        ((TextView) findViewById(R.id.tvPushNotification)).setText(getString(R.string.app_push_notification_1));
        ((TextView) findViewById(R.id.tvSoundNotification)).setText(getString(R.string.app_push_notification_2));

        ((Button) findViewById(R.id.btnSave)).setText(getString(R.string.app_save));

        setActionbarTitleCustomFont(getString(R.string.app_settings));
    }

    /**
     * Marker event with no data, posted after a successful save.
     */
    public static class UserLocaleChangedEvent {
    }


}
