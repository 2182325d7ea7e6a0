/*
 * Runs one download per start on its own thread: it fetches the file into app storage, launches
 * the package installer on it, and then stops for that start id. Nothing can bind to it, so
 * clients reach it only through start intents.
 */
package com.bradevik.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.bradevik.watch.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本: started with the String extra "app_name". On a worker thread it downloads the
 * newer version from R.string.update_url into the app's storage as "<app_name>.apk", offers to
 * install it, and stops itself.
 */
public class UpdateService extends Service {

	private static final String TAG = "UpdateService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null intent or a missing extra gives the name "update", so the file becomes
		// "update.apk".
		String appName = intent == null ? null : intent.getStringExtra("app_name");
		// The installer reads the file, so it goes to the app's external storage when there is one.
		File dir = getExternalFilesDir(null);
		// getExternalFilesDir gives null when external storage is unavailable, and the private
		// files directory is used instead.
		final File apk = new File(dir != null ? dir : getFilesDir(),
				(appName == null ? "update" : appName) + ".apk");
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (download(getString(R.string.update_url), apk)) {
					// 提示安装
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(apk),
							"application/vnd.android.package-archive");
					// This flag is required to start an activity from a Service context.
					install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				}
				// The service stops only if no newer start has arrived, so an overlapping start
				// keeps it alive.
				stopSelf(startId);
			}
		}).start();
		// If the process is killed, the service is not restarted and an unfinished download is
		// dropped.
		return START_NOT_STICKY;
	}

	/**
	 * Returns true when the whole file arrived with HTTP 200; a failed download is deleted.
	 */
	private boolean download(String address, File apk) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.w(TAG, "download failed: HTTP " + conn.getResponseCode());
				return false;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(apk);
			// The finally block closes both streams even when a read or write fails; the outer
			// catch then deletes the partial file.
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			return true;
		} catch (IOException e) {
			Log.w(TAG, "download failed", e);
			apk.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
