/*
 * Shows a one-row list header made of a title with a tinted leading icon and, once setSegments has
 * been called, a two-button segmented control. The chosen segment id is kept in the adapter and
 * re-applied on every getView, so a recycled header view shows the same selection. Segment changes
 * reach onCheckedChanged, which forwards them to the registered listener. The row reports itself
 * disabled, so it never acts as a clickable list item.
 */
package com.calbenor.activity.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calbenor.R;
import com.calbenor.custom.SegmentedGroup;
import com.calbenor.util.Utils;

public class HeaderSectionAdapter extends BaseAdapter implements RadioGroup.OnCheckedChangeListener {

    private Context mContext;
    private String mTitle;
    private String mSegmentOne;
    private String mSegmentTwo;
    /**
     * Segment id saved from the last change or from setCheckedSegmentId; 0 means no selection is
     * saved, so getView leaves the group as it is.
     */
    private int mCheckedSegmentId;
    private OnSegmentedGroupChangeListener mSegmentedGroupChangeListener;
    /**
     * Stays false until setSegments runs, so a header built with only a title hides the segmented
     * group.
     */
    private boolean mSegmentedVisible = false;
    private Drawable mDrawableIcon;
    private int mDrawableColor;

    /**
     * The icon tint is read once here from q_green_text and applied again on each bind.
     */
    public HeaderSectionAdapter(Context context, String title, Drawable drawableIcon) {
        mContext = context;
        mTitle = title;
        mDrawableIcon = drawableIcon;
        mDrawableColor = mContext.getResources().getColor(R.color.q_green_text);
    }

    /**
     * Turns the segmented control on; call this before the list binds the header so the button
     * labels and visibility are there on the first getView.
     */
    public void setSegments(String buttonOneText, String buttonTwoText,
            OnSegmentedGroupChangeListener listener) {
        mSegmentOne = buttonOneText;
        mSegmentTwo = buttonTwoText;
        mSegmentedGroupChangeListener = listener;
        mSegmentedVisible = true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        HeaderHolder holder;

        if (view == null) {
            // The context must be an Activity, because the inflater is taken from it.
            view = ((Activity)mContext).getLayoutInflater()
                    .inflate(R.layout.player_header, parent, false);
            holder = new HeaderHolder();
            holder.tvTitle = (TextView)view.findViewById(R.id.tvTitle);
            holder.segmentedGroup = (SegmentedGroup)view.findViewById(R.id.segmented);
            holder.buttonOne = (RadioButton)view.findViewById(R.id.btOne);
            holder.buttonTwo = (RadioButton)view.findViewById(R.id.btTwo);
            view.setTag(holder);
        } else {
            holder = (HeaderHolder)view.getTag();
        }

        holder.segmentedGroup.setVisibility(mSegmentedVisible ? View.VISIBLE : View.GONE);
        // The listener is attached before check(), so restoring a saved id that differs from the
        // view's current button fires onCheckedChanged and, through it, the outer listener.
        holder.segmentedGroup.setOnCheckedChangeListener(this);
        if (mCheckedSegmentId != 0) {
            holder.segmentedGroup.check(mCheckedSegmentId);
        }

        holder.tvTitle.setText(mTitle);
        // The tint is applied to the drawable object itself, so every other view that shows this
        // same instance gets the tint too.
        Utils.setColorFilter(mDrawableIcon, mDrawableColor);
        holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(mDrawableIcon, null, null, null);
        holder.buttonOne.setText(mSegmentOne);
        holder.buttonTwo.setText(mSegmentTwo);
        return view;
    }

    @Override
    public int getCount() {
        // The adapter always holds exactly one row, the header, whatever data the list has.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled rows take no selection or click highlight, so taps on the header pass only to
        // the segment buttons.
        return false;
    }

    static class HeaderHolder {
        TextView tvTitle;
        SegmentedGroup segmentedGroup;

        RadioButton buttonOne;
        RadioButton buttonTwo;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The checked id is saved only when a listener exists, so without one a later rebind does
        // not restore the user's choice.
        if (mSegmentedGroupChangeListener != null) {
            mSegmentedGroupChangeListener.onSegmentChanged(checkedId);
            mCheckedSegmentId = checkedId;
        }
    }

    public void setCheckedSegmentId(int checkedSegmentId) {
        mCheckedSegmentId = checkedSegmentId;
    }

    public interface OnSegmentedGroupChangeListener {
        void onSegmentChanged(int id);
    }
}
