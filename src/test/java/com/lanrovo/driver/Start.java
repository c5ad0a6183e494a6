/*
 * Drives the app's real start-up under Robolectric and prints what it shows instead of asserting
 * on it. A dispatch server is started from a properties file, then the launcher activity is built
 * and the main looper idled so its start-up work can fire the intent for the next screen. That
 * screen is built from the captured intent, its visible texts are printed by a recursive walk, and
 * its window is drawn with native graphics into a PNG.
 */
package com.lanrovo.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrovo.driver.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import servers.DispatchServer;

/**
 * The program's start, with Robolectric as its host: `mvn -q test -Dtest=Start`.
 * Starts the stand-in dispatch and fleet-code server (stubs/servers) on 127.0.0.1 with the data of
 * stubs/servers/fleets.properties and points the app's fleet-code lookup slots at it, then launches StartActivity
 * from the launcher intent, lets its start task open the next screen, prints that screen's visible texts and
 * writes a PNG of its window to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DispatchServer server = DispatchHarness.serve(DispatchServer.load(new File("stubs/servers/fleets.properties")));
		System.out.println("== stand-in dispatch server: " + server.server.getLocalSocketAddress() + ", slot " + server.slot());
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
		// Gives the start activity up to one second of main-looper time; if it has not started
		// another activity by then, next is null and the test fails on getComponent.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		Intent next = shadowOf(start).getNextStartedActivity();
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(screen, next).setup().get();
		ShadowLooper.idleMainLooper();
		System.out.println("== " + screen.getSimpleName());
		View window = main.getWindow().getDecorView();
		printTexts(window);
		// The bitmap takes the decor view's laid-out size after setup; the native graphics mode on
		// the class is what makes draw produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The path is relative to the working directory; if the target folder does not exist,
		// FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== window: target/start.png (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
		server.close();
	}

	/**
	 * Depth-first in child order; a view that is not shown is skipped together with its whole
	 * subtree.
	 */
	static void printTexts(View view) {
		if (!view.isShown()) return;
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// An empty TextView falls back to its hint, so empty input fields still print their
			// prompt; views with neither text nor hint print nothing.
			CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) System.out.println("[" + view.getClass().getSimpleName() + "] " + shown);
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
		}
	}
}
