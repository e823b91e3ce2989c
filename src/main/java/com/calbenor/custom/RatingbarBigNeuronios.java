/*
 * Shows a rating as three image views from the large layout. setNumStars hides icons beyond the
 * count, and setRating marks the first icons as selected.
 */
package com.calbenor.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calbenor.R;

public class RatingbarBigNeuronios extends RelativeLayout {
	
	private ImageView ivLevel1,ivLevel2,ivLevel3;
	/**
	 * The default of 3 only shapes the icons once setNumStars is called; until then the layout's
	 * own visibility and padding apply.
	 */
	private int numStars = 3;
	private int rating;
	
	public RatingbarBigNeuronios(final Context context){
		super(context);
		if (!isInEditMode()) {
			init(context);
		}
	}
	
	public RatingbarBigNeuronios(Context context, AttributeSet attrs){
		super(context, attrs);
		if (!isInEditMode()) {
			init(context);
		}
	}
	
	public void setNumStars(int numStars) {
		this.numStars = numStars;
		configNumStars();
	}
	public void setRating(int rating) {
		this.rating = rating;
		configRating();
	}
	
	/**
	 * A rating of 0 or less selects no icon and 3 or more selects all. For example, 2 selects
	 * icons 1 and 2.
	 */
	private void configRating() {
		ivLevel1.setSelected(rating >=1);
		ivLevel2.setSelected(rating >=2);
		ivLevel3.setSelected(rating >=3);
	}
	private void configNumStars() {
		ivLevel1.setVisibility(numStars >=1 ? View.VISIBLE : View.GONE);
		ivLevel2.setVisibility(numStars >=2 ? View.VISIBLE : View.GONE);
		ivLevel3.setVisibility(numStars >=3 ? View.VISIBLE : View.GONE);

		// With three icons, the outer two get 25 px of top padding, leaving the middle one raised.
		// With fewer icons the padding drops to 0.
		ivLevel1.setPadding(0, numStars >=3 ? 25 : 0, 0, 0);
		ivLevel3.setPadding(0, numStars >=3 ? 25 : 0, 0, 0);
	}
	
	private void init(final Context context){
		LayoutInflater.from(context).inflate(R.layout.view_ratingbar_neuronios, this);
		ivLevel1 = (ImageView)findViewById(R.id.ivLevel1);
		ivLevel2 = (ImageView)findViewById(R.id.ivLevel2);
		ivLevel3 = (ImageView)findViewById(R.id.ivLevel3);
	}
}
