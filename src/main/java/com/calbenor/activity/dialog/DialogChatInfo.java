/*
 * Shows a popup for the other party of a chat message, with their name, picture, a profile button
 * and a duel button. The arguments carry the message and the current user as Parceler-wrapped
 * objects. recoveryDataExtras turns them into a Player before any view is filled. A click does not
 * reach a listener directly. onClick posts an event on the default EventBus, and a
 * DialogChatInfoClickListener subclass gets it on the main thread through its inner EventManager,
 * provided registerObserver was called. The dialog dismisses itself after any click.
 */
package com.calbenor.activity.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.calbenor.CalbenorApplication;
import com.calbenor.R;
import com.calbenor.model.ChatMessage;
import com.calbenor.model.Player;
import com.calbenor.model.User;

import de.greenrobot.event.EventBus;

import org.parceler.Parcels;

public class DialogChatInfo extends DialogFragment implements View.OnClickListener {

    /**
     * Subclass this and call registerObserver while clicks should be received, and
     * unregisterObserver when done. Events posted while nothing is registered never reach onClick.
     */
    public static abstract class DialogChatInfoClickListener {
        private EventManager eventManager;

        public void registerObserver() {
            // Unregistering the previous manager first keeps repeated calls from leaving two
            // subscribers, which would deliver each click twice.
            unregisterObserver();
            this.eventManager = new EventManager();
        }

        public void unregisterObserver() {
            if (this.eventManager != null) {
                this.eventManager.unregister();
            }
        }

        public abstract void onClick(Player player, int viewId, boolean isFriend);

        // Receives the click events posted by the dialog on the main thread (public, so that
        // EventBus may call its method by reflection)
        public class EventManager {
            public EventManager() {
                EventBus.getDefault().register(this);
            }

            public void unregister() {
                EventBus.getDefault().unregister(this);
            }

            /**
             * EventBus 2 selects main-thread delivery from the method name onEventMainThread and
             * the event type, so renaming this method breaks delivery.
             */
            public final void onEventMainThread(EventChatInfoClick event) {
                DialogChatInfoClickListener.this.onClick(event.player, event.viewId, event.isFriend);
            }
        }
    }

    private class EventChatInfoClick {
        /**
         * True when the current user did not send the message, that is, the player is the other
         * sender.
         */
        boolean isFriend;
        Player player;
        int viewId;
    }

    private final DisplayImageOptions imageOptions;
    private ChatMessage chatMessage;
    private ImageButton ibDuel;
    private ImageButton ibProfile;
    private ImageView ivUser;
    private LinearLayout llContainerBottom;
    private Player player;
    private boolean showButtonDuel;
    private TextView tvTitle;

    /**
     * Each construction initialises the shared ImageLoader with memory and disk caching as its
     * defaults. The per-dialog options show the fallback drawable for an empty URI or a failed
     * load. They also reset the view so an earlier image does not flash before the new one.
     */
    public DialogChatInfo() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.cacheOnDisk(true).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(CalbenorApplication.getInstance()).defaultDisplayImageOptions(builder.build()).build());
        DisplayImageOptions.Builder imageOptionsBuilder = new DisplayImageOptions.Builder();
        imageOptionsBuilder.showImageForEmptyUri(R.drawable.duel_fallback);
        imageOptionsBuilder.showImageOnFail(R.drawable.duel_fallback);
        imageOptionsBuilder.resetViewBeforeLoading(true).build();
        this.imageOptions = imageOptionsBuilder.build();
    }

    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    public void onDestroyView() {
        if (!(getDialog() == null || !getRetainInstance())) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }

    public Dialog onCreateDialog(Bundle state) {
        Dialog rootView = super.onCreateDialog(state);
        rootView.requestWindowFeature(1);
        rootView.setContentView(R.layout.fragment_chat_info);
        rootView.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Back presses and outside touches do not close the dialog; only a click routed through
        // onClick dismisses it.
        rootView.setCancelable(false);
        // Must run before setScreenComponents and setMessageData, because those read
        // showButtonDuel and player.
        recoveryDataExtras();
        setScreenComponents(rootView);
        setListeners();
        setMessageData();
        return rootView;
    }

    public void onClick(View v) {
        EventChatInfoClick eventChatInfoClick = new EventChatInfoClick();
        // Only the two buttons post an event; a click from any other view id just dismisses.
        switch (v.getId()) {
            case R.id.ibDuel:
            case R.id.ibFriend:
                eventChatInfoClick.player = this.player;
                eventChatInfoClick.viewId = v.getId();
                // Same rule as showButtonDuel: true when the message came from the other party.
                eventChatInfoClick.isFriend = !this.chatMessage.isUserSender();
                EventBus.getDefault().post(eventChatInfoClick);
                break;
        }
        dismiss();
    }

    private void setScreenComponents(Dialog mRootView) {
        this.ibProfile = (ImageButton) mRootView.findViewById(R.id.ibFriend);
        this.ibDuel = (ImageButton) mRootView.findViewById(R.id.ibDuel);
        this.ivUser = (ImageView) mRootView.findViewById(R.id.ivUser);
        this.tvTitle = (TextView) mRootView.findViewById(R.id.tvTitle);
        this.llContainerBottom = (LinearLayout) mRootView.findViewById(R.id.llContainerBottom);
        // The duel button is hidden when the current user sent the message.
        this.ibDuel.setVisibility(this.showButtonDuel ? View.VISIBLE : View.GONE);
    }

    private void setMessageData() {
        this.tvTitle.setText(this.player.getName());
        ImageLoader.getInstance().displayImage(this.player.getImage(), this.ivUser, this.imageOptions);
    }

    private void setListeners() {
        this.ibProfile.setOnClickListener(this);
        this.ibDuel.setOnClickListener(this);
    }

    /**
     * Requires arguments holding both keys; the user object is used only when the current user is
     * the sender. In that case the player is the message's destination, shown with the user's name
     * and image. Otherwise the player is the sender, built from the message's own fields.
     */
    private void recoveryDataExtras() {
        Bundle data = getArguments();
        this.chatMessage = (ChatMessage) Parcels.unwrap(data.getParcelable("key_chat_message"));
        User user = (User) Parcels.unwrap(data.getParcelable("key_chat_user"));
        this.showButtonDuel = !this.chatMessage.isUserSender();
        this.player = new Player();
        if (this.chatMessage.isUserSender()) {
            // The numeric id is turned into text; for example 42 becomes "42".
            this.player.setId("" + this.chatMessage.getIdDestiny());
            this.player.setName(user.getFullName());
            this.player.setImage(user.getImage());
        } else {
            this.player.setId("" + this.chatMessage.getIdSender());
            this.player.setName(this.chatMessage.getNameSender());
            this.player.setImage(this.chatMessage.getReferenceImage());
            // A null reference qi becomes "0"; 1500 becomes "1500".
            this.player.setQis("" + (this.chatMessage.getReferenceQi() != null ? this.chatMessage.getReferenceQi().longValue() : 0L));
        }
    }
}
