// Stand-in for Simple Facebook's PictureAttributes (com.sromku:simple-fb): the size of the profile
// picture to ask for.
package com.sromku.simple.fb.utils;

public class PictureAttributes {

	private int height;
	private int width;

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
