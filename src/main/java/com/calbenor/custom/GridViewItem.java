/*
 * Cell view for the calendar grid that exposes three extra drawable states, featured, right and
 * wrong, so a state-list background or text color can react to them. Initial values come from the
 * shared CalendarView styleable. Each setter stores its flag and calls refreshDrawableState, which
 * makes the framework call onCreateDrawableState and merge in the active states.
 */
package com.calbenor.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidsource.dashboard.R;

public class GridViewItem extends RelativeLayout {

    private static final int[] STATE_FEATURED = {R.attr.state_featured};
    private static final int[] STATE_RIGHT = {R.attr.state_right};
    private static final int[] STATE_WRONG = {R.attr.state_wrong};

    private boolean stateFeatured;
    private boolean stateRight;
    private boolean stateWrong;

    public GridViewItem(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.calendar_view_style);
    }

    public GridViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttrs(context, attrs, defStyleAttr);
        refreshDrawableState();
    }

    public GridViewItem(Context context) {
        this(context, null);
    }

    public void setFeatured(boolean featured) {
        this.stateFeatured = featured;
        this.refreshDrawableState();
    }

    public void setRight(boolean right) {
        this.stateRight= right;
        this.refreshDrawableState();
    }

    public void setWrong(boolean wrong) {
        this.stateWrong= wrong;
        this.refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Three extra slots are reserved, one per custom state, so mergeDrawableStates has room
        // even when all three are set.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 3);

        if (stateFeatured) {
            mergeDrawableStates(drawableState, STATE_FEATURED);
        }

        if (stateRight) {
            mergeDrawableStates(drawableState, STATE_RIGHT);
        }

        if (stateWrong) {
            mergeDrawableStates(drawableState, STATE_WRONG);
        }

        return drawableState;
    }

    private void loadAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        // Indices 2, 3 and 4 of the CalendarView styleable hold featured, right and wrong.
        // CalendarView's delegate reads indices 0 and 1 of the same array.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalendarView, defStyleAttr, 0);
        stateRight = typedArray.getBoolean(3, false);
        stateFeatured = typedArray.getBoolean(2, false);
        stateWrong = typedArray.getBoolean(4, false);
        typedArray.recycle();
    }
}
