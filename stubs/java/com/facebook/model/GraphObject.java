// Stand-in for the Facebook SDK's GraphObject (facebook-android-sdk 3.x): a Graph API object read
// from its JSON.
package com.facebook.model;

import org.json.JSONObject;

public class GraphObject {

	private final JSONObject json;

	public GraphObject(JSONObject json) {
		this.json = json;
	}

	/** Returns null for a property that is missing or JSON null. */
	public Object getProperty(String name) {
		return json.isNull(name) ? null : json.opt(name);
	}
}
