package com.calbenor.standin;

import com.calbenor.standin.StandInServer.Failure;
import com.calbenor.standin.StandInServer.Request;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * Sign-in area of the stand-in server (server.md 4.1 and the help texts): e-mail login with activation
 * codes, sign-up, code resend, e-mail change, password recovery, push registration, logout, terms of use
 * and privacy policy.
 */
public class SignInApi {

	private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

	public static void register(StandInServer server) {
		Accounts accounts = server.accounts;
		server.on("/rest/v1/app/login/default", request -> login(server, request));
		server.on("/rest/v1/app/signup/site", request -> {
			String email = request.need("email"), password = request.need("password");
			JsonObject fields = new JsonObject();
			String[][] keys = {{"fname", "first_name"}, {"lname", "last_name"}, {"country", "country"}, {"gender", "gender"}, {"language", "language"}};
			for (String[] key : keys) {
				fields.addProperty(key[1], request.need(key[0]));
			}
			for (String key : new String[] {"city", "state"}) {
				if (request.get(key) != null) {
					fields.addProperty(key, request.get(key));
				}
			}
			try {
				fields.addProperty("birth_date", LocalDate.parse(request.need("birth_date"), DateTimeFormatter.ofPattern("y-M-d")).toString());
			} catch (java.time.DateTimeException e) {
				throw new Failure("ERROR_WHILE_VALIDATING_INPUT_DATA", "Invalid birth date.");
			}
			checkNewEmail(accounts, email);
			if (password.length() < 6) {
				throw new Failure("SHORT_PASSWORD", "The password must have at least 6 characters.");
			}
			JsonObject user = accounts.add(email, password, fields);
			accounts.issueCode(user);
			return data("id_user", user.get("id_user").getAsString());
		});
		server.on("/rest/v1/app/login/activation/resend", request -> {
			JsonObject user = known(accounts.find(request.need("email")), "EMAIL_NOT_FOUND");
			if (accounts.isActive(user)) {
				throw new Failure("USER_ALREADY_ACTIVE", "This account is already active.");
			}
			accounts.issueCode(user);
			return null;
		});
		server.on("/rest/v1/app/profile/update/email", request -> {
			JsonObject user = known(accounts.byId(request.need("id_user")), "USER_NOT_FOUND");
			String email = request.need("email");
			checkNewEmail(accounts, email);
			accounts.changeEmail(user, email);
			return null;
		});
		server.on("/rest/v1/app/profile/password/forgot", request -> {
			known(accounts.find(request.need("email")), "EMAIL_NOT_FOUND");
			return null;
		});
		server.on("/rest/v1/mobile/push/register", request -> {
			known(accounts.byId(request.need("id_user")), "USER_NOT_FOUND").addProperty("id_register", request.need("id_register"));
			return null;
		});
		server.on("/rest/v1/app/logout", request -> {
			known(accounts.byId(request.need("id_user")), "USER_NOT_FOUND").remove("id_register");
			return null;
		});
		server.on("/rest/v1/app/help", request -> {
			switch (request.need("type")) {
			case "TERMS_OF_USE":
				return data("terms_of_use", "<h2>Terms of use</h2><p>Play fair: one account per person, no automated answers.</p>");
			case "PRIVACY_STATEMENT":
				return data("privacy_statement", "<h2>Privacy policy</h2><p>We keep your profile and answers to run the game.</p>");
			default:
				throw new Failure("MISSING_PARAMETERS", "Unknown help type.");
			}
		});
	}

	/**
	 * An account still to activate is refused until the login carries its pending code; the refusal
	 * carries the account's id_user. The answer's user holds the address of the chat's socket.io server.
	 */
	private static JsonObject login(StandInServer server, Request request) throws Failure {
		Accounts accounts = server.accounts;
		JsonObject user = known(accounts.find(request.need("login")), "USER_NOT_FOUND");
		if (!user.get("password").getAsString().equals(request.need("password"))) {
			throw new Failure("INCORRECT_PASSWORD", "Incorrect password.");
		}
		String code = request.get("activation_code");
		if (!accounts.isActive(user) && (code == null || !accounts.activate(user, code))) {
			Failure failure = code == null ? new Failure("MISSING_ACTIVATION_CODE", "Enter the activation code sent to your e-mail.")
					: new Failure("INVALID_ACTIVATION_CODE", "This activation code is not valid.");
			failure.data.add("id_user", user.get("id_user"));
			throw failure;
		}
		JsonObject data = accounts.signIn(user), answer = user.deepCopy();
		String address = server.chat.address();
		answer.addProperty("chat_address", address.substring(0, address.lastIndexOf(':')));
		answer.addProperty("chat_port", address.substring(address.lastIndexOf(':') + 1));
		data.add("user", answer);
		com.google.gson.JsonArray special = new com.google.gson.JsonArray();
		accounts.specialOf(user.get("id_user").getAsString()).forEach(special::add);
		data.add("special_categories", special);
		// The icons of the "all categories" entry the duel category list starts with (server.md 3.5).
		data.add("categories_info", com.google.gson.JsonParser.parseString("{\"random\": {\"img_white\": \"\", \"img_color\": \"\"}, \"daily_question\": {\"img_white\": \"\", \"img_color\": \"\"}}"));
		return data;
	}

	private static void checkNewEmail(Accounts accounts, String email) throws Failure {
		if (!email.matches(EMAIL)) {
			throw new Failure("ERROR_WHILE_VALIDATING_INPUT_DATA", "Invalid e-mail address.");
		}
		if (accounts.find(email) != null) {
			throw new Failure("EMAIL_ALREADY_REGISTERED", "This e-mail is already registered.");
		}
	}

	private static JsonObject known(JsonObject user, String code) throws Failure {
		if (user == null) {
			throw new Failure(code, code.startsWith("EMAIL") ? "No account with this e-mail." : "No such user.");
		}
		return user;
	}

	private static JsonObject data(String key, String value) {
		JsonObject data = new JsonObject();
		data.addProperty(key, value);
		return data;
	}
}
