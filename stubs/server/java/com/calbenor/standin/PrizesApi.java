/*
 * Loads the prize catalogue from Prizes.json at construction and keeps bookmarks and redemptions
 * only in memory, so they are lost when the server stops. Each list route passes its own filter to
 * list. list adds the premium and stock filters and hands the stream to page, which orders, pages
 * and turns each prize into the user's view. Redeeming checks refusal and the first eight
 * redemption fields, then lowers qi_credit and stock and records a voucher, which is served as
 * HTML or as a generated PDF under /voucher/. register needs server.address() to set
 * calbenor.cep.host, so it must run after the server has started.
 */
package com.calbenor.standin;

import com.calbenor.standin.StandInServer.Failure;
import com.calbenor.standin.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Prizes area of the stand-in server (server.md 4.9 and the redemption data): the prize catalogue and its
 * categories from Prizes.json beside this file, each user's bookmarks and redemptions, lists filtered,
 * ordered and paged as asked, redemption against the user's Qi credit and redemption data, each voucher's
 * page and PDF, and the postal-code service WSOFunctions asks (answered from PostalCodes.json under /cep,
 * where the "calbenor.cep.host" setting points the app). Register after the server has started.
 */
public class PrizesApi {

	private static final String DIR = "stubs/server/java/com/calbenor/standin/";
	/** The user's redemption data, as the app sends and reads it; the last three may stay empty. */
	private static final String[] RESCUE = {"cpf", "country", "address", "number", "neighborhood", "zip_code", "city", "state", "complement", "phone1", "phone2"};

	private final Accounts accounts;
	private final JsonObject catalogue;
	private final List<JsonObject> prizes = new ArrayList<>();
	private final Map<String, Set<String>> bookmarks = new HashMap<>();
	/** Redemptions, oldest first: the prize's fields with id_redeem, id_user, date, code and the voucher links. */
	private final List<JsonObject> redeemed = new ArrayList<>();
	private final Random random = new Random();

	private PrizesApi(Accounts accounts) {
		this.accounts = accounts;
		catalogue = JsonParser.parseString(read("Prizes.json")).getAsJsonObject();
		catalogue.getAsJsonArray("prizes").forEach(prize -> prizes.add(prize.getAsJsonObject()));
		bookmarks(accounts.find(Accounts.DEMO_EMAIL)).add("3");
	}

	public static void register(StandInServer server) {
		PrizesApi api = new PrizesApi(server.accounts);
		server.on("/rest/v1/app/categories/prize", request -> {
			api.user(request);
			return data("categories", api.catalogue.get("categories"));
		});
		server.on("/rest/v1/app/prize/list/highlight", request -> api.list(request, prize -> is(prize, "highlight")));
		server.on("/rest/v1/app/prize/list/premium", request -> api.list(request, prize -> is(prize, "premium")));
		server.on("/rest/v1/app/prize/list/redeemable", request -> {
			JsonObject user = api.user(request);
			return api.list(request, prize -> refusal(user, prize) == null);
		});
		server.on("/rest/v1/app/prize/list/category", request -> {
			String category = request.need("id_category");
			return api.list(request, prize -> text(prize, "id_category").equals(category));
		});
		server.on("/rest/v1/app/prize/list/all", request -> {
			String words = String.valueOf(request.get("prize_search")).toLowerCase().trim();
			return api.list(request, prize -> words.equals("null") || (text(prize, "name") + " " + text(prize, "company")).toLowerCase().contains(words));
		});
		server.on("/rest/v1/app/prize/list/bookmarks", request -> {
			Set<String> marks = api.bookmarks(api.user(request));
			if (marks.isEmpty()) {
				throw new Failure("USER_NO_HAVE_BOOKMARKS", "You have no bookmarks.");
			}
			return api.list(request, prize -> marks.contains(text(prize, "id_prize")));
		});
		server.on("/rest/v1/app/prize/bookmark", request -> {
			if (!api.bookmarks(api.user(request)).add(text(api.prize(request), "id_prize"))) {
				throw new Failure("ALREADY_BOOKMARKED", "This prize is already bookmarked.");
			}
			return null;
		});
		server.on("/rest/v1/app/prize/undobookmark", request -> {
			if (!api.bookmarks(api.user(request)).remove(text(api.prize(request), "id_prize"))) {
				throw new Failure("BOOKMARK_NOT_FOUND", "This prize is not bookmarked.");
			}
			return null;
		});
		server.on("/rest/v1/app/prize/detail", request -> {
			JsonArray list = new JsonArray();
			list.add(api.view(api.user(request), api.prize(request)));
			return data("prizes", list);
		});
		server.on("/rest/v1/app/prize/redeem", request -> api.redeem(server, api.user(request), api.prize(request)));
		// RoboSpice asks this list with arrays, yet reads the prizes keyed; an empty page has none.
		server.on("/rest/v1/app/prize/list/redeemed", request -> {
			JsonObject user = api.user(request);
			List<JsonObject> own = api.redeemed.stream().filter(prize -> text(prize, "id_user").equals(text(user, "id_user"))).collect(Collectors.toList());
			Collections.reverse(own);
			JsonArray page = api.page(request, user, own.stream());
			return page.size() == 0 ? null : data("prizes", StandInServer.keyed(page));
		});
		server.on("/rest/v1/app/profile/show/redemption", request -> {
			JsonObject user = api.user(request), data = new JsonObject();
			for (String key : RESCUE) {
				if (user.has(key)) {
					data.add(key, user.get(key));
				}
			}
			return data;
		});
		server.on("/rest/v1/app/profile/update/redeem", request -> {
			JsonObject user = api.user(request);
			String cpf = request.need("cpf").replaceAll("\\D", "");
			if ("BR".equals(request.need("country")) && !validCpf(cpf)) {
				throw new Failure("USER_CPF_INVALID", "This CPF is not valid.");
			}
			if (api.accounts.all().stream().anyMatch(other -> other != user && other.has("cpf") && other.get("cpf").getAsString().replaceAll("\\D", "").equals(cpf))) {
				throw new Failure("CPF_ALREADY_EXISTS", "This CPF belongs to another account.");
			}
			for (int i = 0; i < RESCUE.length; i++) {
				String value = i < 8 ? request.need(RESCUE[i]) : request.get(RESCUE[i]);
				user.addProperty(RESCUE[i], value == null ? "" : value);
			}
			return null;
		});
		server.files("/cep/", path -> {
			String code = path.substring(5).replaceAll("\\D", "");
			for (JsonElement address : JsonParser.parseString(read("PostalCodes.json")).getAsJsonArray()) {
				if (text(address.getAsJsonObject(), "cep").replaceAll("\\D", "").equals(code)) {
					return address.toString().getBytes(StandardCharsets.UTF_8);
				}
			}
			return null;
		});
		server.files("/voucher/", path -> api.voucher(path.substring(9)));
		System.setProperty("calbenor.cep.host", server.address() + "/cep");
	}

	/** The filtered prizes as the request filters (premium_prize, available_prize), orders and pages them; none → NO_PRIZES. */
	private JsonObject list(Request request, Predicate<JsonObject> filter) throws Failure {
		JsonObject user = user(request);
		JsonArray page = page(request, user, prizes.stream().filter(filter)
				.filter(prize -> !"Y".equals(request.get("premium_prize")) || is(prize, "premium"))
				.filter(prize -> !"Y".equals(request.get("available_prize")) || stock(prize) > 0));
		if (page.size() == 0) {
			throw new Failure("NO_PRIZES", "No prizes.");
		}
		return data("prizes", page);
	}

	/** Order 1 A-Z, 2 Z-A, 3 lower price, 4 higher price, 5 recent, 6 most redeemed; page from 1 of limit (0: all). */
	private JsonArray page(Request request, JsonObject user, java.util.stream.Stream<JsonObject> items) throws Failure {
		Comparator<JsonObject> name = Comparator.comparing(prize -> text(prize, "name").toLowerCase());
		Comparator<JsonObject> price = Comparator.comparingInt(prize -> price(user, prize));
		Comparator<JsonObject> recent = Comparator.comparing(prize -> text(prize, prize.has("date") ? "date" : "registration_date"));
		List<Comparator<JsonObject>> orders = List.of(name, name.reversed(), price, price.reversed(), recent.reversed(),
				Comparator.comparingInt((JsonObject prize) -> number(prize, "count_redeem")).reversed());
		int limit = Integer.parseInt(request.need("limit")), skip = limit * (Integer.parseInt(request.need("page")) - 1);
		JsonArray page = new JsonArray();
		items.sorted(orders.get(Integer.parseInt(request.need("order")) - 1)).skip(Math.max(skip, 0)).limit(limit > 0 ? limit : Long.MAX_VALUE)
				.forEach(prize -> page.add(view(user, prize)));
		return page;
	}

	/** The prize as this user sees it: bookmarked, in stock (available_prize), redeemable now, and why not (messages). */
	private JsonObject view(JsonObject user, JsonObject prize) {
		JsonObject view = prize.deepCopy();
		Failure refusal = refusal(user, prize);
		view.addProperty("bookmarked", bookmarks(user).contains(text(prize, "id_prize")) ? "Y" : "N");
		view.addProperty("available_prize", stock(prize) > 0 ? "Y" : "N");
		view.addProperty("redeemable", refusal == null ? "Y" : "N");
		view.addProperty("redeem_situation", refusal == null ? "Y" : "N");
		JsonArray messages = new JsonArray();
		messages.add(refusal == null ? "You can redeem this prize." : refusal.getMessage());
		view.add("messages", messages);
		return view;
	}

	/** Why the user can't redeem the prize now (premium only, out of stock, too few Qis), or null. */
	private static Failure refusal(JsonObject user, JsonObject prize) {
		if (is(prize, "premium") && !is(user, "premium")) {
			return new Failure("PREMIUM_PRIZE", "Only premium members can redeem this prize.");
		}
		if (stock(prize) <= 0) {
			return new Failure("PRIZE_OUT_OF_STOCK", "Prize out of stock.");
		}
		int missing = price(user, prize) - number(user, "qi_credit");
		return missing > 0 ? new Failure("USER_INSUFFICIENT_QI", "You need " + missing + " more QIs to redeem this prize.") : null;
	}

	/** Redeems for the user with the complete redemption data: the price leaves the Qi credit, the stock drops. */
	private JsonObject redeem(StandInServer server, JsonObject user, JsonObject prize) throws Failure {
		Failure refusal = refusal(user, prize);
		if (refusal != null) {
			throw refusal;
		}
		for (int i = 0; i < 8; i++) {
			if (text(user, RESCUE[i]).isEmpty()) {
				throw new Failure("USER_INCOMPLETE_INFORMATION", "Fill in your redemption data to redeem prizes.");
			}
		}
		user.addProperty("qi_credit", number(user, "qi_credit") - price(user, prize));
		user.addProperty("prizes", String.valueOf(number(user, "prizes") + 1));
		prize.addProperty("available", String.valueOf(stock(prize) - 1));
		prize.addProperty("count_redeem", String.valueOf(number(prize, "count_redeem") + 1));
		JsonObject redemption = prize.deepCopy();
		String id = String.valueOf(redeemed.size() + 1), base = server.address() + "/voucher/" + id;
		redemption.addProperty("id_redeem", id);
		redemption.addProperty("id_user", text(user, "id_user"));
		redemption.addProperty("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		redemption.addProperty("code", String.format("%08X", random.nextInt()));
		redemption.addProperty("voucher_link_html", base + ".html");
		redemption.addProperty("voucher_link", base + ".pdf");
		redeemed.add(redemption);
		return data("id_redeem", new JsonPrimitive(id));
	}

	/** The page (name.html) or PDF (name.pdf) of the voucher of redemption "name", or null. */
	private byte[] voucher(String file) {
		JsonObject redemption = redeemed.stream().filter(prize -> file.startsWith(text(prize, "id_redeem") + ".")).findFirst().orElse(null);
		if (redemption == null) {
			return null;
		}
		String[] lines = {text(redemption, "name") + " - " + text(redemption, "company"), "Voucher " + text(redemption, "code"),
				"Redeemed " + text(redemption, "date") + " by " + text(accounts.byId(text(redemption, "id_user")), "first_name"), text(redemption, "conditions")};
		if (file.endsWith(".html")) {
			return ("<html><head><meta charset=\"utf-8\"></head><body><p>" + String.join("</p><p>", lines) + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
		}
		return file.endsWith(".pdf") ? pdf(lines) : null;
	}

	/** A one-page PDF with these lines (Helvetica, ASCII text without parentheses). */
	private static byte[] pdf(String[] lines) {
		String text = "BT /F1 12 Tf 24 120 Td 16 TL (" + String.join(") Tj T* (", lines) + ") Tj ET";
		String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
				"<</Type/Page/Parent 2 0 R/MediaBox[0 0 420 150]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
				"<</Length " + text.length() + ">>stream\n" + text + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n"), xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", pdf.length()));
			pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = pdf.length();
		pdf.append(xref).append("trailer\n<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
		return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
	}

	/** The request's prize (id_prize), or PRIZE_NOT_FOUND. */
	private JsonObject prize(Request request) throws Failure {
		String id = request.need("id_prize");
		return prizes.stream().filter(prize -> text(prize, "id_prize").equals(id)).findFirst()
				.orElseThrow(() -> new Failure("PRIZE_NOT_FOUND", "Prize not found."));
	}

	private JsonObject user(Request request) throws Failure {
		JsonObject user = accounts.byId(request.need("id_user"));
		if (user == null) {
			throw new Failure("USER_NOT_FOUND", "No such user.");
		}
		return user;
	}

	private Set<String> bookmarks(JsonObject user) {
		return bookmarks.computeIfAbsent(text(user, "id_user"), id -> new LinkedHashSet<>());
	}

	/** What a prize costs the user: a premium member pays the premium price of a prize open to all. */
	private static int price(JsonObject user, JsonObject prize) {
		return number(prize, !is(prize, "premium") && is(user, "premium") ? "qi_premium" : "qi");
	}

	private static int stock(JsonObject prize) {
		return number(prize, "available");
	}

	/** A check digit of a CPF is 11 minus the weighted sum of the digits before it, mod 11 (10 and 11 give 0). */
	static boolean validCpf(String cpf) {
		if (cpf.length() != 11 || cpf.chars().distinct().count() == 1) {
			return false;
		}
		for (int n = 9; n < 11; n++) {
			int sum = 0;
			for (int i = 0; i < n; i++) {
				sum += (cpf.charAt(i) - '0') * (n + 1 - i);
			}
			if ((sum * 10 % 11) % 10 != cpf.charAt(n) - '0') {
				return false;
			}
		}
		return true;
	}

	private static boolean is(JsonObject object, String key) {
		return object.has(key) && object.get(key).getAsString().matches("Y|true");
	}

	private static String text(JsonObject object, String key) {
		return object != null && object.has(key) ? object.get(key).getAsString() : "";
	}

	private static int number(JsonObject object, String key) {
		return object.has(key) ? object.get(key).getAsInt() : 0;
	}

	private static JsonObject data(String key, JsonElement value) {
		JsonObject data = new JsonObject();
		data.add(key, value);
		return data;
	}

	private static String read(String file) {
		try {
			return new String(Files.readAllBytes(Paths.get(DIR + file)), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
