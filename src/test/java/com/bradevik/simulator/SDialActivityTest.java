/*
 * Drives the two list-choice screens under Robolectric, with a watch connected before each test
 * and reset after it. pick taps a row of the operate list and captures the last frame the watch
 * received. It then reopens the screen and uses tickedRows to check that both the show list and
 * the operate list mark exactly that row. The tests then check that frame and the one-based value
 * kept in MenuPreferences.
 */
package com.bradevik.simulator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ListView;

import com.bradevik.TestSupport;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.watch.R;
import com.mediatek.wearable.StandInWatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The list-choice screens: dial style, language. */
@RunWith(RobolectricTestRunner.class)
public class SDialActivityTest {

	@Before
	public void connect() {
		TestSupport.connectWatch();
	}

	@After
	public void disconnect() {
		TestSupport.resetWatch();
	}

	private static Activity open(Class<? extends Activity> screen) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		// Runs the main looper's queued work, so anything the screen posts during setup has
		// happened before the lists are read.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The rows of a list (as its adapter draws them) whose icon shows the given tick. */
	private static String tickedRows(Activity screen, int list, int tick) {
		ListView rows = (ListView) screen.findViewById(list);
		Bitmap mark = ((BitmapDrawable) screen.getDrawable(tick)).getBitmap();
		// Row indices are appended as digits: a single ticked row 2 gives "2", no ticked row gives
		// "", and rows 1 and 3 would give "13". Callers compare against one index.
		String ticked = "";
		for (int i = 0; i < rows.getCount(); i++) {
			// Each row view is built fresh from the adapter, so the check sees what the adapter
			// draws for the stored choice. A row whose background is not a bitmap never counts.
			Drawable icon = rows.getAdapter().getView(i, null, rows).findViewById(R.id.icon_iv).getBackground();
			if (icon instanceof BitmapDrawable && ((BitmapDrawable) icon).getBitmap().sameAs(mark)) {
				ticked += i;
			}
		}
		return ticked;
	}

	/** Picks a row of the phone list; returns the frame the watch got. Reopened, both lists tick that row. */
	private static String pick(Class<? extends Activity> screen, int row) {
		shadowOf((ListView) open(screen).findViewById(R.id.operate_list_view)).performItemClick(row);
		String sent = StandInWatch.lastText();
		Activity reopened = open(screen);
		// The show list uses the gou tick and the operate list uses the gou_green tick, so each
		// list is compared with its own bitmap.
		assertEquals("" + row, tickedRows(reopened, R.id.show_list_view, R.drawable.gou));
		assertEquals("" + row, tickedRows(reopened, R.id.operate_list_view, R.drawable.gou_green));
		return sent;
	}

	@Test
	public void chosenDialIsSentStoredOneBasedAndTickedAfterReopening() {
		// Row 2 is sent and stored as 3, one above the zero-based row index. The number before
		// SPW142 matches the length of the text after it, 8 characters.
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 8 SPW142 3", pick(SDialActivity.class, 2));
		assertEquals("3", new MenuPreferences(RuntimeEnvironment.getApplication()).readString("watch_dial_style"));
	}

	@Test
	public void chosenLanguageIsSentStoredOneBasedAndTickedAfterReopening() {
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 8 SPW147 5", pick(SLanguageActivity.class, 4));
		assertEquals("5", new MenuPreferences(RuntimeEnvironment.getApplication()).readString("watch_language_value"));
	}
}
