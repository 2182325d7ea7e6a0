/*
 * Drives the real start-up path inside Robolectric and reports where it lands rather than
 * asserting. Services the Application asked for are run by hand, then the launcher activity is
 * built and the main looper is idled until that screen either shows its guide or starts another
 * activity.
 */
package com.bradevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.view.View;

import com.bradevik.watch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README, "Start the app"), with Robolectric as the host: the company server replacement
 * is started, the Application (BTNotificationApplication) is up and its services run, the launcher
 * screen (Welocome) is started, the main looper runs through the logo's one-second hand-over, and
 * the screen reached is printed. Its name ends without "Test", so the test suite leaves it out:
 * mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		TestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric only records startService; each recorded service is built from its class
		// name and given create and onStartCommand, and the loop also drains services started by
		// those.
		for (Intent s; (s = shadowOf(app).getNextStartedService()) != null;) {
			Robolectric.buildService(Class.forName(s.getComponent().getClassName()).asSubclass(Service.class), s)
					.create().startCommand(0, 1);
		}
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity screen = launch(launcher);
		TestSupport.waitUntil("the launch screen to hand over", () -> guide(screen)
				|| shadowOf(screen).peekNextStartedActivity() != null);
		Intent next = shadowOf(screen).getNextStartedActivity();
		// No started activity means the launch screen itself stayed, showing its guide.
		Activity reached = next == null ? screen : launch(next);
		System.out.println("The app reached " + reached.getClass().getName()
				+ (guide(reached) ? ": the first-run guide (3 pages, Enter on the last)" : ""));
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		// setup() runs create, start, postCreate and resume and makes the activity visible.
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	private static boolean guide(Activity screen) {
		View pager = screen.findViewById(R.id.welcome_page);
		return pager != null && pager.getVisibility() == View.VISIBLE;
	}
}
