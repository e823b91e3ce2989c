package com.calbenor.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidsource.dashboard.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbenor.util.Utils;

/**
 * Compound row that inflates R.layout.view_versus into itself, laid out horizontally and centred,
 * with image, flag, name, qis and score for the user on one side and the opponent on the other.
 */
public class VersusView extends LinearLayout {

	private String userName;
	private String userQis;
	private DisplayImageOptions imageRoundedOptions;
	private int orientation;
	private ImageView ivUser;
	private ImageView ivUserFlag;
	private TextView tvUserName;
	private TextView tvUserQis;
	private String userScore;
	private TextView tvUserScore;
	private String opponentName;
	private String opponentQis;
	private ImageView ivOpponent;
	private ImageView ivOpponentFlag;
	private TextView tvOpponentName;
	private TextView tvOpponentQis;
	private String opponentScore;
	private TextView tvOpponentScore;
	private Context mContext;

	public VersusView(Context context) {
		super(context);
		// In the layout editor nothing is inflated, so the preview shows an empty layout instead
		// of running inflation code.
		if (!this.isInEditMode()) {
			// Se utiliza LinearLayoyt horizontal
			this.setOrientation(LinearLayout.HORIZONTAL);
			this.setGravity(Gravity.CENTER_HORIZONTAL);
			
			// Without attributes init uses the default values and sets up the widget fields and
			// mContext as the attribute constructor does.
			init(context, null);
		}
	}

	public VersusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!this.isInEditMode()) {
			init(context, attrs);
		}
	}

	/**
	 * The order matters here: read the attributes, recycle them, inflate, look up the children,
	 * configure the image loader, then apply the values.
	 */
	private void init(Context context, AttributeSet attrs) {
		int nameColor = 0, qisColor = 0;
		float nameSize = 0, qisSize = 0;

		mContext = context;

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.VersusView, 0, 0);

		try {

			userName = a.getString(R.styleable.VersusView_userName);
			userQis = a.getString(R.styleable.VersusView_userQis);
			opponentName = a.getString(R.styleable.VersusView_opponentName);
			opponentQis = a.getString(R.styleable.VersusView_opponentQis);

			orientation = a
					.getInt(R.styleable.VersusView_orientation, 1);

			// Se obtienen los colores
			nameColor = a.getColor(R.styleable.VersusView_userNameColor,
					context.getResources().getColor(R.color.background_screen));
			qisColor = a.getColor(R.styleable.VersusView_userQisColor,
					context.getResources().getColor(R.color.gray));

			// Se obtienen los tamaños
			nameSize = a.getDimension(
					R.styleable.VersusView_userNameSize, TypedValue.applyDimension(
							TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));
			qisSize = a.getDimension(R.styleable.VersusView_userQisSize, TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics()));

		} finally {
			// Recycling in finally returns the TypedArray even if a read throws. All reads must
			// come before this line.
			a.recycle();
		}

		// Se utiliza LinearLayoyt horizontal
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);
		// inflate XML
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflation has to happen before the findViewById calls below, or they return null.
		inflater.inflate(R.layout.view_versus, this);

		// access widgets
		ivUser = (ImageView) findViewById(R.id.viewVersus_ivUser);
		ivUserFlag = (ImageView) findViewById(R.id.viewVersus_ivUserFlag);
		ivOpponent = (ImageView) findViewById(R.id.viewVersus_ivOpponent);
		ivOpponentFlag = (ImageView) findViewById(R.id.viewVersus_ivOpponentFlag);
		tvUserName = (TextView) findViewById(R.id.viewVersus_tvUserName);
		tvUserQis = (TextView) findViewById(R.id.viewVersus_tvUserQis);
		tvUserScore = (TextView) findViewById(R.id.viewVersus_tvUserScore);
		tvOpponentName = (TextView) findViewById(R.id.viewVersus_tvOpponentName);
		tvOpponentQis = (TextView) findViewById(R.id.viewVersus_tvOpponentQis);
		tvOpponentScore = (TextView) findViewById(R.id.viewVersus_tvOpponentScore);

		// Image bitmap config optioons
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();

		// Create global configuration and initialize ImageLoader with this
		// config
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this.getContext()).defaultDisplayImageOptions(defaultOptions)
				.build();

		// This initialises the process-wide ImageLoader singleton that setUserImage and
		// setOpponentImage depend on, so it must run before either is called.
		ImageLoader.getInstance().init(config);

		// A corner radius of 1000 px is larger than half of any avatar size in use. For a 150 px
		// image this gives a full circle. Empty or failed URLs show ic_launcher.
		// resetViewBeforeLoading clears the previous picture while a new one loads.
		imageRoundedOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_launcher)
				.showImageOnFail(R.drawable.ic_launcher)
				.displayer(new RoundedBitmapDisplayer(1000)).cacheOnDisk(true)
				.resetViewBeforeLoading(true).build();

		// Se coloca la imagen por defecto
		ivUser.setImageResource(R.drawable.ic_launcher);
		ivOpponent.setImageResource(R.drawable.ic_launcher);

		// Se colocan los tamaños de letra
		tvUserName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
		tvUserQis.setTextSize(TypedValue.COMPLEX_UNIT_PX, qisSize);
		tvOpponentName.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
		tvOpponentQis.setTextSize(TypedValue.COMPLEX_UNIT_PX, qisSize);
		// Se colocan los colores
		tvUserName.setTextColor(nameColor);
		tvUserQis.setTextColor(qisColor);
		tvOpponentName.setTextColor(nameColor);
		tvOpponentQis.setTextColor(qisColor);

		// Escribir en los TextView
		tvUserName.setText(userName);
		tvUserQis.setText(userQis);
		tvUserScore.setText(userScore);
		tvOpponentName.setText(opponentName);
		tvOpponentQis.setText(opponentQis);
		tvOpponentScore.setText(opponentScore);

		// Por defecto se ocultan los qis (si no se indican) y el score
		setUserQis(userQis);
		setOpponentQis(opponentQis);
		setUserScore(null);
		setOpponentScore(null);
		// Los flags se ocultan
		setUserFlag(0);
		setOpponentFlag(0);
	}

	/**
	 * Se establece el url de la imagen del usuario
	 * 
	 * @param url
	 *            String con el url de la imagen
	 */
	public void setUserImage(String url) {
		// A null or empty url shows ic_launcher through imageRoundedOptions, not a blank view.
		ImageLoader.getInstance().displayImage(url, ivUser, imageRoundedOptions);
	}

	/**
	 * Se establece el url de la imagen del oponente
	 * 
	 * @param url
	 *            String con el url de la imagen
	 */
	public void setOpponentImage(String url) {
		ImageLoader.getInstance().displayImage(url, ivOpponent,
				imageRoundedOptions);
	}

	/**
	 * Se establece el flah del usuario, si resId es invalido o menor o igual a
	 * cero oculta la imagen
	 * 
	 * @param resId
	 *            int del id del recurso
	 */
	public void setUserFlag(int resId) {
		// Resource ids are positive, so 0 or a negative value always hides the flag rather than
		// loading an image.
		if (resId > 0) {
			this.ivUserFlag.setVisibility(VISIBLE);
			this.ivUserFlag.setImageResource(resId);
		} else
			this.ivUserFlag.setVisibility(GONE);
	}

	/**
	 * Se establece el flah del oponente, si resId es invalido o menor o igual a
	 * cero oculta la imagen
	 * 
	 * @param resId
	 *            int del id del recurso
	 */
	public void setOpponentFlag(int resId) {
		if (resId > 0) {
			this.ivOpponentFlag.setVisibility(VISIBLE);
			this.ivOpponentFlag.setImageResource(resId);
		} else
			this.ivOpponentFlag.setVisibility(GONE);
	}

	/**
	 * Se establece el OnclickListener de los ImageView de oponente y usuario
	 * 
	 * @param listener
	 *            OnclickListener
	 */
	public void setImageViewClickListener(View.OnClickListener listener) {
		// A null listener is ignored, so existing click listeners cannot be removed this way. Both
		// image views are looked up together in init, so checking ivOpponent also covers ivUser.
		if (listener != null) {
			if (this.ivOpponent != null) {
				this.ivOpponent.setOnClickListener(listener);
				this.ivUser.setOnClickListener(listener);
			}
		}
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
		this.tvUserName.setText(userName);
	}

	/**
	 * @return the userQis
	 */
	public String getUserQis() {
		return userQis;
	}

	/**
	 * @param userQis
	 *            the userQis to set
	 */
	public void setUserQis(String userQis) {
		this.userQis = userQis;
		// Null hides the qis view. Any other value is shown after formatting by
		// Utils.getFormatedQisToDisplay.
		if (userQis == null)
			this.tvUserQis.setVisibility(View.GONE);
		else {
			this.tvUserQis.setVisibility(View.VISIBLE);
			this.tvUserQis.setText(Utils.getFormatedQisToDisplay(
					this.getContext(), userQis));
		}
	}

	/**
	 * @return the userScore
	 */
	public String getUserScore() {
		return userScore;
	}

	/**
	 * @param userScore
	 *            the userScore to set
	 */
	public void setUserScore(String userScore) {
		// Background 0 clears any background, and the text is shown in white.
		setUserScore(userScore, 0, R.color.white);
	}

	/**
	 * @param userScore
	 *            the userScore to set
	 * @param background
	 *            background
	 * @param textColor
	 *            text color
	 */
	public void setUserScore(String userScore, int background, int textColor) {
		this.userScore = userScore;
		if (userScore == null)
			this.tvUserScore.setVisibility(View.GONE);
		else {
			// setBackgroundResource(0) removes the background. textColor must be a color resource
			// id, not a color value, because it is resolved through getColor.
			this.tvUserScore.setBackgroundResource(background);
			this.tvUserScore.setTextColor(mContext.getResources().getColor(
					textColor));
			this.tvUserScore.setVisibility(View.VISIBLE);
			this.tvUserScore.setText(userScore);
		}
	}

	/**
	 * @return the opponentName
	 */
	public String getOpponentName() {
		return opponentName;
	}

	/**
	 * @param opponentName
	 *            the opponentName to set
	 */
	public void setOpponentName(String opponentName) {
		this.opponentName = opponentName;
		this.tvOpponentName.setText(opponentName);
	}

	/**
	 * @return the opponentQis
	 */
	public String getOpponentQis() {
		return opponentQis;
	}

	/**
	 * @param opponentQis
	 *            the opponentQis to set
	 */
	public void setOpponentQis(String opponentQis) {
		this.opponentQis = opponentQis;
		if (opponentQis == null)
			this.tvOpponentQis.setVisibility(View.GONE);
		else {
			this.tvOpponentQis.setVisibility(View.VISIBLE);
			this.tvOpponentQis.setText(Utils.getFormatedQisToDisplay(
					this.getContext(), opponentQis));
		}
	}

	/**
	 * @return the opponentScore
	 */
	public String getOpponentScore() {
		return opponentScore;
	}

	/**
	 * @param opponentScore
	 *            the opponentScore to set
	 */
	public void setOpponentScore(String opponentScore) {
		// Same defaults as setUserScore: no background and white text.
		setOpponentScore(opponentScore, 0, R.color.white);
	}

	/**
	 * @param opponentScore
	 *            the opponentScore to set
	 * @param background
	 *            int for the resource of the shape use as background
	 * @param textColor
	 *            int for the text color
	 */
	public void setOpponentScore(String opponentScore, int background,
			int textColor) {
		this.opponentScore = opponentScore;
		if (this.opponentScore == null)
			this.tvOpponentScore.setVisibility(View.GONE);
		else {
			this.tvOpponentScore.setBackgroundResource(background);
			this.tvOpponentScore.setTextColor(mContext.getResources().getColor(
					textColor));
			this.tvOpponentScore.setVisibility(View.VISIBLE);
			this.tvOpponentScore.setText(opponentScore);
		}
	}

}
