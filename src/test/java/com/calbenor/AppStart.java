package com.calbenor;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import androidsource.dashboard.R;

import com.calbenor.standin.Accounts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start (not a test): starts the stand-in server, launches the app as Android does, lets the
 * splash run, signs in with the stand-in's demo account on the login screen, and prints each screen
 * reached and saves a PNG of it under target/. Run with
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	private int shown;

	@Test
	public void start() throws IOException {
		AppHost host = new AppHost();
		System.out.println("Stand-in server at " + System.getProperty("calbenor.host"));
		Activity splash = host.launch();
		show(splash);
		Activity login = host.next(splash);
		show(login);
		((TextView) login.findViewById(R.id.et_email_login)).setText(Accounts.DEMO_EMAIL);
		((TextView) login.findViewById(R.id.et_password_login)).setText(Accounts.DEMO_PASSWORD);
		login.findViewById(R.id.bt_login).performClick();
		Activity home = host.next(login);
		host.run(() -> false, 3000);
		show(home);
		host.stop();
	}

	/** Prints the activity, its fragments and visible texts, and saves its window as target/NN-Name.png. */
	private void show(Activity activity) throws IOException {
		List<String> fragments = new ArrayList<>();
		List<Fragment> added = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
		for (Fragment fragment : added == null ? fragments.toArray(new Fragment[0]) : added.toArray(new Fragment[0])) {
			if (fragment != null) {
				fragments.add(fragment.getClass().getSimpleName());
			}
		}
		View window = activity.getWindow().getDecorView();
		System.out.println("Screen " + ++shown + ": " + activity.getClass().getSimpleName() + " " + fragments + "\n  texts: " + AppHost.texts(window));
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File file = new File("target", String.format("%02d-%s.png", shown, activity.getClass().getSimpleName()));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("  saved " + file);
	}
}
