/*
 * Lists players and binds each one's name, score text, rounded photo and an online ring. It works
 * in one of two modes: an invite mode, set through setOnInvitableItemClick, where a tap goes to a
 * callback, and a challenge mode, where a tap or the overflow menu starts a challenge against that
 * player or opens the player's profile. Rows take their touches through onTouch, which draws a
 * pressed background and turns the finger release into the click. The category given at
 * construction decides whether a challenge goes first to category selection or straight to the
 * challenge setup screen.
 */
package com.calbenor.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbenor.R;
import com.calbenor.activity.ChallengeSetActivity;
import com.calbenor.activity.MultiplayerQuizCategoriesActivity;
import com.calbenor.activity.ProfileActivity;
import com.calbenor.custom.TextViewCustom;
import com.calbenor.model.Player;
import com.calbenor.model.QuestionCategory;
import com.calbenor.util.Tag;
import com.calbenor.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

public class PlayerAdapter extends BaseAdapter implements View.OnTouchListener {

    private Context mContext;
    private ArrayList<Player> mPlayers;
    private DisplayImageOptions imageRoundedOptions;

    private OnInvitableItemClick mOnInvitableItemClick;
    private boolean friendSuggestionCompatible = false;    
    /**
     * Must not be null, because adapterOnClick reads its id and name. A category whose id and name
     * are both null means that no category has been chosen yet.
     */
    private QuestionCategory mCategory;


    public PlayerAdapter(Context context, QuestionCategory category) {
        mCategory = category;
        initialize(context, new ArrayList<Player>());
    }

    /**
     * Sets up the ImageLoader singleton with default in-memory and on-disk caching. This singleton
     * is shared by every caller, including other adapters.
     */
    private void initialize(Context context, ArrayList<Player> data) {
        mContext = context;
        mPlayers = data;

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
                .defaultDisplayImageOptions(defaultOptions)
                .build();
        ImageLoader.getInstance().init(config);
        // A corner radius of 1000 is far larger than an avatar, so photos are drawn as circles.
        imageRoundedOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.no_image_rounded)
                .showImageOnFail(R.drawable.no_image_rounded)
                .displayer(new RoundedBitmapDisplayer(1000)) // size in
                                                             // pixels
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
    }

    public void update(ArrayList<Player> data) {
        add(data, true);
    }

    public void loadMore(ArrayList<Player> data) {
        add(data, false);
    }

    /**
     * clear=true replaces the rows (update) and clear=false appends them (loadMore). Synchronized
     * so that two calls cannot interleave their clear and add steps.
     */
    private synchronized void add(List<Player> data, boolean clear) {
        if (clear) {
            mPlayers.clear();
        }
        mPlayers.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mPlayers.size();
    }

    @Override
    public Object getItem(int position) {
        return mPlayers.get(position);
    }

    @Override
    public long getItemId(int position) {
        final String id = mPlayers.get(position).getId();
        // An empty id or the literal text "null" maps to 0; any other id is parsed, so "42" gives
        // 42 and a non-numeric id throws.
        return (!TextUtils.isEmpty(id) && !"null".equalsIgnoreCase(id)) ? Long
                .parseLong(mPlayers.get(position).getId()) : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Holder holder;
        final Player player = mPlayers.get(position);

        if (view == null) {
            view = ((Activity)mContext).getLayoutInflater()
                    .inflate(R.layout.list_item_player, parent, false);
            holder = new Holder();
            holder.tvName = (TextViewCustom)view.findViewById(R.id.tvName);
            holder.ivPhoto = (ImageView)view.findViewById(R.id.ivPhoto);
            holder.tvQis = (TextViewCustom)view.findViewById(R.id.tvQis);
            holder.ivMore = (ImageView)view.findViewById(R.id.ivMore);
            view.setTag(holder);
        } else {
            holder = (Holder)view.getTag();
        }

        holder.tvName.setText(player.getName());
        Utils.setColorFilter(holder.ivMore, mContext.getResources().getColor(R.color.q_gray_60));
        holder.tvQis.setText(String.format(mContext.getString(R.string.players_list_qis),
                player.getQisFormated()));
        ImageLoader.getInstance().displayImage(player.getImage(), holder.ivPhoto, imageRoundedOptions);
        
        // Online players get a circular background that shows as a ring behind the photo; offline
        // ones have it removed so a recycled row loses its ring.
        if (player.isOnline()) {
            holder.ivPhoto.setBackgroundResource(R.drawable.bg_circle_connected);            
        } else {
            holder.ivPhoto.setBackgroundResource(0);
        }
        
        // Because onTouch consumes the press, the click listeners set below run only through
        // performClick on ACTION_UP.
        view.setOnTouchListener(this);

        // Invite mode hides the score and the overflow button and passes the player's Facebook id
        // and the player to the callback instead of starting a challenge.
        if (mOnInvitableItemClick != null) {
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    mOnInvitableItemClick.onClick(player.getFacebookId(), player);
                }
            });
            holder.ivMore.setVisibility(View.GONE);
            holder.tvQis.setVisibility(View.GONE);
        } else {
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    adapterOnClick(player);
                }
            });
            holder.ivMore.setVisibility(View.VISIBLE);
            holder.tvQis.setVisibility(View.VISIBLE);
            setActionClickListener(holder.ivMore, player);
        }
        // Suggestion text replaces the score text set above, but in invite mode tvQis is hidden,
        // so it shows only in challenge mode.
        if (isFriendSuggestionCompatible()) {
            holder.tvQis.setText(Utils.getTextBySuggestionTypeAndReference(mContext,
                    player.getSuggestionType(), player.getReference()));
        }
        return view;
    }
    public void setOnInvitableItemClick(OnInvitableItemClick onInvitableItemClick) {
        mOnInvitableItemClick = onInvitableItemClick;
    }
    /**
     * Each bind replaces the overflow button's listener, so a recycled button always acts on the
     * player of its current row.
     */
    void setActionClickListener(final ImageView ivMore, final Player player){
        Utils.setColorFilter(ivMore, mContext.getResources().getColor(R.color.q_gray_60));
        ivMore.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // The button stays tinted as pressed while the menu is open, and the menu's click
                // and dismiss handlers set it back to gray.
                Utils.setColorFilter((ImageView)v, mContext.getResources().getColor(R.color.q_green_disable));
                showPopup(ivMore, player);
            }
        });
    }

    private void showPopup(final ImageView ivMore, final Player player) {

        PopupMenu popup = new PopupMenu(mContext, ivMore);
        // Menu item id 0 means challenge and id 1 means view profile; the switch below relies on
        // these ids.
        popup.getMenu().add(0, 0, 0, R.string.challenge);
        popup.getMenu().add(0, 1, 1, R.string.view_profile);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case 0:
                        adapterOnClick(player);
                        break;
                    case 1:
                        Intent intent = new Intent(mContext, ProfileActivity.class);
                        // The profile screen receives only the player's id as a string extra.
                        intent.putExtra(Tag.ID_AMIGO.getDescription(), player.getId());
                        mContext.startActivity(intent);
                        break;
                    default:
                        break;
                }
                Utils.setColorFilter(ivMore, ivMore.getContext().getResources().getColor(R.color.q_gray_60));
                // Returning false leaves the click unconsumed by this listener, and the tint has
                // already been reset above.
                return false;
                
            }
        });

        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            
            @Override
            public void onDismiss(PopupMenu menu) {
                Utils.setColorFilter(ivMore, ivMore.getContext().getResources().getColor(R.color.q_gray_60));
            }
        });
        popup.show();

    }
    /**
     * The opponent travels as a Parceler-wrapped Player. With no category yet the user is sent to
     * pick one; otherwise ChallengeSetActivity receives the category id and name directly.
     */
    private void adapterOnClick(final Player player){
        Intent intent = new Intent();
        intent.putExtra(Tag.OPPONENT.getDescription(), Parcels.wrap(player));       
        if(mCategory.getIdCategory()== null && mCategory.getName() == null){
            intent.setClass(mContext, MultiplayerQuizCategoriesActivity.class);          
        }else{
            intent.setClass(mContext,ChallengeSetActivity.class );
            intent.putExtra(Tag.ID_CATEGORY.getDescription(), mCategory.getIdCategory());
            intent.putExtra(Tag.CATEGORY_NAME.getDescription(), mCategory.getName());
        }
        mContext.startActivity(intent);
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // ACTION_DOWN returns true so that this view keeps getting the gesture and sees the
        // matching UP or CANCEL. MOVE and other actions fall through and return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setBackgroundColor(mContext.getResources().getColor(R.color.q_low_alpha_gray));
                return true;
            case MotionEvent.ACTION_UP:
                // The click is fired before the background goes back to white, so the activity
                // launch starts while the row still shows the pressed color.
                v.performClick();
                v.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, for example when the list scrolls, only clears the
                // highlight and fires no click.
                v.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                return false;
        }
        return false;
    }

    public boolean isFriendSuggestionCompatible() {
        return friendSuggestionCompatible;
    }

    public void setFriendSuggestionCompatible(boolean friendSuggestionCompatible) {
        this.friendSuggestionCompatible = friendSuggestionCompatible;
    }

    static class Holder {
        ImageView ivPhoto;
        TextViewCustom tvName;
        ImageView ivMore;
        TextViewCustom tvQis;
    }

    /**
     * Used for invite mode; fid is the player's Facebook id.
     */
    public interface OnInvitableItemClick {

        void onClick(String fid, Player player);

    }


}
