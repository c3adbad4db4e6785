/*
 * Collects a star rating, a review text of at least 10 characters and an optional picture for one
 * gift, and saves them as a PingLun on Bmob. Tapping the picture slot opens
 * MultiImageSelectorActivity with a limit of one image. onActivityResult decodes the picture at
 * reduced size, writes it to external storage and hands it to upload, which keeps the BmobFile in
 * the bmobFile field. The commit handler reads that field. Commit chains three calls: save the
 * review, mark the shared current order as reviewed, then link the review to the shared order
 * gift, and only when that last update succeeds does the screen post its event and finish.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.belrovio.multi_image_selector.MultiImageSelectorActivity;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.PingLun;
import com.fenvino.event.OrderCommentDaiPingJiaEvent;
import com.fenvino.model.LiPin;
import com.fenvino.util.ImageTools;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Lets the user rate and review one gift from an order, with at most one image. It expects a LiPin
 * in the "lipin" extra. It also expects FenviNoConstants.currentDingDan and currentDingDanLiPin
 * to be set by the screen that opened it.
 */
public class CommentLiPinActivity extends FenviNoActivity {

	/**
	 * All view fields are bound in onCreate before any listener that reads them is registered.
	 */
	private ImageView CommentLiPinActivity_imageview_icon;
	private ImageView CommentLiPinActivity_imageView_ziying;
	private TextView CommentLiPinActivity_textview_title;
	private TextView CommentLiPinActivity_textview_price;
	private TextView CommentLiPinActivity_textview_collectNumber;
	private RatingBar CommentOrderActivity_RatingBar_rank;
	private EditText CommentOrderActivity_EditText_commentText;
	private Button CommentOrderActivity_Button_commit;
	/**
	 * Serves both as the button that opens the picker and as the preview of the chosen picture; an
	 * upload failure resets it to the add-picture icon.
	 */
	private ImageView item_grida_image;
	// 图片 获取用
	private static final int TAKE_PICTURE = 0;
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	/**
	 * PHOTORESOULT (3) is the request code that onActivityResult compares against for the second
	 * branch.
	 */
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private static final int CHOOSE_PICTURE = 1;
	/**
	 * Null until a picture upload starts. upload() replaces it and an upload failure sets it back
	 * to null. Commit attaches whatever it holds, so a review without a picture carries null.
	 */
	BmobFile bmobFile;
	LiPinUser liPinUser;

	/**
	 * Read from the "lipin" extra in extractData; it becomes the gift the review points to.
	 */
	private LiPin liPin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.commentlipin_activity_layout);
		initTitleView(true);
		CommentLiPinActivity_imageview_icon = (ImageView) findViewById(R.id.CommentLiPinActivity_imageview_icon);
		CommentLiPinActivity_imageView_ziying = (ImageView) findViewById(R.id.CommentLiPinActivity_imageView_ziying);
		CommentLiPinActivity_textview_title = (TextView) findViewById(R.id.CommentLiPinActivity_textview_title);
		CommentLiPinActivity_textview_price = (TextView) findViewById(R.id.CommentLiPinActivity_textview_price);
		CommentLiPinActivity_textview_collectNumber = (TextView) findViewById(R.id.CommentLiPinActivity_textview_collectNumber);
		CommentOrderActivity_RatingBar_rank = (RatingBar) findViewById(R.id.CommentOrderActivity_RatingBar_rank);
		CommentOrderActivity_EditText_commentText = (EditText) findViewById(R.id.CommentOrderActivity_EditText_commentText);
		CommentOrderActivity_Button_commit = (Button) findViewById(R.id.CommentOrderActivity_Button_commit);

		item_grida_image = (ImageView) findViewById(R.id.item_grida_image);
		item_grida_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				showSelectImage();
			}
		});
		CommentOrderActivity_Button_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The empty check runs first, so an empty field gets its own toast instead of the
				// length message.
				if (CommentOrderActivity_EditText_commentText.getText().toString().equals("")) {
					showToastMessage("请填写评价");
				} else if (CommentOrderActivity_EditText_commentText.getText().toString().length() < 10) {
					showToastMessage("评价不足10个字，请您认真补齐");
				} else {
					// The dialog stays up across the whole save chain; every success or failure
					// callback below dismisses it.
					showProgressMessageDialog(CommentLiPinActivity.this, "正在提交评价", true);
					final PingLun pingLun = new PingLun();
					pingLun.setPingLunLiPin(liPin);
					pingLun.setPingLunUser(BmobUser.getCurrentUser(CommentLiPinActivity.this, LiPinUser.class));
					pingLun.setPingLunNeiRong(CommentOrderActivity_EditText_commentText.getText().toString());
					// The rating is stored exactly as the RatingBar's float value.
					pingLun.setPingLunXingji(CommentOrderActivity_RatingBar_rank.getRating());
					pingLun.setPingLunTuPian(bmobFile);
					pingLun.save(CommentLiPinActivity.this, new SaveListener() {

						@Override
						public void onSuccess() {

							// The order update runs without a listener, so the gift update below
							// starts regardless of its outcome.
							FenviNoConstants.currentDingDan.setDingDanOrderStatus("已评价");
							FenviNoConstants.currentDingDan.update(CommentLiPinActivity.this);
							// The review has been saved by now, so it can be linked to the order
							// gift.
							FenviNoConstants.currentDingDanLiPin.setPingLun(pingLun);
							FenviNoConstants.currentDingDanLiPin.update(CommentLiPinActivity.this, new UpdateListener() {

								@Override
								public void onSuccess() {

									dismissProgressMessageDialog();
									showToastMessage("评论成功");
									// Posts OrderCommentDaiPingJiaEvent on the default EventBus
									// and returns RESULT_OK to a caller that started this screen
									// for a result.
									EventBus.getDefault().post(new OrderCommentDaiPingJiaEvent());
									setResult(RESULT_OK);
									finish();
								}

								@Override
								public void onFailure(int arg0, String arg1) {

									dismissProgressMessageDialog();
									showToastMessage("评论失败");
								}
							});
						}

						@Override
						public void onFailure(int arg0, String arg1) {

							dismissProgressMessageDialog();
							showToastMessage("评论失败");
						}
					});
				}

			}
		});
		// Runs after the listeners are set; it fills the header views from the gift and throws if
		// there is none.
		extractData();
	}

	private void extractData() {

		Intent intent = getIntent();
		if (intent != null) {
			// getSerializableExtra returns null when the extra is absent.
			liPin = (LiPin) intent.getSerializableExtra("lipin");
			// A gift without a picture shows the default banner drawable instead.
			if (liPin.getLiPinTuPian() != null) {
				String picUrl = liPin.getLiPinTuPian().getFileUrl(CommentLiPinActivity.this);
				LoadImageUtils.displayImage(picUrl, CommentLiPinActivity_imageview_icon);
			} else {
				CommentLiPinActivity_imageview_icon.setImageResource(R.drawable.defaultbanner);
			}
			// The source must equal this string exactly; any other value hides the badge with
			// INVISIBLE, so it still takes up layout space.
			if (liPin.getLiPinLaiYuan().equals("自营")) {
				CommentLiPinActivity_imageView_ziying.setVisibility(View.VISIBLE);
				CommentLiPinActivity_imageView_ziying.setImageResource(R.drawable.mark_zy);
			} else {
				CommentLiPinActivity_imageView_ziying.setVisibility(View.INVISIBLE);
			}
			CommentLiPinActivity_textview_title.setText(liPin.getLiPinTitle());
			// Prefixes the sale price with the currency sign.
			CommentLiPinActivity_textview_price.setText("￥" + liPin.getLiPinShouJia());
			// Any exception here, including a null collect count, shows "0" instead.
			try {
				CommentLiPinActivity_textview_collectNumber.setText(liPin.getLiPinShouCangTime().toString());
			} catch (Exception e) {
				CommentLiPinActivity_textview_collectNumber.setText("0");
			}
		}
		// Stops the screen when no gift was passed, since the review needs one.
		if (liPin == null) {
			throw new IllegalStateException("linpin can not be null");
		}
	}

	// 获取图片的方法
	private ArrayList<String> mSelectPath;
	/**
	 * Request code passed to the picker in showSelectImage.
	 */
	private static final int REQUEST_IMAGE = 100;

	private void showSelectImage() {

		int selectedMode = 0;
		boolean showCamera = true;
		Intent intent = new Intent(CommentLiPinActivity.this, MultiImageSelectorActivity.class);
		// 是否显示调用相机拍照
		intent.putExtra("show_camera", showCamera);
		// One picture at most, matching onActivityResult, which only uses a result list of exactly
		// one path.
		intent.putExtra("max_select_count", 1);
		intent.putExtra("select_count_mode", selectedMode);
		// Passes the previous selection back under "default_list" when there is one.
		if (mSelectPath != null && mSelectPath.size() > 0) {
			intent.putExtra("default_list", mSelectPath);
		}
		startActivityForResult(intent, REQUEST_IMAGE);

	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			// The picker returns the chosen paths under "select_result".
			mSelectPath = data.getStringArrayListExtra("select_result");
			if (mSelectPath.size() == 1) {
				String path = mSelectPath.get(0);
				Bitmap photo = getCompressedPhotoBitmap(new File(path));
				// The decoded bitmap is saved under the external storage root, named by current
				// millis, then uploaded. The preview shows the same bitmap. A picture that cannot
				// be read is not used.
				if (photo == null) {
					showToastMessage("图片无法读取");
				} else {
					File pictureFileDir = ImageTools.savePhotoToSDCard(photo, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
					upload(pictureFileDir, "image.jpg");
					item_grida_image.setImageBitmap(photo);
				}
			}
		}
		// This branch reads a Bitmap from the "data" extra instead of a file path, then saves and
		// uploads it the same way as the branch above.
		if (requestCode == PHOTORESOULT) {

			Bundle extras = data.getExtras();
			if (extras != null) {
                /* 取得Bitmap */
				Bitmap photo = extras.getParcelable("data");
                /* 取得扩展名为.jpg的静态图 */
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
				// The file is named by the current millis, so each save gets a new name under the
				// external storage root.
				File pictureFileDir = ImageTools.savePhotoToSDCard(photo, Environment.getExternalStorageDirectory().getAbsolutePath(), String.valueOf(System.currentTimeMillis()));
				upload(pictureFileDir, "image.jpg");
				item_grida_image.setImageBitmap(photo);
			}
		}

		// The superclass is called after this screen's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decodes at half width and half height, so a 4000x3000 photo becomes 2000x1500, a quarter of
	 * the pixels. Returns null when the file cannot be opened or decoding fails.
	 */
	public Bitmap getCompressedPhotoBitmap(File photoFile) {

		FileInputStream is = null;
		try {
			is = new FileInputStream(photoFile);
		} catch (FileNotFoundException e) {
			return null;
		}

		// Apart from the half-size sampling, these options set a 16 KB scratch buffer, full 32-bit
		// colour, and the purgeable and input-shareable flags.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 2;
		opts.inJustDecodeBounds = false;
		opts.inTempStorage = new byte[16 * 1024];
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		Bitmap bmp = null;
		try {
			// Decodes from the open file descriptor. If close throws after decoding, the decoded
			// bitmap is still returned; if decoding throws, bmp stays null.
			bmp = BitmapFactory.decodeFileDescriptor(is.getFD(), null, opts);
			is.close();
		} catch (IOException e) {
		}
		return bmp;
	}

	private void upload(File filePath, String fileName) {

		showProgressMessageDialog(CommentLiPinActivity.this, "正在更新您的评价图片，请稍候", false);
		// Each upload builds a new BmobFile, so picking a second picture replaces the first in
		// what commit will attach.
		bmobFile = new BmobFile(filePath);
		bmobFile.uploadblock(CommentLiPinActivity.this, new UploadFileListener() {

			@Override
			public void onSuccess() {

				// Copies the uploaded file's URL onto the BmobFile, so the review saved later
				// refers to it.
				String URL = bmobFile.getFileUrl(CommentLiPinActivity.this);
				bmobFile.setUrl(URL);
				showToastMessage("上传评论图片成功");
				dismissProgressMessageDialog();
			}

			@Override
			public void onProgress(Integer value) {

			}

			@Override
			public void onFailure(int code, String arg0) {

				// The review is then saved without a picture.
				bmobFile = null;
				item_grida_image.setImageResource(R.drawable.icon_addpic_unfocused);
				showToastMessage("上传评论图片失败");
				dismissProgressMessageDialog();
			}

		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with MobclickAgent.onResume so Umeng can track this screen's session.
		MobclickAgent.onPause(this);
	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	};
}
