/*
 * Shows ranking entries in a RecyclerView backed by the base adapter's item list, with avatar,
 * position, name, score, state flag, and an activated highlight on the current user's row. Pages
 * arrive through addUsers, which pulls the current user's entry (set earlier with setUserRanking)
 * out of the list and appends it at the end when their position lies past the last loaded entry.
 * While showLoadingMore is true, the last row shows a load-more footer. Tapping it swaps the text
 * for a spinner and forwards the click, and setLoadingMore(false) redraws that row to hide it.
 */
package com.calbenor.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.calbenor.Filters.FilterUserRanking;
import com.calbenor.CalbenorApplication;
import com.calbenor.R;
import com.calbenor.model.UserRanking;
import com.calbenor.util.JCollections;
import com.calbenor.util.statepicker.State;

import java.util.List;

public class RankingAdapter extends RecyclerViewAdapter<UserRanking> {


    /**
     * Starts true, so the footer shows on the last row until setLoadingMore(false) is called.
     */
    private boolean showLoadingMore = true;
    private final DisplayImageOptions imageOptions;
    private UserRanking userRanking;

    public RankingAdapter(Context context) {
        super(context);



        DisplayImageOptions.Builder defaultBuilder = new DisplayImageOptions.Builder();
        defaultBuilder.cacheInMemory(true);
        defaultBuilder.cacheOnDisk(true).build();
        // Configures the process-wide ImageLoader with the application context before any bind
        // calls displayImage.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(CalbenorApplication.getInstance()).defaultDisplayImageOptions(defaultBuilder.build()).build();
        ImageLoader.getInstance().init(config);

        DisplayImageOptions.Builder builder= new DisplayImageOptions.Builder();
        builder.showImageForEmptyUri(R.drawable.img_user_placeholder);
        builder.showImageOnFail(R.drawable.img_user_placeholder);
        builder.displayer(new RoundedBitmapDisplayer(1000)).cacheOnDisk(true);
        // resetViewBeforeLoading clears the recycled ImageView first, so a previous user's avatar
        // does not show while the new one loads.
        builder.resetViewBeforeLoading(true).build();

        imageOptions = builder.build();

    }


    @Override
    public RecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getInflater().inflate(R.layout.item_user_ranking, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewAdapter.ViewHolder holder, int position) {

        ViewHolder mHolder = (ViewHolder) holder;

        UserRanking userRanking = getItem(position);

        // Positions from 100 up use the other position view instead: 99 shows tvPosition and 100
        // shows tvPositionLeft. Both get the same text below, so only visibility differs.
        mHolder.tvPosition.setVisibility(userRanking.getPosition() >= 100 ? View.GONE : View.VISIBLE);
        mHolder.tvPositionLeft.setVisibility(userRanking.getPosition() >= 100 ? View.VISIBLE : View.GONE);

        ImageLoader.getInstance().displayImage(userRanking.getImage(), new ImageViewAware(mHolder.ivUser), imageOptions);


        mHolder.tvPosition.setText("" + userRanking.getPosition());
        mHolder.tvPositionLeft.setText("" + userRanking.getPosition());

        mHolder.tvUserName.setText(userRanking.getName());
        mHolder.tvUserPoints.setText("" + userRanking.getScore());


        mHolder.ivUserCountry.setImageResource(State.resIdFromCode(getContext(), userRanking.getState()));


        // Activation marks the row whose user id matches the entry given to setUserRanking.
        mHolder.vContainer.setActivated(isUserRanking(userRanking));


        // Only the last row qualifies, e.g. index 19 of 20 items. The spinner is reset to hidden
        // and the text to visible because onClick may have left a recycled row in the loading
        // state.
        if (showLoadingMore && position >= getItensListCount() - 1) {
            mHolder.rlContainerLoadMore.setVisibility(View.VISIBLE);
            mHolder.pbProgress.setVisibility(View.GONE);
            mHolder.tvLoadMore.setVisibility(View.VISIBLE);
        } else {
            mHolder.rlContainerLoadMore.setVisibility(View.GONE);

        }
    }

    private boolean isUserRanking(UserRanking userRanking) {

        // Returns false when either entry is null; otherwise compares the user id strings with
        // equals.
        return userRanking != null && this.userRanking != null ? this.userRanking.getIdUser().equals(userRanking.getIdUser()) : false;
    }

    @Override
    public int getItemCount() {
        return getItensListCount();
    }

    /**
     * Does not notify, so the highlight changes only on the next bind or addUsers.
     */
    public final void setUserRanking(UserRanking userRanking) {
        this.userRanking = userRanking;
    }

    public UserRanking getUserRanking() {
        return userRanking;
    }

    /**
     * An empty array changes nothing and triggers no redraw.
     */
    public final void addUsers(UserRanking... userRankings) {
        if (userRankings.length > 0) {

            // The current user's entry, matched by numeric id, is taken out before the new page is
            // appended so it is not left mid-list; a row that is not re-appended is put back.
            int userIndex = -1;
            UserRanking removedUser = null;
            FilterUserRanking userFilter = null;
            if(this.userRanking != null){
                // The stored id must parse as a long, or NumberFormatException is thrown before
                // any change to the list.
                long idUser = Long.parseLong(this.userRanking.getIdUser());
                userFilter = new FilterUserRanking(idUser);
                removedUser = JCollections.findFirstItemFilter(getItensList(), userFilter);
                // The index is taken before removal so a row that is not re-appended can go back
                // to its old slot.
                userIndex = getItensList().indexOf(removedUser);
                JCollections.removeFirstItemFilter(getItensList(), userFilter);
            }

            addItens(userRankings);

            //if user do not belong to the current list it is placed at the last position
            if(addUserInlastPosition(getItensList(), this.userRanking)){
                // getItemCount equals the list size here, so this appends. Example: the user ranks
                // 250th and the last loaded entry is 40th, so the user's entry goes last.
                getItensList().add(this.getItemCount(), this.userRanking);
            } else if (removedUser != null && JCollections.findFirstItemFilter(getItensList(), userFilter) == null) {
                // Runs only when the new page did not bring the user's entry back; the old index
                // is capped at the list size.
                getItensList().add(Math.min(userIndex, getItensList().size()), removedUser);
            }

            notifyDataSetChanged();
        }
    }

    /**
     * Only turning the footer off redraws the last row; turning it on waits for the next bind.
     */
    public void setLoadingMore(boolean showLoadingMore) {
        this.showLoadingMore = showLoadingMore;

        if (!showLoadingMore) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public boolean isShowLoadingMore() {
        return showLoadingMore;
    }

    //add the user to the bottom position of the list
    private boolean addUserInlastPosition(List<UserRanking> list, UserRanking user) {
        boolean addUserOnLast = false;

        if(list != null && !list.isEmpty() && user != null){
            UserRanking lastUser = list.get(list.size()-1);
            // True only when the user's position number is larger than the last entry's: last 40
            // and user 250 give true, user 12 gives false. An empty list or a null user gives
            // false.
            addUserOnLast = lastUser.getPosition() < user.getPosition();
        }

        return addUserOnLast;
    }

    /**
     * Listens on both the whole row and the load-more text, so a click on either reaches
     * onItemclicked.
     */
    public class ViewHolder extends RecyclerViewAdapter.ViewHolder implements View.OnClickListener {


        ImageView ivUserCountry, ivUser;
        TextView tvPosition, tvUserPoints, tvUserName, tvPositionLeft, tvLoadMore;
        RelativeLayout rlContainerLoadMore;
        ProgressBar pbProgress;
        View vContainer;

        public ViewHolder(View view) {
            super(view);

            this.rlContainerLoadMore = (RelativeLayout) view.findViewById(R.id.rl_containerLoadingMore);
            this.tvLoadMore = (TextView) view.findViewById(R.id.tv_loadmore);
            this.pbProgress = (ProgressBar) view.findViewById(R.id.pb_progress);
            this.tvPosition = (TextView) view.findViewById(R.id.tv_position);
            this.ivUser = (ImageView) view.findViewById(R.id.iv_user);
            this.tvUserName = (TextView) view.findViewById(R.id.tv_userName);
            this.tvUserPoints = (TextView) view.findViewById(R.id.tv_userPoints);
            this.tvPositionLeft = (TextView) view.findViewById(R.id.tv_positionLeft);
            this.ivUserCountry = (ImageView) view.findViewById(R.id.iv_userCountry);
            this.vContainer = view;

            view.setOnClickListener(this);
            tvLoadMore.setOnClickListener(this);


        }

        @Override
        public void onClick(View view) {

            // Only the load-more text switches to the spinner; the receiver tells the two clicks
            // apart by the view passed along.
            if (view.getId() == R.id.tv_loadmore) {
                tvLoadMore.setVisibility(View.GONE);
                pbProgress.setVisibility(View.VISIBLE);
            }


            int position = getItemPosition();
            RankingAdapter.this.onItemclicked(view, position, RankingAdapter.this.getItem(position));
        }
    }
}
