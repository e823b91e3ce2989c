package com.calbenor.model.ui;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import com.calbenor.model.Friend;

/**
 * This class represents the object needed by CardFriendView to display a card.
 */
public class CardFriend {
    /**
     * Interface definition for a callback to be invoked when a popup menu item is clicked.
     */
    public interface OnClickCardPopupMenuListener {
        /**
         * Called when a popup menu item is clicked.
         *
         * @param card:   The CardFriend displayed
         * @param item:   The MenuItem cliked
         */
        void onMenuItemClick(CardFriend card, MenuItem item);
    }

    /**
     * Interface definition for a callback to be invoked when the card is clicked.
     */
    public interface OnCardClickListener {

        /**
         * Called when the card is clicked.
         *
         * @param card:   The CardFriend displayed
         * @param view:   The view where the click occured
         */
        void onClick(CardFriend card, View view);

    }

    /**
     * Interface definition for a callback to be invoked when a button is clicked.
     */
    public interface OnButtonClickListener {

        /**
         * Called when a button is clicked.
         *
         * @param card:   The CardFriend displayed
         * @param view:   The view where the click occured
         */
        void onClick(CardFriend card, View view);

    }

    /**
     * Interface definition for a callback to be invoked when the icon is clicked.
     */
    public interface OnIconClickListener {
        /**
         * Called when the icon is clicked.
         *
         * @param card:   The CardFriend displayed
         * @param view:   The view where the click occured
         */
        void onClick(CardFriend card, View view);

    }

    protected Context mContext;
    private Friend mFriend;
    private int mType;
    private OnClickCardPopupMenuListener mPopupMenuListener;
    private OnCardClickListener mOnClickListener;
    private OnIconClickListener mOnIconClickListener;
    private OnButtonClickListener onButtonClickListener;

    /**
     * Value of mPopupMenu meaning the card has no popup menu.
     */
    public static int NO_POPUP_MENU = -1;
    private int mPopupMenu = NO_POPUP_MENU;
    private boolean mIsOverflowSelected = false;

    private boolean mIsClickable = false;
    private boolean mIsIconClickable = false;

    /**
     * Constructor of <code>CardFriend</code>.
     *
     * @param context The current context.
     * @param friend  The the friend to link to the cards
     * @param type    The type of the card, also set on the friend
     * @see Friend
     */
    public CardFriend(Context context, Friend friend, int type) {
        // The friend must be non-null, because its type is set right after.
        this.mContext = context;
        this.mFriend = friend;
        // This changes the passed friend itself, so a friend shared between cards keeps the last
        // type set.
        mFriend.setType(type);
        this.mType = type;
    }

    /**
     * Copies the friend, the type, and the popup, card and icon listeners. The button listener and
     * popup menu id are not copied, and both clickable flags stay false here because only the
     * setters raise them.
     */
    public CardFriend(Context context, CardFriend cardFrom) {
        this.mContext = context;
        this.mFriend = cardFrom.getFriend();
        // This sets the shared friend's type to its own value. cardFrom and its friend must be
        // non-null.
        mFriend.setType(cardFrom.getFriend().getType());
        this.mType = cardFrom.getType();
        this.mPopupMenuListener = cardFrom.getOnPopupMenuListener();
        this.mOnClickListener = cardFrom.getOnCardClickListener();
        this.mOnIconClickListener = cardFrom.getOnIconClickListener();
    }

    /**
     * Retrieves popup menu listener.
     *
     * @return The listener.
     */
    public OnClickCardPopupMenuListener getOnPopupMenuListener() {
        return mPopupMenuListener;
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        // A non-null listener makes the card clickable. Passing null clears both the listener and
        // the flag.
        if (null != listener)
            mIsClickable = true;
        else
            mIsClickable = false;
        mOnClickListener = listener;
    }

    /**
     * Retrieves list click listener.
     *
     * @return The listener.
     */
    public OnCardClickListener getOnCardClickListener() {
        return mOnClickListener;
    }

    public OnButtonClickListener getOnButtonClickListener() {
        return onButtonClickListener;
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        // Unlike the card and icon setters, this one keeps no clickable flag.
        this.onButtonClickListener = onButtonClickListener;
    }
    /**
     * Sets the icon click listener.
     * If null the icon is not clickable.
     *
     * @param listener The listener.
     */
    public void setOnIconClickListener(OnIconClickListener listener) {
        // Same rule as the card listener: the icon counts as clickable only while a listener is
        // set.
        if (null != listener)
            mIsIconClickable = true;
        else
            mIsIconClickable = false;

        mOnIconClickListener = listener;
    }

    /**
     * Retrieves list icon listener.
     *
     * @return The listener.
     */
    public OnIconClickListener getOnIconClickListener() {
        return mOnIconClickListener;
    }


    public Friend getFriend() {
        return mFriend;
    }

    public int getType() {
        return mType;
    }

    public void setType(int TYPE) {
        // Keeps the card's type and its friend's type in step.
        this.mType = TYPE;
        this.mFriend.setType(TYPE);
    }


}
