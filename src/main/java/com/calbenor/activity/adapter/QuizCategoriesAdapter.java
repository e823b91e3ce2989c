/*
 * Shows quiz categories as cells with a name, an icon loaded through the shared ImageLoader, and a
 * status area driven by premium flags. The list is held by reference and set through
 * updateCategories; until then the adapter reports zero items. A premium category shows the
 * formatted plan value with a yellow points icon, replaced by a green unlocked icon and no text
 * when the category is purchased or the user is premium. Other categories hide the premium tag and
 * status. planCatValue and user are fixed at construction.
 */
package com.calbenor.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.calbenor.R;
import com.calbenor.custom.AutoResizeTextView;
import com.calbenor.custom.TextViewCustom;
import com.calbenor.model.QuestionCategory;
import com.calbenor.model.User;
import com.calbenor.util.Utils;

import java.util.List;

@SuppressWarnings("deprecation")
public class QuizCategoriesAdapter extends BaseAdapter {

    private ImageLoader imageLoader;
    private List<QuestionCategory> categories;
    private LayoutInflater inflater;
    private Activity activity;
    private String planCatValue;
    private User user;

    public QuizCategoriesAdapter(Activity activity, String planCatValue, User user) {
        this.activity = activity;
        this.planCatValue = planCatValue;
        this.user = user;

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // No configuration is applied here; ImageLoader throws IllegalStateException on
        // displayImage unless it was initialized elsewhere first.
        imageLoader = ImageLoader.getInstance();
    }

    public void updateCategories(List<QuestionCategory> categories) {

        // The list is kept by reference, so later changes to it appear after the next notify.
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return categories != null ? categories.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are parsed from the category's id string, so they follow a category when order
        // changes; a non-numeric id throws NumberFormatException.
        return Long.parseLong(categories.get(position).getIdCategory());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_category_quiz, parent, false);

            holder = new ViewHolder();
            holder.view = (RelativeLayout) convertView.findViewById(R.id.content);
            holder.rlPremiumTag = (RelativeLayout) convertView.findViewById(R.id.rl_premiumTag);
            holder.llStatus = (LinearLayout) convertView.findViewById(R.id.ll_status);
            holder.tvStatus = (TextViewCustom) convertView.findViewById(R.id.tv_status);
            // Index 0 is the left compound drawable, which the layout must define. mutate gives
            // this row its own drawable state, so tinting it does not recolor other views sharing
            // the resource.
            holder.drStatus = holder.tvStatus.getCompoundDrawables()[0].mutate();
            holder.tvCategoryName = (AutoResizeTextView) convertView.findViewById(R.id.tv_categoryName);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvCategoryName.setTag(position);
        QuestionCategory category = categories.get(position);
        holder.tvCategoryName.setText(category.getName());

        imageLoader.displayImage(category.getImgProjectSP(), holder.ivIcon, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {

                // A bitmap 1 pixel high or less counts as not found; a transparent color filter
                // leaves a real image unchanged.
                if (bitmap != null && bitmap.getHeight() > 1) {
                    if (view instanceof ImageView)
                        ((ImageView) view).setColorFilter(0x00000000);
                } else { //if image is not found set image placeholder
                    ((ImageView) view).setImageResource(R.drawable.category_places);
                }

            }

            @Override
            public void onLoadingCancelled(String s, View view) {
            }
        });


        Utils.setAlpha(holder.view, 1.0f);
        if(category.isPremium()){

            holder.rlPremiumTag.setVisibility(View.VISIBLE);
            holder.llStatus.setVisibility(View.VISIBLE);
            holder.tvStatus.setText(Utils.getFormatedNumberThousand(planCatValue));
            // A fresh drawable from resources replaces the one in the holder before it is tinted
            // and set as the left compound drawable.
            holder.drStatus = activity.getResources().getDrawable(R.drawable.ic_points);
            Utils.setColorFilter(holder.drStatus, activity.getResources().getColor(R.color.yellow_icon_category));
            holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(holder.drStatus, null, null, null);

            // Runs after the price setup and overrides it, so a purchased category or a premium
            // user sees only the unlocked icon, never the price.
            if(category.isPurchased() || user.isPremium()){
                holder.tvStatus.setText("");
                holder.drStatus = activity.getResources().getDrawable(R.drawable.png_unlocked);
                Utils.setColorFilter(holder.drStatus, activity.getResources().getColor(R.color.green_purchased_category));
                holder.tvStatus.setCompoundDrawablesWithIntrinsicBounds(holder.drStatus, null, null, null);
            }

        }else{
            // The text is cleared because a recycled premium row may carry a price. INVISIBLE
            // keeps the status area's space, while GONE removes the premium tag entirely.
            holder.tvStatus.setText("");
            holder.rlPremiumTag.setVisibility(View.GONE);
            holder.llStatus.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    static class ViewHolder {

        TextViewCustom tvStatus;
        Drawable drStatus;
        AutoResizeTextView tvCategoryName;
        LinearLayout llStatus;
        ImageView ivIcon;
        RelativeLayout view;
        RelativeLayout rlPremiumTag;

    }
}
