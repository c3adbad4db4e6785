/*
 * Lets the logged-in user view and edit their profile (avatar, nickname, sex, birthday), open the
 * password and address screens, and log out. onCreate binds the views, reads the current LiPinUser
 * from Bmob into a field, and queryinit fills the labels. Each edit changes that shared liPinUser
 * object and then saves it to Bmob asynchronously, with the UI updated from the callbacks or
 * before them. The avatar goes through a chain of activity results: picker dialog, then camera or
 * gallery, then the system crop screen, then onActivityResult, then upload, which stores the file,
 * saves the user and caches the URL in SPUtil.
 */
package com.fenvino.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.CountListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.UploadFileListener;

import com.fenvino.activity.R;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.LiPinUser;
import com.fenvino.util.DateUtil;
import com.fenvino.util.ImageTools;
import com.fenvino.activity.LoadImageUtils;
import com.fenvino.util.SPUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;
import java.util.Date;

/**
 * 修改用户资料
 */
public class ChangUserMsgActivity extends FenviNoActivity implements
		View.OnClickListener {
	/**
	 * The request codes below must stay distinct, because onActivityResult tells the camera,
	 * gallery and crop results apart only by these values.
	 */
	public static final int NONE = 0;
	// 拍照的请求码
	public static final int PHOTOHRAPH = 1;
	// 从相册选图的请求码
	public static final int PHOTOZOOM = 2;
	// 裁剪结果的请求码
	public static final int PHOTORESOULT = 3;

	/**
	 * The same MIME wildcard is written as a literal in the gallery and crop intents.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	private RelativeLayout ChangUserMsgActivity_RelativeLayout_pwd,
			ChangUserMsgActivity_RelativeLayout_username,
			ChangUserMsgActivity_RelativeLayout_userPhoto,
			ChangUserMsgActivity_RelativeLayout_sex,
			ChangUserMsgActivity_RelativeLayout_birthday,
			ChangUserMsgActivity_RelativeLayout_address;
	private ImageView ChangUserMsgActivity_ImageView_userPhoto;
	private TextView ChangUserMsgActivity_TextView_username, ChangUserMsgActivity_ImageView_sex,
			ChangUserMsgActivity_TextView_birthday,
			ChangUserMsgActivity_TextView_birthday_nosetting,
			ChangUserMsgActivity_TextView_username_nosetting,
			ChangUserMsgActivity_TextView_sex_nosetting;

	private Button usercenteractivity_btn_logout;
	/**
	 * Set once in onCreate from Bmob's cached current user; every edit handler mutates this object
	 * and then calls update on it, so it must be non-null before queryinit or any click runs.
	 */
	LiPinUser liPinUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chang_user_msg_activity_layout);
		initTitleView(true);
		// queryinit only ever makes these "not set" labels VISIBLE, and the edit handlers only
		// hide them; their starting state comes from the layout.
		ChangUserMsgActivity_TextView_username_nosetting = (TextView) findViewById(R.id.ChangUserMsgActivity_TextView_username_nosetting);
		ChangUserMsgActivity_TextView_birthday_nosetting = (TextView) findViewById(R.id.ChangUserMsgActivity_TextView_birthday_nosetting); 
		ChangUserMsgActivity_TextView_sex_nosetting = (TextView) findViewById(R.id.ChangUserMsgActivity_TextView_sex_nosetting); 
		
		ChangUserMsgActivity_ImageView_userPhoto = (ImageView) findViewById(R.id.ChangUserMsgActivity_ImageView_userPhoto);

		ChangUserMsgActivity_RelativeLayout_address = (RelativeLayout) findViewById(R.id.ChangUserMsgActivity_RelativeLayout_address);
		ChangUserMsgActivity_RelativeLayout_address.setOnClickListener(this);
		
		ChangUserMsgActivity_RelativeLayout_sex = (RelativeLayout) findViewById(R.id.ChangUserMsgActivity_RelativeLayout_sex);
		ChangUserMsgActivity_RelativeLayout_sex.setOnClickListener(this);

		ChangUserMsgActivity_RelativeLayout_username = (RelativeLayout) findViewById(R.id.ChangUserMsgActivity_RelativeLayout_username);
		ChangUserMsgActivity_RelativeLayout_username.setOnClickListener(this);

		ChangUserMsgActivity_RelativeLayout_userPhoto = (RelativeLayout) findViewById(R.id.ChangUserMsgActivity_RelativeLayout_userPhoto);
		ChangUserMsgActivity_RelativeLayout_userPhoto.setOnClickListener(this);

		ChangUserMsgActivity_RelativeLayout_pwd = (RelativeLayout) findViewById(R.id.ChangUserMsgActivity_RelativeLayout_pwd);
		ChangUserMsgActivity_RelativeLayout_pwd.setOnClickListener(this);

		usercenteractivity_btn_logout = (Button) findViewById(R.id.usercenteractivity_btn_logout);
		usercenteractivity_btn_logout.setOnClickListener(this);

		ChangUserMsgActivity_TextView_birthday = (TextView) findViewById(R.id.ChangUserMsgActivity_TextView_birthday);
		ChangUserMsgActivity_RelativeLayout_birthday = (RelativeLayout) findViewById(R.id.ChangUserMsgActivity_RelativeLayout_birthday);
		// The date picker opens on today's date, not on the stored birthday, and hands the chosen
		// date to dateSetListener.
		ChangUserMsgActivity_RelativeLayout_birthday
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Calendar calendar = Calendar.getInstance();
						int year = calendar.get(Calendar.YEAR);
						int month = calendar.get(Calendar.MONTH);
						int day = calendar.get(Calendar.DAY_OF_MONTH);
						DatePickerDialog dp = new DatePickerDialog(
								ChangUserMsgActivity.this, dateSetListener,
								year, month, day);
						dp.show();
					}
				});

		ChangUserMsgActivity_TextView_username = (TextView) findViewById(R.id.ChangUserMsgActivity_TextView_username);

		ChangUserMsgActivity_ImageView_sex = (TextView) findViewById(R.id.ChangUserMsgActivity_ImageView_sex);
		// queryinit dereferences this right away, so the screen expects a user to be logged in
		// when it opens.
		liPinUser = BmobUser.getCurrentUser(ChangUserMsgActivity.this,
				LiPinUser.class);
		queryinit();

	}

	/**
	 * Converts the picked date, shows it, hides the birthday "not set" marker and saves the
	 * birthday on the server.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			// The deprecated Date constructor takes the year minus 1900 and a zero-based month,
			// which matches DatePicker's monthOfYear; for example 1990, 4, 12 gives new Date(90,
			// 4, 12), which is 12 May 1990 at local midnight.
			Date mHolidayDate = new Date(year - 1900, monthOfYear, dayOfMonth);
			ChangUserMsgActivity_TextView_birthday.setText(DateUtil
					.date2StringDay(mHolidayDate));
			ChangUserMsgActivity_TextView_birthday_nosetting
					.setVisibility(View.GONE); // 生日非空则不再显示“未设置”图标
			liPinUser.setBirthday(new BmobDate(mHolidayDate));
			// The label has already changed before the server answers; on failure no message
			// appears and the label keeps the new date.
			liPinUser.update(ChangUserMsgActivity.this,
					new UpdateListener() {
						public void onSuccess() {
							showToastMessage("生日修改成功");
						}

						@Override
						public void onFailure(int arg0, String arg1) {

						}
					});

		}
	};

	@Override
	public void onClick(View arg0) {
		// Dispatches on the clicked view's id; the birthday row is not listed here because it has
		// its own listener.
		switch (arg0.getId()) {
		case R.id.ChangUserMsgActivity_RelativeLayout_userPhoto:
			showPicturePicker(ChangUserMsgActivity.this, true);
			break;
		case R.id.ChangUserMsgActivity_RelativeLayout_username:

			// 创建一个EditText，放在dialog中
			final EditText et = new EditText(this);
			new AlertDialog.Builder(this)
					// 设置对话框标题
					.setTitle("请输入新的昵称")
					// 使用android自带的ic_dialog_info图标
					.setIcon(android.R.drawable.ic_dialog_info)
					// 把输入框放在dialog中
					.setView(et)
					// 取消按钮的响应事件
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(final DialogInterface dialog,
										int which) {

									// Counts users whose nickname equals the typed text exactly,
									// and saves only when the count is zero. Because the current
									// user is counted too, re-entering your own nickname gives
									// count 1 and is rejected as a duplicate.
									BmobQuery<LiPinUser> query = new BmobQuery<LiPinUser>();
									query.addWhereEqualTo("nickname", et.getText()
											.toString());
									// 三个重要信息，上下文、LiPinUser表、监听器
									query.count(ChangUserMsgActivity.this, LiPinUser.class,
											new CountListener() {
												@Override
												public void onSuccess(int count) {
													if (count > 0) {
														showToastMessage("已存在该昵称，不支持重名");
													}else{
														liPinUser.setNickname(et.getText()
																.toString());
														// This update passes the objectId explicitly; the
														// label and its "not set" marker change only after
														// the server confirms.
														liPinUser.update(
																ChangUserMsgActivity.this,
																liPinUser.getObjectId(),
																new UpdateListener() {
																	@Override
																	public void onSuccess() {
																		dialog.dismiss();
																		ChangUserMsgActivity_TextView_username
																				.setText(et
																						.getText()
																						.toString());
																		ChangUserMsgActivity_TextView_username_nosetting
																		.setVisibility(View.GONE);
																		showToastMessage("修改昵称成功");
																		dialog.dismiss();
																	}

																	@Override
																	public void onFailure(
																			int code,
																			String msg) {
																		// On failure the label keeps the old nickname, but
																		// the local liPinUser already holds the new one.
																		dismissProgressNoCancelMessageDialog();
																		showToastMessage("对不起，修改昵称失败，请检查网络！");
																	}
																});
													}
												}
												@Override
												public void onFailure(int code, String msg) {
												}
											});
									

								
								}
							}).show();

			break;
		case R.id.ChangUserMsgActivity_RelativeLayout_sex:
			getsex();
			break;
		case R.id.ChangUserMsgActivity_RelativeLayout_pwd:
			startActivity(new Intent(ChangUserMsgActivity.this,
					ModifyPasswordActivity.class));
			break;
		case R.id.ChangUserMsgActivity_RelativeLayout_address:
			startActivity(new Intent(ChangUserMsgActivity.this,
					ManagerAddress.class));
			break;
		case R.id.usercenteractivity_btn_logout:
			// Logout resets the in-memory message counter, clears the locally stored user data,
			// ends the Bmob session, and then closes this screen.
			FenviNoConstants.currentMessageNum = 0;
			SPUtil.clearUserInfo(ChangUserMsgActivity.this);
			BmobUser.logOut(ChangUserMsgActivity.this);
			showToastMessage("注销成功");
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Item 0 starts the camera, which writes to temp.jpg at the external storage root, and item 1
	 * opens a gallery picker; their results return with PHOTOHRAPH or PHOTOZOOM respectively.
	 */
	public void showPicturePicker(Context context, boolean isCrop) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("图片来源");
		builder.setNegativeButton("取消", null);
		builder.setItems(new String[] { "手机拍照", "上传手机中的图片" },
				new DialogInterface.OnClickListener() {
					int REQUEST_CODE;

					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							Intent intent = new Intent(
									MediaStore.ACTION_IMAGE_CAPTURE);
							// With EXTRA_OUTPUT set, the camera writes the image to this file
							// instead of returning it in the result intent, so onActivityResult
							// reads the same path back.
							intent.putExtra(
									MediaStore.EXTRA_OUTPUT,
									Uri.fromFile(new File(Environment
											.getExternalStorageDirectory(),
											"temp.jpg")));
							startActivityForResult(intent, PHOTOHRAPH);

							break;
						case 1:
							Intent chooseintent = new Intent(
									Intent.ACTION_GET_CONTENT, null);
							chooseintent.setDataAndType(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									"image/*");
							startActivityForResult(chooseintent, PHOTOZOOM);
							break;

						}
					}
				});

		builder.create().show();
	}

	/**
	 * Starts the system crop screen at a 1:1 aspect ratio and 200x200 output; return-data true
	 * makes the cropped Bitmap come back in the result extras under "data".
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an explicit cancel is ignored; any other result code is handled.
		if (resultCode != RESULT_CANCELED) {
			// The camera result is handled before the data null check, because a camera given
			// EXTRA_OUTPUT may return no data intent at all.
			if (requestCode == PHOTOHRAPH) {
				// 设置文件保存路径这里放在跟目录下
				File picture = new File(Environment
						.getExternalStorageDirectory() + "/temp.jpg");
				startPhotoZoom(Uri.fromFile(picture));
			}
			if (data != null) {

				if (requestCode == PHOTOZOOM) {
					startPhotoZoom(data.getData());
				}

				if (requestCode == PHOTORESOULT) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// This is the Bitmap the crop screen returned because return-data was
						// requested.
						Bitmap photo = extras.getParcelable("data");
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);

						// ImageTools writes the bitmap to the external storage root under a name
						// taken from the current milliseconds, so each crop gets a new file, and
						// the returned File is what gets uploaded.
						upload(ImageTools
								.savePhotoToSDCard(
										photo,
										Environment
												.getExternalStorageDirectory()
												.getAbsolutePath(),
										String.valueOf(System
												.currentTimeMillis())),
								"image.jpg");
						// The new avatar is shown at once, before the upload finishes.
						ChangUserMsgActivity_ImageView_userPhoto
								.setImageBitmap(photo);
					}
				}
				super.onActivityResult(requestCode, resultCode, data);

			}
		}
	}

	// 上传头像文件并更新用户的头像
	private void upload(File filePath,String fileName) {
		// The progress dialog stays up until one of the three upload or update callbacks dismisses
		// it.
		showProgressMessageDialog(this, "正在更新您的头像，请稍候",false);
		final BmobFile bmobFile = new BmobFile(filePath);
		bmobFile.uploadblock(ChangUserMsgActivity.this, new UploadFileListener() {
			public void onSuccess() {
				// The file's server URL is read after the upload and stored on the BmobFile, so
				// that the user record saved next refers to the uploaded copy.
				String URL = bmobFile.getFileUrl(ChangUserMsgActivity.this);
				// 注意，一定要设置新文件上传成功后返回服务器的URL。
				bmobFile.setUrl(URL);
				liPinUser.setAvatar(bmobFile);
				liPinUser.update(ChangUserMsgActivity.this,
						new UpdateListener() {
							@Override
							public void onSuccess() {
								showToastMessage("修改头像成功");
								// The cached URL is what queryinit loads the avatar from the next
								// time this screen opens.
								SPUtil.saveUserAvatarUrl(ChangUserMsgActivity.this, URL);
								dismissProgressMessageDialog();
							}

							@Override
							public void onFailure(int arg0, String arg1) {
								dismissProgressMessageDialog();
							}
						});
			}

			// Upload progress is not shown; only the spinner appears.
			public void onProgress(Integer value) {}

			@Override
			public void onFailure(int code, String msg) {
				dismissProgressMessageDialog();
			}

		});
	}

	
	private void queryinit() {

		// The image is always loaded from the URL cached by SPUtil; the server-side avatar only
		// affects which branch runs.
		if (liPinUser.getAvatar() == null && SPUtil.getUserAvatarUrl(this).equals("")) {
			LoadImageUtils.displayImage("",
					ChangUserMsgActivity_ImageView_userPhoto);
		} else {
			LoadImageUtils.displayImage(SPUtil.getUserAvatarUrl(this),
					ChangUserMsgActivity_ImageView_userPhoto);
		}
		// A missing birthday makes getDate throw, and so does a string DateUtil cannot parse;
		// either way the exception is caught and the label keeps its layout text, while the null
		// check below shows the "not set" marker.
		try {
			ChangUserMsgActivity_TextView_birthday.setText(DateUtil.ymd2String(DateUtil.string2Date(liPinUser.getBirthday().getDate())));
		} catch (Exception e) {
			e.printStackTrace();
		}
		ChangUserMsgActivity_TextView_username.setText(liPinUser.getNickname());
		ChangUserMsgActivity_ImageView_sex.setText(liPinUser.getGender());
		// 昵称、性别、生日为空时显示“未设置”
		if (liPinUser.getNickname() == null || liPinUser.getNickname().equals("")){
			ChangUserMsgActivity_TextView_username_nosetting.setVisibility(View.VISIBLE);  //设置为未设置
		}
		if (liPinUser.getGender() == null || liPinUser.getGender().equals("")){ 
			ChangUserMsgActivity_TextView_sex_nosetting.setVisibility(View.VISIBLE);  
		}
		if (liPinUser.getBirthday() == null){ 
			ChangUserMsgActivity_TextView_birthday_nosetting.setVisibility(View.VISIBLE);  
		}
	}

	// 修改性别
	private void getsex() {
		// The index chosen in the dialog is both the displayed label and the value saved, so the
		// array order must match the preselection logic below.
		final String[] mItems = { "男", "女" };
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ChangUserMsgActivity.this);
		// 设置标题
		builder.setTitle("您是");
		// A null gender or "男" preselects 0, and any other non-null value, including an empty
		// string, preselects 1; for example "女" gives 1.
		int selectPosition = 0;
		if (liPinUser.getGender() != null) {
			if (liPinUser.getGender().equals("男")) {
				selectPosition = 0;
			} else {
				selectPosition = 1;
			}
		}
		// 添加列表
		builder.setSingleChoiceItems(mItems, selectPosition,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// The label updates and the dialog closes before the server save; on
						// failure nothing is shown and the label keeps the new value.
						ChangUserMsgActivity_ImageView_sex
								.setText(mItems[whichButton].toString());
						ChangUserMsgActivity_TextView_sex_nosetting.setVisibility(View.GONE); //性别非空，则取消“未设置”图标
						dialog.dismiss();
						liPinUser.setGender(mItems[whichButton].toString());
						liPinUser.update(ChangUserMsgActivity.this,
								new UpdateListener() {
									public void onSuccess() {
										showToastMessage("修改性别成功");
									}

									@Override
									public void onFailure(int arg0, String arg1) {

									}
								});
					}
				});
		builder.create().show();

	}

	/**
	 * Umeng session tracking needs onPause and onResume to be called in pairs for each activity.
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
