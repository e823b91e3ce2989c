package com.calbenor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbenor.activity.controller.ChatClientManager;
import com.calbenor.model.User;
import com.calbenor.standin.SignInApi;
import com.calbenor.standin.StandInServer;
import com.calbenor.webserviceconnect.CalbenorSpiceService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part under Robolectric, for the start and the tests: a stand-in server that the app's host
 * setting points at, the RoboSpice service bound for the app's SpiceManagers, started services run, and
 * the main looper run (its clock going 10 times faster than the real one) while the app's threads work.
 */
public class AppHost {

	public final StandInServer server = new StandInServer();
	public final Application app = RuntimeEnvironment.getApplication();

	public AppHost() {
		// The media framework's part: every sound of the app plays for a second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		SignInApi.register(server);
		com.calbenor.standin.QuizApi.register(server);
		com.calbenor.standin.ShopApi.register(server);
		com.calbenor.standin.ChatApi.register(server);
		com.calbenor.standin.ProfileApi.register(server);
		com.calbenor.standin.FriendsApi.register(server);
		com.calbenor.standin.HomeApi.register(server);
		com.calbenor.standin.DuelApi.register(server);
		com.calbenor.standin.SocialApi.register(server);
		try {
			System.setProperty("calbenor.host", server.start());
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		com.calbenor.standin.PrizesApi.register(server);
		com.calbenor.standin.SpecialApi.register(server);
		CalbenorSpiceService spice = Robolectric.setupService(CalbenorSpiceService.class);
		// As on Android, unbinding a service calls no onServiceDisconnected (RoboSpice's would fail).
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CalbenorSpiceService.class), spice.onBind(new Intent()));
	}

	/** Starts the app's MAIN/LAUNCHER activity, as the launcher does. */
	public Activity launch() {
		return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
	}

	/** Creates, starts, resumes and shows the activity the intent names. */
	public Activity start(Intent intent) {
		return start(intent, null);
	}

	/** As start, for an activity the caller started for a result. */
	private Activity start(Intent intent, Activity caller) {
		try {
			Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent);
			if (caller != null) {
				shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
			}
			Activity activity = controller.setup().get();
			run(() -> true, 0);
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits (bounded) for the activity to start another one and returns that intent, or null. */
	public Intent started(Activity from) {
		Intent[] next = new Intent[1];
		run(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null, 20000);
		return next[0];
	}

	/** Follows the activity to the next one it starts; null when it starts none. */
	public Activity next(Activity from) {
		Intent intent = started(from);
		return intent == null ? null : start(intent);
	}

	/** Follows the activity to the one it starts for a result. */
	public Activity nextForResult(Activity from) {
		IntentForResult[] next = new IntentForResult[1];
		run(() -> (next[0] = shadowOf(from).getNextStartedActivityForResult()) != null, 20000);
		return start(next[0].intent, from);
	}

	/** Hands the result the child finished with back to the activity that started it for a result. */
	public void returnResult(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		run(() -> true, 0);
	}

	/**
	 * Runs started services and the main looper until the condition holds or the time (real ms) has
	 * passed; true when it holds.
	 */
	public boolean run(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
				try {
					Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
					Robolectric.buildService(service, intent).create().startCommand(0, 1);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			boolean holds = condition.getAsBoolean();
			if (holds || System.currentTimeMillis() > end) {
				return holds;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** The texts the user sees on the screen, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}

	/** Types the text into the field, as a person does. */
	public static void type(Activity activity, int field, String text) {
		((TextView) activity.findViewById(field)).setText(text);
	}

	/** Waits (bounded) for a toast with this text. */
	public boolean toast(String text) {
		return run(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 20000);
	}

	/** Signs in with the stand-in's demo account from the launcher, as a person does; returns the home screen. */
	public Activity signIn() {
		return signIn(next(launch()), com.calbenor.standin.Accounts.DEMO_EMAIL);
	}

	/**
	 * Signs in on the login screen with this e-mail and the stand-in's demo password, and closes the
	 * bonus dialog that home opens on the day's first sign-in; returns the home screen.
	 */
	public Activity signIn(Activity login, String email) {
		type(login, androidsource.dashboard.R.id.et_email_login, email);
		type(login, androidsource.dashboard.R.id.et_password_login, com.calbenor.standin.Accounts.DEMO_PASSWORD);
		login.findViewById(androidsource.dashboard.R.id.bt_login).performClick();
		Activity home = next(login);
		android.support.v4.app.Fragment bonus = ((android.support.v4.app.FragmentActivity) home).getSupportFragmentManager().findFragmentByTag("dialog");
		if (bonus != null) {
			((android.support.v4.app.DialogFragment) bonus).getDialog().cancel();
			run(() -> true, 0);
		}
		return home;
	}

	/** Ends the process's session and stops the server. */
	public void stop() {
		endProcess();
		server.stop();
	}

	/** Ends the process's session, as a new process would start without one; the server goes on. */
	public void endProcess() {
		ChatClientManager chat = ChatClientManager.getInstance(null, null, null);
		if (chat != null) {
			chat.disconnect();
		}
		User.setSharedUser(null);
		// The unread counts' holder and the event bus are process-wide too: a new process starts with
		// new ones, without the screens of this one (Robolectric never destroys them) subscribed.
		nullStatic(com.calbenor.activity.controller.NotificationsManager.class, "mIntance");
		nullStatic(de.greenrobot.event.EventBus.class, "defaultInstance");
	}

	private static void nullStatic(Class<?> type, String field) {
		try {
			java.lang.reflect.Field holder = type.getDeclaredField(field);
			holder.setAccessible(true);
			holder.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
