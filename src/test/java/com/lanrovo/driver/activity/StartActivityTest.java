/*
 * Follows the launcher intent to StartActivity and steps the main looper clock to check that
 * MainView starts at the 1 s mark and not before.
 */
package com.lanrovo.driver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The launcher opens the splash, which opens the main screen after its 1 s start task. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	@Test
	public void launcherOpensMainViewAfterOneSecond() {
		Context context = RuntimeEnvironment.getApplication();
		// The manifest's launcher entry must resolve to StartActivity.
		Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(StartActivity.class.getName(), launcher.getComponent().getClassName());
		StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();

		// At 900 ms nothing has started. The next 100 ms reach the 1 s mark, when MainView is
		// started and the splash finishes itself.
		ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(start).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(MainView.class.getName(), next.getComponent().getClassName());
		assertTrue(start.isFinishing());
	}
}
