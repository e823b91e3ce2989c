/*
 * Models one question category: its id and name, the counts it stores in answered and right, flags
 * such as purchased, premium and highlight, image names, and its parent category's id and name.
 * update copies values from a JSON object, but only for the keys it finds, and getJSONObject
 * builds a JSON object back from a subset of the fields. getListFromJSONObject turns a JSON object
 * with numbered keys into a list of categories. The Parcel wrapper sets the non-private fields
 * directly.
 */
package com.calbenor.model;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcel;

@Parcel
public class QuestionCategory extends ModelGeneric {

	String idCategory;
	int answered;
	String name;
	boolean purchased;
	boolean premium;
	int right;
	boolean hasChildren;
	boolean highlight;
	boolean categoryAll;
	boolean isEnabled;
	String imgWhite;
	/**
	 * Marked transient and left out of the Parcel wrapper, so it does not survive parcelling. It
	 * is set only from the "img_color" JSON key or setImageUrl.
	 */
	private transient String imageUrl;
	String imgColor;
	String nameFatherCategory;
	String idFatherCategory;

	public QuestionCategory() {
		super();
	}

	public QuestionCategory(String idCategory, String name) {
		super();
		this.idCategory = idCategory;
		this.name = name;
	}

	/**
	 * Calls the no-argument constructor first, then update, so keys missing from the JSON leave
	 * their fields at Java defaults.
	 */
	public QuestionCategory(JSONObject jObject) {
		this();
		update(jObject);
	}

	/**
	 * A JSONException is caught and printed, so the caller may get a partly filled object rather
	 * than an error. The "img_color" key is taken from imageUrl, not imgColor.
	 */
	public JSONObject getJSONObject() {
		JSONObject jObject = new JSONObject();

		try {
			jObject.put("id_category", this.idCategory);
			jObject.put("name", this.name);
			jObject.put("purchased", this.purchased);
			jObject.put("premium", this.premium);
			jObject.put("right", this.right);
			jObject.put("answered", this.answered);
			jObject.put("has_children", this.hasChildren);
			jObject.put("highlight", this.highlight);
			jObject.put("img_color", this.imageUrl);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jObject;
	}

	/**
	 * A null argument changes nothing. Each field is overwritten only when its key is present, so
	 * calling update with a partial object keeps the other values. categoryAll, isEnabled,
	 * imgWhite, imgColor and both parent fields are never set here.
	 */
	public void update(JSONObject jQuestionCategory) {
		if (jQuestionCategory == null)
			return;

		if (jQuestionCategory.has("id_category"))
			this.idCategory = getAttributeValueString(jQuestionCategory,
					"id_category");

		if (jQuestionCategory.has("name"))
			this.name = getAttributeValueString(jQuestionCategory, "name");

		if (jQuestionCategory.has("purchased"))
			this.purchased = getAttributeValueBoolean(jQuestionCategory,
					"purchased");

		if (jQuestionCategory.has("premium"))
			this.premium = getAttributeValueBoolean(jQuestionCategory,
					"premium");

		if (jQuestionCategory.has("right"))
			this.right = getAttributeValueInt(jQuestionCategory, "right");

		if (jQuestionCategory.has("answered"))
			this.answered = getAttributeValueInt(jQuestionCategory, "answered");

		if (jQuestionCategory.has("has_children"))
			this.hasChildren = getAttributeValueBoolean(jQuestionCategory,
					"has_children");

		if (jQuestionCategory.has("highlight"))
			this.highlight = getAttributeValueBoolean(jQuestionCategory,
					"highlight");

		// The "img_color" value goes into imageUrl, the transient field, and the imgColor field
		// used by getImgColor stays unchanged.
		if (jQuestionCategory.has("img_color"))
			this.imageUrl = getAttributeValueString(jQuestionCategory,
					"img_color");
	}

	public String getIdCategory() {
		return idCategory;
	}

	public void setIdCategory(String idCategory) {
		this.idCategory = idCategory;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isPurchased() {
		return purchased;
	}

	public void setPurchased(boolean purchased) {
		this.purchased = purchased;
	}

	public boolean isPremium() {
		return premium;
	}

	public void setPremium(boolean premium) {
		this.premium = premium;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getAnswered() {
		return answered;
	}

	public void setAnswered(int answered) {
		this.answered = answered;
	}

	public boolean isHasChildren() {
		return hasChildren;
	}

	public void setHasChildren(boolean hasChildren) {
		this.hasChildren = hasChildren;
	}

	public boolean isHighlight() {
		return highlight;
	}

	public void setHighlight(boolean highlight) {
		this.highlight = highlight;
	}

	public boolean isCategoryAll() {
		return categoryAll;
	}

	public void setCategoryAll(boolean categoryAll) {
		this.categoryAll = categoryAll;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getImgColor() {
		return imgColor;
	}

	public void setImgColor(String imgColor) {
		this.imgColor = imgColor;
	}

	public String getImgWhite() {
		return imgWhite;
	}

	public void setImgWhite(String imgWhite) {
		this.imgWhite = imgWhite;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean isEnabled) {
		this.isEnabled = isEnabled;
	}

	/**
	 * Reads keys "0" up to length-1 as strings. For an object with three keys it looks up "0", "1"
	 * and "2" and keeps that order in the list. The other keys are assumed to follow this
	 * numbering.
	 */
	public static ArrayList<QuestionCategory> getListFromJSONObject(
			JSONObject jObject) {
		ArrayList<QuestionCategory> list = new ArrayList<QuestionCategory>();

		for (int i = 0; i < jObject.length(); i++) {
			JSONObject questionCategory = getAttributeValueJsonObject(jObject,
					Integer.toString(i));

			list.add(new QuestionCategory(questionCategory));
		}

		return list;
	}

	public void setNameFatherCategory(String nameFatherCategory) {
		this.nameFatherCategory = nameFatherCategory;
	}

	/**
	 * Falls back to the category's own name when no parent name was set.
	 */
	public String getNameFatherCategory() {
		return nameFatherCategory != null ? nameFatherCategory : name;
	}

	public String getIdFatherCategory() {
		return idFatherCategory;
	}

	public void setIdFatherCategory(String idFatherCategory) {
		this.idFatherCategory = idFatherCategory;
	}

	public String getImgProjectSP() {
		// The module id is fixed at 0, so the colored image is always chosen
		switch (0) {
			case 9:
			case 10:
				return getImgWhite();
			default:
				return getImgColor();
		}
	}
}
