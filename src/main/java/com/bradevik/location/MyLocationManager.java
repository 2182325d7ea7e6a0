/*
 * Takes the most recent cached fix among the enabled location providers and saves it as text
 * through CheckPreferences. No new fix is requested, so the stored value is only as fresh as the
 * providers' caches.
 */
package com.bradevik.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.bradevik.preferences.CheckPreferences;

/**
 * Records the phone's last known location as "latitude,longitude" in CheckPreferences
 * "location-string", the address the daily device report sends.
 */
public class MyLocationManager {

	private Context mContext;

	public MyLocationManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 记录位置: the newest last known fix of the enabled providers; with none, the stored text stays.
	 */
	public void RecordLocation() {
		LocationManager lm = (LocationManager) mContext
				.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : lm.getProviders(true)) {
			Location l = lm.getLastKnownLocation(provider);
			// The newest fix wins by its time: a network fix at 2000 ms beats a gps fix at 1000
			// ms.
			if (l != null && (best == null || l.getTime() > best.getTime())) {
				best = l;
			}
		}
		if (best != null) {
			// The doubles are joined at full precision, for example "12.5,34.25".
			new CheckPreferences(mContext).writeString("location-string",
					best.getLatitude() + "," + best.getLongitude());
		}
	}
}
