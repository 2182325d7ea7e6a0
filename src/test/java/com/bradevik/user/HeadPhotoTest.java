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
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.database.Cursor;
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

/** J10, the head photo: chooser dialog, gallery or camera, crop, then the cropped picture is the head, saved and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class HeadPhotoTest {

	/** Plays the phone's media scanner, which Android asks to turn the camera's output file into a content Uri. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Taps the head, then the dialog's button; the intent the editor started for a result. */
	private static Intent choose(ModifiedUserInfoActivity editor, int button) {
		editor.findViewById(R.id.user_head_portrait).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		assertFalse(dialog.isShowing());
		return shadowOf(editor).getNextStartedActivityForResult().intent;
	}

	/** Answers the crop the editor asked for with a 250-pixel picture. */
	private static void crop(ModifiedUserInfoActivity editor, Uri expected) {
		Intent crop = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(expected, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		shadowOf(editor).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertSame(cropped, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.user_head_portrait)).getDrawable()).getBitmap());
	}

	@Test
	public void aCroppedPhotoBecomesTheHeadAndIsUploaded() throws Exception {
		String id = TestSupport.signedInUser("head" + System.nanoTime() + "@mail.example", "secret1");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		ModifiedUserInfoActivity editor = Robolectric.setupActivity(ModifiedUserInfoActivity.class);

		Intent pick = choose(editor, R.id.choose_photo);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		crop(editor, picked);

		Intent camera = choose(editor, R.id.choose_camera);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
		photo.createNewFile(); // what the camera wrote
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
		crop(editor, Uri.fromFile(photo));
		assertFalse(photo.exists());

		((EditText) editor.findViewById(R.id.hight_edt)).setText("170");
		((EditText) editor.findViewById(R.id.weight_edt)).setText("60");
		editor.findViewById(R.id.item_switch).performClick();
		((EditText) editor.findViewById(R.id.walk_edt)).setText("60");
		((EditText) editor.findViewById(R.id.run_edt)).setText("80");
		editor.findViewById(R.id.menu_right_text).performClick();
		assertEquals(250, ImageUtil.GetBitmapFromData(editor, "head.png").getWidth());
		waitUntil("the upload", () -> "170".equals(CompanyServer.user(id).get("height")));
		try (InputStream in = new URL("http://url.company.example:7890/head/" + id + ".png").openStream()) {
			assertEquals(250, ImageIO.read(in).getWidth());
		}
	}
}
