package com.calbenor.activity.controller;

import android.content.Context;
import android.util.Log;

import com.calbenor.model.JCountDownTimer;
import com.calbenor.model.NotificationCount;
import com.calbenor.model.User;
import com.calbenor.model.WSNotificationCount;
import com.calbenor.model.WsError;
import com.calbenor.util.DeviceUtils;
import com.calbenor.webserviceconnect.events.NotificationCountEvent;
import com.calbenor.webserviceconnect.request.NotificationCountAllRequest;

import de.greenrobot.event.EventBus;

/**
 * Process-wide holder of the unread notification counts. It polls the server while push is off and
 * posts every new count on the default EventBus.
 */
public class NotificationsManager {

	private final static String TAG = NotificationsManager.class.getSimpleName();

	private static NotificationsManager mIntance;

	private Context context;
	private RequestController requestController;
	private JCountDownTimer<Void> countDownTimer;
	private NotificationCount notificationCount;
	/**
	 * Static so the timer listener and notificationDisabled share one user. Only the constructor
	 * and notificationDisabled replace it.
	 */
	private static User user;

	private JCountDownTimer.TimerListener<Void> timerListener = new JCountDownTimer.TimerListener<Void>() {
		@Override
		public void onTick() {

			// Once push is on, polling stops, but this tick still fetches one last count below.
			if(user.isEnablePush()) {
				if (countDownTimer != null)
					countDownTimer.cancel();
			}

			// With no network the tick is skipped and the stored count stays as it was.
			if(DeviceUtils.isNetworkConnected(context)) {
				countNotificationAll();
			}
		}

		@Override
		public void onFinish(final Void value) {
		}
	};

	private NotificationsManager(final Context context, final RequestController requestController, final User user) {
		this.context = context;
		this.requestController = requestController;
		NotificationsManager.user = user;

		startNotificationUpdate();

		countNotificationAll();
	}

	/**
	 * The arguments are used only on the first call. Later calls return the existing instance,
	 * even if given another user or controller.
	 */
	public final static NotificationsManager getInstance(final Context context, final RequestController requestController, final User user) {
		if(mIntance == null) {
			mIntance = new NotificationsManager(context, requestController, user);
		}
		return mIntance;
	}

	/**
	 * Reloads the shared user and restarts polling if its push flag is off. Before getInstance has
	 * run, it does nothing and returns null.
	 */
	public final static NotificationsManager notificationDisabled(){
		if(mIntance != null) {
			user = User.getSharedUser();
			mIntance.startNotificationUpdate();
		}
		return mIntance;
	}
	
	/**
	 * A null count is ignored, so listeners never get an event without data.
	 */
	public static NotificationsManager updateNoticationCount(final NotificationCount notificationCount) {
		if(mIntance != null && notificationCount != null) {
			mIntance.notificationCount = notificationCount;
			mIntance.postNotificationCountEvent();
		}
		return mIntance;
	}
	
	/**
	 * The value is negated, so passing 3 lowers the count by 3. Nothing happens until a first
	 * count has arrived.
	 */
	public final static NotificationsManager setReadNotification(int valueRead) {
		if(mIntance != null && mIntance.notificationCount != null){
			mIntance.notificationCount.addNotification(-valueRead);
			mIntance.postNotificationCountEvent();
		}
		return mIntance;
	}

	public final static NotificationsManager setReadNotificationMessage(int valueRead) {
		if(mIntance != null && mIntance.notificationCount != null){
			mIntance.notificationCount.addNotificationMessage(-valueRead);
			mIntance.postNotificationCountEvent();
		}
		return mIntance;
	}

	public final static NotificationsManager setReadNotificationFriend(int valueRead) {
		if(mIntance != null && mIntance.notificationCount != null){
			mIntance.notificationCount.addNotificationFriend(-valueRead);

			mIntance.postNotificationCountEvent();
		}
		return mIntance;
	}

	public final static NotificationsManager setReadNotificationDuel(int valueRead) {
		if(mIntance != null && mIntance.notificationCount != null) {
			mIntance.notificationCount.addNotificationDuel(-valueRead);
			mIntance.postNotificationCountEvent();
		}
		return mIntance;
	}

	/**
	 * Needs the static user to be set. The reply is handled by
	 * countAllNotificationRequestListener.
	 */
	private void countNotificationAll() {

		final NotificationCountAllRequest req = new NotificationCountAllRequest();

		req.setIdUser(user.getId());
		req.setLanguage(user.getLanguage());

		requestController.execute(req, countAllNotificationRequestListener);
	}

	private void startNotificationUpdate() {
		if(!user.isEnablePush()) {
			// Built with 30 * 1000L (30 000) and Long.MAX_VALUE. Each tick runs
			// timerListener.onTick.
			countDownTimer = new JCountDownTimer<Void>(null, timerListener, 30 * 1000L, Long.MAX_VALUE);
			countDownTimer.start();
			countNotificationAll();
		}
	}


	private void postNotificationCountEvent() {
		final NotificationCountEvent notificationCountEvent = new NotificationCountEvent();
		notificationCountEvent.setNotificationCount(notificationCount);
		EventBus.getDefault().post(notificationCountEvent);
	}

	/**
	 * Listener de requisicao de contagem de notificacoes.
	 */
	private AbstractRequestListener<WSNotificationCount> countAllNotificationRequestListener = new AbstractRequestListener<WSNotificationCount>() {

		@Override
		public void onRequestFailure(final WsError wsError) {
			// Failures are only logged, and the last count is kept.
			Log.d(TAG, "onRequestFailure: "+wsError.getMessages().get(0));
		}

		@Override
		public void onRequestNotFound() {
			Log.d(TAG, "onRequestNotFound");
		}

		@Override
		public void onRequestSuccess(WSNotificationCount response) {

			// An error flag or missing data keeps the last count and sends no event.
			if(response != null && !response.isError() && response.getData() != null) {
				final NotificationCount notificationCount = response.getData();
				NotificationsManager.updateNoticationCount(notificationCount);
			}
		}
	};
}
