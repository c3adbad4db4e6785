package com.fenvino.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageTools {

	/**
	 * Writes the bitmap as dirPath/fileName.jpg and returns that file. A failed write is only
	 * logged; the file then may not exist.
	 */
	public static File savePhotoToSDCard(Bitmap photoBitmap, String dirPath, String fileName) {
		File dir = new File(dirPath);
		dir.mkdirs();
		File photoFile = new File(dir, fileName + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(photoFile);
			photoBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return photoFile;
	}
}
