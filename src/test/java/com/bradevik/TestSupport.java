/*
 * Shared helpers for Robolectric tests, built on state that outlives a single test: CompanyServer,
 * the WearableManager and controller singletons, and the frames StandInWatch records. Tests call
 * startServer, then connectWatch before watch tests and resetWatch after, and use waitUntil or
 * Replies to wait for work the app posts to the main looper.
 */
package com.bradevik;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bradevik.controller.NotifiedController;
import com.bradevik.controller.PedometerDateController;
import com.bradevik.controller.WatchSettingController;
import com.bradevik.develop.util.HttpUtil;
import com.bradevik.user.entity.UserLoginEntity;
import com.jalrarel.main.BTNotificationApplication;
import com.mediatek.wearable.StandInWatch;
import com.mediatek.wearable.WearableManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.CompanyServer;

/** What the tests share: the server replacement, the stand-in watch, waiting for the app's threads. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Starts the company server replacement (once per test JVM). */
	public static void startServer() {
		try {
			CompanyServer.start();
		} catch (java.io.IOException e) {
			// The checked IOException is rethrown unchecked so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper and waits (up to 15 s) until the condition holds; fails otherwise. */
	public static void waitUntil(String what, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			while (true) {
				// Idling runs everything already posted to the main looper before each check, so
				// conditions that depend on posted work can become true.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				// The check follows the condition, so one last look is taken at the deadline; an
				// AssertionError is not an Exception and passes the catch unwrapped.
				assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Bluetooth on, the stand-in watch chosen and connected, its received frames forgotten. The
	 * controller singletons outlive a test's Application and their broadcasts carry the context they
	 * took first, so they are pointed at this test's Application.
	 */
	public static void connectWatch() {
		for (Object controller : new Object[] { WatchSettingController.getInstance(),
				PedometerDateController.getInstance(), NotifiedController.getInstance() }) {
			try {
				// getDeclaredField looks only at the class itself, so each controller must declare
				// mContext; otherwise the lookup fails and the test stops with a RuntimeException.
				Field context = controller.getClass().getDeclaredField("mContext");
				context.setAccessible(true);
				context.set(controller, RuntimeEnvironment.getApplication());
			} catch (ReflectiveOperationException e) {
				throw new RuntimeException(e);
			}
		}
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		shadowOf(StandInWatch.device()).setName(StandInWatch.NAME);
		WearableManager.getInstance().setRemoteDevice(StandInWatch.device());
		WearableManager.getInstance().connect();
		// Idling lets the connection callbacks run before the frames they send are cleared, so
		// each test sees only its own.
		shadowOf(Looper.getMainLooper()).idle();
		StandInWatch.clear();
	}

	/** Disconnects the stand-in watch and forgets its frames (the singletons outlive a test). */
	public static void resetWatch() {
		WearableManager.getInstance().disconnect();
		StandInWatch.clear();
	}

	/** The texts the stand-in watch received, each "header data". */
	public static List<String> watchTexts() {
		return StandInWatch.texts();
	}

	/** Messages a screen's Handler would get from HttpUtil. */
	public static class Replies extends Handler {
		public final List<Message> got = new ArrayList<Message>();

		public Replies() {
			super(Looper.getMainLooper());
		}

		@Override
		public void handleMessage(Message msg) {
			// A copy is stored because the looper recycles the original message after
			// handleMessage returns.
			got.add(Message.obtain(msg));
		}

		public Message await(String what) {
			waitUntil(what, () -> !got.isEmpty());
			// Only the first reply is returned; later ones stay in got.
			return got.get(0);
		}
	}

	/** Registers an email account and logs it in through HttpUtil, as the screens do; returns its id. */
	public static String signedInUser(String email, String password) {
		startServer();
		UserLoginEntity entity = new UserLoginEntity();
		entity.setType(1);
		entity.setEmail(email);
		entity.setPassword(password);
		Replies registered = new Replies();
		new HttpUtil(RuntimeEnvironment.getApplication()).userRegister(entity, registered);
		registered.await("registration of " + email);
		Replies logged = new Replies();
		new HttpUtil(RuntimeEnvironment.getApplication()).userLogin(entity, logged);
		// The registration reply is only waited for, not checked; only a login reply whose what is
		// 1 lets the helper return.
		assertTrue("login of " + email, logged.await("login of " + email).what == 1);
		return BTNotificationApplication.UserID;
	}
}
