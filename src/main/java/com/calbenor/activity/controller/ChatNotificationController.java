package com.calbenor.activity.controller;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.calbenor.R;
import com.calbenor.Filters.FilterReadMessages;
import com.calbenor.CalbenorApplication;
import com.calbenor.activity.interfaces.ChatEventListener;
import com.calbenor.model.ChatMessage;
import com.calbenor.model.PushNotification;
import com.calbenor.model.UIChatEventListener;
import com.calbenor.model.WSChatMessage;
import com.calbenor.model.WSCountUnreadMessage;
import com.calbenor.model.WsError;
import com.calbenor.util.JCollections;
import com.calbenor.util.Tag;
import com.calbenor.webserviceconnect.request.ChatCountUnreadMessagesRequest;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

import org.parceler.Parcels;

@SuppressWarnings ("deprecation")
public class ChatNotificationController {

    private RequestController                       requestController;
    private SocketClientManager                     socketClientManager;

    private CountUnreadMessagesListener             countUnreadMessagesListener;
    private String                                  idUser;
    private String                                  language;
    private long                                    activeConversationId;
    private int unreadMessagesCount;

    private final UIChatEventListener uiChatEventListener;

    private ChatEventListener<WSChatMessage> notificationReceivedMessagesListener = new ChatEventListener<WSChatMessage>() {
        @Override
        public void onChatEvent(WSChatMessage... data) {
            ChatMessage chatMessage = data[0].getData();
            if (chatMessage.getIdSender() != activeConversationId) {
                generateNotification(CalbenorApplication.getInstance(), chatMessage);
                updateUnreadMessages(1);
                NotificationsManager.setReadNotificationMessage(-1);
            } else {
                generateVibrateNotification(CalbenorApplication.getInstance());
            }
        }
    };

    public ChatNotificationController(String idUser, String language, SocketClientManager socketClientManager, RequestController requestController) {
        this.unreadMessagesCount = -1;
        this.idUser = idUser;
        this.language = language;
        this.requestController = requestController;
        this.uiChatEventListener = new UIChatEventListener();
        this.socketClientManager = socketClientManager;
        this.socketClientManager.addReceivedMessageListener(notificationReceivedMessagesListener);
        this.countUnreadMessagesListener = new CountUnreadMessagesListener();
        countUnreadMessages();
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(CalbenorApplication.getInstance())
            .defaultDisplayImageOptions(defaultOptions)
            .build();

        ImageLoader.getInstance().init(config);
    }

    public void setActiveConversationId(long activeConversationId) {
        this.activeConversationId = activeConversationId;
    }

    public void notitfyReadMessages(ChatMessage... chatMessages) {
        if (chatMessages != null && chatMessages.length > 0) {
            List<ChatMessage> messages = JCollections.findAllItensNotFilter(Arrays.asList(chatMessages), new FilterReadMessages());
            updateUnreadMessages(-messages.size());
            NotificationsManager.setReadNotificationMessage(messages.size());
        }
    }

    //Notificação
    private void generateVibrateNotification(Context context) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);

        Notification notification = mBuilder.build();
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
        notification.ledARGB = Color.YELLOW;

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotifyMgr.notify(0, notification);
    }

    private void generateNotification(final Context context, final ChatMessage message) {
        final String notificationMessage = message.getNameSender() + ": " + message.getMessage();
        PushNotification pushNotification = new PushNotification();
        pushNotification.setTitle(message.getNameSender());
        pushNotification.setBigMessage(notificationMessage);
        pushNotification.setCode(FeedController.FeedType.TYPE_MSG_NOVA.getValue());
        pushNotification.setIdReference("" + message.getIdSender());

        Intent resultIntent = new Intent();
        resultIntent.setAction("calbenor.com.androidsource.dashboard.Feed");
        resultIntent.putExtra(Tag.PUSH_NOTIFICATION.getDescription(), Parcels.wrap(pushNotification));
        final PendingIntent resultPendingIntent = PendingIntent.getBroadcast(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        loadCachedBitmapFromURL(message.getReferenceImage(), new OnBitmapLoadedListener() {
            @Override
            public void onBitmapLoadingFinished(Bitmap loadedBitmap) {
                NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
                mBuilder.setSmallIcon(R.drawable.ic_notification_chat);
                mBuilder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(message.getNameSender()).setSummaryText(message.getMessage()).bigText(message.getMessage())).setTicker(notificationMessage);
                if (loadedBitmap != null) {
                    mBuilder.setLargeIcon(getCircleBitmap(loadedBitmap));
                }
                mBuilder.setAutoCancel(true);
                mBuilder.setContentTitle(message.getNameSender()).setContentText(message.getMessage());
                mBuilder.setContentIntent(resultPendingIntent);
                mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                Notification notification = mBuilder.build();
                notification.defaults |= Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;
                notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.sound_chat_message);
                notification.flags |= Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
                notification.ledARGB = Color.YELLOW;
                NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotifyMgr.notify(0, notification);
            }
        });
    }

    public interface OnBitmapLoadedListener {

        void onBitmapLoadingFinished(Bitmap loadedBitmap);
    }

    private void loadCachedBitmapFromURL(String urlString, final OnBitmapLoadedListener listener) {
        ImageLoader.getInstance().loadImage(urlString, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                listener.onBitmapLoadingFinished(loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                listener.onBitmapLoadingFinished(null);
            };

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                listener.onBitmapLoadingFinished(null);
            };
        });
    }

    private Bitmap getCircleBitmap(Bitmap bitmap) {
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.RED);
        canvas.drawOval(rectF, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        bitmap.recycle();
        return output;
    }

    //Conversas
    /**
     * atualiza o numero de mensagens não lidas
     */
    private synchronized void updateUnreadMessages(int value) {
        if (unreadMessagesCount != -1) {
            unreadMessagesCount += value;
            unreadMessagesCount = unreadMessagesCount < 0 ? 0 : unreadMessagesCount;
            sendUpdatedUnreadMessages();
        }
    }

    private void sendUpdatedUnreadMessages() {
        EventBus.getDefault().post(new EventUpdateUnreadMessagesCount(unreadMessagesCount));
    }

    private void countUnreadMessages() {
        ChatCountUnreadMessagesRequest request = new ChatCountUnreadMessagesRequest();
        request.setIdUser("" + idUser);
        request.setLanguage(language);
        requestController.execute(request, countUnreadMessagesListener);
    }

    private class CountUnreadMessagesListener extends AbstractRequestListener<WSCountUnreadMessage> {

        private boolean updated;

        @Override
        public void onRequestFailure(WsError wsError) {
            if (!updated) {
                countUnreadMessages();
            }
        }

        @Override
        public void onRequestNotFound() {
            if (!updated) {
                countUnreadMessages();
            }
        }

        @Override
        public void onRequestSuccess(WSCountUnreadMessage wsCountUnreadMessage) {
            if (!updated && wsCountUnreadMessage != null) {
                updated = true;
                unreadMessagesCount = wsCountUnreadMessage.getNumUnreadMessages();
                unreadMessagesCount = unreadMessagesCount < 0 ? 0 : unreadMessagesCount;
                sendUpdatedUnreadMessages();
            }
        }
    }

    public static class EventUpdateUnreadMessagesCount {

        private int unreadMessagesCount;

        public EventUpdateUnreadMessagesCount(int unreadMessagesCount) {
            this.unreadMessagesCount = unreadMessagesCount;
        }
    }
}
