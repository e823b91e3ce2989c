// Stand-in for Simple Facebook's Location (com.sromku:simple-fb): the location of a profile.
package com.sromku.simple.fb.entities;

import com.facebook.model.GraphObject;

public class Location {

	private final GraphObject graphObject;

	public Location(GraphObject graphObject) {
		this.graphObject = graphObject;
	}

	public String getName() {
		return (String) graphObject.getProperty("name");
	}
}
