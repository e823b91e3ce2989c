package com.calbenor.standin;

import com.calbenor.standin.StandInServer.Failure;
import com.calbenor.standin.StandInServer.Request;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Shop area of the stand-in server (server.md 4.10): the store, card and SMS plans it adds to the quiz
 * area's plans, Google Play purchases (open, confirm), card payments (premium, neuro plans), premium by
 * SMS and SMS account linking by PIN. Nothing is paid here: a store confirm, card or SMS charge goes
 * through only for a payment in {@link #paid}, which only a test fills.
 */
public class ShopApi {

	private static final Map<StandInServer, ShopApi> BY_SERVER = new WeakHashMap<>();
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** Test only: payments made outside the app, as the store, card acquirer or carrier reports them (a Google order id, an encrypted card, a charged msisdn). */
	public final Set<String> paid = new HashSet<>();
	/** Opened Google purchases: "id_user/product_id" by developer payload. */
	public final Map<String, String> opened = new HashMap<>();
	/** The order id of every confirm call, in order. */
	public final List<String> confirms = new ArrayList<>();
	/** The SMS inbox: the last PIN texted to each msisdn. */
	public final Map<String, String> sms = new HashMap<>();
	/** Seconds a PIN stays valid. */
	public long pinSeconds = 300;
	/** Seconds this server's clock runs ahead of the device's (negative: behind). */
	public long clockSeconds;
	private final Set<String> registered = new HashSet<>();
	/** PIN, expiry (unix seconds) and id_user by msisdn. */
	private final Map<String, String[]> pins = new HashMap<>();
	private final Random random = new Random();

	public static void register(StandInServer server) {
		ShopApi shop = new ShopApi();
		BY_SERVER.put(server, shop);
		Accounts accounts = server.accounts;
		QuizApi quiz = QuizApi.of(server);
		for (String[] plan : new String[][] {{"1.99", "neuros_100", "100"}, {"4.99", "neuros_300", "300"}, {"9.99", "neuros_700", "700"}}) {
			quiz.plan("neuros_google", plan);
			quiz.plan("neuros", plan);
		}
		quiz.plan("membership_google", "1", "premium_monthly", "1");
		quiz.plan("membership_google", "2", "premium_yearly", "12");
		quiz.plan("sms", "9.90", "Premium for R$ 9,90 a month on your phone bill");
		server.on("/rest/v1/app/billing/google/purchase/open", request -> {
			JsonObject user = user(accounts, request);
			String product = request.need("product_id");
			plan(quiz, product);
			String payload = UUID.randomUUID().toString();
			shop.opened.put(payload, user.get("id_user").getAsString() + "/" + product);
			JsonObject purchase = new JsonObject();
			purchase.addProperty("developer_payload", payload);
			purchase.addProperty("m_sku", product);
			return purchase;
		});
		server.on("/rest/v1/app/billing/google/purchase/confirm", request -> {
			JsonObject user = user(accounts, request);
			JsonObject purchase = JsonParser.parseString(request.need("google_purchase_json")).getAsJsonObject();
			String order = purchase.get("orderId").getAsString();
			shop.confirms.add(order);
			if (shop.registered.contains(order)) {
				throw new Failure("PURCHASE_REGISTERED", "This purchase is already registered.");
			}
			if (!shop.paid.contains(order)) {
				throw new Failure("PURCHASE_CANCELED", "Google Play holds no payment for this purchase.");
			}
			String[] plan = plan(quiz, purchase.get("productId").getAsString());
			JsonObject data = new JsonObject();
			if (plan[0].equals("neuros_google")) {
				add(user, plan[1]);
			} else {
				data.addProperty("expire_date", premium(user, "GO", Integer.parseInt(plan[1])));
			}
			shop.registered.add(order);
			data.addProperty("neuros", user.get("neuros").getAsString());
			data.addProperty("qis", user.get("qi_credit").getAsString());
			return data;
		});
		server.on("/rest/v1/app/billing/adyen/premium/cc", request -> {
			JsonObject user = user(accounts, request);
			if (isPremium(user)) {
				throw new Failure("USER_IS_PREMIUM", "You are already premium.");
			}
			shop.charge(request.get("encryption"));
			premium(user, "AD", 1);
			return null;
		});
		server.on("/rest/v1/app/billing/adyen/purchase/cc", request -> {
			JsonObject user = user(accounts, request);
			JsonObject plan = quiz.plans.getAsJsonObject("neuros").getAsJsonObject(request.need("neuros"));
			if (plan == null) {
				throw new Failure("INVALID_PLANS_NEUROS", "There is no such neuro plan.");
			}
			if (Double.parseDouble(request.need("price")) != plan.get("0").getAsDouble()) {
				throw new Failure("INVALID_NEUROS", "The price does not match the plan.");
			}
			shop.charge(request.get("encryption"));
			add(user, plan.get("2").getAsString());
			JsonObject data = new JsonObject();
			data.addProperty("neuros", user.get("neuros").getAsString());
			return data;
		});
		server.on("/rest/v1/sms/generic/send-pincode", request -> {
			JsonObject user = user(accounts, request);
			String msisdn = request.need("msisdn");
			for (JsonObject other : accounts.all()) {
				if (msisdn.equals(str(other, "msisdn")) && "CB".equals(str(other, "premium_origin")) && isPremium(other)) {
					throw new Failure("SMS_ALREADY_SUBSCRIBER", "This number already has a subscription.");
				}
			}
			shop.text(user, msisdn);
			return null;
		});
		server.on("/rest/v1/sms/generic/check-pincode", request -> {
			JsonObject user = user(accounts, request);
			String msisdn = request.need("msisdn");
			String[] pin = shop.pin(user, msisdn);
			if (!pin[0].equals(request.need("pincode"))) {
				throw new Failure("SMS_PINCODE_ERROR", "Wrong PIN code.");
			}
			if (!shop.paid.contains(msisdn)) {
				throw new Failure("SMS_BILLING_ERROR", "The carrier refused the charge.");
			}
			shop.pins.remove(msisdn);
			user.addProperty("msisdn", msisdn);
			premium(user, "CB", 1);
			return null;
		});
		server.on("/rest/v1/sms/generic/command", request -> {
			JsonObject user = user(accounts, request);
			if (!"Pincode".equals(request.need("command"))) {
				throw new Failure("MISSING_PARAMETERS", "Unknown command.");
			}
			String[] pin = shop.text(unlinked(accounts, user, request.need("msisdn")), request.need("msisdn"));
			JsonObject data = new JsonObject();
			data.addProperty("pincode", pin[0]);
			data.addProperty("expires", Long.parseLong(pin[1]));
			data.addProperty("current_time", shop.now());
			return data;
		});
		server.on("/rest/v1/app/profile/link-account-sms-by-id", request -> {
			JsonObject user = user(accounts, request);
			String msisdn = request.need("msisdn");
			shop.pin(unlinked(accounts, user, msisdn), msisdn);
			shop.pins.remove(msisdn);
			user.addProperty("msisdn", msisdn);
			JsonObject data = new JsonObject();
			data.add("user", user.deepCopy());
			return data;
		});
	}

	/** The shop area of this server, for the tests to pay and read its state. */
	public static ShopApi of(StandInServer server) {
		return BY_SERVER.get(server);
	}

	/** Texts a new PIN to the number for this user. */
	private String[] text(JsonObject user, String msisdn) {
		String[] pin = {String.valueOf(1000 + random.nextInt(9000)), String.valueOf(now() + pinSeconds), user.get("id_user").getAsString()};
		pins.put(msisdn, pin);
		sms.put(msisdn, pin[0]);
		return pin;
	}

	/** The PIN texted to the number for this user, while it is valid. */
	private String[] pin(JsonObject user, String msisdn) throws Failure {
		String[] pin = pins.get(msisdn);
		if (pin == null || !pin[2].equals(user.get("id_user").getAsString())) {
			throw new Failure("SMS_PINCODE_ERROR", "Request a PIN code for this number first.");
		}
		if (Long.parseLong(pin[1]) < now()) {
			throw new Failure("SMS_PINCODE_EXPIRED", "This PIN code has expired.");
		}
		return pin;
	}

	private void charge(String encryption) throws Failure {
		if (encryption == null || !paid.contains(encryption)) {
			throw new Failure("INVALID_ADYEN_ENCRYPTED_DATA", "The card could not be charged.");
		}
	}

	/** The plan section and its third value (neuros or months) of the store product. */
	private static String[] plan(QuizApi quiz, String sku) throws Failure {
		for (String section : new String[] {"neuros_google", "membership_google"}) {
			for (Map.Entry<String, JsonElement> entry : quiz.plans.getAsJsonObject(section).entrySet()) {
				if (sku.equals(str(entry.getValue().getAsJsonObject(), "1"))) {
					return new String[] {section, str(entry.getValue().getAsJsonObject(), "2")};
				}
			}
		}
		throw new Failure("INVALID_PLANS_NEUROS", "No plan sells this product.");
	}

	/** Makes the user premium from now for the months and returns the new expiry date. */
	private static String premium(JsonObject user, String origin, int months) {
		String expiry = LocalDateTime.now().plusMonths(months).format(DATE);
		user.addProperty("premium", "Y");
		user.addProperty("premium_origin", origin);
		user.addProperty("last_premium_expiring_date", expiry);
		return expiry;
	}

	/** The user, when no other account has linked the number. */
	private static JsonObject unlinked(Accounts accounts, JsonObject user, String msisdn) throws Failure {
		for (JsonObject other : accounts.all()) {
			if (other != user && msisdn.equals(str(other, "msisdn"))) {
				throw new Failure("SMS_ACCOUNT_ALREADY_LINKED", "This number is linked to another account.");
			}
		}
		return user;
	}

	private static void add(JsonObject user, String neuros) {
		user.addProperty("neuros", user.get("neuros").getAsInt() + Integer.parseInt(neuros));
	}

	private static JsonObject user(Accounts accounts, Request request) throws Failure {
		JsonObject user = accounts.byId(request.need("id_user"));
		if (user == null) {
			throw new Failure("USER_NOT_FOUND", "No such user.");
		}
		return user;
	}

	private static boolean isPremium(JsonObject user) {
		return user.get("premium").getAsString().matches("Y|S|1|true");
	}

	private static String str(JsonObject item, String key) {
		return item.has(key) ? item.get(key).getAsString() : null;
	}

	private long now() {
		return System.currentTimeMillis() / 1000 + clockSeconds;
	}
}
