/*
 * Fetches the total notification count for a user, read as WSNotificationCount.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.model.WSNotificationCount;
import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class NotificationCountAllRequest extends CalbenorSpiceRequest<String> {

	public NotificationCountAllRequest() {
		// The cache time is set to -1 instead of the one-minute default and is stored as given.
		super(WSNotificationCount.class, -1);
		getParams().add("json_force_array", "1");
	}

	@Override
	protected Url getUrl() {
		return Url.NOTIFICATIONS_COUNT_ALL;
	}

	public void setIdUser(String idUser) {
		getParams().addOrReplace("id_user", idUser);
	}

	public void setLanguage(String language) {
		getParams().addOrReplace("language", language);
	}

	@Override
	protected List<String> getAllParamsRequired() {
		// id_user is the one required key without a default.
		List<String> paramsRequired = new ArrayList<String>(0);
		paramsRequired.add("id_user");
		paramsRequired.add("language");
		paramsRequired.add("json_force_array");
		return paramsRequired;

	}
}
