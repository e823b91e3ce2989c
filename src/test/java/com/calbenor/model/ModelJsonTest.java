/*
 * Parses server JSON into the models with JSONUtils' custom Gson and with the org.json
 * constructors. roundTrip then sends models through an Android Parcel using Parceler's wrap and
 * unwrap. The checks cover letter flags, numbers given as text, a good and a bad date, the error
 * envelope, a partial user update, nested lists and a bounty with no bonus type.
 */
package com.calbenor.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.calbenor.util.JSONUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The server's JSON into the models, through the app's Gson and org.json readers, and Parceler round trips. */
@RunWith(RobolectricTestRunner.class)
public class ModelJsonTest {

	private final Gson gson = JSONUtils.getCustomGson();

	@Test
	public void gsonReadsSnakeCaseLetterBooleansAndServerDates() {
		// Flags come as letters, S and Y reading true and N false. The neuros count comes as the
		// text "12" and reads as 12.
		User user = gson.fromJson("{\"id_user\":\"7\",\"first_name\":\"Ana\",\"premium\":\"S\",\"enable_sfx\":\"N\","
				+ "\"enable_push\":\"Y\",\"neuros\":\"12\"}", User.class);
		assertEquals("7", user.getId());
		assertEquals("Ana", user.getFirstName());
		assertTrue(user.isPremium());
		assertFalse(user.isEnableSfx());
		assertTrue(user.isEnablePush());
		assertEquals(12, user.getNeuros());

		Challenge challenge = gson.fromJson("{\"end_date\":\"2016-08-05 20:00:00\",\"create_date\":\"bad\"}", Challenge.class);
		// The end date is read back in GMT-3 and must show 20:00 there, so the server text is
		// taken as GMT-3 time.
		Calendar end = Calendar.getInstance(TimeZone.getTimeZone("GMT-3"));
		end.setTime(challenge.getEndDate());
		assertEquals(2016, end.get(Calendar.YEAR));
		assertEquals(20, end.get(Calendar.HOUR_OF_DAY));
		// An unparsable date gives null rather than an exception.
		assertNull(challenge.getCreateDate());
	}

	@Test
	public void errorEnvelopeAndUserUpdateKeepUnsentFields() throws Exception {
		WsError error = gson.fromJson("{\"error\":true,\"messages\":[\"USER_NOT_FOUND\"],"
				+ "\"localized_messages\":[\"No such user\"]}", WsError.class);
		assertTrue(error.isError());
		assertEquals("USER_NOT_FOUND", error.getMessages().get(0));
		assertEquals("No such user", error.getLocalizedMessages().get(0));

		User user = new User(new JSONObject("{\"id_user\":\"3\",\"email\":\"a@b.c\",\"language\":\"pt_BR\"}"));
		// An update carrying only an email changes only the email; the id and language are kept.
		user.update(new JSONObject("{\"email\":\"new@b.c\"}"));
		assertEquals("3", user.getId());
		assertEquals("new@b.c", user.getEmail());
		assertEquals("pt_BR", user.getLanguage());
	}

	@Test
	public void parcelsRoundTripModelsWithNestedListsAndLists() {
		User user = new User();
		user.setId("9");
		user.setPremium(true);
		User back = roundTrip(user);
		assertEquals("9", back.getId());
		assertTrue(back.isPremium());

		// data.chats becomes the getData() list. reference_id 5 and message_id 11 come as numbers,
		// and message_id reads as a Long.
		WSConversations conversations = gson.fromJson("{\"error\":false,\"data\":{\"chats\":[{\"socket_room\":\"r1\","
				+ "\"reference_id\":5,\"messages\":[{\"message_text\":\"hi\",\"message_id\":11}]}]}}", WSConversations.class);
		WSConversations conversationsBack = roundTrip(conversations);
		assertFalse(conversationsBack.isError());
		Chat chat = conversationsBack.getData().get(0);
		assertEquals("r1", chat.getSocketRoom());
		assertEquals(5, chat.getReferenceId());
		assertEquals("hi", chat.getMessages().get(0).getMessageText());
		assertEquals(Long.valueOf(11), chat.getMessages().get(0).getMessageId());

		List<User> users = new ArrayList<>();
		users.add(user);
		// A plain List is wrapped and unwrapped the same way.
		List<User> usersBack = roundTrip(users);
		assertEquals("9", usersBack.get(0).getId());
	}

	@SuppressWarnings("unchecked")
	private static <T> T roundTrip(T model) {
		// Writes the wrapped model into a fresh Parcel and rewinds it to position 0 so the read
		// starts where the write began. It reads the model back with the test's class loader and
		// recycles the parcel before unwrapping. The unchecked cast relies on Parceler giving back
		// the type that was wrapped.
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(Parcels.wrap(model), 0);
		parcel.setDataPosition(0);
		Parcelable read = parcel.readParcelable(ModelJsonTest.class.getClassLoader());
		parcel.recycle();
		return (T) Parcels.unwrap(read);
	}

	@Test
	public void bountyWithAnEmptyBonusTypeHasNoIcon() throws Exception {
		// An empty bonus_type gives a null icon instead of failing.
		assertNull(new Bountie(new JSONObject("{\"bonus_type\":\"\"}")).getIconDrawable(RuntimeEnvironment.getApplication()));
	}
}
