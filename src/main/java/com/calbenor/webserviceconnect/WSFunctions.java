/*
 * Builds form parameter lists for a remote web service and starts one asynchronous WSRequest per
 * call. A request method first gets the common pairs from getInjectedParams, then adds its own
 * pairs, picks an endpoint from the Url enum, wraps it all in a WSRequest and hands that to
 * executeAsyncTask, which returns at once; the reply goes to the caller's WSResponseHandler. The
 * instance state (context, progress-dialog and cancelable flags, and the optional "_p" project
 * flag) is set in the constructor or the setters and is read by each later call. Changing a flag
 * therefore affects only requests built after the change.
 */
package com.calbenor.webserviceconnect;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.calbenor.CalbenorApplication;
import com.calbenor.model.User;
import com.calbenor.util.ConstantConfig;
import com.calbenor.util.Security;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;
import com.calbenor.webserviceconnect.handler.WSResponseHandler;
import com.sromku.simple.fb.entities.Profile;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance can fire many requests. Each method builds a fresh parameter list, so calls do not
 * share or mutate each other's lists; only the fields below are shared.
 */
public class WSFunctions {
	private List<String> projectsWillConvertCurrency = Arrays.asList("_p6");
	/**
	 * Name of an extra request parameter, e.g. "_p6" for application id 6, sent with value "1". It
	 * stays null when the id is 0 or negative, and then no such pair is added.
	 */
	private String base;
	private int idApp = 0;
	/**
	 * Only requests built with the six-argument WSRequest constructor receive this flag and the
	 * cancelable flag; calls that use the four-argument constructor do not pass them on.
	 */
	private boolean showProgressDialog;
	private boolean cancelable;
	private Context context;

	/**
	 * Main constructor that the other two delegate to. The context is handed to each WSRequest,
	 * and idApplication decides the project flag parameter.
	 */
	public WSFunctions(Context context, boolean showProgressDialog,
			boolean cancelable, int idApplication) {
		this.context = context;
		this.showProgressDialog = showProgressDialog;
		this.cancelable = cancelable;
		this.idApp = idApplication;
		this.base = null;
		// Only a positive id produces a flag, so 0 means "no project": idApplication 6 gives base
		// "_p6", while 0 or -1 leaves base null.
		if (idApplication > 0)
			this.base = "_p" + idApplication;
	}

	/**
	 * Keeps requests cancelable by default and only lets the caller choose whether a progress
	 * dialog is shown.
	 */
	public WSFunctions(Context context, boolean showProgressDialog,
			int idApplication) {
		this(context, showProgressDialog, true, idApplication);
	}

	/**
	 * Quiet default: no progress dialog, cancelable requests.
	 */
	public WSFunctions(Context context, int idApplication) {
		this(context, false, true, idApplication);
	}

	/**
	 * Affects only requests created after this call; a WSRequest already running keeps the value
	 * it was built with.
	 */
	public void showProgressDialog(boolean showProgressDialog) {
		this.showProgressDialog = showProgressDialog;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}
	
	/**
	 * From Honeycomb on, plain execute() runs AsyncTasks one at a time on a single background
	 * thread, so the thread pool executor is chosen there to let several web service calls run at
	 * the same time. Older platforms fall back to execute(), whose default behaviour there is
	 * already parallel.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static<T> void executeAsyncTask(AsyncTask<T, ?, ?> asyncTask, T... params) {
		// The annotation above only silences the lint check; this runtime test is what keeps
		// executeOnExecutor from being called on platforms that lack it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			asyncTask.execute(params);
		}
	}

	// Login Functions
	public void login(String login, String password, String activationCode, WSResponseHandler wsResponseHandler) {
		// The common list already holds origin, version, language, the optional project flag,
		// timestamp and nonce; the login pairs are appended after them.
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("login", login));
		// The password passes through Security.encodePassword before being sent. The activation
		// code is added only when StringUtils.isEmpty reports it non-empty, so both null and ""
		// leave the key out.
		params.add(new BasicNameValuePair("password", Security.encodePassword(password)));
		if (!StringUtils.isEmpty(activationCode))
			params.add(new BasicNameValuePair("activation_code", activationCode));
		
		// With the argument 0 the switch in getLoginUrlForProject takes its default branch, so
		// this resolves to LOGIN_DEFAULT.
		String loginUrl = getLoginUrlForProject(0);
		// Uses the constructor that carries the dialog and cancelable flags, so a login can show a
		// blocking progress dialog if the instance was built with one.
		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, loginUrl, params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * The parameter shadows the idApp field. Only the value 7 selects LOGIN_BOBS; any other
	 * number, including 0, selects LOGIN_DEFAULT. The URL is read through getDescription(), not
	 * getUrl().
	 */
	private String getLoginUrlForProject(int idApp) {
		switch (idApp) {
		case 7:
			return Url.LOGIN_BOBS.getDescription();

		default:
			return Url.LOGIN_DEFAULT.getDescription();
		}
	}

	/**
	 * City and state are optional and are left out when null. The remaining fields are always
	 * added, even when their values are null or empty.
	 */
	public void signup(String fName, String lName, String email,
			String password, String city, String state, String country,
			String gender, String birthdate,String languageCode,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("fname", fName));
		params.add(new BasicNameValuePair("lname", lName));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("password", password));
		if (city != null)
			params.add(new BasicNameValuePair("city", city));
		if (state != null)
			params.add(new BasicNameValuePair("state", state));
		params.add(new BasicNameValuePair("country", country));
		params.add(new BasicNameValuePair("gender", gender));
		params.add(new BasicNameValuePair("birth_date", birthdate));
		params.add(new BasicNameValuePair("language", languageCode));

		// Signup is routed through the dialog-aware constructor, so the instance's
		// showProgressDialog and cancelable settings apply.
		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.SIGNUP.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * Sends only the email on top of the common pairs.
	 */
	public void recoverPassword(String email,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("email", email));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,
				Url.PROFILE_RECOVER_PASSWORD.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * id_category is omitted when null. The language code argument is not added here; the language
	 * pair comes from the shared user inside getInjectedParams.
	 */
	public void listQuestionSubCategories(String idUser, String idCategorie, String languageCode,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		if (idCategorie != null)
			params.add(new BasicNameValuePair("id_category", idCategorie));

		// Four-argument constructor: the instance's dialog and cancelable flags are not passed for
		// this listing.
		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.CATEGORIES_PLAY_LIST.getUrl(), params);
		executeAsyncTask(wsRequest);
	}

	/**
	 * filterPremium and filterAvailable must be non-null, since isEmpty() is called on them. An
	 * empty string omits the matching key, so "" means "no filter" on the server side.
	 */
	public void listPrizesHighlights(String idUser, String languageCode, String order,
			String filterPremium, String filterAvailable, final int limit,
			final int page, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("order", order));
		if (!filterPremium.isEmpty()){
			params.add(new BasicNameValuePair("premium_prize", filterPremium));
		}
		if (!filterAvailable.isEmpty()){
			params.add(new BasicNameValuePair("available_prize", filterAvailable));
		}
		// Paging values are sent as decimal strings, e.g. limit 20 and page 3 become "20" and "3".
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));

		// The endpoint string is converted to a URI so the URI-taking WSRequest constructor can be
		// used. If the string cannot be parsed, the exception is only printed and uri is still
		// null when WSRequest is built.
		URI uri = null;
		try {
			uri = new URI(Url.PRIZE_LIST_HIGHLIGHTS.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Same parameters and filter rules as listPrizesHighlights; only the endpoint differs
	 * (PRIZE_LIST_PREMIUM).
	 */
	public void listPrizesPremium(String idUser, String languageCode, String order,
			String filterPremium, String filterAvailable, final int limit,
			final int page, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("order", order));
		if (!filterPremium.isEmpty()){
			params.add(new BasicNameValuePair("premium_prize", filterPremium));
		}
		if (!filterAvailable.isEmpty()){
			params.add(new BasicNameValuePair("available_prize", filterAvailable));
		}
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		
		URI uri = null;
		try {
			uri = new URI(Url.PRIZE_LIST_PREMIUM.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}

	/**
	 * Same parameters and filter rules as the highlights and premium lists, posted to
	 * PRIZE_LIST_REDEEMABLE.
	 */
	public void listPrizesRedeemable(String idUser, String languageCode, String order, String filterPremium,
			String filterAvailable, final int limit, final int page,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("order", order));
		if (!filterPremium.isEmpty()){
			params.add(new BasicNameValuePair("premium_prize", filterPremium));
		}
		if (!filterAvailable.isEmpty()){
			params.add(new BasicNameValuePair("available_prize", filterAvailable));
		}
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));

		URI uri = null;
		try {
			uri = new URI(Url.PRIZE_LIST_REDEEMABLE.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Unlike the other prize lists, order is an int here and the category id is always sent, even
	 * when null.
	 */
	public void listPrizesByCategories(String idUser,
			String idCategoria, int order, String filterPremium,
			String filterAvailable, final int limit, final int page,
			String languageCode, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_category", idCategoria));
		// The int order is turned into text, e.g. 2 becomes "2", to match the string order sent by
		// the other listings.
		params.add(new BasicNameValuePair("order", String.valueOf(order)));
		if (!filterPremium.isEmpty()){
			params.add(new BasicNameValuePair("premium_prize", filterPremium));
		}
		if (!filterAvailable.isEmpty()){
			params.add(new BasicNameValuePair("available_prize", filterAvailable));
		}
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));

		URI uri = null;
		try {
			uri = new URI(Url.PRIZE_LIST_BY_CATEGORY.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}

	/**
	 * id_user is optional here: TextUtils.isEmpty treats both null and "" as absent, so a detail
	 * can be requested with no user.
	 */
	public void getPrizeDetail(String idUser, String idPrize, String language,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		if(!TextUtils.isEmpty(idUser)){
			params.add(new BasicNameValuePair("id_user", idUser));
		}
		params.add(new BasicNameValuePair("id_prize", idPrize));
		// The image size is fixed to the high quality tag, whatever the caller wants.
		params.add(new BasicNameValuePair("image_size", Tag.IMAGE_QUALITY_HIGH.getDescription()));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.PRIZE_DETAIL.getUrl(), params);
		executeAsyncTask(wsRequest);
	}

	/**
	 * prizePremium is passed through as given. The request uses the dialog-aware constructor.
	 */
	public void reedemPrize(String idPrize, String idUser, String prizePremium, String language,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_prize", idPrize));
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("premium", prizePremium));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.PRIZE_REEDEM.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * Registers the push registration id for the user; logout later sends the same key,
	 * id_register, to unregister it.
	 */
	public void registerPushGCM(String idUser, String idRegistro,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_register", idRegistro));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.PUSH_GCM_REGISTER.getUrl(), params);
		executeAsyncTask(wsRequest);
	}

	/**
	 * Only state is optional (omitted when null). City and every other profile field are sent even
	 * when null.
	 */
	public void updateGeneralInfo(String idUser, String name, String surname,
			String birthDate, String city, String state, String gender,
			String relationship, String occupation, String employer,
			String email, String languageCode, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("fname", name));
		params.add(new BasicNameValuePair("lname", surname));
		params.add(new BasicNameValuePair("birth_date", birthDate));
		params.add(new BasicNameValuePair("city", city));
		if (state != null)
			params.add(new BasicNameValuePair("state", state));
		params.add(new BasicNameValuePair("gender", gender));
		params.add(new BasicNameValuePair("relationship", relationship));
		params.add(new BasicNameValuePair("occupation", occupation));
		params.add(new BasicNameValuePair("employer", employer));
		params.add(new BasicNameValuePair("email", email));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.PROFILE_UPDATE_GENERAL_INFO.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * old_pass goes through Security.encodePassword, while new_pass is sent as received, so
	 * callers decide any preparation of the new value.
	 */
	public void changePassword(String idUser, String currentPassword,
			String newPassword, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("old_pass",Security.encodePassword(currentPassword)));
		params.add(new BasicNameValuePair("new_pass", newPassword));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.PROFILE_CHANGE_PASSWORD.getUrl(), params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Sends only the user id and the new password, without a current password.
	 */
	public void createPassword(String idUser, String newPassword,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("new_pass", newPassword));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.PROFILE_CREATE_PASSWORD.getUrl(), params);
		executeAsyncTask(wsRequest);
	}

	/**
	 * Sends a multipart body instead of plain form pairs: each common pair and id_user becomes a
	 * UTF-8 text part, and the image stream, when present, becomes a file part.
	 */
	public void changePhoto(String idUser, InputStream data,
			WSResponseHandler wsResponseHandler) {
		MultipartEntity multipartContent = new MultipartEntity();
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		try {
			// Copies each name/value pair into its own text part so the server gets the same
			// fields as in a form post, including timestamp and nonce.
			for (NameValuePair n : params) {
					multipartContent
							.addPart(
									n.getName(),
									new StringBody(
											n.getValue(),
											Charset.forName("UTF-8")));
			}
			// A null stream sends the text parts only. Otherwise the stream goes under the key
			// "photo" with type image/jpeg and file name "foto".
			if (data != null) {
				ContentBody cb = new InputStreamBody(data, "image/jpeg", "foto");
				multipartContent.addPart("photo", cb);
			}

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The same params list is passed next to the multipart entity, so WSRequest has both the
		// body and the plain pairs.
		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.PROFILE_CHANGE_PHOTO.getUrl(),	multipartContent, params);
		executeAsyncTask(wsRequest);
	}

	/**
	 * Every address field is added unconditionally; postalCode is sent as zip_code, and phone and
	 * mobile as phone1 and phone2.
	 */
	public void updateRescueInfo(String idUser, String cpf, String country,
			String address, String number, String complement,
			String neighborhood, String postalCode, String city, String state,
			String phone, String mobile, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("cpf", cpf));
		params.add(new BasicNameValuePair("country", country));
		params.add(new BasicNameValuePair("address", address));
		params.add(new BasicNameValuePair("number", number));
		params.add(new BasicNameValuePair("complement", complement));
		params.add(new BasicNameValuePair("neighborhood", neighborhood));
		params.add(new BasicNameValuePair("zip_code", postalCode));
		params.add(new BasicNameValuePair("city", city));
		params.add(new BasicNameValuePair("state", state));
		params.add(new BasicNameValuePair("phone1", phone));
		params.add(new BasicNameValuePair("phone2", mobile));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.PROFILE_UPDATE_RESCUE_INFO.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * type selects which help content is asked for; the language pair comes from
	 * getInjectedParams.
	 */
	public void loadHelpInfo(String language, String type,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("type", type));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.HELP.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * Sends only the user id, using the dialog-aware constructor.
	 */
	public void getPurchasePlansCalbenor(String idUser, String language,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.BILLING_PURCHASABLE_PLANS_CALBENOR.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	public void getGeneralInfo(String idUser,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.PROFILE_GENERAL_INFO.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	public void getRescueInfo(String idUser,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.PROFILE_RESCUE_INFO.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * Delegates with purchase type "2"; purchaseSingle is private, so this is the only way in from
	 * outside.
	 */
	public void purchaseQuestionCategory(String idUser, String idCategory,
			WSResponseHandler wsResponseHandler) {
			this.purchaseSingle(idUser, idCategory, "2", wsResponseHandler);

	}

	/**
	 * Shared builder for single purchases: id_user, id_category and the purchase type code go to
	 * BILLING_PURCHASE_SINGLE.
	 */
	private void purchaseSingle(String idUser, String idCategory,
			String purchaseType, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_category", idCategory));
		params.add(new BasicNameValuePair("purchase_type", purchaseType));
		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.BILLING_PURCHASE_SINGLE.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * All five answers are always sent, including null ones. idlevel is sent under "level" and
	 * rightAnswer under "correct".
	 */
	public void sendQuestion(String idUser, String idCategory,
			String language, String question, String answer1, String answer2,
			String answer3, String answer4, String answer5, String idlevel,
			String rightAnswer, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_category", idCategory));
		params.add(new BasicNameValuePair("question", question));
		params.add(new BasicNameValuePair("answer1", answer1));
		params.add(new BasicNameValuePair("answer2", answer2));
		params.add(new BasicNameValuePair("answer3", answer3));
		params.add(new BasicNameValuePair("answer4", answer4));
		params.add(new BasicNameValuePair("answer5", answer5));
		params.add(new BasicNameValuePair("level", idlevel));
		params.add(new BasicNameValuePair("correct", rightAnswer));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.QUESTION_SEND.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * The phone number is sent under the key msisdn. The handler parameter has its own name here,
	 * but it is used like the handler in other methods.
	 */
	public void generateSmsPinCode(String idUser, String language,
			String phoneNumber, WSResponseHandler smsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("msisdn", phoneNumber));

		WSRequest wsRequest = new WSRequest(context, smsResponseHandler,
				Url.SMS_GENERATE_PINCODE.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * Sends the pincode with the same msisdn so the server can match the code to the number given
	 * in generateSmsPinCode.
	 */
	public void checkSmsPinCode(String idUser, String language, String pincode,
			String phoneNumber, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("pincode", pincode));
		params.add(new BasicNameValuePair("msisdn", phoneNumber));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,	Url.SMS_CHECK_PINCODE.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * Passes addLanguage false and then adds the caller's language explicitly, so the request
	 * carries the new language chosen in the options rather than the shared user's current one.
	 */
	public void updateProfileOptions(String idUser, String language,
			boolean enableNews, boolean enableEmailNotification,
			boolean enablePushNotification, boolean enableSoundNotification, WSResponseHandler wsResponseHandler) {
		// With addLanguage false, getInjectedParams skips the shared user's language; there is
		// exactly one language pair, the one added at the end.
		List<NameValuePair> params = getInjectedParams(false, false);
		params.add(new BasicNameValuePair("id_user", idUser));
		// Each boolean becomes "Y" or "N", e.g. enableNews true sends enable_news=Y.
		params.add(new BasicNameValuePair("enable_news", enableNews ? "Y" : "N"));
		params.add(new BasicNameValuePair("enable_notifications", enableEmailNotification ? "Y" : "N"));
		params.add(new BasicNameValuePair("enable_push",	enablePushNotification ? "Y" : "N"));
		params.add(new BasicNameValuePair("enable_sfx", enableSoundNotification ? "Y" : "N"));
		params.add(new BasicNameValuePair("language", language));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,	Url.PROFILE_UPDATE_OPTIONS.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Four-argument constructor: no dialog or cancelable flag for this listing.
	 */
	public void listPrizesCategories(String idUser, String languageCode, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.CATEGORIES_PRIZE_LIST.getUrl(), params);
		executeAsyncTask(wsRequest);
	}

	/**
	 * observation must be non-null because length() is called on it; an empty string leaves the
	 * key out.
	 */
	public void reportQuestion(String idUser, String language,
			String idQuestion, String reason, String observation,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_question", idQuestion));
		params.add(new BasicNameValuePair("reason", reason));
		if (observation.length() != 0)
			params.add(new BasicNameValuePair("observation", observation));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.QUESTION_REPORT.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * id_special_category is optional and is added only when non-null; id_category is always sent.
	 */
	public void getQuestion(String idUser, String idCategory,
			String idSpecialCategory, String language,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_category", idCategory));
		if (idSpecialCategory != null)
			params.add(new BasicNameValuePair("id_special_category",
					idSpecialCategory));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,
				Url.QUIZ_QUESTION_BY_CATEGORY.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}



	/**
	 * Shortcut that always includes the shared user's language unless isFacebook is true.
	 */
	private ArrayList<NameValuePair> getInjectedParams(boolean isFacebook) {
		return getInjectedParams(isFacebook, true);
	}

	/**
	 * Builds the pairs common to every request. Order is origin, version, language (when asked for
	 * and not Facebook), the project flag, then timestamp and nonce. Each call returns a new list,
	 * so callers can append freely.
	 */
	private ArrayList<NameValuePair> getInjectedParams(boolean isFacebook, boolean addLanguage) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// Facebook logins send a different origin constant than normal requests.
		params.add(new BasicNameValuePair("origin", isFacebook ? ConstantConfig.OS_ORIGIN_FACEBOOK : ConstantConfig.OS_ORIGIN));
		// The app version comes from the application singleton rather than the instance context,
		// so it does not depend on which Context built this object.
		params.add(new BasicNameValuePair("version", Utils.getVersionName(CalbenorApplication.getInstance())));
		
		// Facebook requests skip this because fbLogin adds its own language taken from the profile
		// locale.
		if(addLanguage && !isFacebook) {
			addLanguageIfNotExists(params, User.getSharedUser().getLanguage());
		}
		
		// For base "_p6" this adds the pair _p6=1; with a null base nothing is added.
		if(base != null) {
			params.add(new BasicNameValuePair(base, "1"));
		}
		
		// Unix time in whole seconds: 1700000000123 milliseconds becomes "1700000000".
		params.add(new BasicNameValuePair("timestamp", ""+System.currentTimeMillis()/1000));
		// Random int that can be negative, e.g. "-1234567"; a new Random is made on each call.
		params.add(new BasicNameValuePair("nonce", ""+new Random().nextInt()));
		
		return params;
	}

	/**
	 * Scans for an existing "language" key and returns on the first match, so a second language
	 * pair is never appended. A null list is ignored.
	 */
	private void addLanguageIfNotExists(ArrayList<NameValuePair> params, String language) {
		if(params != null) {
			// Called from getInjectedParams when the list holds only origin and version, so in
			// that path the pair is appended.
			for(NameValuePair pair : params) {
				if("language".equals(pair.getName()))
					return;
			}
			
			params.add(new BasicNameValuePair("language", language));
		}
	}

	/**
	 * Single-player answer; id_special_category is added only when non-null, placed after
	 * id_category.
	 */
	public void answerQuestion(String idUser, String idQuestion,
			String idCategory, String idSpecialCategory, String answer,
			String languageCode, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_question", idQuestion));
		params.add(new BasicNameValuePair("id_category", idCategory));
		if (idSpecialCategory != null)
			params.add(new BasicNameValuePair("id_special_category", idSpecialCategory));
		params.add(new BasicNameValuePair("answer", answer));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,	Url.ANSWER_QUESTION.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * question_date is sent only for a non-null, non-empty date; otherwise the request carries no
	 * date at all.
	 */
	public void getQuestionDay(String idUser, String date, String language, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		
		// Both checks are needed: null skips isEmpty() and "" is treated like no date.
		if(date != null && !date.isEmpty())
			params.add(new BasicNameValuePair("question_date", date));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.QUIZ_QUESTION_DAY.getUrl(), params, this.showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * Answers the daily question with only the question id and the answer on top of the common
	 * pairs.
	 */
	public void answerQuestionDay(String idUser, String idQuestion,
			String answer, String languageCode, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_question", idQuestion));
		params.add(new BasicNameValuePair("answer", answer));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.ANSWER_QUESTION_DAY.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * Reuses the generic SMS command endpoint; the fixed command "Pincode" selects the action.
	 */
	public void generateLinkSmsAccountPinCode(String idUser, String language,
			String phoneNumber, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("msisdn", phoneNumber));
		params.add(new BasicNameValuePair("command", "Pincode"));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,	Url.SMS_GENERIC_COMMAND.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * Links the phone number given as msisdn to the user account.
	 */
	public void linkSmsAccount(String idUser, String msisdn,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("msisdn", msisdn));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,	Url.SMS_LINK_ACCOUNT_SMS_BY_ID.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * Builds the login pairs from the Facebook profile: gender, birthday and country are converted
	 * by Utils helpers, and the raw locale is sent as language.
	 */
	public void fbLogin(Profile profile, String password,
			WSResponseHandler wsResponseHandler) {
		// isFacebook true switches the origin constant and suppresses the shared user's language,
		// leaving the profile locale as the only language pair.
		List<NameValuePair> params = getInjectedParams(true);
		params.add(new BasicNameValuePair("fname", profile.getFirstName()));
		params.add(new BasicNameValuePair("lname", profile.getLastName()));
		params.add(new BasicNameValuePair("gender", Utils.getGender(profile
				.getGender())));
		params.add(new BasicNameValuePair("birth_date", Utils
				.convertFacebookDateToWsDate(profile.getBirthday())));
		params.add(new BasicNameValuePair("country", Utils
				.getCountryIsoFromLanguageIso(profile.getLocale())));
		params.add(new BasicNameValuePair("id_facebook", profile.getId()));
		params.add(new BasicNameValuePair("language", profile.getLocale()));
		// Leaves out an email that is empty or is the literal text "null" in any letter case.
		if (!TextUtils.isEmpty(profile.getEmail())
				&& !"null".equalsIgnoreCase(profile.getEmail())) {
			params.add(new BasicNameValuePair("email", profile.getEmail()));
		}
		// The password is optional and is sent as given, without Security.encodePassword.
		if (!TextUtils.isEmpty(password)) {
			params.add(new BasicNameValuePair("password", password));
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.LOGIN_FBLOGIN.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * Convenience overload sending limit 0 and page 0.
	 */
	public void listBookmarksPrizes(String idUser, String languageCode, WSResponseHandler wsResponseHandler){
		this.listBookmarksPrizes(idUser, languageCode, 0, 0, wsResponseHandler);
	}
	
	/**
	 * Bookmarks are always requested with order "1"; limit and page come from the caller.
	 */
	public void listBookmarksPrizes(String idUser, String languageCode, final int limit,
			final int page, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("order",String.valueOf(1)));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,Url.PRIZE_LIST_BOOKMARKS.getUrl(), params);
		executeAsyncTask(wsRequest);
	}

	/**
	 * Friends are always listed with order "1", through the URI-based constructor.
	 */
	public void listFriends(String idUser, String languageCode, final int limit, final int page,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("order",String.valueOf(1)));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));

		URI uri = null;
		try {
			uri = new URI(Url.FRIEND_GET_FRIENDS.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}

	/**
	 * Sends user and friend ids only; the same pair of keys is used by the cancel, accept, refuse
	 * and undo calls below, which differ only in endpoint.
	 */
	public void requestFriendship(String idUser, String idFriend,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_friend", idFriend));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.FRIEND_REQUEST_FRIENDSHIP.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	public void cancelRequestFriendship(String idUser, String idFriend,	WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_friend", idFriend));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,Url.FRIEND_CANCEL_REQUEST_FRIENDSHIP.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	public void acceptFriendship(String idUser, String idFriend,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_friend", idFriend));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,	Url.FRIEND_ACCEPT_FRIENDSHIP.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	public void refuseFriendship(String idUser, String idFriend,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_friend", idFriend));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,	Url.FRIEND_REFUSE_FRIENDSHIP.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	public void undoFriendship(String idUser, String idFriend,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_friend", idFriend));

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,	Url.FRIEND_UNDO_FRIENDSHIP.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}

	/**
	 * One method for both directions: bookmarked true posts to PRIZE_ADD_BOOKMARK, false to
	 * PRIZE_UNDO_BOOKMARK, with the same pairs.
	 */
	public void addOrRemovePrizeToBookmark(String idUser, String idPrize,
			boolean bookmarked, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_prize", idPrize));

		WSRequest wsRequest;

		// The flag describes the wanted end state, so pass true to add the bookmark and false to
		// remove it.
		if (bookmarked) {
			wsRequest = new WSRequest(context, wsResponseHandler, Url.PRIZE_ADD_BOOKMARK.getUrl(), params, showProgressDialog, cancelable);
		} else {
			wsRequest = new WSRequest(context, wsResponseHandler, Url.PRIZE_UNDO_BOOKMARK.getUrl(), params, showProgressDialog, cancelable);
		}

		executeAsyncTask(wsRequest);
	}

	/**
	 * Search is the full prize listing with a text filter: listPrizes sends order 4 and adds
	 * prize_search when the query is non-null.
	 */
	public void listSearchPrizes(String idUser, String languageCode, final int limit, final int page,
			String queryPrize, WSResponseHandler wsResponseHandler) {
		this.listPrizes(idUser, languageCode, limit, page, queryPrize, wsResponseHandler);
	}
	
	/**
	 * Paged list of friendship requests; unlike listFriends no order pair is sent.
	 */
	public void listFriendsRequest(String idUser, final int limit, final int page,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));

		URI uri = null;
		try {
			uri = new URI(Url.FRIEND_GET_FRIENDS_REQUEST.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	public void listFriendsPendent(String idUser, final int limit, final int page,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));

		URI uri = null;
		try {
			uri = new URI(Url.FRIEND_GET_FRIENDS_PENDENT.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * id_game_type is optional and is added only when non-null; the category is always sent.
	 */
	public void listSinglePlayerHelp(String idUser, String idCategory, String idGameType, String languageCode,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_category", idCategory));
		if (idGameType != null)
			params.add(new BasicNameValuePair("id_game_type",
					idGameType));

		URI uri = null;
		try {
			uri = new URI(Url.HELP_SINGLE_LIST.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,
				uri, params);
		executeAsyncTask(wsRequest);
	}
	
	public void listDailyHelp(String idUser, String languageCode, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));

		URI uri = null;
		try {
			uri = new URI(Url.HELP_DAILY_LIST.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,
				uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * All ids are sent as given, in the order user, room, help type, game type, question.
	 */
	public void useMultiplayerHelp(String idUser, String idRoom,
			String idQuestion, String helpType, String gameType, String languageCode,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_room", idRoom));
		params.add(new BasicNameValuePair("help_type", helpType));
		params.add(new BasicNameValuePair("game_type", gameType));
		params.add(new BasicNameValuePair("id_question", idQuestion));

		URI uri = null;
		try {
			uri = new URI(Url.HELP_USE.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,
				uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Both id_special_category and id_game_type are optional and added only when non-null,
	 * mirroring listSinglePlayerHelp.
	 */
	public void useSinglePlayerHelp(String idUser, String idCategory, String idSpecialCategory, String idGameType,
			String idQuestion, String helpType, String languageCode, List<Integer> eliminatedAnswers,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_category", idCategory));
		if (idSpecialCategory != null)
			params.add(new BasicNameValuePair("id_special_category",
					idSpecialCategory));
		if (idGameType != null)
			params.add(new BasicNameValuePair("id_game_type",
					idGameType));
		params.add(new BasicNameValuePair("id_question", idQuestion));
		params.add(new BasicNameValuePair("help_type", helpType));
		// A null or empty list leaves eliminated_answers out. Otherwise the values are joined with
		// commas and no spaces, e.g. [1, 3] becomes "1,3".
		if(eliminatedAnswers != null && !eliminatedAnswers.isEmpty()) {
			params.add(new BasicNameValuePair("eliminated_answers", StringUtils.join(eliminatedAnswers, ',')));
			
		}

		URI uri = null;
		try {
			uri = new URI(Url.HELP_SINGLE_USE.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,
				uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Same eliminated_answers rule as useSinglePlayerHelp: null or empty omits the key, [2, 4]
	 * sends "2,4".
	 */
	public void useDailyHelp(String idUser, String idQuestion,
			String helpType, String languageCode, List<Integer> eliminaTedAnswers,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_question", idQuestion));
		params.add(new BasicNameValuePair("help_type", helpType));
		if(eliminaTedAnswers!= null && !eliminaTedAnswers.isEmpty()){
			params.add(new BasicNameValuePair("eliminated_answers", StringUtils.join(eliminaTedAnswers, ',')));
		}

		URI uri = null;
		try {
			uri = new URI(Url.HELP_DAILY_USE.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,
				uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * pattern is the search text and is sent even when null or empty, together with the paging
	 * values.
	 */
	public void searchNewFriends(String idUser, String pattern, final int limit, final int page,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("pattern", pattern));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));

		URI uri = null;
		try {
			uri = new URI(Url.FRIEND_SEARCH_NEW_FRIENDS.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * The arguments are page then limit, the reverse of most listings here, so callers must pass
	 * them in this order.
	 */
	public void getFeedList(String idUser, final int page, final int limit,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));

		URI uri = null;
		try {
			uri = new URI(Url.FEEDS_LIST.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * encryption and promo_code are sent as received; ip_user is the device address from
	 * Utils.getIPAddress().
	 */
	public void activePremiumAdyen(String idUser, String language, String encryption, String promoCode, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("encryption", encryption));
		params.add(new BasicNameValuePair("id_user", idUser));
		// The IP is read when the request is built, on the calling thread, not later inside the
		// task.
		params.add(new BasicNameValuePair("ip_user", Utils.getIPAddress()));
		params.add(new BasicNameValuePair("promo_code", promoCode));
		
		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.BILLING_ADYEN_PREMIUM_ACTIVE.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * The plan ids are declared final but used only to build pairs. The neuros plan id is always
	 * sent; the category id is optional.
	 */
	public void purchaseAdyenPlans(final String idUser, String language, String encryption, 
			String totalPrice, final String idPlanCategory, final String idPlanNeuros,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("encryption", encryption));
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("ip_user", Utils.getIPAddress()));
		params.add(new BasicNameValuePair("price", totalPrice));
		params.add(new BasicNameValuePair("neuros", idPlanNeuros));
		
		// A null category id leaves the key out, so a purchase can cover neuros alone.
		if(idPlanCategory != null)
			params.add(new BasicNameValuePair("id_category", idPlanCategory));
		
		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.BILLING_ADYEN_PURCHASE_PLANS.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Sends id_category even when null, through the four-argument constructor.
	 */
	public void listMultiplayerCategories(String idUser, String languageCode, String idCategory, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_category", idCategory));
		
		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.CATEGORIES_PLAY_MULTIPLAYER_LIST.getUrl(), params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Private builder behind the two public player lists; playerType chooses the list and
	 * only_online_users is sent as "1" or "0".
	 */
	private void listMultiplayerPlayers(String idUser, String languageCode, final int limit, final int page,
			boolean onlyOnLineUsers, String playerType, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		// Both public wrappers pass false here, so they always send only_online_users=0.
		params.add(new BasicNameValuePair("only_online_users", onlyOnLineUsers ? "1" : "0"));
		params.add(new BasicNameValuePair("player_type",playerType));
		
		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.MULTIPLAYER_LIST_PLAYERS.getUrl(), params);
		executeAsyncTask(wsRequest);
	}
	
	public void listMultiplayerPlayersFriends(String idUser, String languageCode, final int limit, final int page, WSResponseHandler wsResponseHandler) {
		// The player_type value selects the list. The two wrappers differ only in "friends" and
		// "calbenor".
		listMultiplayerPlayers(idUser, languageCode, limit, page, false, "friends", wsResponseHandler);
	}
	
	/**
	 * Same request as listMultiplayerPlayersFriends with player_type "calbenor".
	 */
	public void listMultiplayerPlayersCalbenor(String idUser, String languageCode, final int limit, final int page, WSResponseHandler wsResponseHandler) {
		listMultiplayerPlayers(idUser, languageCode, limit, page, false, "calbenor", wsResponseHandler);
	}

	/**
	 * Search uses its own endpoint and the same pattern/limit/page keys as searchNewFriends.
	 */
	public void searchMultiplayerPlayers(String idUser, String pattern, final int limit, final int page,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("pattern", pattern));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));

		URI uri = null;
		try {
			uri = new URI(Url.MULTIPLAYER_SEARCH_PLAYERS.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * id_category is optional; a null value asks for a random opponent without a category pair.
	 */
	public void getMultiplayerRandomPlayer(String idUser, String idCategory, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		if(idCategory != null)
			params.add(new BasicNameValuePair("id_category", idCategory));
	
		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.MULTIPLAYER_RANDOM_PLAYER.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * The arguments are page then limit; status and type strings are sent even when null.
	 */
	public void getNotificationList(String idUser, String notificationStatus,
			String notificationType, int page, int limit, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("notification_type", notificationType));
		params.add(new BasicNameValuePair("notification_status", notificationStatus));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));

		URI uri = null;
		try {
			uri = new URI(Url.NOTIFICATIONS_LIST.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Also takes page before limit.
	 */
	public void listAnsweredRooms(String idUser, final int page,
			final int limit, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		

		URI uri = null;
		try {
			uri = new URI(Url.MULTIPLAYER_LIST_ANSWERED_ROOMS.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Fetches one room by id for the given user through the URI-based constructor.
	 */
	public void getDetailRoom(String idUser, String idRoom,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_room", idRoom));

		URI uri = null;
		try {
			uri = new URI(Url.MULTIPLAYER_DETAIL_ROOM.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	// Cancela um desafio aberto
	public void cancelChallenge(String idUser, String idRoom,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_room", idRoom));
		
		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, Url.MULTIPLAYER_CANCEL_CHALLENGE.getUrl(), params, showProgressDialog, cancelable);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Convenience overload sending page 0 and limit 0.
	 */
	public void listAnsweredRoomsUser(String idUser, String idFriend, WSResponseHandler wsResponseHandler){
		this.listAnsweredRoomsUser(idUser, idFriend, 0, 0, wsResponseHandler);
	}
	
	/**
	 * Takes page then limit; the friend id is sent under id_friend.
	 */
	public void listAnsweredRoomsUser(String idUser, String ifFriend, int page,
			int limit, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_friend", ifFriend));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));

		URI uri = null;
		try {
			uri = new URI(Url.MULTIPLAYER_LIST_ANSWERED_ROOMS_USER.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * The id lists are flattened with List.toString() minus the brackets, keeping the space after
	 * each comma: ["3", "7"] gives "[3, 7]" and then "3, 7". A null or empty list omits its key.
	 */
	public void updateNotificationStatus(String idUser, String notificationStatus,
			List<String> generalNotificationsIds, List<String> userNotificationsIds,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("notification_status", notificationStatus));
		// The substring drops exactly the first and last characters, the brackets that
		// ArrayList.toString adds.
		if(generalNotificationsIds != null && !generalNotificationsIds.isEmpty())
			params.add(new BasicNameValuePair("general_notifications_ids", generalNotificationsIds.toString().substring(1,generalNotificationsIds.toString().length()-1)));
		if(userNotificationsIds != null && !userNotificationsIds.isEmpty())
			params.add(new BasicNameValuePair("user_notifications_ids", userNotificationsIds.toString().substring(1,userNotificationsIds.toString().length()-1)));

		URI uri = null;
		try {
			uri = new URI(Url.NOTIFICATIONS_UPDATE.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Routes one id list by mode: "GERAL" (any case) sends it as general ids and "USUARIO" as user
	 * ids. Any other mode, including null, sends nothing and never calls the handler.
	 */
	public void updateStatusNotification(String idUser, String notificationStatus,
			String notifMode, List<String> notificationsIdsList, WSResponseHandler wsResponseHandler) {
		
		// In both branches the unused list is null or empty, so updateNotificationStatus leaves
		// that key out.
		if("GERAL".equalsIgnoreCase(notifMode)){
			this.updateNotificationStatus(idUser, notificationStatus, notificationsIdsList, null, wsResponseHandler);
		} else if("USUARIO".equalsIgnoreCase(notifMode)) {
			this.updateNotificationStatus(idUser, notificationStatus, new ArrayList<String>(0), notificationsIdsList, wsResponseHandler);
		}
	}
	
	/**
	 * Marks all entries at once; the two fixed flags restrict the change to notifications and
	 * exclude the feed.
	 */
	public void updateAllNotificationStatus(String idUser, String notificationStatus, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("notification_status", notificationStatus));
		// "N" and "Y" are fixed here, so this call never touches feed entries.
		params.add(new BasicNameValuePair("only_feed", "N"));
		params.add(new BasicNameValuePair("only_notification", "Y"));

		URI uri = null;
		try {
			uri = new URI(Url.NOTIFICATIONS_UPDATE_ALL.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * idFriendList must be non-null because toString() is called on it. level and numQuestion are
	 * sent as decimal strings, and save_preferences as "1" or "0".
	 */
	public void createChallenge(String idUser, int level, int numQuestion, String betQis, String idCategory,
			ArrayList<String> idFriendList, boolean isSavePreferences, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("level", String.valueOf(level)));
		params.add(new BasicNameValuePair("num_question", String.valueOf(numQuestion)));
		params.add(new BasicNameValuePair("id_category", idCategory));
		params.add(new BasicNameValuePair("bet_value", betQis));
		// Turns the list into a comma list without spaces: ["12", "40"] → "[12, 40]" → "12, 40" →
		// "12,40". An empty list gives "[]" and so an empty friends value.
		params.add(new BasicNameValuePair("friends", idFriendList.toString().substring(1,idFriendList.toString().length()-1).replaceAll(", ", ",")));
		params.add(new BasicNameValuePair("save_preferences", isSavePreferences ? "1" : "0"));

		URI uri = null;
		try {
			uri = new URI(Url.MULTIPLAYER_CREATE.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,
				uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Passes -1 for both filters, so neither level nor num_question is sent.
	 */
	public void getBetPlans(String idUser, WSResponseHandler wsResponseHandler) {
		getBetPlans(idUser, -1, -1, wsResponseHandler);
	}
	
	/**
	 * -1 is the "not given" marker for level and numQuestion; any other value, 0 included, is
	 * sent.
	 */
	public void getBetPlans(String idUser, int level, int numQuestion, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		// Only exactly -1 is skipped, so level 0 still sends "0".
		if(level != -1)
			params.add(new BasicNameValuePair("level", String.valueOf(level)));
		if(numQuestion != -1)
			params.add(new BasicNameValuePair("num_question", String.valueOf(numQuestion)));
		
		URI uri = null;
		try {
			uri = new URI(Url.MULTIPLAYER_BETPLANS.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Posts only the user and room ids to the timeout endpoint for that room.
	 */
	public void timeoutSpecificRoom(String idUser, String idRoom,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_room", idRoom));
		
		URI uri = null;
		try {
			uri = new URI(Url.MULTIPLAYER_TIMEOUT_SPECIFIC_ROOM.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * answer, answerTime, questionTime and numNextQuestion are ints sent as decimal strings, e.g.
	 * answerTime 7 gives "7".
	 */
	public void multiplayerAnswer(String idUser, String idRoom,
			String idQuestion, int answer, int answerTime, int questionTime, int numNextQuestion, String language, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_room", idRoom));
		params.add(new BasicNameValuePair("id_question",idQuestion));
		params.add(new BasicNameValuePair("answer", String.valueOf(answer)));
		params.add(new BasicNameValuePair("answer_time", String.valueOf(answerTime)));
		params.add(new BasicNameValuePair("question_time", String.valueOf(questionTime)));
		params.add(new BasicNameValuePair("num_next_question", String.valueOf(numNextQuestion)));

		URI uri = null;
		try {
			uri = new URI(Url.MULTIPLAYER_ANSWER.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,
				uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Starts or continues play in a room with only the user and room ids.
	 */
	public void multiplayerPlay(String idUser, String idRoom,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_room", idRoom));
		
		URI uri = null;
		try {
			uri = new URI(Url.MULTIPLAYER_PLAY.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler,
				uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Asks for a rematch of the given room; the same two ids as multiplayerPlay, with a different
	 * endpoint.
	 */
	public void multiplayerRematch(String idUser, String idRoom,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_room", idRoom));
		
		URI uri = null;
		try {
			uri = new URI(Url.MULTIPLAYER_CREATE_REMATCH.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Packs the Facebook friends into one JSON array, each entry {"facebook_id": id, "name":
	 * name}, and sends it as a single text pair. facebookList must be non-null.
	 */
	public void friendlyStatus(String idUser, ArrayList<Profile> facebookList,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject;
		// A JSONException on one profile is printed and that profile is skipped; the others still
		// go into the array.
		for(Profile profile : facebookList){
			try {
				jsonObject = new JSONObject();
				
				jsonObject.put("facebook_id", profile.getId());
				jsonObject.put("name", profile.getName());
				jsonArray.put(jsonObject);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// An empty friend list still sends the pair, with the value "[]".
		params.add(new BasicNameValuePair("facebook_list", jsonArray.toString()));

		URI uri = null;
		try {
			uri = new URI(Url.FRIENDS_FACEBOOK_FRIENDSHIP_STATUS.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Takes only a limit and no page; sends the user id and the limit.
	 */
	public void listSuggestedRooms(String idUser, final int limit, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));

		URI uri = null;
		try {
			uri = new URI(Url.SUGGESTED_ROOMS.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Paged friend suggestions, limit before page.
	 */
	public void listFriendsSuggestions(String idUser, final int limit, final int page, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		
		URI uri = null;
		try {
			uri = new URI(Url.FRIEND_SUGGESTIONS.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Sends only the user id; the language pair comes from getInjectedParams.
	 */
	public void listMissions(String idUser, String languageCode, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));

		URI uri = null;
		try {
			uri = new URI(Url.LIST_MISSIONS.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Same level, question count, category, bet and preference pairs as createChallenge, but the
	 * opponent is a single Facebook user given by id, name and request id instead of a friend
	 * list.
	 */
	public void createChallengeFacebook(String idUser, int level, int numQuestion, String betQis, String idCategory,
			String idFacebook, String facebookName, String facebookRequestId, 
			boolean isSavePreferences, WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("level", String.valueOf(level)));
		params.add(new BasicNameValuePair("num_question", String.valueOf(numQuestion)));
		params.add(new BasicNameValuePair("id_category", idCategory));
		params.add(new BasicNameValuePair("bet_value", betQis));
		params.add(new BasicNameValuePair("id_facebook", idFacebook));
		params.add(new BasicNameValuePair("facebook_name", facebookName));
		params.add(new BasicNameValuePair("facebook_request_id", facebookRequestId));
		params.add(new BasicNameValuePair("save_preferences", isSavePreferences ? "1" : "0"));

		URI uri = null;
		try {
			uri = new URI(Url.MULTIPLAYER_CREATE_FACEBOOK.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Sends the Facebook user's id, display name and request id so the server can tie the
	 * friendship request to that Facebook request.
	 */
	public void facebookRequestFriendship(String idUser, String idFacebook,
			String facebookName, String facebookRequestId,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_facebook", idFacebook));
		params.add(new BasicNameValuePair("facebook_name", facebookName));
		params.add(new BasicNameValuePair("facebook_request_id", facebookRequestId));

		URI uri = null;
		try {
			uri = new URI(Url.FRIEND_FACEBOOK_FRIENDSHIP_REQUEST.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * game_type is optional and is added only when non-null; id_category is always sent.
	 */
	public void categoriesGet(String idUser, String language, String idCategory, String gameType, WSResponseHandler wsResponseHandler){
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		params.add(new BasicNameValuePair("id_category", idCategory));
		if(gameType != null)
			params.add(new BasicNameValuePair("game_type", gameType));

		URI uri = null;
		try {
			uri = new URI(Url.CATEGORIES_GET.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
	
	/**
	 * Private builder used by listSearchPrizes; the order is fixed to "4" and the search text is
	 * optional.
	 */
	private void listPrizes(String idUser, String languageCode, final int limit,
			final int page, String queryPrize,
			WSResponseHandler wsResponseHandler) {
		List<NameValuePair> params = getInjectedParams(false);
		params.add(new BasicNameValuePair("id_user", idUser));
		// The value 4 is hard-wired, so callers cannot change the order of this listing.
		params.add(new BasicNameValuePair("order",String.valueOf(4)));
		params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		if (queryPrize != null)
			params.add(new BasicNameValuePair("prize_search", queryPrize));

		URI uri = null;
		try {
			uri = new URI(Url.PRIZE_LIST_ALL.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		WSRequest wsRequest = new WSRequest(context, wsResponseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}


	/**
	 * Fire-and-forget: no handler is taken from the caller, and the push id is sent as id_register
	 * only when StringUtils.isEmpty reports it non-empty.
	 */
	public void logout(String idUser, String pushToken){
        List<NameValuePair> params = getInjectedParams(false);
        params.add(new BasicNameValuePair("id_user", idUser));
        if(!StringUtils.isEmpty(pushToken))
            params.add(new BasicNameValuePair("id_register", pushToken));
		
		URI uri = null;
		try {
			uri = new URI(Url.LOGOUT.getUrl());
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}

		// Local handler with empty callbacks, so success and error replies to the logout are both
		// dropped.
		WSResponseHandler responseHandler = new WSResponseHandler() {
			@Override
			public void onSuccess(JSONObject wsData) {
				//do nothing
			}

			@Override
			public void onError(JSONObject wsMessages, JSONObject wsData) {
				//do nothing
			}
		};
		// Uses the URI constructor without the dialog flags, so logout never shows a progress
		// dialog.
		WSRequest wsRequest = new WSRequest(context, responseHandler, uri, params);
		executeAsyncTask(wsRequest);
	}
}
