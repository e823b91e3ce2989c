/*
 * Turns the web service's error and status codes into text for the user, either by looking codes
 * up in a static table of Android string resources or by taking the translations the server sends.
 * The table messageMap is filled once in the static block and afterwards only read: getMessageWS
 * returns a raw resource id, and the Context-taking getMessagesWS overloads resolve ids through
 * context.getString. The isMessagesWSContains overloads test whether a code appears in a list, a
 * WsError or an indexed JSON object, each with its own matching rule. getWSHash signs a value with
 * HMAC-SHA256, and getJsonObjetct reads a nested object without throwing when the key is missing.
 */
package com.calbenor.webserviceconnect;

import android.content.Context;

import com.calbenor.R;
import com.calbenor.model.WsError;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.codec.binary.Hex;
import org.json.JSONException;
import org.json.JSONObject;

public class WSUtils
{
	/**
	 * Keys are the exact, case-sensitive texts the service returns, both upper-case codes and
	 * whole sentences, and values are R.string ids that still need a Context to become text; 180
	 * is only the starting capacity, and HashMap grows past it as needed.
	 */
	private static final HashMap<String, Integer> messageMap = new HashMap<String, Integer>(180);
	static
	{
		messageMap.put("DISCONTINUED_VERSION",R.string.WS_DISCONTINUED_VERSION);
		messageMap.put("USER_NOT_FOUND",R.string.WS_USER_NOT_FOUND);
		messageMap.put("USER_DISABLED",R.string.WS_USER_DISABLED);
		messageMap.put("INCORRECT_PASSWORD",R.string.WS_INCORRECT_PASSWORD);
		messageMap.put("NO_CATEGORIES",R.string.WS_NO_CATEGORIES);
		messageMap.put("QUESTION_NOT_FOUND",R.string.WS_QUESTION_NOT_FOUND);
		messageMap.put("QUESTION_ANSWERED",R.string.WS_QUESTION_ANSWERED);
		messageMap.put("CATEGORY_NOT_FOUND",R.string.WS_CATEGORY_NOT_FOUND);
		messageMap.put("CATEGORY_PREMIUM", R.string.WS_CATEGORY_PREMIUM);
		messageMap.put("LANGUAGE_NOT_FOUND",R.string.WS_LANGUAGE_NOT_FOUND);
		messageMap.put("NO_QUESTIONS",R.string.WS_NO_QUESTIONS);
		messageMap.put("LEVEL_NOT_FOUND", R.string.WS_LEVEL_NOT_FOUND);
		// Several codes share one text: PASSWORD_NOT_FOUND, INVALID_PASSWORD and INCORRET_PASSWORD
		// all resolve to WS_INCORRECT_PASSWORD, just as INCORRECT_PASSWORD does.
		messageMap.put("PASSWORD_NOT_FOUND", R.string.WS_INCORRECT_PASSWORD);
		messageMap.put("EMAIL_NOT_FOUND",R.string.WS_USER_NOT_FOUND);
		messageMap.put("PRIZE_NOT_FOUND", R.string.WS_PRIZE_NOT_FOUND);
		messageMap.put("PRIZE_NOT_AVAILABLE", R.string.WS_PRIZE_NOT_AVAILABLE);
		messageMap.put("PRIZE_OUT_OF_STOCK", R.string.WS_PRIZE_OUT_OF_STOCK);
		messageMap.put("USER_IS_NOT_PREMIUM", R.string.WS_USER_IS_NOT_PREMIUM);
		messageMap.put("REDEEM_LIMIT_EXCEEDED", R.string.WS_REDEEM_LIMIT_EXCEEDED);
		messageMap.put("USER_REDEEMED_UNIQUE_PRIZE", R.string.WS_USER_REDEEMED_UNIQUE_PRIZE);
		messageMap.put("PRIZE_REDEEM_INTERVAL", R.string.WS_PRIZE_REDEEM_INTERVAL);
		messageMap.put("USER_INSUFFICIENT_QI", R.string.WS_USER_INSUFFICIENT_QI);
		messageMap.put("USER_INCOMPLETE_INFORMATION", R.string.WS_USER_INCOMPLETE_INFORMATION);
		messageMap.put("PRIZE_PERIOD_NOT_AVAILABLE", R.string.WS_PRIZE_PERIOD_NOT_AVAILABLE);
		messageMap.put("USER_REDEEMED_PRIZE_FROM_THIS_PARTNER_IN_60_DAYS", R.string.WS_USER_REDEEMED_PRIZE_FROM_THIS_PARTNER_IN_60_DAYS);
		messageMap.put("FRIEND_NOT_FOUND", R.string.WS_FRIEND_NOT_FOUND);
		messageMap.put("ALREADY_FRIENDS", R.string.WS_ALREADY_FRIENDS);
		messageMap.put("REQUEST_NOT_FOUND", R.string.WS_REQUEST_NOT_FOUND);
		messageMap.put("COUNTRY_NOT_FOUND", R.string.WS_COUNTRY_NOT_FOUND);
		messageMap.put("USER_ALREADY_EXISTS", R.string.WS_USER_ALREADY_EXISTS);
		messageMap.put("NO_BADGES", R.string.WS_NO_BADGES);
		messageMap.put("Invalid token", R.string.WS_Invalid_token);
		// USER_CPF_INVALID is put again further down, and HashMap.put replaces the value, so
		// lookups get the later WS_SIGNUP_CPF_INVALID rather than this id.
		messageMap.put("USER_CPF_INVALID", R.string.WS_USER_CPF_INVALID);
		messageMap.put("UNABLE_TO_STORE_FILE", R.string.WS_UNABLE_TO_STORE_FILE);
		messageMap.put("IMAGE_SIZE_MUST_BE_AT_LEAST_150X150", R.string.WS_IMAGE_SIZE_MUST_BE_AT_LEAST_150X150);
		messageMap.put("IMAGE_FILESIZE_CANNOT_EXCEED_5MB", R.string.WS_IMAGE_FILESIZE_CANNOT_EXCEED_5MB);
		messageMap.put("IMAGE_TYPE_NOT_SUPPORTED", R.string.WS_IMAGE_TYPE_NOT_SUPPORTED);
		messageMap.put("UNABLE_TO_UPDATE_PROFILE", R.string.WS_ERROR_UNABLE_TO_UPDATE_PROFILE);
		messageMap.put("PRIZE_UNABLE_TO_CALCULATE_DISCOUNT", R.string.WS_PRIZE_UNABLE_TO_CALCULATE_DISCOUNT);
		messageMap.put("PRIZE_REDEEM_IN_INTERVAL", R.string.WS_PRIZE_REDEEM_IN_INTERVAL);
		messageMap.put("INSUFFICIENT_QI", R.string.WS_INSUFFICIENT_QI);
		messageMap.put("PREMIUM_PRIZE", R.string.WS_PREMIUM_PRIZE);
		messageMap.put("PRIZE_ONLY_FIAP", R.string.WS_PRIZE_ONLY_FIAP);
		messageMap.put("USER_IS_PREMIUM", R.string.WS_USER_IS_PREMIUM);
		messageMap.put("SIGNUP_PLAN_NOT_FOUND", R.string.WS_SIGNUP_PLAN_NOT_FOUND);
		messageMap.put("BILLING_CC_EXPIRES_NEXT_MONTH", R.string.WS_BILLING_CC_EXPIRES_NEXT_MONTH);
		messageMap.put("BONUS_ERROR_WHILE_SAVE_HISTORY", R.string.WS_BONUS_ERROR_WHILE_SAVE_HISTORY);
		messageMap.put("BONUS_ERROR_WHILE_UPDATING_QIS", R.string.WS_BONUS_ERROR_WHILE_UPDATING_QIS);
		messageMap.put("ACTIVATION_CODE_INCORRECT", R.string.WS_ACTIVATION_CODE_INCORRECT);
		messageMap.put("UNABLE_TO_UPDATE_AVATAR", R.string.WS_ERROR_UNABLE_TO_UPDATE_AVATAR);
		messageMap.put("INVALID_QUESTION", R.string.WS_INVALID_QUESTION);
		messageMap.put("ERROR_WHILE_VALIDATING_INPUT_DATA", R.string.WS_ERROR_WHILE_VALIDATING_INPUT_DATA);
		messageMap.put("NO_PRIZES", R.string.WS_NO_PRIZES);
		messageMap.put("REQUEST_SENT", R.string.WS_REQUEST_SENT);
		messageMap.put("NO_RESULTS", R.string.WS_NO_RESULTS);
		messageMap.put("EMAIL_ALREADY_REGISTERED", R.string.WS_EMAIL_ALREADY_REGISTERED);
		messageMap.put("PROMO_CODE_NOT_FOUND", R.string.WS_PROMO_CODE_NOT_FOUND);
		messageMap.put("INVALID_PROMO_CODE", R.string.WS_INVALID_PROMO_CODE);
		// These sentence keys, like the other token and API ID texts, all map to WS_Invalid_token
		// and only match when the server text is identical, including spaces, brackets and case.
		messageMap.put("API ID not found", R.string.WS_Invalid_token);
		messageMap.put("Token must be defined", R.string.WS_Invalid_token);
		messageMap.put("Token incorrect definition", R.string.WS_Invalid_token);
		messageMap.put("API ID incorrect length", R.string.WS_Invalid_token);
		messageMap.put("API ID n\u00e3o definida", R.string.WS_Invalid_token);
		messageMap.put("[cc_code] incorrect format", R.string.WS_CC_CODE_INCORRECT_FORMAT);
		messageMap.put("Error while validating input data", R.string.WS_ERROR_WHILE_VALIDATING_INPUT_DATA);
		messageMap.put("Erro - Cartao Vencido", R.string.WS_CC_CARD_EXPIRED_ERROR);
		messageMap.put("UNABLE_TO_OPEN_CASHIER", R.string.WS_UNABLE_TO_OPEN_CASHIER);
		messageMap.put("ERROR_WHILE_SAVING_CASHIER_OPERATION", R.string.WS_CASHIER_ERROR_WHILE_SAVI_CASHIER_OPERATION);
		messageMap.put("ERROR_WHILE_SAVING_BILLING_PROVIDER_TRANSACTION", R.string.WS_CASHIER_ERROR_WHILE_SAVING_BILLING_PROVIDER_TRANSACTION);
		messageMap.put("ERROR_WHILE_SAVING_BILLING_PROVIDER_ACCOUNT", R.string.WS_CASHIER_ERROR_WHILE_SAVING_BILLING_PROVIDER_ACCOUNT);
		messageMap.put("CPF_ALREADY_EXISTS", R.string.WS_SIGNUP_CPF_ALREADY_EXISTS);
		messageMap.put("USER_CPF_INVALID", R.string.WS_SIGNUP_CPF_INVALID);
		messageMap.put("REDEEM_YOU_MUST_COMPLETE_AT_LEAST_ONE_CATEGORY", R.string.WS_REDEEM_YOU_MUST_COMPLETE_AT_LEAST_ONE_CATEGORY);
		messageMap.put("REDEEM_USER_NOT_IN_CATEGORY", R.string.WS_REDEEM_USER_NOT_IN_CATEGORY);
		messageMap.put("SMS_PINCODE_ERROR", R.string.WS_SMS_PINCODE_ERROR);
		messageMap.put("INVALID_VALUE_OR_EQUAL_TO_ZERO_IQS", R.string.WS_INVALID_VALUE_OR_EQUAL_TO_ZERO_IQS);
		messageMap.put("GIFT_NOT_FOUND", R.string.WS_GIFT_NOT_FOUND);
		messageMap.put("MISSING_PARAMETERS", R.string.WS_MISSING_PARAMETERS);
		messageMap.put("UNABLE_TO_CONVERT_TO_PREMIUM", R.string.WS_UNABLE_TO_CONVERT_TO_PREMIUM);
		messageMap.put("SMS_BILLING_ERROR", R.string.WS_SMS_BILLING_ERROR);
		messageMap.put("ORIGIN_NOT_FOUND", R.string.WS_ORIGIN_NOT_FOUND);
		messageMap.put("SMS_ALREADY_SUBSCRIBER", R.string.WS_SMS_ALREADY_SUBSCRIBER);
		messageMap.put("ACCEPTED_GIFT", R.string.WS_ACCEPTED_GIFTS);
		messageMap.put("SMS_CARRIER_NOT_SUPPORTED", R.string.WS_SMS_CARRIER_NOT_SUPPORTED);
		messageMap.put("INVALID_PASSWORD", R.string.WS_INCORRECT_PASSWORD);
		messageMap.put("GIFT_SENT", R.string.WS_GIFT_SENT);
		messageMap.put("REGISTER_NOT_FOUND", R.string.WS_REGISTER_NOT_FOUND);
		messageMap.put("SMS_CREDIT_CHECK_ERROR", R.string.WS_SMS_CREDIT_CHECK_ERROR);
		messageMap.put("ERROR_WHILE_LINKING_SMS_USER", R.string.WS_ERROR_WHILE_LINKING_SMS_USER);
		messageMap.put("PARTNER_NOT_FOUND", R.string.WS_PARTNER_NOT_FOUND);
		messageMap.put("GIFT_UNAVAILABLE", R.string.WS_GIFT_UNAVAILABLE);
		messageMap.put("CREDIT_INSUFFICIENT_TO_TRANSFER_IQS", R.string.WS_CREDIT_INSUFFICIENT_TO_TRANSFER_IQS);
		messageMap.put("DATABASE_TRANSACTION_ERROR", R.string.WS_DATABASE_TRANSACTION_ERROR);
		messageMap.put("SMS_AUTHORIZE_ERROR", R.string.WS_SMS_AUTHORIZE_ERROR);
		messageMap.put("CREDIT_IQS_INSUFFICIENT", R.string.WS_CREDIT_IQS_INSUFFICIENT);
		messageMap.put("USER_CATEGORY_MISSING_DATA", R.string.WS_USER_CATEGORY_MISSING_DATA);
		messageMap.put("INCORRET_PASSWORD", R.string.WS_INCORRECT_PASSWORD);
		messageMap.put("SMS_ACCOUNT_ALREADY_LINKED", R.string.WS_SMS_ACCOUNT_ALREADY_LINKED);
		messageMap.put("UNABLE_TO_SAVE_PROMO_CODE", R.string.WS_UNABLE_TO_SAVE_PROMO_CODE);
		messageMap.put("SMS_PINCODE_EXPIRED", R.string.WS_SMS_PINCODE_EXPIRED);
		messageMap.put("USER_NOT_IN_CATEGORY", R.string.WS_USER_NOT_IN_CATEGORY);
		messageMap.put("HELP_LIMIT_REACHED", R.string.WS_HELP_LIMIT_REACHED);
		messageMap.put("LONG_PASSWORD", R.string.WS_LONG_PASSWORD);
		messageMap.put("NO_MORE_CATEGORIES", R.string.WS_NO_MORE_CATEGORIES);
		messageMap.put("GIFTS_UNAVAILABLE", R.string.WS_GIFTS_UNAVAILABLE);
		messageMap.put("SMS_NOT_SUBSCRIBER", R.string.WS_SMS_NOT_SUBSCRIBER);
		messageMap.put("GIFTS_NOT_FOUND", R.string.WS_GIFTS_NOT_FOUND);
		messageMap.put("USER_NOT_IS_PREMIUM", R.string.WS_USER_NOT_IS_PREMIUM);
		messageMap.put("MESSAGE_NOT_FOUND", R.string.WS_MESSAGE_NOT_FOUND);
		messageMap.put("INSUFFICIENT_NEUROS", R.string.WS_INSUFFICIENT_NEUROS);
		messageMap.put("PREMIUM_TRANSACTION_NOT_FOUND", R.string.WS_PREMIUM_TRANSACTION_NOT_FOUND);
		messageMap.put("COMMAND_NOT_FOUND", R.string.WS_COMMAND_NOT_FOUND);
		messageMap.put("Unable to send notification e-mail. Try again.", R.string.WS_UNABLE_TO_SEND_NOTIFICATION_EMAIL_TRY_AGAIN);
		messageMap.put("SHORT_PASSWORD", R.string.WS_SHORT_PASSWORD);
		messageMap.put("ERROR_WHILE_CREATING_BONUS", R.string.WS_ERROR_WHILE_CREATING_BONUS);
		messageMap.put("PRESS_RELEASE_NOT_FOUND", R.string.WS_PRESS_RELEASE_NOT_FOUND);
		messageMap.put("REDEEM_LIMIT_PER_PARTNER_EXCEEDED", R.string.WS_REDEEM_LIMIT_PER_PARTNER_EXCEEDED);
		messageMap.put("UNIQUE_PRIZE_PER_PARTNER", R.string.WS_UNIQUE_PRIZE_PER_PARTNER);
		messageMap.put("INCORRECT_PRICE", R.string.WS_INCORRECT_PRICE);
		messageMap.put("USER_PURCHASED_DAILY", R.string.WS_USER_PURCHASED_DAILY);
		messageMap.put("USER_PURCHASED_SINGLE", R.string.WS_USER_PURCHASED_SINGLE);
		messageMap.put("API ID must be define", R.string.WS_Invalid_token);
		messageMap.put("PREMIUM_CANCELLATION_ERRO", R.string.WS_PREMIUM_CANCELLATION_ERRO);
		messageMap.put("NO_FRIENDS", R.string.WS_NO_FRIENDS);

		messageMap.put("INVALID_CC_TYPE", R.string.WS_SIGNUP_CC_TYPE_ERROR);
		messageMap.put("INVALID_CC_HOLDERS_NAME", R.string.WS_SIGNUP_CC_HOLDERS_NAME_ERROR);
		messageMap.put("INVALID_CC_NUMBER", R.string.WS_SIGNUP_CC_NUMBER_ERROR);
		messageMap.put("INVALID_CC_VERIFICATION_CODE", R.string.WS_SIGNUP_CC_VERIFICATION_CODE_ERROR);
		messageMap.put("INVALID_CC_EXPIRACY_MONTH", R.string.WS_SIGNUP_CC_EXPIRACY_MONTH_ERROR);
		messageMap.put("INVALID_CC_EXPIRES_THIS_MONTH", R.string.WS_SIGNUP_CC_EXPIRES_THIS_MONTH_ERROR);
		messageMap.put("INVALID_CC_YEAR", R.string.WS_SIGNUP_CC_YEAR_ERROR);
		messageMap.put("PRICE_NOT_DEFINED", R.string.WS_PRICE_NOT_DEFINED);
		messageMap.put("PRIZE_ONLY_WITH_FULL_SHELF", R.string.WS_PRIZE_ONLY_WITH_FULL_SHELF);
		messageMap.put("NO_BOOKMARKS", R.string.WS_USER_NO_HAVE_BOOKMARKS);
		messageMap.put("PRIZE_ON_DISPLAY", R.string.WS_PRIZE_ON_DISPLAY);
		messageMap.put("INVALID_NEUROS", R.string.WS_IAP_INVALID_VALUE_FOR_BUY);
		messageMap.put("INVALID_ADYEN_ENCRYPTED_DATA", R.string.WS_IAP_INVALID_ENCRYPTED_DATA);

		messageMap.put("PURCHASE_IN_PROGRESS", R.string.WS_PURCHASE_IN_PROGRESS);
		messageMap.put("PURCHASE_NOT_IN_PROGRESS", R.string.WS_PURCHASE_NOT_IN_PROGRESS);
		messageMap.put("PURCHASE_REGISTERED", R.string.WS_PURCHASE_REGISTERED);
		messageMap.put("PURCHASE_CANCELED", R.string.WS_PURCHASE_CANCELED);
		messageMap.put("ERROR_SAVING_PURCHASE", R.string.WS_ERROR_SAVING_PURCHASE);
		messageMap.put("ERROR_CANCELING_PURCHASE", R.string.WS_ERROR_CANCELING_PURCHASE);
		messageMap.put("INVALID_RECEIPT", R.string.WS_INVALID_RECEIPT);
		messageMap.put("INVALID_TRANSACTION", R.string.WS_INVALID_TRANSACTION);
		messageMap.put("PURCHASE_NOT_MADE_BY_USER", R.string.WS_PURCHASE_NOT_MADE_BY_USER);

		messageMap.put("INVALID_PLANS_NEUROS", R.string.WS_INVALID_PLANS_NEUROS);
		messageMap.put("NO_FEEDS", R.string.WS_NO_FEEDS);

		messageMap.put("NO_NOTIFICATIONS", R.string.WS_NO_NOTIFICATIONS);

		messageMap.put("NO_ANSWERED_ROOM", R.string.WS_NO_ANSWERED_ROOM);
		messageMap.put("NO_QUESTIONS_ROOM", R.string.WS_NO_QUESTIONS_ROOM);
		// The same key is put again below with WS_USER_QIS_LESS_THAN_BET_VALUE, and that later
		// value is the one kept in the map.
		messageMap.put("USER_QIS_LESS_THAN_BET_VALUE", R.string.WS_NO_QUESTIONS_ROOM);
		messageMap.put("INVALID_ROOM", R.string.WS_INVALID_ROOM);
		messageMap.put("INVALID_ROOM_NAME", R.string.WS_INVALID_ROOM_NAME);
		messageMap.put("INVALID_ROOM_CLASS", R.string.WS_INVALID_ROOM_CLASS);
		messageMap.put("INVALID_ROOM_NUMPLAYERS", R.string.WS_INVALID_ROOM_NUMPLAYERS);
		messageMap.put("INVALID_ROOM_BET_VALUE", R.string.WS_INVALID_ROOM_BET_VALUE);
		messageMap.put("ROOM_IS_ALREADY_INACTIVE", R.string.WS_ROOM_IS_ALREADY_INACTIVE);
		messageMap.put("INVALID_ENTRY_AFTER_OPENING", R.string.WS_INVALID_ENTRY_AFTER_OPENING);
		messageMap.put("ROOM_ALLOW_ONLY_PREMIUM", R.string.WS_ROOM_ALLOW_ONLY_PREMIUM);
		messageMap.put("ROOM_ALLOW_ONLY_GUEST", R.string.WS_ROOM_ALLOW_ONLY_GUEST);
		messageMap.put("USER_QIS_LESS_THAN_BET_VALUE", R.string.WS_USER_QIS_LESS_THAN_BET_VALUE);
		messageMap.put("INVALID_ROOM_STATUS", R.string.WS_INVALID_ROOM_STATUS);
		messageMap.put("INVALID_ROOM_CATEGORY", R.string.WS_INVALID_ROOM_CATEGORY);
		messageMap.put("INVALID_USER_CONDITION", R.string.WS_INVALID_USER_CONDITION);
		messageMap.put("INVALID_ROOM_LEVEL", R.string.WS_INVALID_ROOM_LEVEL);
		messageMap.put("INVALID_INVITATION_LIMIT", R.string.WS_INVALID_INVITATION_LIMIT);
		// NO_QUESTIONS_ROOM here and NO_ANSWERED_ROOM below repeat earlier keys with the same ids,
		// so these puts leave the map unchanged.
		messageMap.put("NO_QUESTIONS_ROOM", R.string.WS_NO_QUESTIONS_ROOM);
		messageMap.put("NO_QUESTIONS_ALL_USER", R.string.WS_INSUFFICIENT_QUESTIONS_ALL_USER);
		messageMap.put("NO_PENDING_ROOM", R.string.WS_NO_PENDING_ROOM);
		messageMap.put("NO_ANSWERED_ROOM", R.string.WS_NO_ANSWERED_ROOM);
		messageMap.put("INVALID_USER_ROOM", R.string.WS_INVALID_USER_ROOM);
	}

	/**
	 * Same as the three-argument form with acceptServerMessage false, so a code that has neither a
	 * differing localized text nor a map entry is left out of the result.
	 */
	public static String getMessagesWS(Context context, JSONObject messages)
	{
		return getMessagesWS(context, messages, false);
	}
	/**
	 * Returns the first entry that is not made only of upper-case letters and underscores, otherwise the given
	 * message. An empty list returns the message, and a null list throws NullPointerException.
	 */
	public static String getMessagesWS(List<String> listMessages, String message)
	{
		String result = message;
		for (String messageWS : listMessages)
		{
			// Underscores are removed before the test, so "USER_NOT_FOUND" counts as a code and is
			// skipped; isAllUpperCase is false for an empty string and for any digit, space or
			// lower-case letter, so "_", "ERROR404" or "User not found" is returned, and a null
			// entry is also returned because both calls yield null/false for it.
			if (!StringUtils.isAllUpperCase(StringUtils.remove(messageWS, '_')))
			{
				result = messageWS;
				break;
			}
		}
		return result;
	}
	/**
	 * Expects both keys to hold objects keyed by the index strings "0", "1" and so on, pairing
	 * each server code with the localized text at the same index; returns "" when messages is null
	 * or lacks either key, otherwise the chosen texts joined by newlines.
	 */
	public static String getMessagesWS(Context context, JSONObject messages, boolean acceptServerMessage)
	{
		String result = "";
		if(messages!=null && messages.has("messages") && messages.has("localized_messages"))
		{
			String message = ""; 
			JSONObject messageErrorWS = null;
			JSONObject messageErrorLocalizedWS = null;
			try
			{
				// getJSONObject throws rather than returning null; if "messages" is not an object
				// neither value is read and the outer object is scanned by index, and if only
				// "localized_messages" fails, each code serves as its own localized text.
				messageErrorWS = messages.getJSONObject("messages");
				messageErrorLocalizedWS = messages.getJSONObject("localized_messages");
				
				if(messageErrorWS != null)
				{
					messages = messageErrorWS;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			// length() counts keys while each index is read as the key String.valueOf(i); with
			// keys "0" and "2" the length is 2, so "0" and "1" are tried, the absent "1" is
			// skipped by the catch, and "2" is never read.
			for(int i = 0; i < messages.length(); i++)
			{
				try
				{
					// The cast throws ClassCastException for a non-string value such as a number
					// or JSONObject.NULL, and only JSONException is caught, so that exception
					// leaves the method.
					String msgWS = (String) messages.get(String.valueOf(i));
					String msgLocal = null;
					// A missing localized entry at this index throws JSONException and drops the
					// whole index, even when its code is in messageMap.
					if(messageErrorLocalizedWS!=null)
						msgLocal = (String) messageErrorLocalizedWS.get(String.valueOf(i));
					else
						msgLocal = msgWS;
					
					// A server-side translation wins; otherwise fall back to the local string table
					String msgMap = null;
					// For example, code "USER_NOT_FOUND" with the same localized text gives
					// getString(R.string.WS_USER_NOT_FOUND); localized text "Account missing" is
					// used as is; a code whose localized text matches it and that is absent from
					// the map leaves msgMap null.
					if(!msgLocal.equals(msgWS))
						msgMap = msgLocal;
					else if(messageMap.get(msgWS) != null)
						msgMap = context.getString(messageMap.get(msgWS));
				
					// Only with acceptServerMessage true does an unmapped, untranslated code
					// appear, and then as the raw code text.
					if (acceptServerMessage && msgMap == null)
						msgMap = msgWS;
					
					// The two marker values are dropped whatever their source, whether localized
					// text, resource string or raw code; every kept text gets a trailing newline.
					if(msgMap != null && !msgMap.equals("COBREBEM_MESSAGE") && !msgMap.equals("ZENVIA_MESSAGE")){
						message += msgMap + "\n";
					}
	
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			
			result = message;					
	
			// Removes the final newline, but only from strings longer than two characters: a lone
			// one-character message "A\n" keeps its newline, and an empty result stays "".
			if (result != null && result.length() > 2)
				result = result.substring(0, result.length()-1);
		}
		
		return result;
	}
	
	/**
	 * The lookup is exact and case-sensitive, and the Integer is unboxed to int, so a code absent
	 * from messageMap throws NullPointerException instead of returning a default.
	 */
	public static int getMessageWS(String message)
	{
		return messageMap.get(message);
	}
	
	/**
	 * Whole-string match ignoring case, not a substring test; a null list or message gives false,
	 * while a null entry in the list throws NullPointerException.
	 */
	public static boolean isMessagesWSContains(List<String> listMessages, String message)
	{
		boolean result = false;
		
		if (listMessages != null && message != null)
		{
			for (String messageWS : listMessages)
			{
				if (messageWS.equalsIgnoreCase(message))
				{
					result = true;
					break;
				}
			}
		}
		
		return result;
	}

	/**
	 * Matches message against getMessages() ignoring case, but only when getLocalizedMessages() is
	 * non-null and non-empty; with no localized messages it returns false whatever the codes are.
	 */
	public static boolean isMessagesWSContains(WsError wsError, String message)
	{
		boolean result = false;

		if (wsError != null && wsError.getLocalizedMessages() != null && !wsError.getLocalizedMessages().isEmpty() && message != null)
		{
			for (String messageWS : wsError.getMessages())
			{
				if (messageWS.equalsIgnoreCase(message))
				{
					result = true;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Unlike the list forms, this is a case-sensitive substring test after trimming both sides, so
	 * a first message " USER_NOT_FOUND " matches "NOT_FOUND"; a null or empty object gives false,
	 * a null message throws once a message is read, and an empty message matches any readable
	 * entry.
	 */
	public static boolean isMessagesWSContains(JSONObject messages, String message)
	{
		boolean result = false;

		if(messages!=null && messages.length() != 0)
		{
			JSONObject messageErrorWS = null;
			try
			{
				// When "messages" is missing or not an object, the exception is caught and the
				// outer object itself is scanned by index.
				messageErrorWS = messages.getJSONObject("messages");
				if(messageErrorWS != null)
					messages = messageErrorWS;
			} catch (Exception e)
			{
				e.printStackTrace();
			}

			// Indices that cannot be read are skipped through the catch and the loop moves on; if
			// no index reads, the method falls through to false.
			for(int i = 0; i < messages.length(); i++)
			{
				try
				{
					String msgWS = (String) messages.get(String.valueOf(i));
					if (msgWS != null)
					{
						// Only the first readable message is checked
						return msgWS.trim().contains(message.trim());
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}

		return result;
	}

	/**
	 * Signs value with HMAC-SHA256 under key, both converted to bytes with the platform default
	 * charset, and returns the 32-byte MAC as 64 lower-case hex characters; either checked
	 * exception is printed and gives null, while a null key or value throws NullPointerException.
	 */
	public static String getWSHash(String key, String value)
	{
		try {
			Mac sha256_HMAC = Mac.getInstance("HmacSHA256");
			SecretKeySpec secret_key = new SecretKeySpec(key.getBytes(), "HmacSHA256");
			sha256_HMAC.init(secret_key);
			byte[] bytes = sha256_HMAC.doFinal (value.getBytes());

			return Hex.encodeHexString(bytes);

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		}

		return null;
		
	}

	
	/**
	 * Returns the object under key, or null when the key is absent or its value is not a JSON
	 * object, since the JSONException is swallowed; a null json throws NullPointerException, which
	 * is not caught.
	 */
	public static final JSONObject getJsonObjetct(JSONObject json, String key)
	{
		JSONObject jsonObject = null;
		try
		{
			jsonObject = json.getJSONObject(key);
		}
		catch (JSONException jsonException)
		{
		}
		return jsonObject;
	}
}
