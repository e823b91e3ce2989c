/*
 * A compound profile bar that inflates its layout into itself and shows a user's name, photo, qis
 * credit, qis score, neuros, ranking and an optional country flag. init inflates the layout, sets
 * up rounded photo loading, finds the child views, tints the stat icons and hides the flag and the
 * change-photo icon. Callers then fill the bar through the setters, each of which stores the raw
 * value and writes formatted text to its view. Every setter depends on init having run.
 */
package com.calbenor.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidsource.dashboard.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbenor.util.Utils;

public class UserBarCompleteView extends LinearLayout {

	private ImageView 				ivPhoto;
	private TextView 				tvName;
	private TextView 				tvQisCredit;
	private TextView 				tvQisScore;
	private TextView 				tvNeuros;
	private TextView 				tvRanking;
	private boolean isPremium;
	
	private ImageView 				ivChangePhoto;
	/**
	 * Rounded-photo options built in init and used by setPhoto for every load.
	 */
	private DisplayImageOptions 	imageRoundedOptions;
	RelativeLayout 					rlPhoto;
	
	private String 					name;
	private String 					qisCredit;
	private String 					qisScore;
	private String 					neuros;
	private String 					ranking;
	private LinearLayout 			llFlag;
	private ImageView				ivUserFlag;
	private TextView				tvUserFlag;

	/**
	 * Only true adds the yellow premium icon at the left of the name, with padding between icon
	 * and text. False just records the flag and leaves any icon set earlier in place. The call
	 * needs init to have run, since it uses tvName.
	 */
	public void setPremium(boolean isPremium) {
		this.isPremium = isPremium;
		if(isPremium) {
			tvName.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin_small));
			Drawable drIconPremium = getResources().getDrawable(R.drawable.ic_premium_yellow);
			Utils.setColorFilter(drIconPremium, getResources().getColor(R.color.yellow));
			tvName.setCompoundDrawablesWithIntrinsicBounds(drIconPremium, null, null, null);
		}
	}

	public UserBarCompleteView(Context context) {
		super(context);
		// In the layout editor init is skipped, so no children are inflated or looked up there.
		if (!isInEditMode())
			init(context, null);
	}

	private void init(Context context, AttributeSet attrs) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot set to true the layout's children become children of this view, which
		// is what lets the findViewById calls below find them.
		layoutInflater.inflate(R.layout.user_bar_complete, this,true);

		//Imagenes
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(config);
		// The very large corner radius makes square photos render as circles, and a missing or
		// failing URL shows the dark placeholder instead.
		imageRoundedOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_profile_placeholder_dark)
				.showImageOnFail(R.drawable.ic_profile_placeholder_dark)
				.displayer(new RoundedBitmapDisplayer(1000)) // rounds the image
				.cacheOnDisk(true).build();

		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		tvName = (TextView) findViewById(R.id.tv_name);
		tvQisCredit = (TextView) findViewById(R.id.tv_qis_credit);
		tvQisScore = (TextView) findViewById(R.id.tv_qis_score);
		tvNeuros = (TextView) findViewById(R.id.tv_neuros);
		tvRanking = (TextView) findViewById(R.id.tv_ranking);
		rlPhoto = (RelativeLayout) findViewById(R.id.rl_photo);
		ivChangePhoto = (ImageView) findViewById(R.id.iv_change_photo);
		llFlag = (LinearLayout) findViewById(R.id.ll_flag);
		ivUserFlag = (ImageView) findViewById(R.id.iv_flag);
		tvUserFlag = (TextView) findViewById(R.id.tv_countries);
		// The flag row starts hidden and appears only after setFlagVisible(true).
		llFlag.setVisibility(GONE);

		// Index 0 is the left compound drawable, so each of these four text views must define one
		// in the layout. mutate gives this view its own copy of the drawable, so the tint does not
		// spread to other views that use the same resource.
		Utils.setColorFilter(tvQisCredit.getCompoundDrawables()[0].mutate(), context.getResources().getColor(R.color.purple_qis));
		Utils.setColorFilter(tvQisScore.getCompoundDrawables()[0].mutate(), context.getResources().getColor(R.color.blue));

		Utils.setColorFilter(tvNeuros.getCompoundDrawables()[0].mutate(), context.getResources().getColor(R.color.green_snacks));
		Utils.setColorFilter(tvRanking.getCompoundDrawables()[0].mutate(), context.getResources().getColor(R.color.green));

		// Passing null hides the change-photo icon until a caller supplies a listener.
		setChangePhotoListener(null);
	}

	public void setName(String name) {
		this.name = name;
		tvName.setText(name);
	}

	public void setQisCredit(String qis) {
		qisCredit =  qis;
		tvQisCredit.setText(Utils.getFormatedQisToDisplay(getContext(), qis));
	}

	public void setQisScore(String qis) {
		qisScore = qis;
		tvQisScore.setText(Utils.getFormatedNumberThousand(qis));
	}

	public void setNeuros(String neuros) {
		this.neuros = neuros;
		tvNeuros.setText(Utils.getFormatedNumberThousand(neuros));
	}

	public void setRanking(String ranking) {
		this.ranking = ranking;
		// The ordinal sign is appended after the formatted number, so "12" becomes the formatted
		// value followed by "º".
		tvRanking.setText(Utils.getFormatedNumberThousand(ranking)+ "º");
	}

	public void setPhoto(String image) {
		ImageLoader.getInstance().displayImage(image, ivPhoto, imageRoundedOptions);
	}

	/**
	 * A null listener is ignored and leaves any listener already on the photo.
	 */
	public void setImageViewClickListener(OnClickListener onClickListener) {
		if(onClickListener!=null){
			ivPhoto.setOnClickListener(onClickListener);
		}
	}

	/**
	 * A non-null listener goes on the whole photo container and shows the change-photo icon. Null
	 * only hides the icon; a listener set earlier stays attached.
	 */
	public void setChangePhotoListener(OnClickListener listener) {
		if(listener!=null){
			rlPhoto.setOnClickListener(listener);
			ivChangePhoto.setVisibility(View.VISIBLE);
		} else {
			ivChangePhoto.setVisibility(View.GONE);
		}
	}
	
	/**
	 * The id is a drawable resource shown as the flag image.
	 */
	public void setFlagImageResource(int id) {
		ivUserFlag.setImageResource(id);
	}
	
	public void setFlagName(String name) {
		tvUserFlag.setText(name);
	}
	
	public void setFlagVisible(boolean visible) {
		// Uses GONE rather than INVISIBLE, so a hidden flag row takes no space.
		llFlag.setVisibility(visible ? VISIBLE : GONE);
	}

}
