/*
 * Plays short effects through a shared SoundPool and one background track through a MediaPlayer,
 * all kept in static state. initialize must run first, because it sets the context, pool and
 * AudioManager the other methods use, and it loads every effect. Music takes audio focus and
 * reacts to focus changes through one listener, and a single enabled flag gates both effects and
 * music.
 */
package com.calbenor.util.soundmanager;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.calbenor.R;

public class CalbenorSoundManager {

	private static boolean mInitialized = false;
	private static Context context;
	private static MediaPlayer mPlayer;
	private static SoundPool mPool;
	private static boolean mSoundEffectsEnabled;
	private static AudioManager mAudioManager;

	/**
	 * A focus gain restarts a paused track. A permanent loss releases the player, so a later gain
	 * finds mPlayer null and does nothing, while a transient loss only pauses. Other focus codes,
	 * such as ducking, are ignored.
	 */
	private static AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {

		@Override
		public void onAudioFocusChange(int focusChange) {
			switch (focusChange) {
			case AudioManager.AUDIOFOCUS_GAIN:
				if (mPlayer == null || mPlayer.isPlaying())
					return;

				startMusic();
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				stopMusic();
				break;

			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				pauseMusic();
				break;
			}
		}
	};

	public enum Effect {

		// Sound Effects
		HIT(R.raw.hit),
		MISS(R.raw.miss),	
		TIME_UP(R.raw.timeup),
		RUNNING_OUT(R.raw.mquina_de_escribir),
		ROOM_WINNER(R.raw.aplauso),
		ROOM_LOSER(R.raw.aplauso2),
		FIRST_LOGIN(R.raw.startgame),
		HAPPY_BIRTHDAY(R.raw.aniversario_feliz),
		BOUNTIE(R.raw.bounty),	
		PRIZE_RESCUE(R.raw.risco_ou_barra),
		PUSH_NOTIFICATION(R.raw.spiner);

		
		private int resID;
		/** The Android sound pool ID. */
		private int soundId;
		/** The Android stream ID (used for stopping). */
		private int streamId;
		/** The length of the effect in milliseconds. */
		private int duration;

		/**
		 * Durations are measured when the enum class is first loaded, using the static context at
		 * that moment, so context must already be assigned. initialize sets it before it first
		 * loops over the values.
		 */
		Effect(int resId) {
			resID = resId;
			duration = getSoundDuration(resId);
		}

		public int getDuration() {
			return duration;
		}

		private int getSoundDuration(int rawId) {
			MediaPlayer mediaPlayer = MediaPlayer.create(context, rawId);
			int duration = mediaPlayer.getDuration();
			mediaPlayer.release();
			return duration;
		}
	}

	public enum Music {

		// Music Theme Sounds
		THEME_APPLICATION(R.raw.seriously), THEME_DUEL(R.raw.gameguy);

		private final int resId;
		/**
		 * Records the track last chosen by playMusic; stopMusic and pauseMusic leave it unchanged.
		 */
		private boolean isPlay;

		private Music(int resId) {
			this.resId = resId;
		}

		public boolean isPlay() {
			return isPlay;
		}

		public void setPlay(boolean isPlay) {
			this.isPlay = isPlay;
		}

		public static void resetAll() {
			THEME_APPLICATION.setPlay(false);
			THEME_DUEL.setPlay(false);
		}
	}

	/**
	 * Only the first call has any effect, and later calls are ignored even with different
	 * arguments. Each id returned by load is kept on its effect for play.
	 */
	public static void initialize(Context cxt, int maxSimultaneousEffects, boolean soundEffectsEnabled) {
		if (!mInitialized) {
			mInitialized = true;
			context = cxt;
			mSoundEffectsEnabled = soundEffectsEnabled;
			mPool = new SoundPool(maxSimultaneousEffects,
					AudioManager.STREAM_MUSIC, 0);

			mAudioManager = (AudioManager) context
					.getSystemService(Context.AUDIO_SERVICE);

			for (Effect sfx : Effect.values()) {
				sfx.soundId = mPool.load(context, sfx.resID, 1);
			}
		}
	}

	public static void playSound(Effect effect) {
		play(effect, false);
	}

	public static void playSound(Effect effect, boolean looping) {
		play(effect, looping);
	}

	/**
	 * Each effect keeps only the stream id of its latest play, so earlier overlapping streams of
	 * the same effect are not stopped here or in stopAllSounds.
	 */
	public static void stopSound(Effect effect) {
		if (mPool != null) mPool.stop(effect.streamId);
	}

	public static void stopAllSounds() {
		for (Effect effect : Effect.values()) {
			mPool.stop(effect.streamId);
		}
	}

	public static void playMusic(Music music, boolean looping) {

		// Releasing the old player first keeps at most one MediaPlayer alive. If create returns
		// null, nothing plays and the Music flags stay as they were.
		stopMusic();
		mPlayer = MediaPlayer.create(context, music.resId);
		if (mPlayer != null) {
			mPlayer.setLooping(looping);
			Music.resetAll();
			music.setPlay(true);
			startMusic();
		}
	}

	public static boolean isStopped() {
		return mPlayer == null;
	}

	public static boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	public static void resumeMusic() {
		if (mPlayer == null || mPlayer.isPlaying()) {
			return;
		}

		startMusic();
	}

	public static void pauseMusic() {
		if (mPlayer == null || !mPlayer.isPlaying())
			return;
		// Pausing keeps the player, so resumeMusic or a focus gain can continue from the same
		// position.
		mPlayer.pause();
	}

	public static void abandonAudioFocus(){
		 mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
	}
	
	public static void stopMusic() {
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}
	}

	public static void setSoundEffectsEnabled(boolean enabled) {
		mSoundEffectsEnabled = enabled;
		// Re-enabling always starts the application theme looping, whatever track played before,
		// and only when nothing is already playing.
		if (!enabled) {
			stopAllSounds();
			stopMusic();
		} else {
			if (!isPlaying()) {
				CalbenorSoundManager.playMusic(CalbenorSoundManager.Music.THEME_APPLICATION, true);
			}
		}
	}

	public static boolean isSoundEffectsEnabled() {
		return mSoundEffectsEnabled;
	}

	private static void play(Effect sfx, boolean looping) {
		// Only play the sound if sound effects are enabled in the settings.
		if (isSoundEffectsEnabled()) {

			// Scaling by the media volume means, for example, a stream at 6 of 15 gives 0.4 for
			// both channels.
			float ratio = 1.0f;
			if (mAudioManager != null) {
				float fullVolume = mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				float maxVolume = mAudioManager
						.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// scale to the current music stream volume
				ratio = fullVolume / maxVolume;
			}

			if (mPool != null) {
				sfx.streamId = mPool.play(sfx.soundId, ratio, // float
						// leftVolume,
						// from 0.0
						// - 1.0
						ratio, // float rightVolume, from 0.0 - 1.0
						1, // int priority
						looping ? -1 : 0, // int loop, -1 is looping forever, 0
						// is play once (no loop)
						1.0f // float rate, 0.5 half as fast - 2.0 twice as fast
						);
			}
		}
	}

	private static void startMusic() {
		// Only play if Sound Effects are enabled from settings.
		if (isSoundEffectsEnabled() && mPlayer != null) {

			// Focus is requested on every start, and the track starts only when the request is
			// granted.
			int result = mAudioManager.requestAudioFocus(
					onAudioFocusChangeListener, AudioManager.STREAM_MUSIC,
					AudioManager.AUDIOFOCUS_GAIN);
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				mPlayer.start();
			}

		}
	}
}
