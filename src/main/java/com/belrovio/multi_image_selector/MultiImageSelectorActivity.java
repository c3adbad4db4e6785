/*
 * The screen is built once in onCreate: it reads the extras, fills images from the media store,
 * then sets up the grid, back and commit buttons. The grid adapter maps grid positions onto
 * images, shifting by one when the camera tile occupies position 0. resultList is the one shared
 * selection. It is seeded from the default list, changed by selectImage and by the camera result,
 * read by the adapter to draw checkmarks, and handed back by finishWithResult. The back button
 * returns RESULT_CANCELED with no data.
 */
package com.belrovio.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenvino.activity.LoadImageUtils;
import com.fenvino.util.ImageTools;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks pictures from the device's images. Extras: "show_camera" puts a camera tile first,
 * "max_select_count" limits the choice, "select_count_mode" 0 returns the first tapped picture,
 * 1 lets several be ticked and returned by the commit button, "default_list" comes ticked. The
 * chosen paths go back in "select_result".
 */
public class MultiImageSelectorActivity extends Activity {
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final String EXTRA_SHOW_CAMERA = "show_camera";
	public static final String EXTRA_RESULT = "select_result";
	public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;
	/**
	 * Request code that onActivityResult matches to recognise the camera's answer.
	 */
	private static final int REQUEST_CAMERA = 100;

	/**
	 * Upper limit for the selection in multi mode. Only selectImage checks it; the default list
	 * and a camera picture are added without checking.
	 */
	private int mDefaultCount;
	private int mode;
	private boolean showCamera;
	/**
	 * File paths in media-store order. Filled once in onCreate and never reloaded, so a new camera
	 * picture does not join the grid.
	 */
	private ArrayList<String> images = new ArrayList<String>();
	/**
	 * Paths in the order they were ticked. Taps cannot add a duplicate because selectImage checks
	 * contains first.
	 */
	private ArrayList<String> resultList = new ArrayList<String>();
	private ImageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_default);
		Intent intent = getIntent();
		// Without the extra, up to 9 pictures may be chosen.
		mDefaultCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
		// Without the extra the screen runs in multi mode, with the commit button and checkmarks.
		mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
		showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
		// A missing default list leaves resultList empty.
		if (intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST) != null) {
			resultList.addAll(intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST));
		}
		// Runs synchronously before the adapter is attached, so the first getCount already sees
		// every path.
		loadImages();
		GridView grid = (GridView) findViewById(R.id.grid);
		adapter = new ImageAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Position 0 is the camera tile only when showCamera is set; otherwise it is the
				// first picture.
				if (showCamera && position == 0) {
					showCameraAction();
				} else {
					// getItem removes the camera offset. For example, with the camera shown,
					// position 3 reads images index 2.
					selectImage(adapter.getItem(position));
				}
			}
		});
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		// Single mode has no commit button because the first tap already returns.
		findViewById(R.id.commit).setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
		findViewById(R.id.commit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With nothing ticked, the commit button does nothing.
				if (resultList.size() > 0) {
					finishWithResult();
				}
			}
		});
	}

	/**
	 * The device's pictures, newest first.
	 */
	private void loadImages() {
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves images empty, and the grid then holds only the camera tile, if that
		// is shown.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				images.add(cursor.getString(0));
			}
			cursor.close();
		}
	}

	private void selectImage(String path) {
		if (mode == MODE_SINGLE) {
			// Clearing first drops any default selection, so exactly one path goes back.
			resultList.clear();
			resultList.add(path);
			finishWithResult();
		} else if (resultList.contains(path)) {
			resultList.remove(path);
			adapter.notifyDataSetChanged();
		} else if (resultList.size() >= mDefaultCount) {
			Toast.makeText(this, R.string.msg_amount_limit, Toast.LENGTH_SHORT).show();
		} else {
			resultList.add(path);
			adapter.notifyDataSetChanged();
		}
	}

	private void showCameraAction() {
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// resolveActivity returns null when no installed app handles image capture, so the toast
		// replaces a launch that would fail.
		if (cameraIntent.resolveActivity(getPackageManager()) != null) {
			startActivityForResult(cameraIntent, REQUEST_CAMERA);
		} else {
			Toast.makeText(this, R.string.msg_no_camera, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The camera's picture is kept as a file, so it is handed back as a path like the others.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			// Without an output URI, the capture app returns its picture as a Bitmap in the "data"
			// extra.
			Bitmap bitmap = (Bitmap) data.getExtras().get("data");
			// getExternalCacheDir can return null when external storage is unavailable, so the
			// internal cache directory is used instead.
			File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
			// The timestamp in the name keeps successive shots from overwriting one another.
			File file = ImageTools.savePhotoToSDCard(bitmap, dir.getPath(), "camera_" + System.currentTimeMillis());
			// If nothing was written, the screen stays open and no result is sent.
			if (!file.exists()) {
				return;
			}
			// In multi mode the photo is appended to the ticked paths and the screen returns at
			// once.
			if (mode == MODE_SINGLE) {
				resultList.clear();
			}
			resultList.add(file.getAbsolutePath());
			finishWithResult();
		}
	}

	private void finishWithResult() {
		Intent data = new Intent();
		data.putStringArrayListExtra(EXTRA_RESULT, resultList);
		setResult(RESULT_OK, data);
		finish();
	}

	class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra cell for the camera tile.
			return showCamera ? images.size() + 1 : images.size();
		}

		@Override
		public String getItem(int position) {
			return images.get(showCamera ? position - 1 : position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep the camera tile's view from being recycled as a picture cell, or
			// the reverse. Type 0 is the camera and type 1 is a picture.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return showCamera && position == 0 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (getItemViewType(position) == 0) {
				// The camera tile has no per-position content, so a recycled view is returned
				// unchanged.
				return convertView != null ? convertView : getLayoutInflater().inflate(R.layout.list_item_camera, parent, false);
			}
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.list_item_image, parent, false);
			}
			String path = getItem(position);
			LoadImageUtils.displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.image));
			ImageView checkmark = (ImageView) convertView.findViewById(R.id.checkmark);
			checkmark.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
			// The tick state is read fresh from resultList on each bind, so notifyDataSetChanged
			// after a change redraws every checkmark.
			checkmark.setImageResource(resultList.contains(path) ? R.drawable.btn_selected : R.drawable.btn_unselected);
			return convertView;
		}
	}
}
