/*
 * Shows a sectioned load-more list with a pinned header pane over its top edge and a drawn scroll
 * thumb along its right edge. The inner list's scroll callbacks go to
 * HeaderListViewOnScrollListener. It first forwards them to any external listener, then, once a
 * scroll-state change has been seen, finds the adapter row under the pinned pane and asks the
 * SectionAdapter for that section's header view. When a section header row reaches the pane, the
 * old header is pushed up while the pane's height blends toward the new header's height. The thumb
 * is sized from the list's scroll metrics and fades out after each move, and load-more calls pass
 * straight to the inner list.
 */
package com.calbenor.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.calbenor.R;
import com.calbenor.activity.adapter.SectionAdapter;
import com.calbenor.activity.interfaces.OnLoadMoreListener;

public class HeaderLoadMoreListView extends RelativeLayout {
    private InternalListView mListView;
    private SectionAdapter mAdapter;
    private RelativeLayout mHeader;
    /**
     * Holds the scroll thumb image; its top and bottom padding decide where the thumb is drawn.
     */
    private FrameLayout mScrollView;
    /**
     * Set through setOnScrollListener; it gets every scroll callback before the pinned-header
     * logic runs.
     */
    private AbsListView.OnScrollListener mExternalOnScrollListener;

    public HeaderLoadMoreListView(Context context) {
        super(context);
        init(context, null);
    }

    public HeaderLoadMoreListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, final AttributeSet attrs) {

        // The XML attributes go to the inner list, so list attributes set on this view take effect
        // there.
        mListView = new InternalListView(getContext(), attrs);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mListView.setLayoutParams(listParams);
        // This listener drives the pinned header and the thumb; external listeners are reached
        // through it rather than by replacing it.
        mListView.setOnScrollListener(new HeaderListViewOnScrollListener());
        mListView.setVerticalScrollBarEnabled(false);
        // Clicks go to the adapter, which maps them to sections; setOnItemClickListener below
        // replaces this forwarding.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> av, View view, int position, long id) {
				if (mAdapter != null) {
					mAdapter.onItemClick(av, view, position, id);
				}
			}
        });
        // Children are added as list, header, thumb, so each later one draws above the earlier
        // ones.
        addView(mListView);

        mHeader = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mHeader.setLayoutParams(headerParams);
        // Bottom gravity anchors the header child to the pane's lower edge while the pane's height
        // is changed.
        mHeader.setGravity(Gravity.BOTTOM);
        addView(mHeader);

        Drawable scrollBarDrawable = getResources().getDrawable(R.drawable.scrollbar_thumb_header_list);
        mScrollView = new FrameLayout(getContext());
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(scrollBarDrawable.getIntrinsicWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
        scrollViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        scrollViewParams.rightMargin = (int) dpToPx(2);
        mScrollView.setLayoutParams(scrollViewParams);
        ImageView iv = new ImageView(context);
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(ivParams);
        iv.setImageDrawable(scrollBarDrawable);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        mScrollView.addView(iv);
        // Hidden until updateScrollBar finds content longer than the visible window.
        mScrollView.setVisibility(View.INVISIBLE);
        addView(mScrollView);
    }

	/**
	 * Must be called before the list has rows: the scroll listener queries mAdapter for sections
	 * as soon as totalItemCount is positive.
	 */
	public void setAdapter(SectionAdapter adapter) {
		mAdapter = adapter;
		mListView.setAdapter(adapter);
	}

	public SectionAdapter getAdapter() {
		return mAdapter;
	}

    /**
     * Stores the listener instead of installing it on the inner list, so the header listener stays
     * in place and forwards to it.
     */
    public void setOnScrollListener(final AbsListView.OnScrollListener l) {
        mExternalOnScrollListener = l;
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * Header views added here shift adapter positions; the scroll listener subtracts
     * getHeaderViewsCount to get adapter rows and clears the pane while any header view is at the
     * top.
     */
    public void addHeaderView(final View v, final boolean isSelectable) {
        mListView.addHeaderView(v, null, isSelectable);
    }

    /**
     * Example: 2 dp on a display of density 2.0 gives 4 px.
     */
    private float dpToPx(final float dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    /**
     * Redeclaring these protected methods in this package lets updateScrollBar call them on
     * mListView; each returns the LoadMoreListView value unchanged.
     */
    protected class InternalListView extends LoadMoreListView {
        public InternalListView(final Context context, final AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected int computeVerticalScrollExtent() {
            return super.computeVerticalScrollExtent();
        }

        @Override
        protected int computeVerticalScrollOffset() {
            return super.computeVerticalScrollOffset();
        }

        @Override
        protected int computeVerticalScrollRange() {
            return super.computeVerticalScrollRange();
        }
    }

    /**
     * State persists between onScroll calls: which section's header is shown, whether a push is
     * running, and the heights measured for it.
     */
    private class HeaderListViewOnScrollListener implements AbsListView.OnScrollListener {
        /**
         * Starts at -1 so the first computed row always counts as a change.
         */
        private int previousFirstVisibleItem = -1;
        /**
         * Change in the row under the pane: positive while scrolling toward later rows, negative
         * toward earlier ones.
         */
        private int direction = 0;
        private int actualSection = 0;
        private boolean scrollingStart = false;
        /**
         * prevH is the height of the header being pushed out, nextH that of the incoming one;
         * setMeasurements captures both once per push.
         */
        private int prevH, nextH;
        private boolean doneMeasuring = false;
        private View next, previous;
        /**
         * Section whose header was last installed; -1 means none, which lets the fallback branch
         * in onScroll install one.
         */
        private int lastResetSection = -1;
        private AlphaAnimation fadeOut = new AlphaAnimation(1.0f, 0.0f);
        /**
         * Set while the last row of a headed section slides out ahead of a following section
         * without a header.
         */
        private boolean noHeaderUpToHeader = false;
        /**
         * Stays false until the first scroll-state change, so layout-time onScroll calls only
         * reach the external listener.
         */
        private boolean didScroll = false;

        @Override
        public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            if (mExternalOnScrollListener != null) {
                mExternalOnScrollListener.onScrollStateChanged(view, scrollState);
            }

            didScroll = true;
        }

        @Override
        public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
            // pass on event to external list
            if (mExternalOnScrollListener != null) {
                mExternalOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }

            if (didScroll) {
                // Converts the list position to an adapter row by skipping views added with
                // addHeaderView.
                int firstVisibleItem2 = firstVisibleItem - mListView.getHeaderViewsCount();

                // A list header view is at the top, so no section header is pinned.
                if (firstVisibleItem2 < 0) {
                    mHeader.removeAllViews();
                    return;
                }

                updateScrollBar();

                if (visibleItemCount > 0 && firstVisibleItem2 == 0) {
                    if (mHeader.getChildAt(0) == null) {
                        addSectionHeader(0);
                        lastResetSection = 0;
                    }
                }

                // Row lying under the pane's bottom edge; its section decides which header belongs
                // in the pane.
                int realFirstVisibleItem = getRealFirstVisibleItem(firstVisibleItem2, visibleItemCount);

                // Section decisions run only when that row changes, while the push offset below
                // runs on every call.
                if (totalItemCount > 0 && previousFirstVisibleItem != realFirstVisibleItem) {
                    direction = realFirstVisibleItem - previousFirstVisibleItem;

                    actualSection = mAdapter.getSection(realFirstVisibleItem);
                    boolean currIsHeader = mAdapter.isSectionHeader(realFirstVisibleItem);
                    boolean prevHasHeader = mAdapter.hasSectionHeaderView(actualSection - 1);
                    boolean nextHasHeader = mAdapter.hasSectionHeaderView(actualSection + 1);
                    boolean currHasHeader = mAdapter.hasSectionHeaderView(actualSection);
                    boolean currIsLast = (mAdapter.getRowInSection(realFirstVisibleItem) == mAdapter.numberOfRows(actualSection) - 1) ? true : false;
                    boolean prevHasRows = (mAdapter.numberOfRows(actualSection - 1) > 0) ? true : false;
                    boolean currIsFirst = (mAdapter.getRowInSection(realFirstVisibleItem) == 0) ? true : false;
                    // A section without a header view starts right under the pane while the
                    // section above has one, so the old header is pushed out by the row itself.
                    boolean needScrolling = currIsFirst && !currHasHeader && prevHasHeader && realFirstVisibleItem != firstVisibleItem2;
                    boolean needNoHeaderUpToHeader = false;

                    // Last row of a headed section, followed by a section without a header, and
                    // that row is topmost: once half of it has scrolled off (height 50, top -25
                    // gives 25 >= 25) the pane follows it up.
                    if (currIsLast && currHasHeader && !nextHasHeader && realFirstVisibleItem == firstVisibleItem2) {
                        int bottom = Math.abs(mListView.getChildAt(0).getTop());

                        if (bottom >= mListView.getChildAt(0).getHeight() / 2) {
                            needNoHeaderUpToHeader = true;
                        }
                    }

                    // Cleared on every row change, so the slide-out continues only while the test
                    // above holds.
                    noHeaderUpToHeader = false;

                    // A header row reaches the pane but the section above has no header, so
                    // nothing is pushed and the pane swaps directly, to the section above when
                    // scrolling back.
                    if (currIsHeader && !prevHasHeader && firstVisibleItem2 >= 0) {
                        int newSect = direction < 0 ? actualSection - 1 : actualSection;
                        resetHeader(newSect);
                    }
                    else if (currIsHeader && firstVisibleItem2 > 0 || needScrolling) {
                        if (!prevHasRows) {
                            resetHeader(actualSection - 1);
                        }

                        startScrolling();
                    }
                    else if (needNoHeaderUpToHeader) {
                        noHeaderUpToHeader = true;
                    }
                    else if (lastResetSection != actualSection) {
                        resetHeader(actualSection);
                    }

                    previousFirstVisibleItem = realFirstVisibleItem;
                }

                if (scrollingStart) {
                    int top = 0;

                    // False only when nothing is visible and realFirstVisibleItem is -1; the
                    // offset then stays 0.
                    if (realFirstVisibleItem >= firstVisibleItem2) {
                        top = mListView.getChildAt(realFirstVisibleItem-firstVisibleItem2).getTop();
                    }

                    // Heights are taken once per push; if either is still 0, measuring is retried
                    // on the next call.
                    if (!doneMeasuring) {
                        setMeasurements(realFirstVisibleItem, firstVisibleItem2);
                    }

                    int headerScrol = 0;
                    if (doneMeasuring) {
                        int dif = prevH - nextH;
                        // For direction 1, headerScrol moves linearly from nextH at top 0 to prevH
                        // when |top| reaches prevH: prevH 40, nextH 60, top -20 gives (20 * -20 *
                        // 1) / 40 + 60 = 50. For direction -1 it moves from prevH to nextH as
                        // |top| reaches nextH.
                        headerScrol = (Math.abs(top)*dif*direction)/(direction < 0 ? nextH : prevH) + (direction > 0 ? nextH : prevH);
                    }

                    // Clamped to at most 0 and negated, so the pane only ever scrolls upward.
                    top = Math.min(0, top - headerScrol);
                    mHeader.scrollTo(0, -top);

                    // Layout is requested only when the computed height differs from the current
                    // one.
                    if (doneMeasuring && headerScrol != mHeader.getLayoutParams().height) {
                        RelativeLayout.LayoutParams nextLp = (RelativeLayout.LayoutParams) (direction < 0 ? next.getLayoutParams() : previous.getLayoutParams());
                        nextLp.topMargin = headerScrol - nextLp.height; // Add as many pixels as they move up
                        mHeader.getLayoutParams().height = headerScrol;
                        mHeader.requestLayout();
                    }
                }

                if (noHeaderUpToHeader) {
                    if (lastResetSection != actualSection) {
                        addSectionHeader(actualSection);
                        // Marks the next section as handled, so the fallback branch does not reset
                        // the pane when that section's rows reach it.
                        lastResetSection = actualSection + 1;
                    }

                    // Scrolls the pane up by how far its bottom lies below the row's visible
                    // bottom: pane 40, row height 50, top -30 gives 40 - 20 = 20.
                    mHeader.scrollTo(0, mHeader.getLayoutParams().height - (mListView.getChildAt(0).getHeight() + mListView.getChildAt(0).getTop()));
                }
            }
        }

        /**
         * Heights are remeasured on the next pass, and lastResetSection is cleared so the fallback
         * branch installs a header after the push ends.
         */
        private void startScrolling() {
            scrollingStart = true;
            doneMeasuring = false;
            lastResetSection = -1;
        }

        private void resetHeader(int section) {
            scrollingStart = false;
            addSectionHeader(section);
            mHeader.requestLayout();
            lastResetSection = section;
        }

        /**
         * For direction > 0 the incoming height is the row entering under the pane; for direction
         * < 0 the earlier section's header is placed in the pane, which is scrolled by prevH, and
         * Math.max keeps that section index at 0 or above.
         */
        private void setMeasurements(int realFirstVisibleItem, int firstVisibleItem2) {
            if (direction > 0) {
                nextH = realFirstVisibleItem >= firstVisibleItem2 ? mListView.getChildAt(realFirstVisibleItem - firstVisibleItem2).getMeasuredHeight() : 0;
            }

            previous = mHeader.getChildAt(0);
            prevH = previous != null ? previous.getMeasuredHeight() : mHeader.getHeight();

            if (direction < 0) {
                if (lastResetSection != actualSection - 1) {
                    addSectionHeader(Math.max(0, actualSection - 1));
                    next = mHeader.getChildAt(0);
                }

                nextH = mHeader.getChildCount() > 0 ? mHeader.getChildAt(0).getMeasuredHeight() : 0;
                mHeader.scrollTo(0, prevH);
            }
            
            // Without a previous header and two positive heights, the push formula is skipped and
            // the pane simply follows top.
            doneMeasuring = previous != null && prevH > 0 && nextH > 0;
        }

        private void updateScrollBar() {
            if (mHeader == null || mListView == null || mScrollView == null) {
                return;
            }

            int offset = mListView.computeVerticalScrollOffset();
            int range = mListView.computeVerticalScrollRange();
            int extent = mListView.computeVerticalScrollExtent();

            // When all content fits, the thumb is hidden and its padding left as is.
            mScrollView.setVisibility(extent >= range ? View.INVISIBLE : View.VISIBLE);

            if (extent >= range) {
                return;
            }

            // Padding marks off the thumb's share of the list height: height 1000, range 4000,
            // offset 1000, extent 1000 give top 250 and bottom 1000 - 500 = 500, leaving a 250 px
            // thumb.
            int padding1 = range == 0 ? mListView.getHeight() : (mListView.getHeight() * offset) / range;
            int padding2 = range == 0 ? 0 : mListView.getHeight() - (mListView.getHeight() * (offset + extent)) / range;
            mScrollView.setPadding(0, padding1, 0, padding2);
            // Restarted on every update, so the thumb stays fully visible for 1 s after the last
            // scroll and fades over 2 s; fill-after keeps it transparent.
            fadeOut.reset();
            fadeOut.setFillBefore(true);
            fadeOut.setFillAfter(true);
            fadeOut.setStartOffset(1000);
            fadeOut.setDuration(2000);
            mScrollView.clearAnimation();
            mScrollView.startAnimation(fadeOut);
        }

        /**
         * The parameter shadows the actualSection field. The adapter is asked for a fresh view
         * with no convertView, which is measured at the pane's width with unbounded height; a
         * section without a header view collapses the pane to 0.
         */
        private void addSectionHeader(final int actualSection) {
            // Remove any old header
            View oldChild = mHeader.getChildAt(0);

            if (oldChild != null) {
                mHeader.removeViewAt(0);
            }

            // Add new header
            if (mAdapter.hasSectionHeaderView(actualSection)) {
                View child = mAdapter.getSectionHeaderView(actualSection, null, null);
                child.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
                child.measure(MeasureSpec.makeMeasureSpec(mHeader.getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mHeader.getLayoutParams().height = child.getMeasuredHeight();
                child.scrollTo(0, 0);
                mHeader.scrollTo(0, 0);
                mHeader.addView(child, 0);
            }
            else {
                mHeader.getLayoutParams().height = 0;
                mHeader.scrollTo(0, 0);
            }

            // Keep the scroll bar above the header
            mScrollView.bringToFront();
        }

        /**
         * Sums child heights from the first child's top until the sum reaches the pane height.
         * Pane 40, first top -10, heights 30 and 30 give -10, 20, 50, so i = 2 and the result is
         * firstVisibleItem + 1; Math.max keeps firstVisibleItem when i is 0.
         */
        private int getRealFirstVisibleItem(final int firstVisibleItem, final int visibleItemCount) {
            if (visibleItemCount == 0) {
                return -1;
            }

            int tempHeight = mListView.getChildAt(0).getTop();
            int i = 0;

            while (i < visibleItemCount && tempHeight < mHeader.getHeight()) { // headerHeight
                tempHeight += mListView.getChildAt(i).getHeight();
                i++;
            }

            return Math.max(firstVisibleItem, firstVisibleItem + i - 1);
        }
    }

    /**
     * The load-more methods delegate to the inner LoadMoreListView.
     */
    public void onLoadMoreComplete() {
    	mListView.onLoadMoreComplete();
    }

    public void setLoadComplete(boolean complete) {
        mListView.setLoadComplete(complete);
    }

    public boolean isLoadComplete() {
        return mListView.isLoadComplete();
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mListView.setOnLoadMoreListener(onLoadMoreListener);
    }

    /**
     * Replaces the adapter-forwarding click listener set in init rather than adding to it.
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mListView.setOnItemClickListener(onItemClickListener);
    }
}
