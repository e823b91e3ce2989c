/*
 * Handles sign-in and sign-out for one activity. It builds email, Facebook and Google login
 * requests and hands them to the RequestController, and it opens the screens for social data
 * confirmation, activation codes, account linking and email change. After a successful login, both
 * afterLoginNetwork overloads run the same steps in the same order: set the ad and sound flags,
 * attach category data, publish the shared user, switch the app language, and save ids and
 * encrypted credentials in the PREFS_USER preferences. They then point WSJob at the user, register
 * for GCM, fetch purchase plans, open MenuActivity and finish the current activity. The static
 * logout reverses this state and returns to LoginActivity.
 */
package com.calbenor.activity.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.calbenor.R;
import com.calbenor.activity.ActivationActivity;
import com.calbenor.activity.LoginActivity;
import com.calbenor.activity.MenuActivity;
import com.calbenor.activity.SocialDataConfirmationActivity;
import com.calbenor.activity.SocialLinkAccountActivity;
import com.calbenor.custom.BaseActionBarActivity;
import com.calbenor.facebook.FacebookManager;
import com.calbenor.model.CategoriesInfo;
import com.calbenor.model.ModelGeneric;
import com.calbenor.model.Plans;
import com.calbenor.model.PushNotification;
import com.calbenor.model.SpecialCategories;
import com.calbenor.model.SpecialCategory;
import com.calbenor.model.User;
import com.calbenor.model.WSHelpInfo;
import com.calbenor.model.WSLogin;
import com.calbenor.util.GCMUtils;
import com.calbenor.util.Security;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.webserviceconnect.WSFunctions;
import com.calbenor.webserviceconnect.WSUtils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;
import com.calbenor.webserviceconnect.jobs.WSJob;
import com.calbenor.webserviceconnect.request.LoginFacebookRequest;
import com.calbenor.webserviceconnect.request.LoginGoogleRequest;
import com.calbenor.webserviceconnect.request.LoginRequest;
import com.calbenor.webserviceconnect.request.ResendCodeRequest;
import com.calbenor.webserviceconnect.request.SpecialCategoryRulesAcceptRequest;
import com.calbenor.webserviceconnect.request.SpecialCategoryRulesInfoRequest;
import com.sromku.simple.fb.entities.Profile;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;
import org.parceler.Parcels;

public class LoginController {
    /**
     * Used only as the log tag when the purchase plan request fails.
     */
    private String CLASS_TAG = LoginController.class.getCanonicalName();
    private Activity activity;
    /**
     * Opened once in the constructor on the private PREFS_USER file; logout clears the same file
     * through its own handle because it is static.
     */
    private SharedPreferences prefs;

    /**
     * Assigned only by the JSON overload of afterLoginNetwork; the typed overload works on a local
     * variable and leaves this field unchanged.
     */
    private User user;
    /**
     * Null unless setPushNotification was called; when set, it is forwarded to MenuActivity as a
     * Parcels-wrapped extra.
     */
    private PushNotification pushNotification;

    /**
     * Every typed request in this class goes through this controller, and the given listener
     * receives the parsed result.
     */
    private RequestController requestController;

    public LoginController(Activity activity, RequestController requestController) {
        this.activity = activity;
        this.requestController = requestController;
        this.prefs = activity.getSharedPreferences(Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE);
    }

    /**
     * Older callback path: the handler receives raw JSON, which the JSON overload of
     * afterLoginNetwork accepts together with the same email and hashed password so they can be
     * stored.
     */
    @Deprecated
    public void loginNetwork(String email, String md5Password, String activationCode, WSResponseHandler responseHandler) {
        WSFunctions wsFunctions = new WSFunctions(activity, false, 0);
        wsFunctions.login(email, md5Password, activationCode, responseHandler);
    }

    /**
     * The language comes from the current shared user, not from a parameter, so
     * User.getSharedUser() must be non-null before this is called.
     */
    public void loginNetwork(String email, String md5Password, String activationCode, AbstractRequestListener<WSLogin> listener) {
        LoginRequest request = new LoginRequest();
        request.setEmail(email);
        request.setPassword(md5Password);
        request.setActivationCode(activationCode);
        request.setLanguage(User.getSharedUser().getLanguage());

        requestController.execute(request, listener);
    }

    /**
     * Older Facebook path that sends the social library's Profile directly; the result reaches the
     * handler as raw JSON.
     */
    @Deprecated
    public void loginFacebook(Profile profile, boolean showDialog, boolean cancelable, WSResponseHandler responseHandler) {
        WSFunctions wsFunctions = new WSFunctions(activity, showDialog, cancelable, 0);
        wsFunctions.fbLogin(profile, null, responseHandler);
    }

    /**
     * Copies the profile fields of the given User into the request, using the Facebook id as the
     * social id; isConfirmData is passed through unchanged.
     */
    public void loginFacebook(User user, boolean isConfirmData, AbstractRequestListener<WSLogin> listener) {
        LoginFacebookRequest request = new LoginFacebookRequest();
        request.setFirstName(user.getFirstName());
        request.setLastName(user.getLastName());
        request.setEmail(user.getEmail());
        request.setGender(user.getGender());
        request.setBirthDate(user.getBirthDate());
        request.setCountry(user.getCountry());
        request.setSocialId(user.getIdFacebook());
        request.setLanguage(user.getLanguage());
        request.setPassword(user.getPassword());
        request.setIsConfirmData(isConfirmData);

        requestController.execute(request, listener);
    }

    /**
     * Mirrors loginFacebook field for field, except for the request type and the Google id as the
     * social id, so a field added to one should be added to the other.
     */
    public void loginGooglePlus(User user, boolean isConfirmData, AbstractRequestListener<WSLogin> listener) {
        LoginGoogleRequest request = new LoginGoogleRequest();
        request.setFirstName(user.getFirstName());
        request.setLastName(user.getLastName());
        request.setEmail(user.getEmail());
        request.setGender(user.getGender());
        request.setBirthDate(user.getBirthDate());
        request.setCountry(user.getCountry());
        request.setSocialId(user.getIdGooglePlus());
        request.setLanguage(user.getLanguage());
        request.setPassword(user.getPassword());
        request.setIsConfirmData(isConfirmData);

        requestController.execute(request, listener);
    }

    /**
     * Only values that pass isValidValue become extras, so the confirmation screen sees a missing
     * extra instead of empty or "null" text. The country is taken from the profile location's
     * name, and FACEBOOK_LOGIN marks where the data came from.
     */
    public void showSocialConfirmation(Profile userProfile) {
        Intent intentConfirm = new Intent(activity, SocialDataConfirmationActivity.class);

        if (isValidValue(userProfile.getId())) {
            intentConfirm.putExtra(Tag.SOCIAL_ID.getDescription(), userProfile.getId());
        }
        if (isValidValue(userProfile.getEmail())) {
            intentConfirm.putExtra(Tag.SOCIAL_EMAIL.getDescription(), userProfile.getEmail());
        }
        if (isValidValue(userProfile.getFirstName())) {
            intentConfirm.putExtra(Tag.SOCIAL_FIRST_NAME.getDescription(), userProfile.getFirstName());
        }
        if (isValidValue(userProfile.getLastName())) {
            intentConfirm.putExtra(Tag.SOCIAL_LAST_NAME.getDescription(), userProfile.getLastName());
        }
        if (isValidValue(userProfile.getLocation().getName())) {
            intentConfirm.putExtra(Tag.SOCIAL_COUNTRY.getDescription(), userProfile.getLocation().getName());
        }
        if (isValidValue(userProfile.getGender())) {
            intentConfirm.putExtra(Tag.SOCIAL_GENDER.getDescription(), userProfile.getGender());
        }
        if (isValidValue(userProfile.getBirthday())) {
            intentConfirm.putExtra(Tag.SOCIAL_BIRTHDAY.getDescription(), userProfile.getBirthday());
        }
        if (isValidValue(userProfile.getLocale())) {
            intentConfirm.putExtra(Tag.SOCIAL_LOCALE.getDescription(), userProfile.getLocale());
        }
        if (isValidValue(userProfile.getPicture())) {
            intentConfirm.putExtra(Tag.SOCIAL_PROFILE_PICTURE.getDescription(), userProfile.getPicture());
        }

        intentConfirm.putExtra(Tag.FACEBOOK_LOGIN.getDescription(), true);

        activity.startActivity(intentConfirm);
    }

    /**
     * Uses the same extra keys as the Profile overload, so the confirmation screen can tell the
     * providers apart only by the GOOGLE_LOGIN flag. The Google id is the social id, the image
     * fills the picture key, and no locale is sent.
     */
    public void showSocialConfirmation(User user) {
        Intent intentConfirm = new Intent(activity, SocialDataConfirmationActivity.class);

        if (isValidValue(user.getIdGooglePlus())) {
            intentConfirm.putExtra(Tag.SOCIAL_ID.getDescription(), user.getIdGooglePlus());
        }
        if (isValidValue(user.getEmail())) {
            intentConfirm.putExtra(Tag.SOCIAL_EMAIL.getDescription(), user.getEmail());
        }
        if (isValidValue(user.getFirstName())) {
            intentConfirm.putExtra(Tag.SOCIAL_FIRST_NAME.getDescription(), user.getFirstName());
        }
        if (isValidValue(user.getLastName())) {
            intentConfirm.putExtra(Tag.SOCIAL_LAST_NAME.getDescription(), user.getLastName());
        }
        if (isValidValue(user.getCountry())) {
            intentConfirm.putExtra(Tag.SOCIAL_COUNTRY.getDescription(), user.getCountry());
        }
        if (isValidValue(user.getGender())) {
            intentConfirm.putExtra(Tag.SOCIAL_GENDER.getDescription(), user.getGender());
        }
        if (isValidValue(user.getBirthDate())) {
            intentConfirm.putExtra(Tag.SOCIAL_BIRTHDAY.getDescription(), user.getBirthDate());
        }
        if (isValidValue(user.getImage())) {
            intentConfirm.putExtra(Tag.SOCIAL_PROFILE_PICTURE.getDescription(), user.getImage());
        }

        intentConfirm.putExtra(Tag.GOOGLE_LOGIN.getDescription(), true);
        activity.startActivity(intentConfirm);
    }

    /**
     * Expects a "user" object in data: getJSONObject throws if it is missing, and the catch below
     * then shows a generic error toast. Email and password come from the caller, not from the
     * response.
     */
    @Deprecated
    public void afterLoginNetwork(JSONObject data, String email, String md5Password) {
        try {
            JSONObject userJSON = data.getJSONObject("user");

            // The bonus values are read as strings and passed to the menu unchanged.
            String bonusLoginQis = ModelGeneric.getAttributeValueString(data, "bonus_login");
            String bonusLoginNeuros = ModelGeneric.getAttributeValueString(data, "bonus_login_neuros");
            String bonusBirthdayNeuros = ModelGeneric.getAttributeValueString(data, "bonus_birthday_neuros");

            user = new User(userJSON);

            // Premium users get no ads; the flag is set through a static call, so it is not tied
            // to this activity.
            BaseActionBarActivity.setShouldShowAds(!user.isPremium());

            prefs.edit().putBoolean(Tag.PREFS_SFX.getDescription(), user.isEnableSfx()).apply();

            // Both sections are optional and are attached only when present; otherwise the user
            // keeps what its constructor set.
            if (data.has("categories_info")) {
                JSONObject categoriesJSON = data.getJSONObject("categories_info");
                CategoriesInfo categoriesInfo = new CategoriesInfo(categoriesJSON);
                user.setCategoriesInfo(categoriesInfo);
            }

            if (data.has("special_categories")) {
                // The special categories arrive as a string value and are parsed by
                // SpecialCategories.
                SpecialCategories specialCategories = new SpecialCategories(ModelGeneric.getAttributeValueString(data, "special_categories"));
                user.setSpecialCategories(specialCategories.getSpecialCategories());
            }

            // Publishes the user app-wide and tags Crittercism crash reports with the user's
            // email.
            User.setSharedUser(user);
            Crittercism.setUsername(user.getEmail());

            Utils.updateApplicationLanguage(activity.getApplicationContext(), user.getLanguage());

            prefs.edit().putString(Tag.ID_USER.getDescription(), user.getId()).
                    putString(Tag.ID_USER_FACEBOOK.getDescription(), user.getIdFacebook()).
                    apply();

            // Credentials are saved encrypted; an empty value removes the saved key instead of
            // keeping one from an earlier account. For example, a call with an empty email deletes
            // the EMAIL entry.
            if (!TextUtils.isEmpty(email)) {
                prefs.edit().putString(Tag.EMAIL.getDescription(), Security.encrypt(email)).apply();
            } else {
                prefs.edit().remove(Tag.EMAIL.getDescription()).apply();
            }
            if (!TextUtils.isEmpty(md5Password)) {
                prefs.edit().putString(Tag.PASSWORD.getDescription(), Security.encrypt(md5Password)).apply();
            } else {
                prefs.edit().remove(Tag.PASSWORD.getDescription()).apply();
            }
            prefs.edit().putString(Tag.LANGUAGE_CODE.getDescription(), user.getLanguage()).apply();
            // The friend-suggestion flag is reset to true on every login.
            prefs.edit().putBoolean(Tag.PREFS_SHOW_SUGGEST_FRIENDS.getDescription(), true).apply();

            // WSJob holds these in static state, so later jobs carry this user's id and language.
            WSJob.setCurrentIdUser(user.getId());
            WSJob.setCurrentLanguage(user.getLanguage());

            // A GCM registration failure is only printed, so it cannot abort the login or stop the
            // menu from opening.
            try {
                GCMUtils.registerWithGCM(activity);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            // Runs asynchronously; the menu opens without waiting for the plans.
            requestPlansProject(user.getId(), user.getLanguage());

            Intent intent = new Intent(activity, MenuActivity.class);
            // Passes the fixed value 11 as the fragment to open.
            intent.putExtra(Tag.FRAGMENT_TO_OPEN.getDescription(), 11);
            intent.putExtra(Tag.BONUS_LOGIN_NEUROS.getDescription(), bonusLoginNeuros);
            intent.putExtra(Tag.BONUS_LOGIN_QIS.getDescription(), bonusLoginQis);
            intent.putExtra(Tag.BONUS_BIRTHDAY_NEUROS.getDescription(), bonusBirthdayNeuros);
            if (pushNotification != null)
                intent.putExtra(Tag.PUSH_NOTIFICATION.getDescription(), Parcels.wrap(pushNotification));

            // CLEAR_TOP removes any activities above an existing MenuActivity in the task, and
            // finish() closes the login screen so Back does not return to it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();

        } catch (Exception e){
            Toast.makeText(activity, activity.getString(R.string.error_unexpected_generic), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Typed path. The bonus extras go out as Strings, as in the JSON path, under the same keys.
     */
    public void afterLoginNetwork(WSLogin login) {
        // Takes the user and its optional sections from the parsed response instead of JSON. Email
        // and password are read from that user rather than from parameters, and the Google id is
        // saved as well.
        try {
            WSLogin.LoginData data = login.getData();
            User user = data.getUser();

            // The bonuses are ints here and are turned into strings only when they are put into
            // the intent.
            int bonusBirthdayNeuros = data.getBonusBirthdayNeuros();
            int bonusLoginNeuros = data.getBonusLoginNeuros();
            int bonusLoginQis = data.getBonusLogin();

            CategoriesInfo categoriesInfo = data.getCategoriesInfo();
            List<SpecialCategory> specialCategories = data.getSpecialCategories();

            BaseActionBarActivity.setShouldShowAds(!user.isPremium());
            prefs.edit().putBoolean(Tag.PREFS_SFX.getDescription(), user.isEnableSfx()).apply();

            // A null section means it was absent from the response, and the user's own value is
            // kept.
            if (categoriesInfo != null) {
                user.setCategoriesInfo(categoriesInfo);
            }

            if (specialCategories != null) {
                user.setSpecialCategories(specialCategories);
            }

            User.setSharedUser(user);
            Crittercism.setUsername(user.getEmail());

            Utils.updateApplicationLanguage(activity.getApplicationContext(), user.getLanguage());

            prefs.edit().putString(Tag.ID_USER.getDescription(), user.getId()).
                    putString(Tag.ID_USER_FACEBOOK.getDescription(), user.getIdFacebook()).
                    putString(Tag.ID_USER_GOOGLE.getDescription(), user.getIdGooglePlus()).
                    apply();

            // For a social login with no password, the PASSWORD key is removed rather than left
            // over from a previous session.
            if (!StringUtils.isEmpty(user.getEmail())) {
                prefs.edit().putString(Tag.EMAIL.getDescription(), Security.encrypt(user.getEmail())).apply();
            } else {
                prefs.edit().remove(Tag.EMAIL.getDescription()).apply();
            }
            if (!StringUtils.isEmpty(user.getPassword())) {
                prefs.edit().putString(Tag.PASSWORD.getDescription(), Security.encrypt(user.getPassword())).apply();
            } else {
                prefs.edit().remove(Tag.PASSWORD.getDescription()).apply();
            }
            prefs.edit().putString(Tag.LANGUAGE_CODE.getDescription(), user.getLanguage()).apply();
            prefs.edit().putBoolean(Tag.PREFS_SHOW_SUGGEST_FRIENDS.getDescription(), true).apply();

            WSJob.setCurrentIdUser(user.getId());
            WSJob.setCurrentLanguage(user.getLanguage());

            try {
                GCMUtils.registerWithGCM(activity);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            requestPlansProject(user.getId(), user.getLanguage());

            Intent intent = new Intent(activity, MenuActivity.class);
            intent.putExtra(Tag.FRAGMENT_TO_OPEN.getDescription(), 11);
            // String.valueOf turns 5 into "5", and a bonus of 0 is still sent as "0" instead of
            // being left out.
            intent.putExtra(Tag.BONUS_LOGIN_NEUROS.getDescription(), String.valueOf(bonusLoginNeuros));
            intent.putExtra(Tag.BONUS_LOGIN_QIS.getDescription(), String.valueOf(bonusLoginQis));
            intent.putExtra(Tag.BONUS_BIRTHDAY_NEUROS.getDescription(), String.valueOf(bonusBirthdayNeuros));
            if (pushNotification != null)
                intent.putExtra(Tag.PUSH_NOTIFICATION.getDescription(), Parcels.wrap(pushNotification));

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();

        } catch (Exception e){
            Toast.makeText(activity, activity.getString(R.string.error_unexpected_generic), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Static, so any activity can sign out without a controller. The steps run in order:
     * disconnect the chat, clear the preferences, tell the server, drop the shared user, sign out
     * of Google and Facebook, and restart at LoginActivity.
     */
    public static void logout(Activity activity) {
        ChatClientManager chatClientManager = ChatClientManager.getInstance(null, null, null);
        if (chatClientManager != null) {
            chatClientManager.disconnect();
        }
        SharedPreferences prefs = activity.getSharedPreferences(Tag.PREFS_USER.getDescription(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // commit writes synchronously, so the preferences are empty before the following steps
        // run.
        editor.commit();
        
        WSFunctions function = new WSFunctions(activity, false, false, 0);
        // Reads the id and push token from the shared user, so it has to run before
        // setSharedUser(null) below.
        function.logout(User.getSharedUser().getId(), User.getSharedUser().getPushToken());

        User.setSharedUser(null);
        GoogleManager.signOut(activity);
        FacebookManager fbManager = new FacebookManager(activity);
        fbManager.logout();

        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the whole task, leaving LoginActivity as its
        // only activity, so Back cannot reach the signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }


    /**
     * Has an effect only if called before afterLoginNetwork builds the menu intent.
     */
    public void setPushNotification(PushNotification pushNotification) {
        this.pushNotification = pushNotification;
    }

    /**
     * Asks the server to resend the activation code for this user; the listener receives the raw
     * JSON response.
     */
    public void resendToken(User user, AbstractRequestListener<JSONObject> listener) {
        ResendCodeRequest request = new ResendCodeRequest();
        request.setIdUser(user.getId());
        request.setEmail(user.getEmail());
        request.setLanguage(user.getLanguage());

        requestController.execute(request, listener);
    }

    /**
     * Opens ActivationActivity with the user wrapped by Parcels; showScreenChangeEmail opens the
     * same screen and differs only by the CHANGE_EMAIL flag.
     */
    public void showScreenAccessCode(User user) {
        Intent intent = new Intent(activity, ActivationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(Tag.USER.getDescription(), Parcels.wrap(user));
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Both flags are passed exactly as given, so the caller decides which provider is being
     * linked.
     */
    public void showScreenLinkAccount(User user, boolean isFacebook, boolean isGoogle) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(Tag.USER.getDescription(), Parcels.wrap(user));

        bundle.putBoolean(Tag.FACEBOOK_LOGIN.getDescription(), isFacebook);
        bundle.putBoolean(Tag.GOOGLE_LOGIN.getDescription(), isGoogle);

        Intent intent = new Intent(activity, SocialLinkAccountActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Starts LoginActivity with the user extra and no flags, so it is stacked on top of the
     * current activity.
     */
    public void openScreenLoginAccessCode(User user) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra(Tag.USER.getDescription(), Parcels.wrap(user));
        activity.startActivity(intent);
    }

    public void showScreenChangeEmail(User user) {
        Intent intent = new Intent(activity, ActivationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(Tag.USER.getDescription(), Parcels.wrap(user));
        bundle.putBoolean(Tag.CHANGE_EMAIL.getDescription(), true);
        intent.putExtras(bundle);
        activity.startActivity(intent);

    }

    /**
     * Requests the rules text for one special category in the given language; the listener
     * receives it as WSHelpInfo.
     */
    public void loadSpecialCategoryRules(String language, String idSpecialCategory,
        AbstractRequestListener<WSHelpInfo> listener) {

        SpecialCategoryRulesInfoRequest request = new SpecialCategoryRulesInfoRequest();
        request.setLanguage(language);
        request.setIdSpecialCategory(idSpecialCategory);
        requestController.execute(request, listener);
    }

    /**
     * Sends the user's acceptance for the given special category id, taking the language and user
     * id from the user; the listener receives no body.
     */
    public void acceptRio2016Rules(User user, String idSpecialCategory, AbstractRequestListener<Void> listener) {
        SpecialCategoryRulesAcceptRequest request = new SpecialCategoryRulesAcceptRequest();
        request.setLanguage(user.getLanguage());
        request.setIdUser(user.getId());
        request.setIdSpecialCategory(idSpecialCategory);
        requestController.execute(request, listener);
    }

    // Helpers

    private void requestPlansProject(String idUser, String language) {
        WSFunctions functions = new WSFunctions(activity, 0);
        functions.getPurchasePlansCalbenor(idUser, language, new WSResponseHandler() {
            @Override
            public void onSuccess(JSONObject data) {
                Plans.saveInSharedPreferences(activity, data);
            }

            @Override
            public void onError(JSONObject json, JSONObject data) {
                Log.e(CLASS_TAG, WSUtils.getMessagesWS(activity, json));
            }
        });
    }

    /**
     * Rejects null, empty and the literal text "null": isValidValue("null") and isValidValue("")
     * are false, while isValidValue("Ana") is true.
     */
    private boolean isValidValue(String value) {
        return !StringUtils.isEmpty(value) && !"null".equals(value);
    }
}
