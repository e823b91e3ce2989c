/*
 * Registers a phone number for a user at the phone registration URL. With Void as the result type,
 * callers learn only success or failure.
 */
package com.calbenor.webserviceconnect.request;

import com.calbenor.webserviceconnect.Url;

import java.util.ArrayList;
import java.util.List;

public class MaisAdRegisterPhoneRequest extends CalbenorSpiceRequest<String> {

	public MaisAdRegisterPhoneRequest() {
		super(Void.class, -1);
		getParams().add("json_force_array", "1");
	}

	/**
	 * Declared public, widening the protected base method, so code outside the package can read
	 * the target URL.
	 */
	@Override
	public Url getUrl() {
		return Url.MAISAD_REGISTER_PHONE;
	}

	public void setIdUser(String idUser) {
		getParams().addOrReplace("id_user", idUser);
	}

	public void setLanguage(String language) {
		getParams().addOrReplace("language", language);
	}

	public void setMaisAdNumber(String maisAdNumber) {
		getParams().addOrReplace("mais_ad_number", maisAdNumber);
	}

	@Override
	protected List<String> getAllParamsRequired() {
		// id_user and mais_ad_number have no defaults and must be set before execution.
		List<String> paramsRequired = new ArrayList<>(0);
		paramsRequired.add("id_user");
		paramsRequired.add("json_force_array");
		paramsRequired.add("language");
		paramsRequired.add("mais_ad_number");
		return paramsRequired;

	}

}
