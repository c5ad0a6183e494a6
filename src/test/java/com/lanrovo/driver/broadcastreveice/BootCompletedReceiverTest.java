/*
 * Sends a boot-completed broadcast under Robolectric with the device model set two ways and checks
 * that only the matching model leads to a launcher start of MainView as a new task. Both tests
 * read the started-activity queue of the one shared application object.
 */
package com.lanrovo.driver.broadcastreveice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.lanrovo.driver.DispatchHarness;
import com.lanrovo.driver.activity.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/** After boot the in-car device (model DMSST05-MX6DQ) waits for a network and then opens the app. */
@RunWith(RobolectricTestRunner.class)
public class BootCompletedReceiverTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void bootOnTheInCarDeviceOpensTheMainScreen() throws Exception {
		// The receiver's reaction depends on the model, so the model is set before the broadcast
		// is sent.
		ShadowBuild.setModel("DMSST05-MX6DQ");
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The start does not happen at once, so the test idles until an intent is queued; peek
		// leaves it in place, so the get on the next line still returns it.
		DispatchHarness.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent launch = shadowOf(app).getNextStartedActivity();
		assertEquals(MainView.class.getName(), launch.getComponent().getClassName());
		assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
		// FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a context that is not an
		// activity.
		assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void bootOnAnotherModelOpensNothing() throws Exception {
		ShadowBuild.setModel("Pixel 8");
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// No condition can be idled for when the expected outcome is that nothing happens. A fixed
		// one-second wait and a drained main looper give any delayed start the chance to appear
		// before the queue is checked for emptiness.
		Thread.sleep(1000);
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(app).peekNextStartedActivity());
	}
}
