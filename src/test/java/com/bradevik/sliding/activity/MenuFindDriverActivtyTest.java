/*
 * Checks the find-the-watch screen against PxpFmStatusRegister's find-me status. Before each test
 * the watch is connected and LocalPxpFmpController is initialised, which the first assertion shows
 * leaves the status at 1. The tests then tap the centre image and advance the main looper's clock
 * by 3 s.
 */
package com.bradevik.sliding.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bradevik.TestSupport;
import com.bradevik.watch.R;
import com.jalrarel.bluetoothle.LocalPxpFmpController;
import com.mediatek.pxpfmp.PxpFmStatusRegister;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Find the watch: with find-me available (status 1 while connected, as the home screen sets it up) the tap
 * rings the watch after the 3 s ripple (status 2), and leaving the screen stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuFindDriverActivtyTest {
	/**
	 * Set by each test and read in leave, so every test must build the screen.
	 */
	private ActivityController<MenuFindDriverActivty> screen;

	@Before
	public void connect() {
		TestSupport.connectWatch();
		LocalPxpFmpController.initPxpFmpFunctions(RuntimeEnvironment.getApplication());
	}

	@After
	public void leave() {
		// The second test destroys the screen itself, so here it is only stopped and destroyed
		// when still alive.
		if (!screen.get().isDestroyed()) {
			screen.stop().destroy();
		}
		TestSupport.resetWatch();
	}

	@Test
	public void tapRingsTheWatchAfterTheRippleAndLeavingStopsIt() {
		assertEquals(1, PxpFmStatusRegister.getInstance().getFindMeStatus());
		screen = Robolectric.buildActivity(MenuFindDriverActivty.class).setup();
		MenuFindDriverActivty a = screen.get();
		a.findViewById(R.id.centerImage).performClick();
		assertEquals("not before the ripple", 1, PxpFmStatusRegister.getInstance().getFindMeStatus());
		// Advances the main looper's clock by 3 s so the delayed ringing runs; until then the
		// status stays 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.VISIBLE, a.findViewById(R.id.foundDevice).getVisibility());
		assertEquals("the watch rings", 2, PxpFmStatusRegister.getInstance().getFindMeStatus());

		screen.pause();
		// Pausing stops the ringing, bringing the status back to 1.
		assertEquals("stopped on leaving", 1, PxpFmStatusRegister.getInstance().getFindMeStatus());
	}

	@Test
	public void leavingBeforeTheRippleEndsStartsNoSearch() {
		screen = Robolectric.buildActivity(MenuFindDriverActivty.class).setup();
		screen.get().findViewById(R.id.centerImage).performClick();
		screen.get().findViewById(R.id.back_view).performClick();
		screen.pause().stop().destroy();
		// Time is advanced only after the screen is gone, so the delayed step must start no
		// search.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, PxpFmStatusRegister.getInstance().getFindMeStatus());
	}
}
