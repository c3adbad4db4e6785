/*
 * Stand-in for the Bmob SDK (cn.bmob.v3.datatype.BmobFile) and its file server: uploading copies the
 * file into the store directory (files/, see cn.bmob.v3.BmobStore) and gives it a file:// URL, which
 * the app's image loading (Universal-Image-Loader) opens.
 */
package cn.bmob.v3.datatype;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import cn.bmob.v3.BmobStore;
import cn.bmob.v3.listener.UploadFileListener;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.UUID;

/**
 * Upload copies the file under a random eight-character prefix and sets url only on success, then
 * posts to the main thread either onProgress(100) and onSuccess, or onFailure with fixed code
 * 9016; loadImage hands url to ImageLoader.
 */
public class BmobFile implements Serializable {
	private File file;
	private String url;

	public BmobFile() {
	}

	public BmobFile(File file) {
		this.file = file;
	}

	public void uploadblock(Context context, final UploadFileListener listener) {
		File dir = new File(BmobStore.dir(context), "files");
		dir.mkdirs();
		File copy = new File(dir, UUID.randomUUID().toString().replace("-", "").substring(0, 8) + "_" + file.getName());
		IOException error = null;
		try {
			InputStream in = new FileInputStream(file);
			try {
				OutputStream out = new FileOutputStream(copy);
				try {
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			url = "file://" + copy.getAbsolutePath();
		} catch (IOException e) {
			error = e;
		}
		final IOException failure = error;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (failure == null) {
					listener.onProgress(100);
					listener.onSuccess();
				} else {
					listener.onFailure(9016, failure.toString());
				}
			}
		});
	}

	public String getFileUrl(Context context) {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void loadImage(Context context, ImageView view) {
		ImageLoader.getInstance().displayImage(url, view);
	}
}
