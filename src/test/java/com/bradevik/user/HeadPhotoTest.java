/*
 * Walks the profile editor's head-photo flow. Tapping the head opens a chooser whose buttons start
 * a gallery pick or camera capture for a result; once answered, the editor asks for a crop and
 * shows the crop's bitmap as the head. Saving writes it as head.png in app data and uploads it to
 * the test server, which serves it back over HTTP. MediaScanner is registered under MediaStore's
 * authority for the camera path. The second test checks that a crop from an editor finished
 * without saving is not saved by the next editor.
 */
package com.bradevik.user;

import static com.bradevik.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;

import com.bradevik.TestSupport;
import com.bradevik.develop.util.ImageUtil;
import com.bradevik.watch.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import server.CompanyServer;

/** The head photo: chooser dialog, gallery or camera, crop; the cropped picture becomes the head, saved and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class HeadPhotoTest {

	/** Plays the phone's media scanner, which Android asks for a content Uri of the camera's output file. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Every call gets the same fixed content Uri under EXTRA_STREAM, whatever method or
			// argument is asked.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return out;
		}

		/**
		 * The flow uses none of these; they report nothing and change nothing.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Taps the head, then the dialog's button; the intent the editor started for a result. */
	private static Intent choose(ModifiedUserInfoActivity editor, int button) {
		// The tap opens the chooser, which getLatestDialog then returns; the button must close it
		// before the pick or capture starts.
		editor.findViewById(R.id.user_head_portrait).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
		// getNextStartedActivityForResult removes the recorded request, so each call to choose
		// consumes one.
		return shadowOf(editor).getNextStartedActivityForResult().intent;
	}

	/** Answers the crop the editor asked for with a 250-pixel picture, which the head then shows. */
	private static void crop(ModifiedUserInfoActivity editor, Uri expected) {
		// The crop request is the request recorded right after the pick or capture result was
		// received.
		Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(expected, crop.getData());
		// 250 differs from the 64-pixel head login fetched, so later width checks tell the crop
		// from the old head.
		Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// assertSame: the head must show the very bitmap from the result's "data" extra.
		assertSame(cropped, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.user_head_portrait)).getDrawable()).getBitmap());
	}

	@Test
	public void aCroppedPhotoBecomesTheHeadAndIsUploaded() throws Exception {
		String id = TestSupport.signedInUser("head" + System.nanoTime() + "@mail.example", "secret1");
		// External storage must read as mounted for the camera path to place its temp file there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ModifiedUserInfoActivity editor = Robolectric.setupActivity(ModifiedUserInfoActivity.class);

		Intent pick = choose(editor, R.id.choose_photo);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The gallery answers with a data Uri, and the crop must be asked on that same Uri.
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		crop(editor, picked);

		Intent camera = choose(editor, R.id.choose_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
		photo.createNewFile(); // what the camera wrote
		// The camera answers with no intent; the editor finds the picture by its fixed file name,
		// so the crop is asked on that file's Uri.
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
		crop(editor, Uri.fromFile(photo));
		// After the crop the temp file is deleted.
		assertFalse(photo.exists());

		// These values pass the save's checks, as the upload below shows.
		int[] fields = { R.id.hight_edt, R.id.weight_edt, R.id.walk_edt, R.id.run_edt };
		for (int field : fields) {
			((EditText) editor.findViewById(field)).setText("70");
		}
		editor.findViewById(R.id.menu_right_text).performClick();
		// The saved head.png is the 250-pixel crop.
		assertEquals(250, ImageUtil.GetBitmapFromData(editor, "head.png").getWidth());
		// The upload runs in the background; polling the server's height field shows the profile
		// has arrived.
		waitUntil("the upload", () -> "70".equals(CompanyServer.user(id).get("height")));
		// ImageIO reads the PNG the server stores under this user's id; width 250 proves the crop
		// was sent.
		try (InputStream in = new URL("http://url.company.example:7890/head/" + id + ".png").openStream()) {
			assertEquals(250, ImageIO.read(in).getWidth());
		}
		// The saving spinner is closed from a timer; waiting keeps it from leaking into the next
		// test.
		ModifiedUserInfoActivityTest.awaitSavingSpinnerClosed();
	}

	@Test
	public void aCropLeftUnsavedIsNotTakenByTheNextEditor() {
		TestSupport.signedInUser("unsaved" + System.nanoTime() + "@mail.example", "secret1");
		ModifiedUserInfoActivity left = Robolectric.setupActivity(ModifiedUserInfoActivity.class);
		Intent pick = choose(left, R.id.choose_photo);
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(left).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		crop(left, picked);
		// Leaves the first editor without saving its crop.
		left.finish();

		ModifiedUserInfoActivity editor = Robolectric.setupActivity(ModifiedUserInfoActivity.class);
		((EditText) editor.findViewById(R.id.hight_edt)).setText("170");
		((EditText) editor.findViewById(R.id.weight_edt)).setText("70");
		editor.findViewById(R.id.menu_right_text).performClick();
		// 64 means the new editor saved the head login fetched, not the abandoned 250-pixel crop.
		assertEquals(64, ImageUtil.GetBitmapFromData(editor, "head.png").getWidth()); // the head login fetched
		ModifiedUserInfoActivityTest.awaitSavingSpinnerClosed();
	}
}
