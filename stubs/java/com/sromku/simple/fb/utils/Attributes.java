// Stand-in for Simple Facebook's Attributes (com.sromku:simple-fb): creates request attributes.
package com.sromku.simple.fb.utils;

public class Attributes {

	public static PictureAttributes createPictureAttributes() {
		return new PictureAttributes();
	}
}
