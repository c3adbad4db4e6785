/*
 * Settings screen with four rows: message alert mode, user agreement, update check and image cache
 * clearing. The alert mode is saved with SPUtil and read back in onCreate to set the row's label.
 * The update row uses the Umeng update agent: a listener is registered first, then update starts
 * the check, and the listener picks the response by status code. Cache clearing goes through the
 * ImageLoader singleton and confirms with a toast.
 */
package com.fenvino.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.util.SPUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class SettingActivity extends FenviNoActivity {

	private RelativeLayout banbenSetting;
	private RelativeLayout imgSetting;
	private RelativeLayout msgSetting;
	private TextView msgSetting_TextView;

	private RelativeLayout usebookSetting;
	/**
	 * Holds the latest update response, so the mobile-data dialog's button, which runs later, can
	 * still open the update dialog with it.
	 */
	private UpdateResponse updateInfoTemp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settingactitivy_layout);
		initTitleView(true);
	 
		
		imgSetting = (RelativeLayout) findViewById(R.id.imgSetting);
		usebookSetting = (RelativeLayout) findViewById(R.id.usebookSetting);
		msgSetting = (RelativeLayout) findViewById(R.id.msgSetting);
		msgSetting_TextView = (TextView) findViewById(R.id.msgSetting_TextView);
		// The label changes only when the saved mode is sound; otherwise the layout's default text
		// stays.
		if (SPUtil.getShowMethod(SettingActivity.this) == FenviNoConstants.messageShowSound) {
			msgSetting_TextView.setText("提示音");
		}
		// 消息提醒方式
		msgSetting.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The first listener saves the sound mode and sets its label, and the second saves
				// the vibrate mode; each one dismisses the dialog before saving.
				showPositiveNegativeDialog(SettingActivity.this,
						"请选择消息提醒方式", "震动", "音乐提示", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								SPUtil.saveShowMethod(SettingActivity.this,
										FenviNoConstants.messageShowSound);
								msgSetting_TextView.setText("提示音");
							}
						}, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								SPUtil.saveShowMethod(SettingActivity.this,
										FenviNoConstants.messageShowVibrate);
								msgSetting_TextView.setText("震动");
							}
						});
			}

		});
		
		// 用户协议
		usebookSetting.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intentTerms = new Intent(SettingActivity.this,
						SimpleInfoActivity.class);
				intentTerms.putExtra("simple_title", "用户协议");
				intentTerms.putExtra("simple_content2",
						getString(R.string.protocal));
				startActivity(intentTerms);
			}
		});

		// 版本检测
		banbenSetting = (RelativeLayout) findViewById(R.id.banbenSetting);
		banbenSetting.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Auto popup is turned off so the listener below decides what the user sees. The
				// listener is set before update is called at the end, so it is in place when the
				// result comes back.
				UmengUpdateAgent
						.forceUpdate(SettingActivity.this);
				UmengUpdateAgent.setUpdateAutoPopup(false);
				UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {

					@Override
					public void onUpdateReturned(int updateStatus,
							UpdateResponse updateInfo) {
						updateInfoTemp = updateInfo;
						// Status codes 0 to 3 are handled as the case comments say; any other
						// value does nothing.
						switch (updateStatus) {
						case 0: // has update
							UmengUpdateAgent.showUpdateDialog(
									SettingActivity.this, updateInfo);
							break;
						case 1: // has no update
							Toast.makeText(SettingActivity.this, "没有更新",
									Toast.LENGTH_SHORT).show();
							break;
						case 2: // none wifi
							// When not on Wi-Fi, the user is asked before downloading; the confirm
							// button opens the update dialog with the stored response, and the
							// other button just closes the prompt.
							AlertDialog.Builder builder = new AlertDialog.Builder(
									SettingActivity.this);
							builder.setMessage("您好，您现在不在Wifi环境下，是否仍然使用3G网络流量下载礼品帮?");
							builder.setTitle("友情提示");
							builder.setPositiveButton("仍然下载",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											UmengUpdateAgent
													.showUpdateDialog(
															SettingActivity.this,
															updateInfoTemp);
											UmengUpdateAgent
													.setDialogListener(new UmengDialogButtonListener() {
														@Override
														public void onClick(
																int status) {
														}
													});

										}
									});
							builder.setNegativeButton("我再看看",
									new android.content.DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});

							builder.create().show();
							break;
						case 3: // time out
							Toast.makeText(SettingActivity.this, "网络超时", Toast.LENGTH_SHORT)
									.show();
							break;
						}
					}
				});
				UmengUpdateAgent.update(SettingActivity.this);
			}

		});

		// 清除图片
		imgSetting.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showPositiveNegativeDialog(SettingActivity.this,
						"确认清除缓存吗?\n清除后部分图片将重新加载", "随便看看", "确认清除",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Clears the disk and the memory cache of the loader, so images
								// load again the next time they are shown.
								ImageLoader.getInstance().clearDiskCache();
								ImageLoader.getInstance().clearMemoryCache();
								ImageLoader.getInstance().clearDiscCache();
								dialog.dismiss();
								showToastMessage("清除缓存成功");
							}
						});

			}

		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each Umeng session call in onResume is paired with the one in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
