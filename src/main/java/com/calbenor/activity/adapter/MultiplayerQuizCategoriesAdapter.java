/*
 * Backs a list of quiz categories from a list that update() replaces. getView binds each
 * category's name, its arrow for categories that have children, and a lock badge for premium ones.
 * It also loads the category image through Universal Image Loader, or hides the icon when the
 * adapter is in sub-category mode. Each recycled row keeps its own pressed-state-tinted lock
 * drawables in its holder, and a shared loading listener swaps in a default icon when the image
 * comes back unusable.
 */
package com.calbenor.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calbenor.R;
import com.calbenor.custom.ColorFilteredStateDrawable;
import com.calbenor.custom.QImageView;
import com.calbenor.custom.TextViewCustom;
import com.calbenor.model.QuestionCategory;
import com.calbenor.model.User;

import java.util.ArrayList;

public class MultiplayerQuizCategoriesAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<QuestionCategory> mData = null;
    private DisplayImageOptions imageOptions;
    private LayoutInflater inflater = null;
    /**
     * Fixed at construction; when true, every row hides its icon and no image is loaded.
     */
    private boolean isSubCategories = false;
    /**
     * Holds the category of the row that getView bound most recently; it is overwritten on every
     * call.
     */
    private QuestionCategory mCategory = null;

    public MultiplayerQuizCategoriesAdapter(Context context) {
        initialize(context, new ArrayList<QuestionCategory>());
    }

    public MultiplayerQuizCategoriesAdapter(Context context, boolean isSubCategories) {
        initialize(context, new ArrayList<QuestionCategory>());
        this.isSubCategories = isSubCategories;
    }

    private void initialize(Context context, ArrayList<QuestionCategory> data) {
        mContext = context;
        mData = data;
        mData = new ArrayList<QuestionCategory>();
        inflater = ((Activity)mContext).getLayoutInflater();

        // The default category icon is shown while loading, for an empty URI and on failure.
        // resetViewBeforeLoading clears a recycled row's old picture before the new one arrives.
        imageOptions = new DisplayImageOptions.Builder()
                .displayer(new SimpleBitmapDisplayer())
                .cacheInMemory(true).showImageForEmptyUri(R.drawable.category_default_icon)
                .showImageOnFail(R.drawable.category_default_icon)
                .showImageOnLoading(R.drawable.category_default_icon).cacheOnDisk(true)
                .resetViewBeforeLoading(true).build();
    }

    /**
     * Replaces the contents in place rather than keeping the caller's list, so later changes the
     * caller makes to its list do not show up here.
     */
    public void update(ArrayList<QuestionCategory> data) {
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Category ids are parsed as decimal longs, so an id such as "17" gives 17 and a
        // non-numeric or null id throws.
        return Long.parseLong(mData.get(position).getIdCategory());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Holder holder;
        mCategory = mData.get(position);

        if (view == null) {
            view = inflater.inflate(R.layout.list_item_category, parent, false);
            holder = new Holder();
            holder.tvName = (TextViewCustom)view.findViewById(R.id.tvNameCategory);
            holder.ivIconCategory = (ImageView)view.findViewById(R.id.ivIconCategory);
            holder.ivArrow = (QImageView)view.findViewById(R.id.ivArrow);
            holder.ivLock = (ImageView)view.findViewById(R.id.ivLock);
            
            // Each newly inflated row builds its own pair of lock drawables, and recycled rows
            // reuse them from the holder.
            holder.stLocked = getColorFilteredStateDrawable(R.drawable.lock_menu_drawable, R.color.q_green, R.color.q_dark_green);
            holder.stUnlocked = getColorFilteredStateDrawable(R.drawable.open_lock_menu_drawable, R.color.q_green, R.color.q_dark_green);

            holder.rlLayer = (RelativeLayout)view.findViewById(R.id.rlLayer);
            view.setTag(holder);
        } else {
            holder = (Holder)view.getTag();
        }
        if (mCategory.isHasChildren()) {
            holder.ivArrow.setVisibility(View.VISIBLE);
        } else {
            holder.ivArrow.setVisibility(View.GONE);
        }

        if (mCategory.isPremium()) {
            holder.ivLock.setVisibility(View.VISIBLE);
            // An unlocked badge is shown when this category was bought or when the shared user is
            // premium; otherwise the closed lock is shown.
            if (mCategory.isPurchased() || User.getSharedUser().isPremium()) {
                holder.ivLock.setImageDrawable(holder.stUnlocked);
            } else {
                holder.ivLock.setImageDrawable(holder.stLocked);
            }
        } else {
            holder.ivLock.setVisibility(View.GONE);
        }

        // The "all" category row is marked through the activated state of its layer, and that
        // state is set explicitly in both branches so a recycled row never carries it over.
        if (mCategory.isCategoryAll()) {
            holder.rlLayer.setActivated(true);
            if (isSubCategories)
                holder.ivIconCategory.setVisibility(View.GONE);
            else
                ImageLoader.getInstance().displayImage(mCategory.getImageUrl(),
                        holder.ivIconCategory, imageOptions);
        } else {
            holder.rlLayer.setActivated(false);
            // Only non-"all" categories are loaded with imageLoadingListener, so only their icons
            // get the post-load check below.
            if (isSubCategories)
                holder.ivIconCategory.setVisibility(View.GONE);
            else
                ImageLoader.getInstance().displayImage(mCategory.getImageUrl(),
                        holder.ivIconCategory, imageOptions, imageLoadingListener);

        }

        // Padding is reset to 10 pixels on each side on every bind, in raw pixels and not dp.
        holder.rlLayer.setPadding(10, 10, 10, 10);
        holder.tvName.setText(mCategory.getName());

        return view;
    }

    ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A bitmap that is missing or at most 1 pixel high counts as unusable and is replaced
            // by the default category icon. A usable one gets a zero color filter.
            if (loadedImage != null && loadedImage.getHeight() > 1) {
                if (view instanceof ImageView) {
                    ((ImageView)view).setColorFilter(0);
                }
            } else {
                ((ImageView)view).setImageResource(R.drawable.category_default_icon);
            }
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }
    };

    /**
     * Builds a drawable that is tinted one color while pressed and another color in every other
     * state. The argument named drawablePressedColor is used for the pressed state.
     */
    private ColorFilteredStateDrawable getColorFilteredStateDrawable(int iconId,
            int drawablePressedColor, int drawableNormalColor) {
        // mutate() gives this drawable its own state, so tinting it does not change other
        // drawables loaded from the same resource.
        Drawable lockDrawable = mContext.getResources().getDrawable(iconId).mutate();
        // State sets are matched in order and the first match wins; WILD_CARD matches any state,
        // so it must stay last or it would hide the pressed entry.
        int colorsStats[][] = new int[][] {
                {
                    android.R.attr.state_pressed
                },
                StateSet.WILD_CARD
        };
        int colors[] = new int[] {
                mContext.getResources().getColor(drawablePressedColor),
                mContext.getResources().getColor(drawableNormalColor)
        };
        return new ColorFilteredStateDrawable(lockDrawable, colorsStats, colors);
    }

    class Holder {
        TextViewCustom tvName;
        ImageView ivIconCategory;
        QImageView ivArrow;
        ImageView ivLock;
        Drawable stLocked;
        Drawable stUnlocked;
        RelativeLayout rlLayer;
    }
}
