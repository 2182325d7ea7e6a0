/*
 * Publishes update version "2" with a file path the test server lacks and starts UpdateService
 * with an app name. It then waits until the service stops itself and checks that nothing was
 * started for install. CompanyServer.publish holds global state, so the after-hook restores
 * version "1" with no file.
 */
package com.bradevik.update;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.bradevik.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import server.CompanyServer;

/** The update download: a file the server does not have (HTTP 404) is not offered for install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

	@After
	public void backToThePlaceholder() {
		CompanyServer.publish("1", null);
	}

	@Test
	public void aFailedDownloadOffersNothing() {
		TestSupport.startServer();
		// The path names no file, so the server's download answers 404.
		CompanyServer.publish("2", "/nonexistent/watch.apk");
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class,
				new Intent(app, UpdateService.class).putExtra("app_name", "Watch")).create().startCommand(0, 1);
		// The download runs off the main thread; the test polls until the service has stopped
		// itself before checking what it started.
		TestSupport.waitUntil("the service to stop", () -> shadowOf(service.get()).isStoppedBySelf());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
