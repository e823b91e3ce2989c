package com.calbenor.util.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.format.DateUtils;

import com.calbenor.R;
import com.calbenor.Filters.FilterChatMessageIdSender;
import com.calbenor.Filters.FilterMessageHash;
import com.calbenor.Filters.FilterMessagesFailedSendTimeExpired;
import com.calbenor.activity.ChatConversationsActivity;
import com.calbenor.activity.ChatConversationsListFragment;
import com.calbenor.activity.MenuActivity;
import com.calbenor.activity.MenuHelper;
import com.calbenor.activity.MultiplayerQuizCategoriesActivity;
import com.calbenor.activity.ProfileActivity;
import com.calbenor.activity.SearchFriendsActivity;
import com.calbenor.activity.dialog.DialogChatInfo;
import com.calbenor.model.ChatMessage;
import com.calbenor.model.Friend;
import com.calbenor.model.Involved;
import com.calbenor.model.Player;
import com.calbenor.model.User;
import com.calbenor.util.JCollections;
import com.calbenor.util.JDateUtils;
import com.calbenor.util.JSONUtils;
import com.calbenor.util.Security;
import com.calbenor.util.Tag;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.parceler.Parcels;

/**
 * Static helpers that build ChatMessage objects and open chat, profile and duel screens.
 */
public class ChatHelper {

	public static final CharSequence getElapsedTimeFormatted(Context context, String dateTime) {
		CharSequence elapsedTime = null;

		if (dateTime != null) {
			// Server timestamps are parsed as US-format date-time in the GMT-3 zone.
			Calendar calendar = JDateUtils.parseCalendar(dateTime, JDateUtils.Format.DATE_TIME_US, Locale.US, TimeZone.getTimeZone("GMT-3"));
			// Shows relative text at minute resolution. For times older than one week, the date is
			// shown instead.
			elapsedTime = DateUtils.getRelativeDateTimeString(context, calendar.getTimeInMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.WEEK_IN_MILLIS, 0);
		}

		return elapsedTime;
	}

	/**
	 * Pesquisa a mensagem de acordo com o hash de identificação da mesma, na lista de mensagens passada por parâmetro.
	 *
	 * @param messageHash Hash de identificação da mensagem
	 * @param chatMessageList Lista de mensagens onde será pesquisado para encontrar a correspondente
	 * @return Se encontrar retorna a mensagem, se não retorna null.
	 */
	public final static ChatMessage getMessage(String messageHash, List<ChatMessage> chatMessageList) {
		// Null or empty input returns null without running the filter.
		return messageHash != null && chatMessageList != null && !chatMessageList.isEmpty() ? JCollections.findFirstItemFilter(chatMessageList, new FilterMessageHash(messageHash)) : null;
	}

	/**
	 * The resend candidates are the failed messages whose resend window has expired, minus any
	 * whose hash matches a message in chaMessagesToRemove. That list must not be null.
	 */
	public static List<ChatMessage> createListMessagesToSend(List<ChatMessage> chatMessageList, List<ChatMessage> chaMessagesToRemove) {
		List<ChatMessage> listMessagesToSend = getMessagesFailedSendAndTimeExpired(chatMessageList);
		JCollections.removeAllItensFilter(listMessagesToSend, new FilterMessageHash(chaMessagesToRemove.toArray(new ChatMessage[chaMessagesToRemove.size()])));

		return listMessagesToSend;
	}

	/**
	 * Cria uma mensagem (ChatMessage) a partir de alguns dados para ser enviada ao servidor.
	 *
	 * @param userMain Usuário principal
	 * @param chatData O objeto base para a mensagem
	 * @param message A mensagem
	 * @return Retorna o objeto (ChatMessage) criado
	 */
	public final static ChatMessage createMessageToSend(User userMain, ChatMessage chatData, String message) {
		ChatMessage chatMessage = new ChatMessage();
		// Falls back to "friend" when the base message has no type.
		chatMessage.setType(chatData.getType() == null ? "friend" : chatData.getType());
		// User ids are strings and must parse as long, otherwise NumberFormatException is thrown.
		chatMessage.setIdSender(Long.parseLong(userMain.getId()));
		chatMessage.setNameSender(userMain.getFullName());
		// The destination is the sender of chatData, so the new message goes back to whoever
		// chatData came from.
		chatMessage.setIdDestiny(chatData.getIdSender());
		chatMessage.setSocketRoom(chatData.getSocketRoom());
		chatMessage.setLanguage(userMain.getLanguage());
		// Text is stored trimmed, and null passes through unchanged.
		chatMessage.setMessage(message != null ? message.trim() : message);
		chatMessage.setReferenceImage(userMain.getImage());
		chatMessage.setTimeSend(System.currentTimeMillis());
		// The hash is computed last, from the JSON of the fully populated message including
		// timeSend. Two identical texts sent in different milliseconds therefore get different
		// hashes, and any field set after this line is not reflected in the hash.
		chatMessage.setMessageHash(generateIdMessage(chatMessage));

		return chatMessage;
	}

	/**
	 * Cria uma nova instância (ChatMessage) a partir de um Friend.
	 *
	 * @param userLogged Usuário logado
	 * @param friend Amigo que o usuário logado deseja entrar em contato para trocar mensagens.
	 * @return Retorna um novo ChatMessage com os dados preenchidos.
	 */
	public final static ChatMessage createChatMessageFromFriend(User userLogged, Friend friend) {
		// The friend is the sender and the logged user the destination. This matches what
		// createMessageToSend expects of chatData, so a reply built from this object is addressed
		// to the friend. Only friend is null-checked; userLogged must be non-null.
		ChatMessage chatMessage = null;

		if (friend != null) {
			chatMessage = new ChatMessage();
			chatMessage.setType("friend");
			chatMessage.setLanguage(userLogged.getLanguage());
			chatMessage.setIdSender(Long.parseLong(friend.getId()));
			chatMessage.setNameSender(friend.getName());
			chatMessage.setReferenceImage(friend.getPhoto());
			chatMessage.setIdDestiny(Long.parseLong(userLogged.getId()));
			chatMessage.setMessageHash(generateIdMessage(chatMessage));
		}

		return chatMessage;
	}

	public static void startFindFriendsActivityForResult(Activity activity, User userMain, int requestCode) {
		Intent it = new Intent(activity, SearchFriendsActivity.class);
		Bundle options = new Bundle();
		options.putLong(Tag.KEY_ID_USER.getDescription(), Long.parseLong(userMain.getId()));
		options.putString(Tag.LANGUAGE_CODE.getDescription(), userMain.getLanguage());
		options.putString(Tag.KEY_SCREEN_TITLE.getDescription(), activity.getString(R.string.label_message_call_sender));
		it.putExtras(options);
		activity.startActivityForResult(it, requestCode);
	}

	/**
	 * Retorna todas as mensagens que falharam o envio e que está expirado o tempo limite para reenvio.
	 */
	public static List<ChatMessage> getMessagesFailedSendAndTimeExpired(List<ChatMessage> chatMessageList) {
		return JCollections.findAllItensFilter(chatMessageList, new FilterMessagesFailedSendTimeExpired());
	}

	public static ChatMessage getChatMessageIdSender(List<ChatMessage> chatMessageList, long idSender) {
		return chatMessageList != null && !chatMessageList.isEmpty() ? JCollections.findFirstItemFilter(chatMessageList, new FilterChatMessageIdSender(idSender)) : null;
	}

	public static void showProfile(Context ctx, String userId, String userName) {
		Intent it = new Intent(ctx, ProfileActivity.class);
		it.putExtra(Tag.ID_AMIGO.getDescription(), userId);
		it.putExtra(Tag.NOME.getDescription(), userName);
		ctx.startActivity(it);
	}

	public static void startDuel(Context ctx, Player opponent) {
		Intent it = new Intent(ctx, MultiplayerQuizCategoriesActivity.class);
		it.putExtra(Tag.OPPONENT.getDescription(), Parcels.wrap(opponent));
		ctx.startActivity(it);
	}

	public static void showDialogInfo(FragmentActivity fragmentActivity, ChatMessage chatMessage, User user) {
		DialogChatInfo dialogChatInfo = new DialogChatInfo();
		Bundle options = new Bundle();
		options.putParcelable("key_chat_message", Parcels.wrap(chatMessage));
		options.putParcelable("key_chat_user", Parcels.wrap(user));
		dialogChatInfo.setArguments(options);
		// The dialog's fragment tag is the sender id.
		dialogChatInfo.show(fragmentActivity.getSupportFragmentManager(), "" + chatMessage.getIdSender());
	}

	/**
	 * Returns the MD5 of the message's JSON serialization, so any serialized field change changes
	 * the id. Returns null if serialization or hashing throws.
	 */
	public static String generateIdMessage(ChatMessage chatMessage) {
		String md5 = null;

		try {
			String json = JSONUtils.getCustomGson().toJson(chatMessage);
			md5 = Security.md5(json);
		} catch (Exception e) {
		}

		return md5;
	}

	/**
	 * Mostra a tela de bate-papo com o amigo informado.
	 *
	 * @param activity Atividade usada para apresentar a tela
	 * @param friend Amigo com quem o usuário logado vai conversar.
	 */
	public final static void showPeerToPeerMessagesScreen(Activity activity, Friend friend) {
		ChatMessage chatMessage = createChatMessageFromFriend(User.getSharedUser(), friend);
		showPeerToPeerMessagesScreen(activity, chatMessage);
	}

	/**
	 * Mostra a tela de bate-papo com o usuário informado.
	 *
	 * @param activity Atividade usada para apresentar a tela
	 * @param user Usuário com quem o usuário logado vai conversar.
	 */
	public final static void showPeerToPeerMessagesScreen(Activity activity, User user) {
		ChatMessage chatMessage = createChatMessageFromUser(User.getSharedUser(), user);
		showPeerToPeerMessagesScreen(activity, chatMessage);
	}

	/**
	 * Mostra a tela de bate-papo com o envolvido informado.
	 *
	 * @param activity Atividade usada para apresentar a tela
	 * @param involved Envolvido com quem o usuário logado vai conversar.
	 */
	public final static void showPeerToPeerMessagesScreen(Activity activity, Involved involved) {
		ChatMessage chatMessage = createChatMessageFromInvolved(User.getSharedUser(), involved);
		showPeerToPeerMessagesScreen(activity, chatMessage);
	}

	/**
	 * Inside MenuActivity the conversation list replaces the current content as a fragment; any
	 * other activity starts ChatConversationsActivity. Both receive the message under KEY_CHAT,
	 * and a null message is wrapped as-is.
	 */
	private final static void showPeerToPeerMessagesScreen(Activity activity, ChatMessage chatMessage) {
		Bundle options = new Bundle();
		options.putParcelable(Tag.KEY_CHAT.getDescription(), Parcels.wrap(chatMessage));

		if (activity instanceof MenuActivity) {
			ChatConversationsListFragment chatConversationFragment = new ChatConversationsListFragment();
			chatConversationFragment.setArguments(options);
			MenuHelper.switchContent(chatConversationFragment);
		} else {
			Intent intent = new Intent(activity, ChatConversationsActivity.class);
			intent.putExtras(options);
			activity.startActivity(intent);
		}
	}

	/**
	 * Returns null when either user is null.
	 */
	private final static ChatMessage createChatMessageFromUser(User userLogged, User userFriend) {
		ChatMessage chatMessage = null;

		if (userFriend != null && userLogged != null) {
			chatMessage = new ChatMessage();
			chatMessage.setType("friend");
			chatMessage.setLanguage(userLogged.getLanguage());
			chatMessage.setIdSender(Long.parseLong(userFriend.getId()));
			chatMessage.setNameSender(userFriend.getFullName());
			chatMessage.setReferenceImage(userFriend.getImage());
			chatMessage.setIdDestiny(Long.parseLong(userLogged.getId()));
			chatMessage.setMessageHash(generateIdMessage(chatMessage));
		}

		return chatMessage;
	}

	private final static ChatMessage createChatMessageFromInvolved(User userLogged, Involved involved) {
		ChatMessage chatMessage = null;

		if (involved != null && userLogged != null) {
			chatMessage = new ChatMessage();
			chatMessage.setType("friend");
			chatMessage.setLanguage(userLogged.getLanguage());
			// The sender id comes from getIdUser here rather than getId.
			chatMessage.setIdSender(Long.parseLong(involved.getIdUser()));
			chatMessage.setNameSender(involved.getFullName());
			chatMessage.setReferenceImage(involved.getImage());
			chatMessage.setIdDestiny(Long.parseLong(userLogged.getId()));
			chatMessage.setMessageHash(generateIdMessage(chatMessage));
		}

		return chatMessage;
	}
}
