/*
 * A horizontal player-versus-opponent bar showing each side's photo, name, qis, neuros and
 * optional flag. init reads starting values from the view's XML attributes, inflates the layout
 * and shrinks the qis and neuros icons to 70 percent. It then tints those icons and pushes the
 * starting values through the same public setters callers use later. Photo URLs are loaded through
 * ImageLoader, and a load is skipped when the URL has not changed. The player's icons sit on the
 * right of the text and the opponent's on the left, mirroring the two sides.
 */
package com.calbenor.custom;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidsource.dashboard.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbenor.util.Utils;
import com.calbenor.util.Validator;

public class VersusBarView extends LinearLayout {

	private ImageView ivPlayer;
	private ImageView ivOpponent;

	private TextView tvPlayer;
	private TextView tvQisPlayer;
	private TextView tvOpponent;
	private TextView tvQisOpponent;

	/**
	 * Drawable resource ids read from XML, falling back to the dark placeholder; they are shown
	 * until a URL photo is set.
	 */
	private int playerPhoto;
	private String playerName;
	private String playerQis;
	private String playerNeuros;
	/**
	 * The last URL passed to setPlayerPhoto, used to skip reloading the same image.
	 */
	private String playerImageUrl;
	private TextView tvNeurosPlayer;

	private int opponentPhoto;
	private String opponentName;
	private String opponentQis;
	private String opponentNeuros;
	private String opponentImageUrl;
	private TextView tvNeurosOpponent;

	/**
	 * Mutated copies of the compound icons, so resizing and tinting them leaves other users of the
	 * same resources untouched.
	 */
	private Drawable drQisPlayer;
	private Drawable drQisOpponent;
	private Drawable drNeurosPlayer;
	private Drawable drNeurosOpponent;

	private DisplayImageOptions imageRoundedOptions;
	private ImageView ivUserFlag;
	private ImageView ivOpponentFlag;

	public VersusBarView(Context context, AttributeSet attrs) {
		// In the layout editor init is skipped, so no attributes are read and no children are
		// inflated there.
		super(context, attrs);
		if (!isInEditMode())
			init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		Resources.Theme theme = context.getTheme();
		TypedArray a = theme.obtainStyledAttributes(attrs, R.styleable.VersusBarView, 0, 0);
		try {
			// The raw indices follow the entry order of R.styleable.VersusBarView: 0 is the player
			// photo, 1 to 3 the player name, qis and neuros, 4 the opponent photo, and 5 to 7 the
			// opponent name, qis and neuros. An attribute missing from XML yields null here.
			this.playerName = a.getString(1);
			this.playerQis = a.getString(2);
			this.playerNeuros = a.getString(3);
			playerPhoto = a.getResourceId(0, R.drawable.ic_profile_placeholder_dark);

			this.opponentName = a.getString(5);
			this.opponentQis = a.getString(6);
			this.opponentNeuros = a.getString(7);
			opponentPhoto = a.getResourceId(4, R.drawable.ic_profile_placeholder_dark);
		} finally {
			// The TypedArray has to be recycled after use, and the finally block does this even if
			// a read throws.
			a.recycle();
		}

		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.versus_bar, this, true);

		tvPlayer = (TextView) findViewById(R.id.tv_player);
		tvQisPlayer = (TextView) findViewById(R.id.tv_qis_player);
		// Index 2 is the right compound drawable. Its bounds are scaled to 70 percent, so for
		// example a 40 by 40 icon becomes 28 by 28. setCompoundDrawables keeps these bounds,
		// whereas the intrinsic-bounds variant would reset the icon to full size.
		drQisPlayer = tvQisPlayer.getCompoundDrawables()[2].mutate();
		drQisPlayer.setBounds(0,0, (int)(drQisPlayer.getIntrinsicWidth() * 0.7), (int)(drQisPlayer.getIntrinsicHeight()* 0.7));
		tvQisPlayer.setCompoundDrawables(null, null, drQisPlayer, null);

		tvNeurosPlayer = (TextView) findViewById(R.id.tv_neuros_player);
		drNeurosPlayer = tvNeurosPlayer.getCompoundDrawables()[2].mutate();
		drNeurosPlayer.setBounds(0,0, (int)(drNeurosPlayer.getIntrinsicWidth() * 0.7), (int)(drNeurosPlayer.getIntrinsicHeight()* 0.7));
		tvNeurosPlayer.setCompoundDrawables(null, null, drNeurosPlayer, null);

		ivPlayer = (ImageView) findViewById(R.id.iv_player);
		ivUserFlag = (ImageView) findViewById(R.id.iv_user_flag);

		tvOpponent = (TextView) findViewById(R.id.tv_opponent);
		tvQisOpponent = (TextView) findViewById(R.id.tv_qis_opponent);
		// For the opponent the icon is the left compound drawable (index 0), scaled the same way.
		drQisOpponent = tvQisOpponent.getCompoundDrawables()[0].mutate();
		drQisOpponent.setBounds(0,0, (int)(drQisOpponent.getIntrinsicWidth() * 0.7), (int)(drQisOpponent.getIntrinsicHeight()* 0.7));
		tvQisOpponent.setCompoundDrawables(drQisOpponent, null, null, null);

		tvNeurosOpponent = (TextView) findViewById(R.id.tv_neuros_opponent);
		drNeurosOpponent = tvNeurosOpponent.getCompoundDrawables()[0].mutate();
		drNeurosOpponent.setBounds(0,0, (int)(drNeurosOpponent.getIntrinsicWidth() * 0.7), (int)(drNeurosOpponent.getIntrinsicHeight()* 0.7));
		tvNeurosOpponent.setCompoundDrawables(drNeurosOpponent, null, null, null);

		ivOpponent = (ImageView) findViewById(R.id.iv_opponent);
		ivOpponentFlag = (ImageView) findViewById(R.id.iv_opponent_flag);

		//Imagenes
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getContext()).defaultDisplayImageOptions(defaultOptions).build();
		ImageLoader.getInstance().init(config);
		imageRoundedOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_profile_placeholder_dark)
		.showImageOnFail(R.drawable.ic_profile_placeholder_dark)
		.displayer(new RoundedBitmapDisplayer(1000)) // rounds the image
		.cacheOnDisk(true).resetViewBeforeLoading(true).build();

		// Must run after the four drawables are fetched and mutated, because the tint is applied
		// to the same instances already set on the text views.
		setColorFilters();

		// The starting values go through the public setters, so a missing neuros attribute hides
		// that field, just as a null passed by a caller would.
		setPlayerName(playerName);
		setPlayerQis(playerQis);
		setPlayerNeuros(playerNeuros);
		ivPlayer.setImageResource(playerPhoto);

		setOpponentName(opponentName);
		setOpponentQis(opponentQis);
		setOpponentNeuros(opponentNeuros);
		ivOpponent.setImageResource(opponentPhoto);
		// Flag code 0 hides both flags until a caller supplies a drawable id.
		setUserFlag(0);
		setOpponentFlag(0);
	}

	private void setColorFilters() {
		// Both sides use the same colours: purple for qis and green for neuros.
		Utils.setColorFilter(drQisPlayer, getResources().getColor(R.color.purple_qis));
		Utils.setColorFilter(drQisOpponent, getResources().getColor(R.color.purple_qis));
		Utils.setColorFilter(drNeurosPlayer, getResources().getColor(R.color.green_snacks));
		Utils.setColorFilter(drNeurosOpponent, getResources().getColor(R.color.green_snacks));
	}

	public String getPlayerName() {
		return playerName;
	}

	public void setPlayerName(String playerName) {
		this.playerName = playerName;
		tvPlayer.setText(playerName);
	}

	public String getPlayerQis() {
		return playerQis;
	}

	/**
	 * Returns the qis as displayed, formatted by {@link #setPlayerQis}
	 */
	public String getPlayerQisDisplayed() {
		return tvQisPlayer.getText().toString();
	}

	public void setPlayerQis(String playerQis) {
		this.playerQis = playerQis;
		tvQisPlayer.setText(Utils.getFormatedQisToDisplay(getContext(), playerQis));
	}

	/**
	 * A null URL leaves the current image but clears the stored URL, so the next non-null URL
	 * always loads. For example "a" then "a" loads once, while "a", null, "a" loads twice.
	 */
	public void setPlayerPhoto(String imageUrl) {
		if(imageUrl!=null && !imageUrl.equals(playerImageUrl)){
			ImageLoader.getInstance().displayImage(imageUrl, ivPlayer, imageRoundedOptions);
		}
		playerImageUrl = imageUrl;
	}

	public String getOpponentName() {
		return opponentName;
	}

	public void setOpponentName(String opponentName) {
		this.opponentName = opponentName;
		tvOpponent.setText(opponentName);
	}

	/**
	 * A positive code is used as a drawable resource id and shows the flag; 0 or any negative
	 * value hides it with GONE.
	 */
	public void setUserFlag(int code) {
		if(code > 0) {
			ivUserFlag.setVisibility(VISIBLE);
			ivUserFlag.setImageResource(code);
		} else {
			ivUserFlag.setVisibility(GONE);
		}
	}

	public void setOpponentFlag(int code) {
		if(code > 0) {
			ivOpponentFlag.setVisibility(VISIBLE);
			ivOpponentFlag.setImageResource(code);
		} else {
			ivOpponentFlag.setVisibility(GONE);
		}
	}

	/**
	 * The same listener goes on both photos, so the handler can tell them apart by view id. A null
	 * listener is ignored.
	 */
	public void setImageViewClickListener(OnClickListener onClickListener) {
		if(onClickListener!=null){
			ivOpponent.setOnClickListener(onClickListener);
			ivPlayer.setOnClickListener(onClickListener);
		}
	}



	public String getOpponentQis() {
		return opponentQis;
	}

	/**
	 * Returns the qis as displayed, formatted by {@link #setOpponentQis}
	 */
	public String getOpponentQisDisplayed() {
		return tvQisOpponent.getText().toString();
	}
	public void setOpponentQis(String opponentQis) {
		this.opponentQis = opponentQis;
		tvQisOpponent.setText(Utils.getFormatedQisToDisplay(getContext(), opponentQis));
	}

	/**
	 * Same rule as setPlayerPhoto: an unchanged URL is not reloaded, and null clears the stored
	 * URL without changing the image.
	 */
	public void setOpponentPhoto(String imageUrl) {
		if(imageUrl!=null && !imageUrl.equals(opponentImageUrl)){
			ImageLoader.getInstance().displayImage(imageUrl, ivOpponent, imageRoundedOptions);
		}
		opponentImageUrl = imageUrl;
	}
	/**
	 * When Validator.isNullOrEmpty reports true the neuros view is hidden with GONE. Otherwise it
	 * shows the formatted number and is made visible again.
	 */
	public void setPlayerNeuros(String neuros) {
		this.playerNeuros = neuros;
		if(Validator.isNullOrEmpty(neuros)) {
			tvNeurosPlayer.setVisibility(GONE);
		} else {
			tvNeurosPlayer.setText(Utils.getFormatedNumberThousand(neuros));
			tvNeurosPlayer.setVisibility(VISIBLE);
		}
	}
	/**
	 * Mirrors setPlayerNeuros for the opponent's neuros view.
	 */
	public void setOpponentNeuros(String neuros) {
		this.opponentNeuros = neuros;
		if(Validator.isNullOrEmpty(neuros)) {
			tvNeurosOpponent.setVisibility(GONE);
		} else {
			tvNeurosOpponent.setText(Utils.getFormatedNumberThousand(neuros));
			tvNeurosOpponent.setVisibility(VISIBLE);
		}
	}



}
