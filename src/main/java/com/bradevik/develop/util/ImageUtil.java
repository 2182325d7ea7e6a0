/*
 * Writes a bitmap as a PNG file in the app's private files directory and decodes such a file back.
 * The saver adds ".png" to the name it gets, but the reader takes the full file name, so callers
 * must add the suffix themselves when reading.
 */
package com.bradevik.develop.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Images in the app's private files: SaveBitmapToData(ctx, bmp, "head", q) writes "head.png",
 * which GetBitmapFromData(ctx, "head.png") reads back.
 */
public class ImageUtil {

	/**
	 * 保存图片到应用数据目录 (name + ".png")
	 */
	public static void SaveBitmapToData(Context context, Bitmap bitmap, String name, int quality) {
		// A null bitmap writes nothing, so an earlier file under that name stays as it was.
		if (bitmap == null) {
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), name + ".png"));
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取应用数据目录里的图片，没有时为null
	 */
	public static Bitmap GetBitmapFromData(Context context, String fileName) {
		File file = new File(context.getFilesDir(), fileName);
		if (!file.exists()) {
			return null;
		}
		// decodeFile also returns null when the file exists but cannot be decoded as an image.
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}
}
