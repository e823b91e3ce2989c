package com.calbenor.Filters;

import com.octo.android.robospice.request.listener.RequestListener;
import com.calbenor.model.RequestPending;

/**
 * Cria um filtro para encontrar uma requisição pendente cujo listener seja da mesma classe
 * de um dos listeners em {@linkplain FilterRequestPendingListener#requestListeners}.
 */
public class FilterRequestPendingListener implements Filter<RequestPending> {

	private RequestListener[] requestListeners;

	/**
	 * Construtor do FilterRequestPendingListener
	 * 
	 * @param requestListeners Lista de listeners which <code>match</code> irá verificar.
	 */
	public FilterRequestPendingListener(RequestListener... requestListeners) {
		this.requestListeners = requestListeners;
	}

    /**
     * Matches by listener class, not instance, so any listener of the same class counts. A null or
     * empty list matches nothing.
     */
    @Override
    public boolean match(RequestPending requestPending) {
        boolean retorno = false;
        if (requestListeners == null || requestListeners.length <= 0) {
            return retorno;
        }

        for (RequestListener item : requestListeners) {
            if (requestPending.isEqualsListener(item.getClass())) {
                retorno = true;
                break;
            }
        }
        return retorno;
    }

}
