package com.alvadex.foodpost;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start: opens the app from its launcher against the server that foodpost.api names,
 * takes the user's taps from foodpost.taps (comma-separated view id names; "pager@n" shows page n of a
 * ViewPager and taps it), follows the screens they open, and prints what each screen holds. The last
 * screen is saved as a PNG (foodpost.screenshot, default target/screen.png). Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
		launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
		Activity screen = Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(info.activityInfo.name)
				.asSubclass(Activity.class), launcher).setup().get();
		screen = settle(screen);
		for (String tap : System.getProperty("foodpost.taps", "").split(",")) {
			if (tap.isEmpty()) continue;
			String[] parts = tap.split("@");
			View view = screen.findViewById(screen.getResources().getIdentifier(parts[0], "id", screen.getPackageName()));
			if (parts.length > 1) {
				((ViewPager) view).setCurrentItem(Integer.parseInt(parts[1]), false);
				view = ((ViewPager) view).getChildAt(Integer.parseInt(parts[1]));
			}
			System.out.println("== tap " + tap);
			Waits.click(view);
			screen = settle(screen);
		}
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String file = System.getProperty("foodpost.screenshot", "target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot " + file);
	}

	/** Lets the network answer, moves on to a screen that was opened, and prints what the screen holds. */
	private static Activity settle(Activity screen) throws Exception {
		for (int i = 0; i < 100; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Intent next = shadowOf(screen).getNextStartedActivity();
		if (next != null) {
			return settle(Robolectric.buildActivity(Activity.class.getClassLoader().loadClass(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get());
		}
		System.out.println("== screen " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
			if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
				System.out.println("== dialog");
				print(((DialogFragment) fragment).getDialog().getWindow().getDecorView());
			}
		}
		return screen;
	}

	private static void print(View view) {
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
