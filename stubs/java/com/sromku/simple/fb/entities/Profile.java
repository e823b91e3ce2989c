// Stand-in for Simple Facebook's Profile (com.sromku:simple-fb): a Facebook user profile read from
// its Graph API JSON.
package com.sromku.simple.fb.entities;

import com.facebook.model.GraphObject;
import com.sromku.simple.fb.utils.PictureAttributes;

import org.json.JSONObject;

public class Profile {

	private final GraphObject graphObject;

	public Profile(GraphObject graphObject) {
		this.graphObject = graphObject;
	}

	public GraphObject getGraphObject() {
		return graphObject;
	}

	public String getId() {
		return (String) graphObject.getProperty("id");
	}

	public String getName() {
		return (String) graphObject.getProperty("name");
	}

	public String getFirstName() {
		return (String) graphObject.getProperty("first_name");
	}

	public String getLastName() {
		return (String) graphObject.getProperty("last_name");
	}

	public String getEmail() {
		return (String) graphObject.getProperty("email");
	}

	public String getGender() {
		return (String) graphObject.getProperty("gender");
	}

	public String getBirthday() {
		return (String) graphObject.getProperty("birthday");
	}

	public String getLocale() {
		return (String) graphObject.getProperty("locale");
	}

	/** Null when the profile has no location. */
	public Location getLocation() {
		JSONObject location = (JSONObject) graphObject.getProperty("location");
		return location == null ? null : new Location(new GraphObject(location));
	}

	/** The picture URL, from the Graph API's {"picture": {"data": {"url": ...}}}. */
	public String getPicture() {
		JSONObject picture = (JSONObject) graphObject.getProperty("picture");
		JSONObject data = picture == null ? null : picture.optJSONObject("data");
		return data == null ? null : (String) new GraphObject(data).getProperty("url");
	}

	/**
	 * The profile fields to ask Facebook for. No request is made by the stand-in, so they are not
	 * kept.
	 */
	public static class Properties {

		private Properties() {
		}

		public static class Builder {

			public Builder add(String property) {
				return this;
			}

			public Builder add(String property, PictureAttributes attributes) {
				return this;
			}

			public Properties build() {
				return new Properties();
			}
		}
	}
}
