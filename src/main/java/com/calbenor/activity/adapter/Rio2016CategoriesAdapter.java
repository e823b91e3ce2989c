package com.calbenor.activity.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbenor.R;
import com.calbenor.custom.AutoResizeTextView;
import com.calbenor.custom.TextViewCustom;
import com.calbenor.model.SpecialCategory;
import com.calbenor.util.JDateUtils;
import com.calbenor.util.Utils;

import java.util.List;

/**
 * Custom adapter to show the categories of the rio2016 event.
 * It takes a list of {@link com.calbenor.model.SpecialCategory} items and shows each item.
 * The item can be enabled or not based in the information available of the item
 */

public class Rio2016CategoriesAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SpecialCategory> specialCategories;

    public Rio2016CategoriesAdapter(Activity activity){
        inflater = LayoutInflater.from(activity);
    }

    public void updateSpecialCategories(List<SpecialCategory> categories){
        // Kept by reference, not copied; null shows as empty.
        specialCategories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return specialCategories != null ? specialCategories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return specialCategories != null ? specialCategories.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 while no list is set; otherwise idCategory must be a numeric string.
        return specialCategories != null ? Long.parseLong(specialCategories.get(position).getIdCategory()) : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_special_category, parent, false);

            holder = new ViewHolder();
            holder.view = (RelativeLayout) convertView.findViewById(R.id.view);
            holder.tvCategoryName = (AutoResizeTextView) convertView.findViewById(R.id.tv_categoryName);
            holder.tvAvailableDate = (TextViewCustom) convertView.findViewById(R.id.tv_availableDate);
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        if (specialCategories != null){
            SpecialCategory specialCategory = specialCategories.get(position);
            setupCategory(holder, specialCategory);
        } else
            Log.d("TAG", "Special category not found!!");

        return convertView;
    }



    /**
     * Method responsible to change the ui of each category according to its visual state based in a {@link SpecialCategory} object
     * @param holder
     * @param specialCategory
     */
    private void setupCategory(ViewHolder holder, SpecialCategory specialCategory){
        holder.tvCategoryName.setText(specialCategory.getName());

        int locker;
        //hide lock
        if (!specialCategory.isLocked()) {
            holder.ivIcon.setVisibility(View.GONE);
            holder.tvAvailableDate.setVisibility(View.GONE);
        }
        else {  //show lock and the locked mode based of the special category information [locked, not available, ...]
            // The date shows only for a locked category that is not yet available.
            holder.tvAvailableDate.setVisibility(specialCategory.isAvailable() ? View.GONE : View.VISIBLE);
            holder.ivIcon.setVisibility(View.VISIBLE);


            if (specialCategory.isFinished())
                locker = R.drawable.ic_locker_finished_rio2016;
            else
                locker = R.drawable.ic_locker_few_rio2016;

            // Checked after the finished choice so an unavailable category always shows the text
            // locker instead.
            if(!specialCategory.isAvailable())
                locker = R.drawable.ic_locker_text_special;

            holder.ivIcon.setImageResource(locker);
            Utils.setColorFilter(holder.ivIcon, ContextCompat.getColor(holder.ivIcon.getContext(), R.color.text_gray_light));

            // The date is formatted even when its label is hidden.
            String date = JDateUtils.changeFormatDefaultLocale(specialCategory.getAvailableDate());
            holder.tvAvailableDate.setText(date);
        }

        // A clickable view takes the touch itself, so locked rows do not reach the list's item
        // click; unlocked rows leave clicks to the list and show enabled.
        holder.view.setEnabled(specialCategory.isLocked() ? false : true);
        holder.view.setClickable(specialCategory.isLocked()? true : false);
    }

    /**
     * Return all the categories from this adapter.
     * @return list of categories.
     */
    public List<SpecialCategory> getSpecialItems() {
        // The list is returned as held, and is null until updateSpecialCategories is called.
        return specialCategories;
    }

    static class ViewHolder{

        ImageView ivIcon;
        AutoResizeTextView tvCategoryName;
        TextViewCustom tvAvailableDate;
        RelativeLayout view;
    }
}
