/*
 * Robolectric tests for the About screen against a local CompanyServer. The first launch shows
 * version 1.0 and starts a background check that sets BTNotificationApplication.serverVersion. A
 * later launch with a newer server version shows an update dialog, and its positive button starts
 * UpdateService, which downloads the published file and starts an install view of it. Without an
 * active network the same button only shows a toast. serverVersion is static and the server is
 * shared, so @After puts both back to version 1.
 */
package com.bradevik.sliding.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.bradevik.TestSupport;
import com.bradevik.update.UpdateService;
import com.bradevik.watch.R;
import com.jalrarel.main.BTNotificationApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.CompanyServer;

/** About: the version shown; a newer server version offers the update, which UpdateService downloads. */
@RunWith(RobolectricTestRunner.class)
public class MoreAboutAppActivtyTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void serverAtVersionOne() {
		TestSupport.startServer();
		BTNotificationApplication.serverVersion = 0;
	}

	@After
	public void backToVersionOne() {
		CompanyServer.publish("1", null);
		BTNotificationApplication.serverVersion = 0;
	}

	@Test
	public void newerServerVersionOffersTheUpdateThatIsDownloadedAndOfferedForInstall() throws Exception {
		// The file's content is a known text, so the downloaded bytes can be compared exactly at
		// the end.
		File published = File.createTempFile("watch", ".apk");
		Files.write(published.toPath(), "version 2".getBytes("UTF-8"));
		CompanyServer.publish("2", published.getPath());
		MoreAboutAppActivty first = Robolectric.setupActivity(MoreAboutAppActivty.class);
		assertEquals(app.getString(R.string.app_version_cn) + "1.0",
				((TextView) first.findViewById(R.id.app_version)).getText().toString());
		// The version check runs in the background, so the test polls until serverVersion reaches
		// 2.
		TestSupport.waitUntil("the version check", () -> BTNotificationApplication.serverVersion == 2);

		// This second launch offers the update, because serverVersion is now 2.
		MoreAboutAppActivty a = Robolectric.setupActivity(MoreAboutAppActivty.class);
		// Clearing the recorded services makes the next started service the one the dialog starts.
		shadowOf(app).clearStartedServices();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent update = shadowOf(a).getNextStartedService();
		assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
		assertEquals(app.getString(R.string.app_name), update.getStringExtra("app_name"));

		Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);
		// peek leaves the intent in the queue, so getNextStartedActivity below still returns it.
		TestSupport.waitUntil("the install offer", () -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent's data points at the downloaded file, whose bytes must match the
		// published ones.
		assertArrayEquals("version 2".getBytes("UTF-8"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void withoutNetworkTheUpdateAsksToCheckIt() {
		// Set directly, without the server check, so the first launch already offers the update.
		BTNotificationApplication.serverVersion = 2;
		MoreAboutAppActivty a = Robolectric.setupActivity(MoreAboutAppActivty.class);
		// The network is removed after launch and before the button is tapped, so the check
		// happens at the click.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		shadowOf(app).clearStartedServices();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.please_check_network), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(a).getNextStartedService());
	}
}
