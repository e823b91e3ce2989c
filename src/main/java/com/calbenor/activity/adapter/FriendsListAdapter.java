/*
 * Backs a RecyclerView of friends, showing each friend's name and rounded photo from the
 * adapter_friends_list_item layout. Item storage, the inflater and click dispatch come from
 * RecyclerViewAdapterAbstract; this class binds rows and routes taps from each view holder to the
 * base class's onItemclicked with the item at that position. The constructor configures the
 * ImageLoader singleton before any row loads an image.
 */
package com.calbenor.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbenor.CalbenorApplication;
import com.calbenor.R;
import com.calbenor.model.Friend;

public class FriendsListAdapter extends RecyclerViewAdapterAbstract<Friend> {

    private final DisplayImageOptions imageOptions;

    public FriendsListAdapter(Context context) {
        super(context);

        DisplayImageOptions.Builder defaultImageOpt = new DisplayImageOptions.Builder();
        defaultImageOpt.cacheInMemory(true);
        defaultImageOpt.cacheOnDisk(true).build();
        // Initializes the global ImageLoader with the application context and default memory and
        // disk caching.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(CalbenorApplication.getInstance()).defaultDisplayImageOptions(defaultImageOpt.build()).build();
        ImageLoader.getInstance().init(config);

        // Uses a placeholder for empty or failed URIs and a large corner radius to round avatars.
        // The view is reset before loading so a recycled row does not show a stale photo.
        DisplayImageOptions.Builder imageOptionsBuilder = new DisplayImageOptions.Builder();
        imageOptionsBuilder.showImageForEmptyUri(R.drawable.ic_sem_imagem);
        imageOptionsBuilder.showImageOnFail(R.drawable.ic_sem_imagem);
        imageOptionsBuilder.displayer(new RoundedBitmapDisplayer(1000)).cacheOnDisk(true);
        imageOptionsBuilder.resetViewBeforeLoading(true).build();
        imageOptions = imageOptionsBuilder.build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.adapter_friends_list_item, parent, false);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        MessageViewHolder mHolder = ((MessageViewHolder) holder);
        Friend friend = getItem(position);

        mHolder.tvNameFriend.setText(friend.getName());

        ImageLoader.getInstance().displayImage(friend.getPhoto(), mHolder.ivUser, imageOptions);
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the base class's item list.
        return getItensListCount();
    }

    /**
     * Each holder registers itself as its row's click listener, so one listener per row is created
     * once and reused across binds.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivUser;
        TextView tvNameFriend;

        public MessageViewHolder(View view) {
            super(view);

            view.setOnClickListener(this);

            ivUser = (ImageView) view.findViewById(R.id.iv_user);
            tvNameFriend = (TextView) view.findViewById(R.id.tv_name_friend);
        }

        @Override
        public void onClick(View view) {
            // The position is read at tap time, so the item passed matches what the row is
            // currently bound to.
            onItemclicked(view, getPosition(), getItem(getPosition()));
        }
    }
}
