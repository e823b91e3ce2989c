/*
 * Runs the duel timer view in a bare activity while the main looper is advanced by hand in fixed
 * steps. setDataAnimation starts the timer, and each OnTimeOver callback is counted in an array.
 * The shown number and the counts are checked at set times, then after a pause and a restart.
 */
package com.calbenor.custom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** The duel question's timer: the running-out warning, the end of the time, and a pause that does not count. */
@RunWith(RobolectricTestRunner.class)
public class MultiplayerProgressCompoundViewTest {

	@Test
	public void warnsWhenThirtyPercentIsLeftEndsAtTheMinimumAndAPauseDoesNotCount() {
		ShadowChoreographer.setPaused(true);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MultiplayerProgressCompoundView view = new MultiplayerProgressCompoundView(activity);
		activity.setContentView(view);
		// calls[0] counts pauses, calls[1] running-out warnings, calls[2] time over.
		int[] calls = new int[3];
		view.setOnTimeOver(new MultiplayerProgressCompoundView.OnTimeOver() {
			public void onPauseTimer() {
				calls[0]++;
			}

			public void onRunningOut() {
				calls[1]++;
			}

			public void onOver() {
				calls[2]++;
			}
		});
		// With these arguments the number reads 60 at 10 s. No warning has come by 13.9 s, and
		// exactly one has by 14.2 s.
		view.setDataAnimation(20, 100, 4, 1, 20, true);
		idle(10_000);
		assertEquals("60", ((TextView) view.findViewById(androidsource.dashboard.R.id.qis_view_qis)).getText().toString());
		idle(3_900);
		assertArrayEquals(new int[] {0, 0, 0}, calls);
		idle(300);
		assertArrayEquals(new int[] {0, 1, 0}, calls);
		// Pausing reports onPauseTimer once. Thirty idle seconds after it bring neither a warning
		// nor an end.
		view.pause();
		idle(30_000);
		assertArrayEquals(new int[] {1, 1, 0}, calls);
		// Restarted with the same arguments, the warning comes by 5.5 s and the end by 6.1 s. The
		// number ends at 20 and the answer time is 20.
		view.setDataAnimation(20, 100, 4, 1, 20, true);
		idle(5_500);
		assertArrayEquals(new int[] {1, 2, 0}, calls);
		idle(600);
		assertArrayEquals(new int[] {1, 2, 1}, calls);
		assertEquals("20", ((TextView) view.findViewById(androidsource.dashboard.R.id.qis_view_qis)).getText().toString());
		assertEquals(20, view.getAnswerTime());
	}

	/** Runs the main looper for this long, a tenth of a second at a time (one idle would run each task once). */
	private static void idle(long millis) {
		// Steps are 100 ms, so a length that isn't a multiple of 100 rounds up; 350 runs 0, 100,
		// 200, 300, which is 400 ms.
		for (long run = 0; run < millis; run += 100) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}
}
