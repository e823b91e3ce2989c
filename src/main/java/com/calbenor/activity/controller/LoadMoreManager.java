/*
 * Watches a RecyclerView's scrolling and asks a listener to load more items when the list reaches
 * its top or bottom edge. Each scroll event checks both edges through the LinearLayoutManager,
 * then forwards the raw event to the listener. Two flags per direction guard the requests: a
 * loading flag stops repeat calls while a load is running, and a complete flag stops them for
 * good. The caller must clear the loading flag with setLoadComplete or setLoadMoreComplete when
 * its load finishes, or no further request is made in that direction.
 */
package com.calbenor.activity.controller;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LoadMoreManager {

    /**************************************************************
    * LISTENER
     **************************************************************/
    public static interface LoadMoreListener {
        public void onScrolled(RecyclerView recyclerView, int dx, int dy);
        public void onScrollStateChanged(RecyclerView recyclerView, int newState);
        public void onLoadMoreUp();
        public void onLoadMoreDown();
    }


    /**************************************************************
     * LOAD TYPE
     **************************************************************/
    public static enum LoadType {
        TYPE_UP,
        TYPE_DOWN
    }


    /**************************************************************
     * ATTRIBUTES
     **************************************************************/
    private LoadMoreListener loadMoreListener;
    /**
     * Cast from the view's layout manager, so the RecyclerView must already use a
     * LinearLayoutManager or a subclass, or the constructor throws ClassCastException.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Set when a request is sent and cleared by either completion method; while true, scrolling to
     * that edge sends no new request.
     */
    private boolean isLoadingUp;
    private boolean isLoadingDown;
    /**
     * Nothing here resets these, so once a direction is complete it stays closed for the life of
     * this manager.
     */
    private boolean loadingUpComplete;
    private boolean loadingDownComplete;


    /**************************************************************
     * CONSTRUCT
     **************************************************************/
    public LoadMoreManager(RecyclerView recyclerView, LoadMoreListener loadMoreListener)
    {
        this.loadMoreListener = loadMoreListener;
        this.layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Replaces any scroll listener set earlier through setOnScrollListener, so this manager's
        // listener is the only one called through it.
        recyclerView.setOnScrollListener(onScrollListener);
    }

    /**************************************************************
     * ATR LISTENER
     **************************************************************/
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if(loadMoreListener != null) loadMoreListener.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if(loadMoreListener != null)
            {
                // Up is checked before down, so a list short enough to show every item completely
                // can trigger both requests in a single scroll event.
                loadMoreUp();
                loadMoreDown();
                loadMoreListener.onScrolled(recyclerView, dx, dy);
            }
        }
    };


    /**************************************************************
     * Load up / Down
     **************************************************************/
    public final void setLoadComplete(LoadType loadType)
    {
        // Ends the current load but leaves the direction open, so the next scroll that reaches
        // that edge asks again.
        if( LoadType.TYPE_DOWN == loadType) isLoadingDown = false;
        if( LoadType.TYPE_UP == loadType) isLoadingUp = false;
    }
    /**
     * Also marks the direction complete, which stops all later requests in that direction.
     */
    public final void setLoadMoreComplete(LoadType loadType)
    {
        if( LoadType.TYPE_DOWN == loadType){
            isLoadingDown = false;
            loadingDownComplete = true;
        }
        if( LoadType.TYPE_UP == loadType){
            isLoadingUp = false;
            loadingUpComplete = true;
        }
    }


    /**************************************************************
     * Load up / Down
     **************************************************************/
    private void loadMoreDown()
    {
        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        int totalCount = layoutManager.getItemCount();
        // With 20 items, positions run from 0 to 19, so the request fires once item 19 is fully
        // visible. An empty list gives -1 >= -1 and fires as well.
        if ( !loadingDownComplete && !isLoadingDown && lastPosition >= totalCount - 1) {
            isLoadingDown = true;
            loadMoreListener.onLoadMoreDown();
        }
    }

    private void loadMoreUp()
    {
        // The <= 0 test also accepts -1, so a list with no completely visible item, including an
        // empty one, triggers the up request.
        if ( !loadingUpComplete && !isLoadingUp && layoutManager.findFirstCompletelyVisibleItemPosition() <= 0) {
            isLoadingUp = true;
            loadMoreListener.onLoadMoreUp();
        }
    }
}
