/*
 * Shows the gift behind the crowdfunding in FenviNoConstants.currentDaXieZhongChou along with its
 * participants, and sends each participant a thank-you note. onCreate wires the views, then fills
 * in the gift details through extractData and loads the participants through initSupportUser.
 * Submitting stores the note on the crowdfunding and then queries its ZhongChouCanYu records. It
 * saves one XiaoXi message per participant and pushes a notification to each participant who has
 * an installation id. It ends with RESULT_OK, a DeleteZhongBang event and finish.
 */
package com.fenvino.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.BmobPushManager;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.fenvino.adapter.SupportUserAdapter;
import com.fenvino.app.FenviNoActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.LiPinUser;
import com.fenvino.bean.PingLun;
import com.fenvino.bean.XiaoXi;
import com.fenvino.bean.ZhongChouCanYu;
import com.fenvino.event.DeleteZhongBang;
import com.fenvino.model.LiPin;
import com.fenvino.widget.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for sending a thank-you note to every participant of the crowdfunding in
 * FenviNoConstants.currentDaXieZhongChou.
 */
public class ZhongChouDaXieActivity extends FenviNoActivity {

	private static final int TAKE_PICTURE = 0;
	private static final int CHOOSE_PICTURE = 1;
	private static final int CROP = 2;
	private static final int CROP_PICTURE = 3;
	private static final int SCALE = 5;
	PingLun pingLun;

	private ImageView ZhongChouDaXieActivity_imageview_icon;
	private ImageView ZhongChouDaXieActivity_imageView_ziying;
	private TextView ZhongChouDaXieActivity_textview_title;
	private TextView ZhongChouDaXieActivity_textview_price;
	private TextView ZhongChouDaXieActivity_textview_collectNumber;
	private ListViewForScrollView zhongChouDetail_GridView_supportUser;
	private SupportUserAdapter supportUserAdapter;
	/**
	 * Backing list shared with supportUserAdapter, which is built around this same instance; only
	 * initSupportUser adds to it.
	 */
	private ArrayList<ZhongChouCanYu> zhongChouCanYuList = new ArrayList<ZhongChouCanYu>();
	private EditText ZhongChouDaXieActivity_EditText_commentText;
	private Button ZhongChouDaXieActivity_Button_commit;

	private LiPin liPin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.zhongchoudaxie_activity_layout);
		initTitleView(true);

		ZhongChouDaXieActivity_imageview_icon = (ImageView) findViewById(R.id.ZhongChouDaXieActivity_imageview_icon);
		ZhongChouDaXieActivity_imageView_ziying = (ImageView) findViewById(R.id.ZhongChouDaXieActivity_imageView_ziying);
		ZhongChouDaXieActivity_textview_title = (TextView) findViewById(R.id.ZhongChouDaXieActivity_textview_title);
		ZhongChouDaXieActivity_textview_price = (TextView) findViewById(R.id.ZhongChouDaXieActivity_textview_price);
		ZhongChouDaXieActivity_textview_collectNumber = (TextView) findViewById(R.id.ZhongChouDaXieActivity_textview_collectNumber);
		supportUserAdapter = new SupportUserAdapter(ZhongChouDaXieActivity.this, zhongChouCanYuList);
		zhongChouDetail_GridView_supportUser = (ListViewForScrollView) findViewById(R.id.zhongChouDetail_GridView_supportUser);
		zhongChouDetail_GridView_supportUser.setAdapter(supportUserAdapter);
		ZhongChouDaXieActivity_EditText_commentText = (EditText) findViewById(R.id.ZhongChouDaXieActivity_EditText_commentText);
		ZhongChouDaXieActivity_Button_commit = (Button) findViewById(R.id.ZhongChouDaXieActivity_Button_commit);

		ZhongChouDaXieActivity_Button_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Empty notes are rejected first, then notes shorter than 10 characters, so a note
				// of exactly 10 characters is accepted.
				if (ZhongChouDaXieActivity_EditText_commentText.getText().toString().equals("")) {

					showToastMessage("请填写答谢内容");
				} else {
					if (ZhongChouDaXieActivity_EditText_commentText.getText().toString().length() < 10) {
						showToastMessage("答谢内容不足10字，无法答谢");
					} else {
						showProgressMessageDialog(ZhongChouDaXieActivity.this, "正在提交您的众帮答谢", true);
						// The note is written to the crowdfunding first, and participants are
						// fetched only inside the update's onSuccess, so no messages go out for a
						// note that failed to save.
						FenviNoConstants.currentDaXieZhongChou.put("zhongChouDaXie",
								ZhongChouDaXieActivity_EditText_commentText.getText().toString());
						FenviNoConstants.currentDaXieZhongChou.update(ZhongChouDaXieActivity.this, new UpdateListener() {

							@Override
							public void onSuccess() {
								// Repeats the initSupportUser query; include fills the
								// ZhongChouUser pointer so getZhongChouUser returns a user with
								// its object id and installation id.
								BmobQuery<ZhongChouCanYu> bmobQuery = new BmobQuery<ZhongChouCanYu>();
								bmobQuery.addWhereEqualTo("zhongChou", FenviNoConstants.currentDaXieZhongChou);
								bmobQuery.include("ZhongChouUser");
								bmobQuery.findObjects(ZhongChouDaXieActivity.this, new FindListener<ZhongChouCanYu>() {

									@Override
									public void onSuccess(List<ZhongChouCanYu> arg0) {
										for (ZhongChouCanYu data : arg0) {
											LiPinUser user = data.getZhongChouUser();
											BmobPushManager bmobPush = new BmobPushManager<BmobInstallation>(ZhongChouDaXieActivity.this);
											XiaoXi xiaoXi = new XiaoXi();
											xiaoXi.setXinXiUserObjectId(user.getObjectId());
											// The title is the sender's nickname (empty when it is
											// null), then a label, then the note text.
											xiaoXi.setXiaoXiBiaoTi((BmobUser.getCurrentUser(ZhongChouDaXieActivity.this,
													LiPinUser.class).getNickname() == null ? "" : BmobUser
													.getCurrentUser(ZhongChouDaXieActivity.this, LiPinUser.class).getNickname())
													+ "众帮答谢：" + ZhongChouDaXieActivity_EditText_commentText.getText().toString());
											// The crowdfunding's object id becomes the message
											// parameter and is also appended after a comma in the
											// push text.
											xiaoXi.setXiaoXiCanShu(FenviNoConstants.currentDaXieZhongChou.getObjectId());
											xiaoXi.setXiaoXiIsRead(false);
											xiaoXi.setXiaoXiLeiBie("众帮答谢");
											// The message is saved without a listener, so a failed
											// save is not reported and does not stop the loop.
											xiaoXi.save(ZhongChouDaXieActivity.this);
											// Participants without an installation id still get
											// the stored message but no push.
											if (user.getInstallationId() != null) {
												BmobQuery<BmobInstallation> query = BmobInstallation.getQuery();
												query.addWhereEqualTo("installationId", user.getInstallationId());
												// Each participant gets a query that matches only
												// their installationId, so each push targets that
												// one device.
												bmobPush.setQuery(query);
												bmobPush.pushMessage("众帮答谢," + FenviNoConstants.currentDaXieZhongChou.getObjectId());
												dismissProgressMessageDialog();
											}
										}
										// Runs after the loop has started every save and push,
										// without waiting for them; an empty participant list also
										// ends here as a success.
										showToastMessage("发送众帮答谢成功");
										setResult(RESULT_OK);
										EventBus.getDefault().post(new DeleteZhongBang());
										finish();
									}

									@Override
									public void onError(int arg0, String arg1) {
										dismissProgressMessageDialog();
										showToastMessage("发送众帮答谢失败");
									}
								});
							}

							@Override
							public void onFailure(int arg0, String arg1) {
								dismissProgressMessageDialog();
								showToastMessage("发送众帮答谢失败");
							}
						});

					}
				}
			}
		});
		extractData();
		initSupportUser();
	}

	private void initSupportUser() {
		BmobQuery<ZhongChouCanYu> bmobQuery = new BmobQuery<ZhongChouCanYu>();
		bmobQuery.addWhereEqualTo("zhongChou", FenviNoConstants.currentDaXieZhongChou);
		bmobQuery.include("ZhongChouUser");
		bmobQuery.findObjects(ZhongChouDaXieActivity.this, new FindListener<ZhongChouCanYu>() {
			@Override
			public void onSuccess(List<ZhongChouCanYu> arg0) {
				// Results are appended rather than replacing the list; onError leaves the list
				// unchanged and shows nothing.
				for (ZhongChouCanYu data : arg0) {
					zhongChouCanYuList.add(data);
				}
				supportUserAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(int arg0, String arg1) {
			}

		});
	}

	private void extractData() {
		Intent intent = getIntent();
		if (intent != null) {
			// The gift is reached through the crowdfunding's chosen style; the intent is only
			// checked for null, and its extras are never read.
			liPin = FenviNoConstants.currentDaXieZhongChou.getZhongChouLiPinKuanShi().getLiPin();
			if (liPin.getLiPinTuPian() != null) {
				String picUrl = liPin.getLiPinTuPian().getFileUrl(ZhongChouDaXieActivity.this);
				LoadImageUtils.displayImage(picUrl, ZhongChouDaXieActivity_imageview_icon);
			} else {
				ZhongChouDaXieActivity_imageview_icon.setImageResource(R.drawable.defaultbanner);
			}
			// Gifts that are not self-operated hide the mark with INVISIBLE, which keeps its space
			// in the layout.
			if (liPin.getLiPinLaiYuan().equals("自营")) {
				ZhongChouDaXieActivity_imageView_ziying.setImageResource(R.drawable.mark_zy);
			} else {
				ZhongChouDaXieActivity_imageView_ziying.setVisibility(View.INVISIBLE);
			}
			ZhongChouDaXieActivity_textview_title.setText(liPin.getLiPinTitle());
			ZhongChouDaXieActivity_textview_price.setText("￥" + liPin.getLiPinShouJia());
			// Any exception here, such as a null collect count, shows "0" instead.
			try {
				ZhongChouDaXieActivity_textview_collectNumber.setText(liPin.getLiPinShouCangTime().toString());
			} catch (Exception e) {
				ZhongChouDaXieActivity_textview_collectNumber.setText("0");
			}

		}
		// liPin stays null only when getIntent returned null, and in that case the screen fails
		// with this exception.
		if (liPin == null) {
			throw new IllegalStateException("linpin can not be null");
		}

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
