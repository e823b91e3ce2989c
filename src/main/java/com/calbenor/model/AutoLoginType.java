package com.calbenor.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.annotations.SerializedName;
import com.calbenor.CalbenorApplication;
import com.calbenor.util.Key;

import org.apache.commons.lang3.StringUtils;

/**
 * Tipo de autenticacao que foi utilizado na ultimo acesso ao sistema
 * 
 *
 */
public enum AutoLoginType {
	
	/**
	 * The serialized names equal the constant names, so Gson output and toString/valueOf stay
	 * interchangeable.
	 */
	@SerializedName("GOOGLE_PLUS") GOOGLE_PLUS,
	@SerializedName("NONE") NONE,
	@SerializedName("FACEBOOK") FACEBOOK,
	@SerializedName("EMAIL") EMAIL;

	/**
	 * Carrega o tipo de autenticacao a partir das preferencias
	 * 
	 * @return tipo de autenticacao
	 */
	public static AutoLoginType loadFromPreferences() {
		Context context = CalbenorApplication.getInstance();
		SharedPreferences settings = context.getSharedPreferences(Key.KEY_PREFS_AUTO_LOGIN_TYPE.getDescription(), Context.MODE_PRIVATE);
		// A missing preference reads as null, which parses to NONE.
		String typeStr = settings.getString(Key.KEY_AUTO_LOGIN_TYPE.getDescription(), null);
		return parseAutoLoginType(typeStr);
	}

	/**
	 * Salva o tipo de autenticacao nas preferencias
	 * 
	 * @param autoLoginType
	 *            tipo de autenticacao
	 */
	public static void saveInPreferences(AutoLoginType autoLoginType) {
		Context context = CalbenorApplication.getInstance();
		SharedPreferences settings = context.getSharedPreferences(Key.KEY_PREFS_AUTO_LOGIN_TYPE.getDescription(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// A null type leaves any stored value untouched, but commit still runs synchronously.
		if (autoLoginType != null) {
			editor.putString(Key.KEY_AUTO_LOGIN_TYPE.getDescription(), autoLoginType.toString());
		}
		editor.commit();
	}

	/**
	 * Efetua a conversao do tipo de autenticacao
	 * 
	 * @param text
	 * @return tipo de autenticacao
	 */
	public static final AutoLoginType parseAutoLoginType(String text) {
		AutoLoginType autoLoginType = NONE;
		if (!StringUtils.isEmpty(text))
			autoLoginType = AutoLoginType.valueOf(text.toUpperCase());
		return autoLoginType;
	}

}
