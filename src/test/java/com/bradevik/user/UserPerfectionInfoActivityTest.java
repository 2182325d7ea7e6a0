/*
 * Drives the profile wizard under Robolectric with a signed-in user. It picks the woman choice,
 * then for each of steps 2 to 5 taps next and idles the main looper. It then finds that step's
 * NumberPicker in the pager by its maximum value and moves it one notch down; the activity-level
 * picker is only read. A final next must start ShowResultActivity. The test then checks the user's
 * preferences and, after polling, the server's stored user against the collected values. values is
 * indexed by step minus one, so index 0 stays unused and sex is checked as the literal "0".
 */
package com.bradevik.user;

import static com.bradevik.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bradevik.TestSupport;
import com.bradevik.preferences.UserSharedPreferences;
import com.bradevik.sliding.activity.ShowResultActivity;
import com.bradevik.watch.R;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

import server.CompanyServer;

/** The 5-step profile wizard saves sex, height, weight, year and activity, and uploads them (Fn=up). */
@RunWith(RobolectricTestRunner.class)
public class UserPerfectionInfoActivityTest {

	/** The picker on the pager's page of this step (2 to 5), by its range. */
	private static NumberPicker picker(ViewGroup pager, int step) {
		// Indexed by step; entries 0 and 1 are never read because steps start at 2. Step 5 is also
		// told apart by having displayed values (labels), so only a picker with labels is taken
		// for it, and a labelled picker is never taken for steps 2 to 4.
		int[] max = { 0, 0, 230, 120, 2015, 2 };
		for (int i = 0; i < pager.getChildCount(); i++) {
			NumberPicker picker = (NumberPicker) pager.getChildAt(i).findViewById(R.id.numberPicker);
			if (picker != null && picker.getMaxValue() == max[step] && (step == 5) == (picker.getDisplayedValues() != null)) {
				return picker;
			}
		}
		throw new AssertionError("no picker for step " + step);
	}

	/** One D-pad step down, then a drawn frame so that the wheel's scroll ends; the new value. */
	private static int stepDown(NumberPicker picker) {
		// The key starts the wheel moving and the idle runs queued work. Drawing the whole page
		// twice into a fresh bitmap of the page's size gives the wheel frames in which to finish,
		// so getValue reads the value after the step.
		View page = (View) picker.getParent();
		picker.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		for (int frame = 0; frame < 2; frame++) {
			page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888)));
		}
		return picker.getValue();
	}

	@Test
	public void theWizardSavesTheChoicesAndUploadsThem() {
		// A per-run address from nanoTime avoids an existing account; the returned id keys both
		// the preferences and CompanyServer.user.
		String id = TestSupport.signedInUser("wizard" + System.nanoTime() + "@mail.example", "secret1");
		UserPerfectionInfoActivity wizard = Robolectric.setupActivity(UserPerfectionInfoActivity.class);
		ViewGroup pager = (ViewGroup) wizard.findViewById(R.id.user_info_page);
		// Step 1 takes a tap, not a picker; the woman choice is expected to be saved as sex "0".
		wizard.findViewById(R.id.choose_woman).performClick();
		int[] values = new int[5];
		for (int step = 2; step <= 5; step++) {
			wizard.findViewById(R.id.next_btn).performClick();
			// Idling lets the pager settle on the next page before its picker is looked up.
			shadowOf(Looper.getMainLooper()).idle();
			// height, weight and year one step down; the activity level as shown
			values[step - 1] = step < 5 ? stepDown(picker(pager, step)) : picker(pager, step).getValue();
		}
		// This fifth tap, after step 5, finishes the wizard.
		wizard.findViewById(R.id.next_btn).performClick();
		assertEquals(ShowResultActivity.class.getName(),
				shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
		UserSharedPreferences prefs = new UserSharedPreferences(wizard, id);
		assertEquals("0", prefs.readString("sex"));
		assertEquals(values[1] + "", prefs.readString("height"));
		assertEquals(values[2] + "", prefs.readString("weight"));
		// The local birthday is zero-padded and the server's is not: a year of 1990 gives
		// 1990-01-01 here and 1990-1-1 below.
		assertEquals(values[3] + "-01-01", prefs.readString("birthday"));
		assertEquals(values[4] + "", prefs.readString("activity"));
		// The upload is asynchronous. Polling ends once the server's height is no longer "0",
		// which assumes a fresh account holds "0" there until the upload lands. The activity level
		// is checked only locally.
		waitUntil("the upload", () -> !"0".equals(CompanyServer.user(id).get("height")));
		Map<String, String> user = CompanyServer.user(id);
		assertEquals("0", user.get("sex"));
		assertEquals(values[1] + "", user.get("height"));
		assertEquals(values[2] + "", user.get("weight"));
		assertEquals(values[3] + "-1-1", user.get("birthday"));
	}
}
