/*
 * Opens a URL in whatever app handles ACTION_VIEW for it. When no activity can take the intent, it
 * shows the hint_check_browser toast instead of letting the exception escape.
 */
package com.bradevik.watch;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

public class HttpUtil {

	public static void openUrl(Context context, String url) {
		Uri uriUrl = Uri.parse(url);
		try {
			Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
			context.startActivity(launchBrowser);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.hint_check_browser, Toast.LENGTH_SHORT).show();
		}
	}
	
}
