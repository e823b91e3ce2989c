package com.calbenor.standin;

import com.calbenor.standin.StandInServer.Failure;
import com.calbenor.standin.StandInServer.Request;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Facebook and Google sign-in area of the stand-in server (server.md LOGIN_FBLOGIN, LOGIN_GOOGLE): a
 * social id linked to an account signs in; an unknown one is refused until the user confirms the
 * social data (confirm_data=Y), which creates an account without a password for a new e-mail, or
 * links the id to the account of a known e-mail when the call carries that account's password.
 */
public class SocialApi {

	public static void register(StandInServer server) {
		server.on("/rest/v1/app/login/fblogin", request -> login(server, request, "id_facebook"));
		server.on("/rest/v1/app/login/gplogin", request -> login(server, request, "id_google_plus"));
	}

	private static JsonObject login(StandInServer server, Request request, String key) throws Failure {
		Accounts accounts = server.accounts;
		String id = request.need(key);
		JsonObject user = accounts.bySocialId(key, id);
		if (user == null) {
			if (!"Y".equals(request.get("confirm_data"))) {
				throw request.get("email") == null ? new Failure("EMAIL_NOT_FOUND", "Confirm your e-mail address to sign in.")
						: new Failure("USER_DATA_NOT_FOUND", "Confirm your data to sign in.");
			}
			String email = request.need("email");
			user = accounts.find(email);
			if (user == null) {
				user = accounts.add(email, "", fields(request, email));
				user.addProperty("has_password", "N");
			} else if (request.get("password") == null) {
				throw new Failure("PASSWORD_NOT_FOUND", "This e-mail already has an account: enter its password to link it.");
			} else if (!request.get("password").equals(user.get("password").getAsString())) {
				throw new Failure("INCORRECT_PASSWORD", "Incorrect password.");
			}
			user.addProperty(key, id);
		}
		JsonObject data = accounts.signIn(user), answer = user.deepCopy();
		String address = server.chat.address();
		answer.addProperty("chat_address", address.substring(0, address.lastIndexOf(':')));
		answer.addProperty("chat_port", address.substring(address.lastIndexOf(':') + 1));
		data.add("user", answer);
		data.add("categories_info", JsonParser.parseString("{\"random\": {\"img_white\": \"\", \"img_color\": \"\"}, \"daily_question\": {\"img_white\": \"\", \"img_color\": \"\"}}"));
		return data;
	}

	/** The new account's profile from the confirmed data; names are required, the rest is kept when sent. */
	private static JsonObject fields(Request request, String email) throws Failure {
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new Failure("ERROR_WHILE_VALIDATING_INPUT_DATA", "Invalid e-mail address.");
		}
		JsonObject fields = new JsonObject();
		fields.addProperty("first_name", request.need("fname"));
		fields.addProperty("last_name", request.need("lname"));
		for (String field : new String[] {"gender", "country", "language"}) {
			if (request.get(field) != null) {
				fields.addProperty(field, request.get(field));
			}
		}
		try {
			if (request.get("birth_date") != null) {
				fields.addProperty("birth_date", LocalDate.parse(request.get("birth_date"), DateTimeFormatter.ofPattern("y-M-d")).toString());
			}
		} catch (java.time.DateTimeException e) {
			throw new Failure("ERROR_WHILE_VALIDATING_INPUT_DATA", "Invalid birth date.");
		}
		return fields;
	}
}
