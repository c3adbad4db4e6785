/*
 * Lets the user file a return or exchange request for the order in
 * FenviNoConstants.currentTuiHuoDingDan. A proof picture is optional. Tapping the image opens a
 * one-picture selector whose result returns through onActivityResult. There it is decoded at half
 * size by getCompressedPhotoBitmap, saved to external storage and passed to upload, which keeps
 * the uploaded file in bmobFile or clears it on failure. Submitting checks the reason text, marks
 * the order's status and then saves a TuiHuo record carrying whatever bmobFile holds at that
 * moment. On success it posts two EventBus events and finishes with RESULT_OK.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.belrovio.multi_image_selector.MultiImageSelectorActivity;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.TuiHuo;
import com.fenvino.event.OrderConfirmShouHuo;
import com.fenvino.event.OrderTuiHuoFragmentEvent;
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
 * Screen for filing a return or exchange request on the order held in
 * FenviNoConstants.currentTuiHuoDingDan, with one optional proof image uploaded before
 * submitting.
 */
public class TuiHuanHuoDingDanActivity extends FenviNoActivity {
	

	private EditText TuiHuanHuoActivity_EditText_commentText;
	private TextView TuiHuanHuoActivity_tv_orderno;
	private Button TuiHuanHuoActivity_Button_commit;
 
	/**
	 * Paths from the selector's last successful pick; they are sent back as default_list so the
	 * previous choice shows as preselected.
	 */
	private ArrayList<String> mSelectPath;

	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	
	private static final int REQUEST_IMAGE = 100;

	/**
	 * Proof image attached to the TuiHuo record; it is null until a picture is chosen, and upload
	 * sets it back to null when uploading fails.
	 */
	BmobFile bmobFile;

	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private ImageView item_grida_image;
	LiPinUser liPinUser;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuihuo_activity_layout);
		initTitleView(true);
		
		TuiHuanHuoActivity_EditText_commentText = (EditText) findViewById(R.id.TuiHuanHuoActivity_EditText_commentText);
		TuiHuanHuoActivity_tv_orderno = (TextView) findViewById(R.id.TuiHuanHuoActivity_tv_orderno);
		TuiHuanHuoActivity_Button_commit = (Button) findViewById(R.id.TuiHuanHuoActivity_Button_commit);
		
		item_grida_image=(ImageView)findViewById(R.id.item_grida_image);
		
		item_grida_image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showSelectImage();
			}
		});
		TuiHuanHuoActivity_Button_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Empty text is rejected first, then any text of 10 characters or fewer, so a
				// reason needs at least 11 characters; for example, a 10-character reason gets the
				// too-short toast.
				if (TuiHuanHuoActivity_EditText_commentText.getText()
						.toString().equals("")) {
					showToastMessage("请填写具体退换货原因");
				} else {
					if (TuiHuanHuoActivity_EditText_commentText.getText()
							.toString().length() <= 10) {
						showToastMessage("退换货原因字数不够哦");
					} else {
						// The order's status is changed and sent before the TuiHuo is saved, and
						// this update has no listener, so it goes ahead whether or not the later
						// save succeeds.
						FenviNoConstants.currentTuiHuoDingDan.put("dingDanOrderStatus","退货中");
						FenviNoConstants.currentTuiHuoDingDan.update(TuiHuanHuoDingDanActivity.this);
						TuiHuo tuiHuo = new TuiHuo();
						tuiHuo.setShenQingDingDan(FenviNoConstants.currentTuiHuoDingDan);
						tuiHuo.setShenQingUser(BmobUser.getCurrentUser(TuiHuanHuoDingDanActivity.this, LiPinUser.class));
						tuiHuo.setTuiHuoContent(TuiHuanHuoActivity_EditText_commentText.getText().toString());
						tuiHuo.setTuiHuoHandleStatus("正在处理中");
						// Whatever bmobFile holds at submit time: null when no picture was chosen
						// or its upload failed.
						tuiHuo.setTuiHuoImageFile(bmobFile);
						
						
						tuiHuo.save(TuiHuanHuoDingDanActivity.this, new SaveListener() {
						
							@Override
							public void onSuccess() {
								showToastMessage("成功提交退货申请");
								// Both events are posted only inside onSuccess, so subscribers
								// hear of the request once it is stored.
								EventBus.getDefault().post(new OrderConfirmShouHuo());
								EventBus.getDefault().post(new OrderTuiHuoFragmentEvent());
								setResult(RESULT_OK);
								finish();
							}
						
							@Override
							public void onFailure(int arg0, String arg1) {
								showToastMessage("提交退货申请失败");
							}
						});
					}
				}
			}

		});
		extractData();
	}

	private void extractData() {
		TuiHuanHuoActivity_tv_orderno.setText("订单号："+FenviNoConstants.currentTuiHuoDingDan.getDingDanBianHao());
	}

	public void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a square crop (aspectX and aspectY both 1) scaled to 64 by 64
		// pixels; return-data makes it hand back the bitmap in the "data" extra, which the
		// PHOTORESOULT branch of onActivityResult reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);

	}
	
	private void showSelectImage() {

		// Single mode with a maximum of one picture, with the camera entry shown in the selector.
		int maxNum = 1;
		int mode=MultiImageSelectorActivity.MODE_SINGLE;
		boolean isShow = true;

		Intent intent = new Intent(TuiHuanHuoDingDanActivity.this,
				MultiImageSelectorActivity.class);

		// 是否显示调用相机拍照
		intent.putExtra("show_camera", isShow);
		// 最大图片选择数量
		intent.putExtra("max_select_count", maxNum);
		// 设置模式
		intent.putExtra("select_count_mode", mode);
		// 默认选择
		if (mSelectPath != null && mSelectPath.size() > 0) {
			intent.putExtra("default_list",
					mSelectPath);
		}
		// The selector answers in onActivityResult, with the chosen paths under the select_result
		// extra.
		startActivityForResult(intent, REQUEST_IMAGE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On a successful pick, select_result replaces mSelectPath, and a picture is processed
		// only when the list has exactly one path.
		if (resultCode == RESULT_OK) {

			mSelectPath = data.getStringArrayListExtra("select_result");

			if (mSelectPath.size()==1) {
				String path=mSelectPath.get(0);
				Bitmap photo = getCompressedPhotoBitmap(new File(path));
				// The halved bitmap is saved to the external storage root under a millisecond
				// timestamp name and that file is uploaded. A picture that cannot be read is not used.
				if (photo == null) {
					showToastMessage("图片无法读取");
				} else {
					upload(ImageTools.savePhotoToSDCard(photo, Environment.getExternalStorageDirectory().getAbsolutePath(),String.valueOf(System.currentTimeMillis())), "image.jpg");
					// The preview is shown at once, while the upload is still running; if the
					// upload fails, upload swaps it back to the add-picture placeholder.
					item_grida_image.setImageBitmap(photo);
				}
			}
		}

		// The crop result carries the bitmap itself in the "data" extra rather than a file path,
		// and it is saved and uploaded the same way as a picked picture.
		if (requestCode == PHOTORESOULT) {

			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
				upload(ImageTools.savePhotoToSDCard(photo, Environment.getExternalStorageDirectory().getAbsolutePath(),String.valueOf(System.currentTimeMillis())), "image.jpg");
				item_grida_image.setImageBitmap(photo);
			}
		}
		// The superclass is called last, after this screen has handled both kinds of result.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 根据文件，生成缩小一半的图片
	 * 
	 * @param file
	 *            图片文件
	 * @return 解码后的图片，失败时为 null
	 */
	public Bitmap getCompressedPhotoBitmap(File file) {
		// Returns null when the file cannot be opened, and the caller then shows its cannot-read
		// toast.
		FileInputStream fs = null;
		try {
			fs = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();

		// A sample size of 2 halves both width and height, which leaves a quarter of the pixels; a
		// 4000x3000 photo decodes to 2000x1500.
		options.inSampleSize = 2;

		options.inJustDecodeBounds = false;
		// A 16 KiB scratch buffer is used for decoding. ARGB_8888 uses 4 bytes per pixel, so a
		// 2000x1500 result takes about 12 MB.
		options.inTempStorage = new byte[16 * 1024];
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		options.inPurgeable = true;
		options.inInputShareable = true;
		Bitmap bmp = null;
		// An IOException from getFD or close is swallowed, so the method returns whatever bmp
		// holds at that point, which is null if decoding did not finish.
		try {
			bmp = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
			fs.close();
		} catch (IOException e) {
		}
		return bmp;
	}

	/**
	 * 上传图片
	 * 
	 * @param filePath
	 *            要上传的文件
	 * @param fileName
	 *            文件名
	 */
	private void upload(File filePath, String fileName) {
		// The progress dialog stays up until one of the upload callbacks dismisses it.
		showProgressMessageDialog(TuiHuanHuoDingDanActivity.this, "正在更新您的退换货证明图片，请稍候", false);
	
		// The field is replaced before the upload begins, so bmobFile already refers to the new
		// file while it is still uploading.
		bmobFile = new BmobFile(filePath);
		bmobFile.uploadblock(TuiHuanHuoDingDanActivity.this, new UploadFileListener() {

			@Override
			public void onSuccess() {
				// bmobFile.getFileUrl()--返回的上传文件的完整地址
				
				String URL=bmobFile.getFileUrl(TuiHuanHuoDingDanActivity.this);
				// The full URL is stored on the file object, so a TuiHuo saved afterwards carries
				// it.
				bmobFile.setUrl(URL);
				showToastMessage("上传证明图片成功");
				dismissProgressMessageDialog();
			}

			@Override
			public void onProgress(Integer value) {
				// 返回的上传进度（百分比）
			}

			@Override
			public void onFailure(int code, String msg) {
				// The request is then submitted without a proof image.
				bmobFile = null;
				item_grida_image.setImageResource(R.drawable.icon_addpic_unfocused);
				showToastMessage("上传证明图片失败");
				dismissProgressMessageDialog();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with MobclickAgent.onPause so the analytics library can time this screen's
		// session.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
