/*
 * Shows a countdown score bar: a score drops by a fixed step on each timer tick while an info box
 * and a progress strip slide left and change colour over the time that remains. setDataAnimation
 * is the entry point. It measures played time from SystemClock.elapsedRealtime minus paused
 * intervals, works out how far the round has gone, builds the animator set and a JCountDownTimer,
 * and starts both when asked. pause records when the pause began, so a later setDataAnimation call
 * with play true adds that gap to the paused total and resumes from there. stop and the timer's
 * finish both clear the clock fields, so the next call starts a new round.
 */
package com.calbenor.custom;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.CountDownTimer;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbenor.R;

/**
 * Callers set the listener and then call setDataAnimation. pause, pauseActivity and stop only
 * cancel or reset; they never restart anything.
 */
public class MultiplayerProgressCompoundView extends RelativeLayout {

	private RelativeLayout mInfoView;
	private TextView mQisView;
	private ImageView mProgressView;
	private ImageView mSeekView;
	private CountDownTimer mTimer;
	private LayerDrawable infoBg;

	private int mCurrentQis = 0;
	private int mMinQis;
	private int mMaxQis;
	private int mBonificationByTime;
	private int mSecondsBonification;
	private int mTime;
	/**
	 * Whole seconds played, with pauses left out. It is refreshed by setDataAnimation and by each
	 * timer tick, and getAnswerTime returns it.
	 */
	private int mTimePlayedUntilNow;
	/**
	 * Makes onRunningOut fire once per run. pause and stop clear it so it can fire again after a
	 * resume.
	 */
	private boolean mTimeWarningFired;
	private int mInfoWidth;
	private int mSeekWidth;
	/**
	 * Zero means no colour yet, which makes animate start from green. The colour listeners keep
	 * this at the last animated value, so a resumed run carries on from that colour.
	 */
	private int mCurrentColor;
	private int mCurrentColorShadow;
	/**
	 * Zero means no round is running, and the next setDataAnimation call starts the clock.
	 */
	private long mBeginningRealtime = 0;
	private long mPausedRealtime = 0; // set to something different from zero while paused
	/**
	 * Sum of finished pause intervals in ms, subtracted from the elapsed time.
	 */
	private long mCumulativePausedTime = 0;
	private boolean mIsPaused = false;

	private OnTimeOver mOnTimeOver;
	private AnimatorSet mTranslateSet;

	/**
	 * onPauseTimer comes from pause, onRunningOut comes once per run when 30% of the time is left,
	 * and onOver comes when the timer finishes.
	 */
	public interface OnTimeOver {

		void onPauseTimer();

		void onRunningOut();

		void onOver();
	}

	public MultiplayerProgressCompoundView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();

	}

	public MultiplayerProgressCompoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public MultiplayerProgressCompoundView(Context context) {
		super(context);
		init();

	}

	private void init() {
		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Runs after each layout pass, by which point inflate has assigned mSeekView. The
				// listener is never removed.
				mSeekWidth = mSeekView.getWidth();
			}
		});

		mInfoWidth = (int) getResources().getDimension(R.dimen.qis_view_width);

		LayoutInflater.from(getContext()).inflate(R.layout.multiplayer_progress_compound_view, this);

		mInfoView = (RelativeLayout) findViewById(R.id.qis_view_info);
		mQisView = (TextView) findViewById(R.id.qis_view_qis);
		mProgressView = (ImageView) findViewById(R.id.qis_view_progress);
		mSeekView = (ImageView) findViewById(R.id.qis_view_seek);

	}

	@Override
	public Parcelable onSaveInstanceState() {
		// Saving also stops the animations and the timer. Restoring does not restart them, so the
		// owner must call setDataAnimation again, which resumes from the restored clock fields.
		Parcelable superState = super.onSaveInstanceState();

		SavedState ss = new MultiplayerProgressCompoundView.SavedState(superState, mBeginningRealtime, mPausedRealtime, mCumulativePausedTime, mIsPaused,
				mCurrentQis, mMinQis, mMaxQis, mBonificationByTime, mSecondsBonification, mTime, mInfoWidth, mSeekWidth, mCurrentColor, mCurrentColorShadow);

		if (mTranslateSet != null) {
			mTranslateSet.cancel();
			mTranslateSet = null;
		}

		if (mTimer != null) {
			mTimer.cancel(); // stop the counter
			mTimer = null;
		}

		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects a state made by this class's onSaveInstanceState.
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());

		mBeginningRealtime = ss.getElapsedRealtime();
		mPausedRealtime = ss.getPausedRealtime();
		mCumulativePausedTime = ss.getCumulativePausedTime();
		mIsPaused = ss.getIsPaused();
		mCurrentQis = ss.getMcurrentQis();
		mMinQis = ss.getMinQis();
		mMaxQis = ss.getMaxQis();
		mBonificationByTime = ss.getBonificationByTime();
		mSecondsBonification = ss.getSecondsBonification();
		mTime = ss.getTime();
		mInfoWidth = ss.getInfoWidth();
		mSeekWidth = ss.getSeekWidth();
		mCurrentColor = ss.getCurrentColor();
		mCurrentColorShadow = ss.getCurrentColorShadow();
	}

	/**
	 * Holds the clock, score and colour fields across recreation. readFromParcel must read them in
	 * exactly the order writeToParcel writes them.
	 */
	protected static class SavedState extends BaseSavedState {

		private long elapsedRealtime, pausedRealtime, cumulativePausedTime;
		private boolean isPaused;
		private int mCurrentQis;
		private int minQis;
		private int maxQis;
		private int bonificationByTime;
		private int secondsBonification;
		private int time;
		private int infoWidth;
		private int seekWidth;
		private int currentColor;
		private int currentColorShadow;

		public long getElapsedRealtime() {
			return elapsedRealtime;
		}

		public long getPausedRealtime() {
			return pausedRealtime;
		}

		public long getCumulativePausedTime() {
			return cumulativePausedTime;
		}

		public boolean getIsPaused() {
			return isPaused;
		}

		public int getMcurrentQis() {
			return mCurrentQis;
		}

		public int getMinQis() {
			return minQis;
		}

		public int getMaxQis() {
			return maxQis;
		}

		public int getBonificationByTime() {
			return bonificationByTime;
		}

		public int getSecondsBonification() {
			return secondsBonification;
		}

		public int getTime() {
			return time;
		}

		public int getInfoWidth() {
			return infoWidth;
		}

		public int getSeekWidth() {
			return seekWidth;
		}

		public int getCurrentColor() {
			return currentColor;
		}

		public int getCurrentColorShadow() {
			return currentColorShadow;
		}

		public SavedState(Parcel source) {
			super(source);
			readFromParcel(source);
		}

		public SavedState(Parcelable superState, long elapsedRealtime, long pausedRealtime, long cumulativePausedTime, boolean isPaused, int mCurrentQis, int minQis,
				int maxQis, int bonificationByTime, int secondsBonification, int time, int infoWidth, int seekWidth, int currentColor, int currentColorShadow) {
			super(superState);
			this.elapsedRealtime = elapsedRealtime;
			this.pausedRealtime = pausedRealtime;
			this.cumulativePausedTime = cumulativePausedTime;
			this.isPaused = isPaused;
			this.mCurrentQis = mCurrentQis;
			this.minQis = minQis;
			this.maxQis = maxQis;
			this.bonificationByTime = bonificationByTime;
			this.secondsBonification = secondsBonification;
			this.time = time;
			this.infoWidth = infoWidth;
			this.seekWidth = seekWidth;
			this.currentColor = currentColor;
			this.currentColorShadow = currentColorShadow;
		}

		private void readFromParcel(Parcel parcel) {
			elapsedRealtime = parcel.readLong();
			pausedRealtime = parcel.readLong();
			cumulativePausedTime = parcel.readLong();
			// The boolean travels as the string "true" or "false" and is parsed back.
			isPaused = Boolean.parseBoolean(parcel.readString());
			mCurrentQis = parcel.readInt();
			minQis = parcel.readInt();
			maxQis = parcel.readInt();
			bonificationByTime = parcel.readInt();
			secondsBonification = parcel.readInt();
			time = parcel.readInt();
			infoWidth = parcel.readInt();
			seekWidth = parcel.readInt();
			currentColor = parcel.readInt();
			currentColorShadow = parcel.readInt();
		}

		@SuppressWarnings("unused")
		public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		@Override
		public void writeToParcel(Parcel destination, int flags) {
			// The superclass part goes first because the Parcel constructor reads it first through
			// super(source).
			super.writeToParcel(destination, flags);
			destination.writeLong(elapsedRealtime);
			destination.writeLong(pausedRealtime);
			destination.writeLong(cumulativePausedTime);
			destination.writeString(String.valueOf(isPaused));
			destination.writeInt(mCurrentQis);
			destination.writeInt(minQis);
			destination.writeInt(maxQis);
			destination.writeInt(bonificationByTime);
			destination.writeInt(secondsBonification);
			destination.writeInt(time);
			destination.writeInt(infoWidth);
			destination.writeInt(seekWidth);
			destination.writeInt(currentColor);
			destination.writeInt(currentColorShadow);
		}

	}

	public void setOnTimeOver(OnTimeOver onTimeOver) {
		mOnTimeOver = onTimeOver;
	}

	public void setDataAnimation(int minQis, int maxQis, int bonificationByTime, int secondsBonification, int time, boolean play) {

		// A zero start time means a fresh round, so the pause bookkeeping is cleared too.
		if (mBeginningRealtime == 0) {
			mBeginningRealtime = SystemClock.elapsedRealtime();
			mPausedRealtime = 0;
			mCumulativePausedTime = 0;
		} else if (mIsPaused && play) // if the questions is coming back from the pause
		{
			// Example: paused at 50,000 ms and resumed at 58,000 ms adds 8,000 ms to the paused
			// total.
			mCumulativePausedTime += SystemClock.elapsedRealtime() - mPausedRealtime;
			mPausedRealtime = 0;
		}

		mMinQis = minQis;
		mMaxQis = maxQis;
		mBonificationByTime = bonificationByTime;
		mSecondsBonification = secondsBonification;
		mTime = time;

		mTimePlayedUntilNow = getTimePlayedUntilNow();
		long milliseconds = mTimePlayedUntilNow * 1000;
		// Gives the percent of the round already played. Example: time 20 s with 5 s played gives
		// 5000 / 200 = 25.
		float percentage = (float) milliseconds / (float) (time * 10);
		int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;

		int startPosition;
		// The bracketed term is the width the bar covers: the info box plus the played share of
		// the rest. Example: screen 1080, info 120, 25% covers 0.25 * 960 + 120 = 360, so the info
		// box starts shifted 720 px right.
		if ((percentage / 100 * (screenWidth - mInfoWidth) + mInfoWidth) < screenWidth) {
			startPosition = (int) (screenWidth - (percentage / 100 * (screenWidth - mInfoWidth) + mInfoWidth));
		} else {
			// Reached only once percentage is 100 or more, where the covered width reaches the
			// screen width.
			startPosition = (int) (mInfoWidth - ((percentage / 100 * (screenWidth - mInfoWidth) + mInfoWidth) - screenWidth));
		}

		int endPosition = 0;

		// Tick interval for the countdown timer, in ms.
		long bonusTransition = secondsBonification * 1000;
		// Remaining round time in ms, floored at zero so an overrun round finishes at once.
		long timeStart = Math.max(time * 1000 - milliseconds, 0);

		// One step of bonificationByTime per whole second played. Example: max 100, step 2, 5 s
		// played gives 10, so the score shows 90.
		int bonusLess = Math.round(milliseconds / 1000) * bonificationByTime;

		// On a resume mIsPaused is still true here, because play clears it later, so the score
		// saved at pause is kept.
		mCurrentQis = mIsPaused ? mCurrentQis : maxQis - bonusLess;

		mTimer = new JCountDownTimer(timeStart, bonusTransition, bonificationByTime, minQis);

		// The colour listeners read infoBg, so it must be set before any animator runs.
		infoBg = (LayerDrawable) mInfoView.getBackground();
		mQisView.setText(String.valueOf(mCurrentQis));

		// Start and cancel once so the views take the start values, then build a fresh set
		animate(time, percentage, screenWidth, startPosition, endPosition, timeStart);
		// This matters when play is false: the views then show the current position and colour
		// while nothing moves.
		mTranslateSet.start();
		mTranslateSet.cancel();
		mTranslateSet = null;

		animate(time, percentage, screenWidth, startPosition, endPosition, timeStart);

		if (play) {
			play();
		}

	}

	/**
	 * Get the time played until now, without the paused time
	 * 
	 * @return the played time in seconds
	 */
	private int getTimePlayedUntilNow() {

		long timePlayedUntilNow;

		long actualTime = SystemClock.elapsedRealtime();
		// Example: started at 10,000, now 40,000, paused total 5,000 gives 25,000 ms before the
		// check for an open pause.
		timePlayedUntilNow = (actualTime - mBeginningRealtime) - mCumulativePausedTime;

		if (mPausedRealtime > 0) {
			// A pause still open also counts up to now. Example: paused since 35,000 takes 5,000
			// more, leaving 20 s.
			timePlayedUntilNow -= (actualTime - mPausedRealtime);
		}

		// Integer division drops any part second.
		return (int) (timePlayedUntilNow / 1000);
	}

	private void animate(int time, float percentage, int screenWidth, int startPosition, int endPosition, long timeStart) {

		// The info box slides from startPosition to 0 at a constant speed because the interpolator
		// is null.
		ObjectAnimator animX = ObjectAnimator.ofFloat(mInfoView, View.TRANSLATION_X, new float[] { startPosition, endPosition });

		// The strip keeps a fixed offset of infoWidth - screenWidth from the box. Example: 720
		// maps to -240 and it ends at -960.
		ObjectAnimator animY = ObjectAnimator.ofFloat(mProgressView, View.TRANSLATION_X, new float[] { (mInfoWidth - screenWidth) + startPosition, -(screenWidth - mInfoWidth) });

		Integer colorTo, colorTo2;
		// Before halfway the colour heads to red and a second phase follows. From halfway on it
		// goes straight to the final colour.
		if (percentage < 50) {

			if (mCurrentColor == 0) {
				mCurrentColor = getResources().getColor(R.color.bg_qisbar_green);
				mCurrentColorShadow = getResources().getColor(R.color.qisbar_drop_shadow_green);
			}

			colorTo = getResources().getColor(R.color.bg_qisbar_red);
			colorTo2 = getResources().getColor(R.color.qisbar_drop_shadow_red);

		} else {

			colorTo = getResources().getColor(R.color.bg_qisbar_final);
			colorTo2 = getResources().getColor(R.color.qisbar_drop_shadow_final);

		}

		ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), mCurrentColor, colorTo);
		colorAnimation.addUpdateListener(currentColorAnimatorUpdateListener);

		ValueAnimator colorAnimation2 = ValueAnimator.ofObject(new ArgbEvaluator(), mCurrentColorShadow, colorTo2);
		colorAnimation2.addUpdateListener(currentColorAnimatorUpdateListener2);

		// The "backgroundColor" property animates the strip through its setBackgroundColor setter.
		ObjectAnimator objectAnimator = ObjectAnimator.ofObject(mProgressView, "backgroundColor", new ArgbEvaluator(), mCurrentColor, colorTo);

		animX.setInterpolator(null);
		animY.setInterpolator(null);
		mProgressView.setPivotX(0); // I leave the pivot on the left side
		mTranslateSet = new AnimatorSet();

		if (percentage >= 50) {

			// The animations finish in the same time

			animX.setDuration(timeStart);
			animY.setDuration(timeStart);
			objectAnimator.setDuration(timeStart);
			colorAnimation.setDuration(timeStart);
			colorAnimation2.setDuration(timeStart);

			mTranslateSet.playTogether(animX, animY, objectAnimator, colorAnimation, colorAnimation2);

		} else {

			// A second color transition follows the first one, to the final color

			colorTo = getResources().getColor(R.color.bg_qisbar_final);
			colorTo2 = getResources().getColor(R.color.qisbar_drop_shadow_final);
			Integer colorTo3 = getResources().getColor(R.color.bg_qisbar_red);
			Integer colorTo4 = getResources().getColor(R.color.qisbar_drop_shadow_red);

			ValueAnimator colorAnimation1 = ValueAnimator.ofObject(new ArgbEvaluator(), colorTo3, colorTo);
			colorAnimation1.addUpdateListener(currentColorAnimatorUpdateListener);

			ValueAnimator colorAnimation3 = ValueAnimator.ofObject(new ArgbEvaluator(), colorTo4, colorTo2);
			colorAnimation3.addUpdateListener(currentColorAnimatorUpdateListener2);

			ObjectAnimator animColor2 = ObjectAnimator.ofObject(mProgressView, "backgroundColor", new ArgbEvaluator(), colorTo3, colorTo);

			// Time left until the halfway point. Example: time 20 s with 15,000 ms left gives
			// 15,000 - 10,000 = 5,000 ms to red, then 10,000 ms from red to final.
			long timeToColorChange = timeStart - (time * 500);
			long timeToColorChange2 = timeStart - timeToColorChange;

			animX.setDuration(timeStart);
			animY.setDuration(timeStart);

			objectAnimator.setDuration(timeToColorChange);
			animColor2.setDuration(timeToColorChange2);

			colorAnimation.setDuration(timeToColorChange);
			colorAnimation2.setDuration(timeToColorChange);

			colorAnimation1.setDuration(timeToColorChange2);
			colorAnimation3.setDuration(timeToColorChange2);

			mTranslateSet.playTogether(animX, animY, objectAnimator, colorAnimation, colorAnimation2);
			mTranslateSet.playTogether(colorAnimation1, colorAnimation3, animColor2);

			// Makes colorAnimation1, played together with colorAnimation3 and animColor2, start
			// when colorAnimation ends, so the red-to-final phase follows the first colour change.
			mTranslateSet.play(colorAnimation).before(colorAnimation1);

		}

	}

	/**
	 * Only cancels. No pause time is recorded, so the clock keeps running and the gap counts as
	 * played at the next setDataAnimation call.
	 */
	public void pauseActivity() {
		pauseAnimations();
	}

	/**
	 * Records the pause start for getTimePlayedUntilNow and the resume branch of setDataAnimation.
	 */
	public void pause() {
		mTimeWarningFired = false;
		mPausedRealtime = SystemClock.elapsedRealtime();

		mIsPaused = true;

		if (mOnTimeOver != null) {
			mOnTimeOver.onPauseTimer();
		}
		pauseAnimations();
	}

	private void pauseAnimations() {
		if (mTranslateSet != null) {
			mTranslateSet.cancel();
			mTranslateSet = null;
		}

		if (mTimer != null) {
			mTimer.cancel(); // stop the counter
			mTimer = null;
		}
	}

	public int getAnswerTime() {
		return mTimePlayedUntilNow;
	}

	/**
	 * Clears the clock fields and the colour so the next setDataAnimation call starts a new round
	 * from green.
	 */
	public void stop() {
		pauseActivity();
		mIsPaused = false;
		mCurrentColor = 0;
		mBeginningRealtime = 0;
		mPausedRealtime = 0;
		mCumulativePausedTime = 0;
		mTimePlayedUntilNow = 0;
		mTimeWarningFired = false;

	}

	/**
	 * Needs mTranslateSet and mTimer built by setDataAnimation; nothing else calls it.
	 */
	private void play() {
		mIsPaused = false;
		mTranslateSet.start();
		mTimer.start();
	}

	/**
	 * Seconds left in the round, never below zero.
	 */
	private long getTimeToGo() {
		return Math.max(mTime - mTimePlayedUntilNow, 0);
	}

	/**
	 * Counts down the remaining ms and ticks once each bonus interval. Each tick lowers the shown
	 * score and may raise the running-out warning.
	 */
	private class JCountDownTimer extends CountDownTimer {

		private int jBonusByTime;
		private int jMinQis;

		public JCountDownTimer(long millisInFuture, long countDownInterval, int bonusByTime, int minQis) {
			super(millisInFuture, countDownInterval);
			jBonusByTime = bonusByTime;
			jMinQis = minQis;
		}

		@Override
		public void onFinish() {
			// Shows the minimum score and zeroes the clock fields, so the next setDataAnimation
			// call begins a new round instead of resuming.
			mTimePlayedUntilNow = getTimePlayedUntilNow();
			mQisView.setText(String.valueOf(jMinQis));
			mCurrentQis = 0;

			// setting info of initial state
			mBeginningRealtime = 0;
			mPausedRealtime = 0;
			mCumulativePausedTime = 0;

			if (mOnTimeOver != null) {
				mOnTimeOver.onOver();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {

			mTimePlayedUntilNow = getTimePlayedUntilNow();
			// The counter keeps falling on every tick, but the text stops changing once it reaches
			// jMinQis or less.
			mCurrentQis = mCurrentQis - jBonusByTime;
			if (mCurrentQis > jMinQis) {
				mQisView.setText(String.valueOf(mCurrentQis));
			}

			// Example: time 20 s gives a threshold of 6, so the warning fires on the first tick
			// with 6 s or less to go.
			if (!mTimeWarningFired && getTimeToGo() <= mTime * 0.3) {
				mTimeWarningFired = true;
				// While paused the flag is still set but the listener is not called.
				if (mOnTimeOver != null && !mIsPaused) {
					mOnTimeOver.onRunningOut();
				}
			}

		}
	}

	/**
	 * Keeps mCurrentColor at the animated value and paints the second layer of the info background
	 * with it.
	 */
	private ValueAnimator.AnimatorUpdateListener currentColorAnimatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {

		@Override
		public void onAnimationUpdate(ValueAnimator animator) {
			mCurrentColor = (Integer) animator.getAnimatedValue();
			GradientDrawable gd = (GradientDrawable) infoBg.getDrawable(1);
			gd.setColor(mCurrentColor);
		}
	};

	/**
	 * Same as the main colour listener, but for the shadow colour on the first layer.
	 */
	private ValueAnimator.AnimatorUpdateListener currentColorAnimatorUpdateListener2 = new ValueAnimator.AnimatorUpdateListener() {

		@Override
		public void onAnimationUpdate(ValueAnimator animator) {
			mCurrentColorShadow = (Integer) animator.getAnimatedValue();
			GradientDrawable gd = (GradientDrawable) infoBg.getDrawable(0);
			gd.setColor(mCurrentColorShadow);
		}
	};
}
