/*
 * Backs a ListView of Friend objects using the same card layout and view holder as FriendAdapter,
 * without a counter row. The host fills it through update and receives taps through two optional
 * listeners, one for the whole cell and one for the right-hand icon. Each bind picks the score
 * text and the icon from the friend's type. It never calls ImageLoader.init and uses whatever
 * configuration the singleton already has.
 */
package com.calbenor.activity.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.calbenor.R;
import com.calbenor.custom.ColorFilteredStateDrawable;
import com.calbenor.model.Friend;
import com.calbenor.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class FriendsAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    /**
     * An owned list filled only by update; its order is the row order.
     */
    private final List<Friend> mFriends;
    private final DisplayImageOptions imageRoundedOptions;
    private Context mContext;
    private OnCellClickListener mOnCellClickListener;
    private OnOverflowClickListener mOnOverflowClickListener;
    private boolean showCustomButtons;

    /**
     * Uses the same rounded-avatar options as FriendAdapter: a placeholder for empty or failed
     * URIs and a reset before loading so recycled rows show no stale photo.
     */
    public FriendsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mFriends = new ArrayList<>();
        imageRoundedOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_sem_imagem)
                .showImageOnFail(R.drawable.ic_sem_imagem)
                .displayer(new RoundedBitmapDisplayer(1000))
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
    }

    /**
     * Copies the given friends, so later changes to the caller's list do not appear until the next
     * update.
     */
    public void update(List<Friend> friends) {
        mFriends.clear();
        mFriends.addAll(friends);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mFriends.size();
    }

    @Override
    public Object getItem(int position) {
        return mFriends.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A null id also makes Long.parseLong throw NumberFormatException, so it too yields 0;
        // several rows can therefore share id 0.
        long id = 0;
        try {
            id = Long.parseLong(mFriends.get(position).getId());
        } catch (NumberFormatException ignored) {
            // Non-numeric ids fall back to 0.
        }

        return id;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        FriendAdapter.Holder.FriendCardHolder holder;

        // Recycled views keep their holder in the tag, so both branches end with a holder for this
        // row.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.cell_card_friend, parent, false);
            holder = new FriendAdapter.Holder.FriendCardHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FriendAdapter.Holder.FriendCardHolder) convertView.getTag();
        }

        final Friend friend = mFriends.get(position);

        ImageViewAware imageAware = new ImageViewAware(holder.ivPhoto);
        ImageLoader.getInstance().displayImage(friend.getPhoto(), imageAware, imageRoundedOptions);

        holder.tvName.setText(friend.getName());
        // The last row shows only the full-width divider and every other row only the short one.
        // With 3 friends, positions 0 and 1 get the short line and position 2 the full one.
        holder.ivLine.setVisibility((position < mFriends.size() - 1) ? View.VISIBLE : View.INVISIBLE);
        holder.ivLineFull.setVisibility((position >= mFriends.size() - 1) ? View.VISIBLE : View.INVISIBLE);

        // The accept and refuse buttons are only shown or hidden here; this adapter attaches no
        // listeners to them.
        holder.llContainerButtons.setVisibility(showCustomButtons ? View.VISIBLE : View.GONE);

        configureQisTextView(holder.tvQis, friend);
        configureOverflowIcon(holder.ivIcon, friend);

        // A new listener on every bind captures the friend for this position, so recycled views
        // report the right friend. A null cell listener makes taps do nothing.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnCellClickListener != null) {
                    mOnCellClickListener.onCellClick(v, friend);
                }
            }
        });

        return convertView;
    }

    /**
     * Follows the same rules as FriendAdapter.setQisValue but is keyed on the friend's own type.
     * Type 5 shows suggestion text with no icon, type 6 hides the line, and other types show the
     * score with a green icon.
     */
    private void configureQisTextView(TextView tvQis, Friend friend) {
        tvQis.setVisibility(View.VISIBLE);
        switch (friend.getType()) {
            case 5:
                tvQis.setText(Utils.getTextBySuggestionTypeAndReference(mContext, friend.getSuggestionType(), friend.getReference()));
                tvQis.setCompoundDrawables(null, null, null, null);
                break;
            case 6:
                tvQis.setVisibility(View.GONE);
                break;
            default:
                tvQis.setText(friend.getQisFormated());
                Drawable icScore = mContext.getResources().getDrawable(R.drawable.ic_qis1);
                Utils.setColorFilter(icScore, mContext.getResources().getColor(R.color.green));
                tvQis.setCompoundDrawablesWithIntrinsicBounds(icScore, null, null, null);
                break;
        }
    }

    private void configureOverflowIcon(ImageView icon, final Friend friend) {
        // Visibility is reset first because the default branch hides the icon, and a recycled view
        // may still carry that state.
        icon.setVisibility(View.VISIBLE);
        switch (friend.getType()) {
            case 2:
            case 7:
                Drawable overflowDrawable = mContext.getResources().getDrawable(R.drawable.ic_overflow_list).mutate();
                int[][] states = new int[][]{new int[]{android.R.attr.state_pressed}, StateSet.WILD_CARD};
                int[] colors = new int[]{mContext.getResources().getColor(R.color.blue_dark), mContext.getResources().getColor(R.color.gray_dark)};
                ColorFilteredStateDrawable selector = new ColorFilteredStateDrawable(overflowDrawable, states, colors);
                icon.setImageDrawable(selector);
                break;
            case 3:
            case 5:
                icon.setImageResource(R.drawable.ic_chat);
                break;
            case 4:
                icon.setImageResource(R.drawable.ic_grupo);
                break;
            default:
                icon.setVisibility(View.GONE);
                break;
        }
        // The listener is attached for every type, including hidden icons, and passes the tapped
        // view and friend to the host when one is set.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnOverflowClickListener != null) {
                    mOnOverflowClickListener.onOverflowClick(v, friend);
                }
            }
        });
    }

    public void setOnCellClickListener(OnCellClickListener cellClickListener) {
        mOnCellClickListener = cellClickListener;
    }

    public void setOnOverflowClickListener(OnOverflowClickListener onOverflowClickListener) {
        mOnOverflowClickListener = onOverflowClickListener;
    }

    /**
     * Takes effect only when rows are next bound; this method does not refresh the list itself.
     */
    public void setShowCustomButtons(boolean showCustomButtons) {
        this.showCustomButtons = showCustomButtons;
    }

    public interface OnCellClickListener {
        void onCellClick(View v, Friend friend);
    }

    public interface OnOverflowClickListener {
        void onOverflowClick(View v, Friend friend);
    }
}
