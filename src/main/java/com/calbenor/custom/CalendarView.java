/*
 * Shows a month grid of days with a title, a weekday header and two arrow buttons, and reports
 * month changes and day taps to a listener. The public view forwards its setters to a private
 * delegate that owns a Calendar, optional min/max bounds and an adapter holding 42 Day cells.
 * Moving months, setting the time or changing locale all end in setupGridView, which rebuilds the
 * cells from the Calendar and refreshes the title and header. setStatesOfDays then overlays
 * per-day states, but only on cells already in the displayed month.
 */
package com.calbenor.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidsource.dashboard.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringUtils;
import org.parceler.Parcel;

public class CalendarView extends FrameLayout {

    private CalendarViewDelegate mDelegate;

    public CalendarView(Context context, AttributeSet attrs) {
        // GridViewItem uses the same default style attribute, so both read the same themed
        // attributes.
        this(context, attrs, R.attr.calendar_view_style);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The delegate inflates the layout and adds it to this view during construction, so the
        // view has content as soon as it is built.
        mDelegate = new CalendarViewDelegate(this, context, attrs, defStyleAttr);
    }

    public CalendarView(Context context) {
        this(context, null);
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(null);

    }


    public void configCalendar(TimeZone timeZone, Locale locale) {
        mDelegate.configCalendar(timeZone, locale);
    }


    public void setCurrentTimeInMillis(long timeInMillis) {
        mDelegate.setCurrentTimeInMillis(timeInMillis);
    }

    public void setMinDate(long minDateInMillis) {
        mDelegate.setMinDate(minDateInMillis);
    }

    public void setMaxDate(long maxDateInMillis) {
        mDelegate.setMaxDate(maxDateInMillis);
    }


    public void setAllDaysStateEnabled(boolean enabled) {
        mDelegate.setAllDaysStateEnabled(enabled);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
        mDelegate.setOnCalendarClickListener(onCalendarClickListener);
    }

    public void setStatesOfDays(List<Day> days) {
        mDelegate.replaceAll(days);
    }

    public interface OnCalendarClickListener {
        void onCalendarChanged(Calendar calendar);

        void onItemclicked(Day day);
    }



    private static class CalendarViewDelegate {
        private Context context;
        private AttributeSet attrs;
        private CalendarView mDelegator;
        private int defStyleAttr;
        private GAdapter gAdapter;

        private ImageButton ibLeft;
        private ImageButton ibRight;
        private TextView tvMonthName;
        private ExpandableHeightGridView gvDays;
        private LinearLayout llDayNames;
        private ScrollView scrollView;

        private int mWeekDayNumberColorResId;
        private int mWeekDayBackgroundResId;

        //Listener
        private OnCalendarClickListener onCalendarClickListener;
        /**
         * The arrow buttons move one month back or forward, then rebuild the grid and title.
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.ib_left:
                        configCurrentTime(-1);
                        setupGridView();
                        break;
                    case R.id.ib_right:
                        configCurrentTime(+1);
                        setupGridView();
                        break;
                }
            }
        };

        /**
         * The position maps straight into the adapter list, which getDaysInMonth fills in grid
         * order.
         */
        private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onCalendarClickListener != null)
                    onCalendarClickListener.onItemclicked((Day) gAdapter.getDaysList().get(position));
            }
        };

        /**
         * A value of zero in either bound means no limit, as checked in isValidPeriod.
         */
        private long minDateInMillis;
        private long maxDateInMillis;

        private Locale locale;
        private TimeZone timeZone;
        private Calendar calendar;

        private Handler handler;

        public CalendarViewDelegate(CalendarView delegator, Context context, AttributeSet attrs, int defStyleAttr) {
            minDateInMillis = 0;
            maxDateInMillis = 0;

            locale = Locale.getDefault();
            timeZone = TimeZone.getDefault();
            calendar = Calendar.getInstance(timeZone, locale);

            mDelegator = delegator;
            this.context = context;
            this.attrs = attrs;
            this.defStyleAttr = defStyleAttr;
            gAdapter = new GAdapter(this.context);
            // Listener callbacks are posted to the main thread through this handler.
            handler = new Handler(Looper.getMainLooper());

            // Order matters: the content view must exist before setupGridView touches gvDays and
            // the title, and the resource ids must be loaded before any cell is drawn.
            loadAttrs();
            setupContentView();
            setupGridView();
        }

        public void configCalendar(TimeZone timeZone, Locale locale) {
            this.timeZone = timeZone;
            this.locale = locale;
            // A new Calendar starts at the current time in the new zone, so any month chosen
            // earlier is dropped.
            calendar = Calendar.getInstance(timeZone, locale);
            setupGridView();
        }

        public void setMinDate(long minDateInMilllis) {
            this.minDateInMillis = minDateInMilllis;

            // If the current time falls outside the bounds, it jumps to the new minimum. The grid
            // is not rebuilt here, so the display changes only on the next setupGridView.
            if(!isValidPeriod(calendar.getTimeInMillis())) {
                calendar.setTimeInMillis(minDateInMilllis);
            }
        }

        public void setMaxDate(long maxDateInMillis) {
            this.maxDateInMillis = maxDateInMillis;

            // This is the same clamp, toward the new maximum, and the grid is again left as it is.
            if(!isValidPeriod(calendar.getTimeInMillis())) {
                calendar.setTimeInMillis(maxDateInMillis);
            }
        }

        public void replaceAll(List<Day> list) {
            gAdapter.replaceAll(list);
        }

        public void setAllDaysStateEnabled(boolean enabled) {
            gAdapter.setAllDaysStateEnabled(enabled);
        }

        public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
            this.onCalendarClickListener = onCalendarClickListener;
        }


        public void setCurrentTimeInMillis(long timeInMillis) {
            calendar.setTimeInMillis(timeInMillis);
            setupGridView();
        }

        /**
         * Example with min 1000 and max 0: time 999 is invalid, and time 5000 is valid because a
         * zero max sets no upper limit.
         */
        private boolean isValidPeriod(long time) {
            boolean isValid = true;

            if(minDateInMillis != 0) {
                isValid = time >= minDateInMillis;
            }

            if(maxDateInMillis != 0) {
                isValid = isValid && time <= maxDateInMillis;
            }

            return isValid;
        }

        /**
         * A month step is kept and reported only when the result lies inside the bounds. Otherwise
         * the previous time is restored and no listener is notified.
         */
        private void configCurrentTime(int inCrementMonth) {
            // Calendar.add clamps the day, so the 31st moved one month forward lands on the 30th
            // of a 30-day month. The bounds are compared against this exact instant. With a
            // minimum on the 10th of a month, stepping back from the 5th of the next month gives
            // the 5th, which is rejected.
            long backupTime = calendar.getTimeInMillis();
            calendar.add(Calendar.MONTH, inCrementMonth);

            if(!isValidPeriod(calendar.getTimeInMillis())) {
                calendar.setTimeInMillis(backupTime);
            } else {
                notifyCalendarChanged();
            }
        }


        private synchronized void notifyCalendarChanged() {
            if (onCalendarClickListener != null) {
                // The clone gives the listener a snapshot that later month steps cannot change
                // before the posted runnable runs.
                final Calendar mCalendar = (Calendar) calendar.clone();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is checked again because it may be cleared between posting
                        // and running.
                        if (onCalendarClickListener != null)
                            onCalendarClickListener.onCalendarChanged(mCalendar);
                    }
                });
            }
        }


        private void setupContentView() {
            // The layout is inflated with no parent and added by hand, so the layout root's own
            // layout params are not applied against this view.
            View content = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_calendar, null, false);
            mDelegator.addView(content);

            tvMonthName = (TextView) content.findViewById(R.id.tv_month_name);


            llDayNames = (LinearLayout) content.findViewById(R.id.ll_day_names);
            ibRight = (ImageButton) content.findViewById(R.id.ib_right);
            ibLeft = (ImageButton) content.findViewById(R.id.ib_left);
            gvDays = (ExpandableHeightGridView) content.findViewById(R.id.gv_calendar);
            scrollView = (ScrollView) content.findViewById(R.id.scrollView);

            ibLeft.setOnClickListener(onClickListener);
            ibRight.setOnClickListener(onClickListener);
        }

        private void loadAttrs() {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalendarView, defStyleAttr, 0);
            // Indices 0 and 1 are positions in the CalendarView styleable array. Index 0 is a
            // color state list for day numbers, and index 1 is a background for each cell.
            mWeekDayNumberColorResId = typedArray.getResourceId(0, android.R.color.background_dark);
            mWeekDayBackgroundResId = typedArray.getResourceId(1, android.R.drawable.list_selector_background);
            typedArray.recycle();
        }


        private void setupGridView() {
            gAdapter.changeDays(getDaysInMonth(calendar));
            gvDays.setAdapter(gAdapter);
            setWeekDayNames();
            configCurrentTitle();
            scrollView.smoothScrollBy(0, 0);
            gvDays.setOnItemClickListener(onItemClickListener);
        }

        private void setWeekDayNames() {
            DateFormatSymbols dateFormatSymbols = DateFormatSymbols.getInstance(locale);
            // Index 1 (Sunday in Calendar numbering) lands on child 0. This matches
            // getPositionFirstDayfWeek, which also counts Sunday as column 0 whatever the locale.
            String[] shortNames = dateFormatSymbols.getShortWeekdays();
            // shortNames[0] is empty, so it maps to the nonexistent child -1
            int i = -1;
            for (String shortName : shortNames) {
                // A null child is skipped. That covers the -1 lookup and any header with fewer
                // than seven labels.
                TextView tvDay = (TextView) llDayNames.getChildAt(i++);

                if (tvDay != null) {
                    tvDay.setText(StringUtils.capitalize(shortName));
                }
            }
        }

        private void configCurrentTitle() {
            // The locale's long month name is capitalised, then a space and the year number are
            // appended.
            String sLabel = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, locale);
            sLabel = StringUtils.capitalize(sLabel);
            sLabel += " " + calendar.get(Calendar.YEAR);

            tvMonthName.setText(sLabel);
        }

        private List<Day> getDaysInMonth(Calendar calendar) {
            List<Day> daysList = new ArrayList<>(0);
            // Example: in a 31-day month whose 1st is a Wednesday, the position is 3. Cells 0-2
            // hold day -1, cells 3-33 hold 1 to 31, and cells 34-41 hold -1.
            final int maxDaysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            final int positionFirstDayfWeek = getPositionFirstDayfWeek(calendar);

            // There are 42 cells, six rows of seven, which fits any month: 31 days starting at
            // column 6 end at cell 36. d advances only on cells that receive a real day.
            for (int i = 0, d = 1; i <= 41; ++i) {
                boolean addDay = i >= positionFirstDayfWeek && d <= maxDaysInMonth;
                int diff = 0;
                if (addDay) {
                    diff = d++;
                } else {
                    diff = -1;
                }

                // Padding cells carry the same month and year, so as Day(-1, month, year) they all
                // compare equal to one another.
                Day day = new Day(diff, calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
                // Every freshly built cell starts enabled, and any state flags set before the
                // rebuild are gone.
                day.setStateEnabled(true);
                daysList.add(day);
            }
            return daysList;
        }

        private int getPositionFirstDayfWeek(Calendar calendar) {
            // The Calendar passed in is the delegate's own, so the day is put back after probing
            // the 1st, which leaves the current day unchanged.
            int today = calendar.get(Calendar.DAY_OF_MONTH);

            calendar.set(Calendar.DAY_OF_MONTH, 1);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so subtracting 1 gives a Sunday-first column
            // from 0 to 6.
            int position = calendar.get(Calendar.DAY_OF_WEEK) - 1;

            calendar.set(Calendar.DAY_OF_MONTH, today);

            return position;
        }

        private class GAdapter extends BaseAdapter {
            private List<Day> daysList;
            private Context context;

            public GAdapter(Context context) {
                this.context = context;
                daysList = new ArrayList<>();
            }

            @Override
            public int getCount() {
                return daysList.size();
            }

            @Override
            public Object getItem(int position) {
                // Out-of-range positions are clamped to the first or last cell, and this expects a
                // non-empty list.
                return position >= daysList.size() ? daysList.get(daysList.size() - 1) : daysList.get(position < 0 ? 0 : position);
            }

            @Override
            public long getItemId(int position) {
                return position >= daysList.size() ? daysList.size() - 1 : (position < 0 ? 0 : position);
            }

            public List<Day> getDaysList() {
                return daysList;
            }


            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call inflates a new item and convertView is not reused, so each cell always
                // reflects its Day's current flags.
                LayoutInflater layninflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                Holder holder = new Holder();
                holder.gridViewItem = (GridViewItem) layninflater.inflate(R.layout.item_calendar_day, null, false);
                holder.gridViewItem.setBackgroundResource(mWeekDayBackgroundResId);
                holder.tvDay = (TextView) holder.gridViewItem.findViewById(R.id.tv_number);
                holder.tvDay.setTextColor(context.getResources().getColorStateList(mWeekDayNumberColorResId));
                parent.setTag(holder);

                Day day = daysList.get(position);
                holder.tvDay.setText("" + day.getDay());
                // Padding cells stay INVISIBLE rather than GONE, so they still hold their column
                // in the grid.
                holder.gridViewItem.setVisibility(day.getDay() == -1 ? View.INVISIBLE : View.VISIBLE);
                holder.gridViewItem.setEnabled(day.isStateEnabled());
                // These are GridViewItem's boolean setters, and each one refreshes the cell's
                // drawable state.
                holder.gridViewItem.setRight(day.isStateRight());
                holder.gridViewItem.setWrong(day.isStateWrong());
                holder.gridViewItem.setFeatured(day.isStateFeatured());
                return holder.gridViewItem;
            }

            public void replaceAll(List<Day> list) {
                if (list != null && !list.isEmpty()) {
                    for (Day day : list) {
                        // Matching uses Day.equals, so only day, month and year must agree. Days
                        // outside the displayed month are ignored, and the state flags come from
                        // the incoming object.
                        int position = daysList.indexOf(day);

                        if (position >= 0) {
                            // Removing and reinserting at the same index keeps grid order while
                            // swapping in the caller's object.
                            daysList.remove(position);
                            daysList.add(position, day);
                        }
                    }
                    // Only a non-null, non-empty list triggers a redraw.
                    notifyDataSetChanged();
                }
            }

            public void changeDays(List<Day> list) {
                // The list is cleared even for null input, but only non-null input notifies the
                // grid.
                daysList.clear();
                if (list != null) {
                    daysList.addAll(list);
                    notifyDataSetChanged();
                }
            }


            public void setAllDaysStateEnabled(boolean enabled) {
                for(Day day : daysList) {
                    // Flags change in place on the shared Day objects, so the list returned by
                    // getDaysList sees the change.
                    day.setStateEnabled(enabled);
                }

                notifyDataSetChanged();
            }


            public class Holder {
                TextView tvDay;
                GridViewItem gridViewItem;
            }
        }
    }



    /**
     * The Parceler annotation pairs this class with CalendarView$Day$$Parcelable, which reads and
     * writes these package-private fields directly.
     */
    @Parcel
    public static class Day {
        int day;
        int month;
        int year;

        boolean stateFeatured;
        boolean stateRight;
        boolean stateWrong;
        boolean stateEnabled;

        public Day() {
        }

        public Day(int day, int month, int year) {
            this.day = day;
            this.month = month;
            this.year = year;
        }

        public Day(Calendar calendar) {
            day = calendar.get(Calendar.DAY_OF_MONTH);
            month = calendar.get(Calendar.MONTH);
            year = calendar.get(Calendar.YEAR);
        }

        public Day(int day, int month, boolean stateEnabled, boolean stateFeatured, boolean stateRight, int year) {
            this.day = day;
            this.month = month;
            this.stateEnabled = stateEnabled;
            this.stateFeatured = stateFeatured;
            this.stateRight = stateRight;
            this.year = year;
        }


        public String getDate() {
            // Formats year-month-day with a one-based, zero-padded month and day, so month 2 and
            // day 7 give the suffix -03-07.
            return year + "-" + ((month + 1 < 10) ? "0" + (month + 1) : (month + 1)) + "-" +
                    ((day < 10) ? "0" + day : day);
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        @Override
        public boolean equals(Object other) {
            if (other instanceof Day) {
                Day dayOther = (Day) other;

                // Only day, month and year are compared, and the four state flags are ignored.
                return dayOther.day == day && dayOther.month == month && dayOther.year == year;
            }

            return false;
        }

        public boolean isStateEnabled() {
            return stateEnabled;
        }

        public void setStateEnabled(boolean stateEnabled) {
            this.stateEnabled = stateEnabled;
        }

        public boolean isStateFeatured() {
            return stateFeatured;
        }

        public void setStateFeatured(boolean stateFeatured) {
            this.stateFeatured = stateFeatured;
        }

        public boolean isStateRight() {
            return stateRight;
        }

        public void setStateRight(boolean stateRight) {
            this.stateRight = stateRight;
        }

        public boolean isStateWrong() {
            return stateWrong;
        }

        public void setStateWrong(boolean stateWrong) {
            this.stateWrong = stateWrong;
        }
    }
}
