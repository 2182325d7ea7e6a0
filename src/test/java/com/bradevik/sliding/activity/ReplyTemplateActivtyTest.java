package com.bradevik.sliding.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bradevik.TestSupport;
import com.bradevik.preferences.MenuPreferences;
import com.bradevik.watch.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Reply templates: an edited template is stored and the five are sent to the watch; empty is refused. */
@RunWith(RobolectricTestRunner.class)
public class ReplyTemplateActivtyTest {
	private ActivityController<ReplyTemplateActivty> screen;

	@Before
	public void connect() {
		TestSupport.connectWatch();
	}

	@After
	public void leave() {
		// start() reassigns screen, so this destroys the most recently opened instance.
		screen.pause().stop().destroy();
		TestSupport.resetWatch();
	}

	@Test
	public void editedTemplateIsStoredAndTheFiveAreSent() {
		ReplyTemplateActivty a = start();
		a.findViewById(R.id.edit_2).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.reply_edit_view).getVisibility());
		EditText edit = (EditText) a.findViewById(R.id.edit_content);
		assertEquals(text(a, R.id.reply_template_2), edit.getText().toString());
		edit.setText("In class");
		a.findViewById(R.id.save_edit).performClick();

		assertEquals("In class", new MenuPreferences(a).readString("replyT2"));
		assertEquals(View.GONE, a.findViewById(R.id.reply_edit_view).getVisibility());
		String[] t = a.getResources().getStringArray(R.array.reply_template);
		// Only the second slot changes. Each of the five templates is followed by "#*".
		String data = "bt_noti_reply " + t[0] + "#*In class#*" + t[2] + "#*" + t[3] + "#*" + t[4] + "#*";
		assertEquals("SPW_SP_9 SPW_SW_9 1 0 " + data.length() + " " + data, String.join("|", TestSupport.watchTexts()));

		screen.pause().stop().destroy();
		assertEquals("shown when the screen opens again", "In class", text(start(), R.id.reply_template_2));
	}

	@Test
	public void emptyTemplateIsRefused() {
		ReplyTemplateActivty a = start();
		a.findViewById(R.id.edit_3).performClick();
		((EditText) a.findViewById(R.id.edit_content)).setText("");
		a.findViewById(R.id.save_edit).performClick();
		assertEquals(a.getString(R.string.not_empty), ShadowToast.getTextOfLatestToast());
		assertEquals("", new MenuPreferences(a).readString("replyT3"));
		// Template 3 is index 2 of the resource array, and it still shows because nothing was
		// saved.
		assertEquals(a.getResources().getStringArray(R.array.reply_template)[2], text(a, R.id.reply_template_3));
		assertTrue(TestSupport.watchTexts().isEmpty());
	}

	private ReplyTemplateActivty start() {
		screen = Robolectric.buildActivity(ReplyTemplateActivty.class).setup();
		return screen.get();
	}

	private static String text(ReplyTemplateActivty a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
