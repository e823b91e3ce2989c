package com.calbenor.activity.controller;

import com.octo.android.robospice.SpiceManager;
import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.PendingRequestListener;
import com.calbenor.CalbenorApplication;
import com.calbenor.Filters.FilterRequestPendingListener;
import com.calbenor.model.RequestPending;
import com.calbenor.util.JCollections;
import com.calbenor.webserviceconnect.CalbenorSpiceService;
import com.calbenor.webserviceconnect.request.CalbenorSpiceRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs web service requests through one SpiceManager and remembers those still running, so a
 * recreated screen can attach its new listeners to them (addAllListenerIfPending).
 */
public class RequestController {

    private final SpiceManager spiceManager = new SpiceManager(CalbenorSpiceService.class);
    private List<RequestPending> pendingRequestList = new ArrayList<RequestPending>();

    public void start() {
        if (!spiceManager.isStarted()) {
            spiceManager.start(CalbenorApplication.getInstance());
        }
    }

    public void shouldStop() {
        if (spiceManager.isStarted()) {
            spiceManager.shouldStop();
        }
    }

    /**
     * Starts the manager if needed: a controller that nobody started (ChatClientManager's) still
     * runs its requests. Raw types: some listeners take a different type than the request
     * declares (the parsed result is handed on as it is).
     */
    public void execute(CalbenorSpiceRequest request, AbstractRequestListener listener) {
        start();
        String cacheKey = request.createCacheKey();
        RequestPending pending = new RequestPending(request.getResultType(), cacheKey, listener.getClass());
        pendingRequestList.add(pending);
        spiceManager.execute(request, cacheKey, request.getTimeCache(), new PendingListener(pending, listener));
    }

    public boolean hasRequestSend() {
        return !pendingRequestList.isEmpty();
    }

    /**
     * Each listener joins the pending request sent by a listener of its own class; when that
     * request is gone it gets onRequestNotFound.
     */
    public void addAllListenerIfPending(AbstractRequestListener... listeners) {
        if (listeners == null) {
            return;
        }
        for (AbstractRequestListener listener : listeners) {
            RequestPending pending = JCollections.findFirstItemFilter(pendingRequestList, new FilterRequestPendingListener(listener));
            if (pending != null) {
                spiceManager.addListenerIfPending(pending.getResultType(), pending.getCacheKey(), new PendingListener(pending, listener));
            }
        }
    }

    public List<RequestPending> getPendingRequestList() {
        return pendingRequestList;
    }

    public void setPendingRequestList(List<RequestPending> pendingRequestList) {
        this.pendingRequestList = pendingRequestList;
    }

    /**
     * Drops the request from the pending list once it ends, then hands on to the screen's
     * listener. Equal for the same listener, so attaching it twice notifies it once.
     */
    private class PendingListener<T> implements PendingRequestListener<T> {

        private final RequestPending pending;
        private final AbstractRequestListener<T> listener;

        PendingListener(RequestPending pending, AbstractRequestListener<T> listener) {
            this.pending = pending;
            this.listener = listener;
        }

        @Override
        public void onRequestFailure(SpiceException spiceException) {
            pendingRequestList.remove(pending);
            listener.onRequestFailure(spiceException);
        }

        @Override
        public void onRequestSuccess(T result) {
            pendingRequestList.remove(pending);
            listener.onRequestSuccess(result);
        }

        @Override
        public void onRequestNotFound() {
            pendingRequestList.remove(pending);
            listener.onRequestNotFound();
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PendingListener && ((PendingListener) o).listener == listener;
        }

        @Override
        public int hashCode() {
            return listener.hashCode();
        }
    }
}
