/*
 * Shows a list of ZhongChou records as rows, each with title, originator, raised and target
 * amounts, a completion percentage, dates, a gift image and a set of action buttons. Which buttons
 * and badges appear is decided in getView from the record's status string and from whether the
 * raised amount has reached the target. Button clicks either open another activity or change the
 * record's status and push it to the Bmob backend. Some activities get their record through an
 * Intent extra, others through static fields on FenviNoConstants. Rows are reused through a
 * ViewHolder kept in each view's tag, and dateSetListener changes the end time of the item whose
 * position is stored in the date picker's tag.
 */
package com.fenvino.adapter;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.listener.UpdateListener;

import com.fenvino.activity.ZhongChouSuccessActivity;
import com.fenvino.activity.LoadImageUtils;
import com.fenvino.activity.MineZhongChouActivity;
import com.fenvino.activity.R;
import com.fenvino.activity.SupportFriendZhongChouActivity;
import com.fenvino.activity.TrackZhongChouWuLiuActivity;
import com.fenvino.activity.ZhongChouDaXieActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.ZhongChou;
import com.fenvino.event.DeleteZhongBang;
import com.fenvino.util.DateUtil;
import com.fenvino.util.Utils;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class MineZhongChouOrderAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Held by reference, not copied: getCount and getItem read the caller's list live, so changes
	 * the caller makes show up after notifyDataSetChanged.
	 */
	private ArrayList<ZhongChou> zhongChouLists;
	private Context mContext;
	/**
	 * When true, the daxie button is hidden on every row, overriding the visibility chosen earlier
	 * in getView.
	 */
	private Boolean isCanYu = false;

	public MineZhongChouOrderAdapter(Context context,
			ArrayList<ZhongChou> zhongChouLists, Boolean isCanYu) {
		this.mContext = context;
		this.zhongChouLists = zhongChouLists;
		this.inflater = LayoutInflater.from(context);
		this.isCanYu = isCanYu;
	}

	@Override
	public int getCount() {
		return zhongChouLists.size();
	}

	@Override
	public ZhongChou getItem(int position) {
		return zhongChouLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so an id names a slot rather than a record and shifts when the
		// list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// View lookups run only when a new row is inflated; a recycled row takes its cached views
		// from the tag set below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.minezhongchou_item, null);
			viewHolder = new ViewHolder();

			viewHolder.MineZhongChouAdapter_TextView_daxie = (TextView) convertView
					.findViewById(R.id.MineZhongChouAdapter_TextView_daxie);
			viewHolder.ZhongChouAdapter_RelativeLayout_Operation = (RelativeLayout) convertView
					.findViewById(R.id.ZhongChouAdapter_RelativeLayout_Operation);
			viewHolder.MineZhongChouAdapter_TextView_paybyself = (TextView) convertView
					.findViewById(R.id.MineZhongChouAdapter_TextView_paybyself);
			viewHolder.MineZhongChouAdapter_TextView_paybyother = (TextView) convertView
					.findViewById(R.id.MineZhongChouAdapter_TextView_paybyother);
			viewHolder.MineZhongChouAdapter_TextView_Cancel = (TextView) convertView
					.findViewById(R.id.MineZhongChouAdapter_TextView_Cancel);

			viewHolder.MineZhongChouAdapter_TextView_endtime = (TextView) convertView
					.findViewById(R.id.MineZhongChouAdapter_TextView_endtime);

			viewHolder.MineZhongChouAdapter_ImageView_delete = (ImageView) convertView
					.findViewById(R.id.MineZhongChouAdapter_ImageView_delete);
			viewHolder.MineZhongChouAdapter_TextView_percentPb = (ProgressBar) convertView
					.findViewById(R.id.MineZhongChouAdapter_TextView_percentPb);
			viewHolder.MineZhongChouAdapter_TextView_title = (TextView) convertView
					.findViewById(R.id.MineZhongChouAdapter_TextView_title);
			viewHolder.MineZhongChouAdapter_TextView_originator = (TextView) convertView
					.findViewById(R.id.MineZhongChouAdapter_TextView_originator);
			viewHolder.MineZhongChouAdapter_TextView_hasAmount = (TextView) convertView
					.findViewById(R.id.MineZhongChouAdapter_TextView_hasAmount);

			viewHolder.MineZhongChouAdapter_TextView_percentText = (TextView) convertView
					.findViewById(R.id.MineZhongChouAdapter_TextView_percentStr);
			
			viewHolder.MineZhongChouAdapter_TextView_targetAmount = (TextView) convertView
					.findViewById(R.id.MineZhongChouAdapter_TextView_targetAmount);

			viewHolder.MineZhongChouAdapter_TextView_time = (TextView) convertView
					.findViewById(R.id.MineZhongChouAdapter_TextView_time);
			viewHolder.MineZhongChouAdapter_ImageView_img01 = (ImageView) convertView
					.findViewById(R.id.MineZhongChouAdapter_ImageView_img01);

			viewHolder.MineZhongChouAdapter_TextView_wuliu = (TextView) convertView
					.findViewById(R.id.MineZhongChouAdapter_TextView_wuliu);

			viewHolder.MineZhongChouAdapter_ImageView_yiguoqi = (ImageView) convertView
					.findViewById(R.id.MineZhongChouAdapter_ImageView_yiguoqi);
			viewHolder.MineZhongChouAdapter_ImageView_JinXingZhong = (ImageView) convertView
					.findViewById(R.id.MineZhongChouAdapter_ImageView_JinXingZhong);
			viewHolder.MineZhongChouAdapter_TextView_delete = (TextView) convertView
					.findViewById(R.id.MineZhongChouAdapter_TextView_delete);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Every listener below is reattached on each bind and captures this record, so a recycled
		// row never acts on the item it showed before.
		final ZhongChou zhongChou = getItem(position);
		viewHolder.MineZhongChouAdapter_TextView_wuliu
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent resultIntent = new Intent(mContext,
								TrackZhongChouWuLiuActivity.class);
						resultIntent
								.putExtra(
										TrackZhongChouWuLiuActivity.KEYCODE_ZHONGCHOUGONGSI,
										zhongChou.getWuLiuGongSi());
						resultIntent.putExtra(
								TrackZhongChouWuLiuActivity.KEYCODE_ZHONGCHOUDANHAO,
								zhongChou.getWuLiuDanHao());
						mContext.startActivity(resultIntent);
					}
				});
		// Logistics link is shown only when both company and tracking number are non-null and
		// non-empty, e.g. a set company with an empty number gives GONE.
		if (zhongChou.getWuLiuGongSi() != null
				&& !zhongChou.getWuLiuGongSi().equals("")
				&& zhongChou.getWuLiuDanHao() != null
				&& !zhongChou.getWuLiuDanHao().equals("")) {
			viewHolder.MineZhongChouAdapter_TextView_wuliu
					.setVisibility(View.VISIBLE);
		} else {
			viewHolder.MineZhongChouAdapter_TextView_wuliu
					.setVisibility(View.GONE);
		}

		// Amounts are boxed numbers unboxed for this comparison. Once the target is reached, the
		// label depends on the daxie field: empty gives an orange button labelled "众帮答谢", filled
		// gives a white one labelled "已答谢帮友". The daxie click handler later reads this label back
		// to choose its action.
		if (zhongChou.getZhongChouYiChouJinE() >= zhongChou
				.getZhongChouMuBiaoJinE()) {
			if (zhongChou.getZhongChouDaXie() == null
					|| zhongChou.getZhongChouDaXie().equals("")) {

				viewHolder.MineZhongChouAdapter_TextView_daxie
						.setBackgroundColor(mContext.getResources().getColor(
								R.color.guidance_orange));
				viewHolder.MineZhongChouAdapter_TextView_daxie
						.setVisibility(View.VISIBLE);
				viewHolder.MineZhongChouAdapter_TextView_daxie.setText("众帮答谢");

			} else {
				viewHolder.MineZhongChouAdapter_TextView_daxie
						.setBackgroundColor(mContext.getResources().getColor(
								R.color.white));
				viewHolder.MineZhongChouAdapter_TextView_daxie
						.setVisibility(View.VISIBLE);
				viewHolder.MineZhongChouAdapter_TextView_daxie.setText("已答谢帮友");
			}
		} else {
			viewHolder.MineZhongChouAdapter_TextView_daxie
					.setVisibility(View.GONE);
		}

		viewHolder.MineZhongChouAdapter_TextView_paybyself
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								SupportFriendZhongChouActivity.class);
						// SupportFriendZhongChouActivity gets the record through this static field
						// rather than an extra, so it must be assigned before startActivity.
						FenviNoConstants.currentSupportZhongChou = zhongChou;
						mContext.startActivity(intent);
					}
				});

		viewHolder.MineZhongChouAdapter_TextView_paybyother
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the password and object id are passed; the target activity gets no
						// other part of the record.
						Intent intent = new Intent(mContext,
								ZhongChouSuccessActivity.class);
						intent.putExtra(
								ZhongChouSuccessActivity.KEYCODE_PASSWORD,
								zhongChou.getZhongChouPassword());
						intent.putExtra(
								ZhongChouSuccessActivity.KEYCODE_OBJECTID,
								zhongChou.getObjectId());
						mContext.startActivity(intent);
					}
				});

		viewHolder.MineZhongChouAdapter_TextView_delete
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The status is set to "已删除" on the local object before the server
						// answers. On success a toast is shown and a DeleteZhongBang event is
						// posted on the default EventBus for whoever subscribes; this adapter
						// itself does not rebind here.
						Utils.showConfirmDialog(
								"是否确定删除众帮，删除后众帮将不可见；\n心意已决，请点确定！\n",
								mContext, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										zhongChou.setZhongChouStatus("已删除");
										zhongChou
												.update(mContext,
														new UpdateListener() {
															@Override
															public void onSuccess() {
																Toast.makeText(
																		mContext,
																		"删除众帮成功",
																		Toast.LENGTH_LONG)
																		.show();
																EventBus.getDefault()
																		.post(new DeleteZhongBang());
															}

															@Override
															public void onFailure(
																	int code,
																	String msg) {
															}
														});
									}
								});
					}
				});

		viewHolder.MineZhongChouAdapter_TextView_Cancel
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Same confirm-then-update flow with status "已取消". On success
						// notifyDataSetChanged rebinds the row, and the status rules below then
						// hide the pay and cancel buttons and show delete.
						Utils.showConfirmDialog(
								"是否确定取消众帮；\n心意已决，请点确定！\n",
								mContext, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
										zhongChou.setZhongChouStatus("已取消");
										zhongChou
												.update(mContext,
														new UpdateListener() {
															@Override
															public void onSuccess() {
																MineZhongChouOrderAdapter.this
																		.notifyDataSetChanged();
																Toast.makeText(
																		mContext,
																		"取消众帮成功",
																		Toast.LENGTH_LONG)
																		.show();
															}

															@Override
															public void onFailure(
																	int code,
																	String msg) {
															}
														});
									}
								});
					}
				});

		// Must stay after the daxie visibility logic above, since it overrides that choice.
		if (isCanYu) {
			viewHolder.MineZhongChouAdapter_TextView_daxie
					.setVisibility(View.GONE);
		}
		// The server date string is parsed and reformatted to year-month-day. On ParseException
		// the text is not set during this bind, so a recycled row keeps whatever it showed before.
		try {
			viewHolder.MineZhongChouAdapter_TextView_endtime.setText("截止时间:"
					+ DateUtil.ymd2String(DateUtil.string2Date(zhongChou
							.getZhongChouEndTime().getDate())));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		viewHolder.MineZhongChouAdapter_TextView_time.setText(zhongChou
				.getCreatedAt());

		viewHolder.MineZhongChouAdapter_TextView_daxie
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Re-reads the item at click time instead of using the captured one. It
						// acts only when the target is reached and the record has not been
						// extended (getZhongChouYanChi false), and the button's current label
						// selects the branch.
						ZhongChou zhongChou = getItem(position);
						if (zhongChou.getZhongChouYiChouJinE() >= zhongChou
								.getZhongChouMuBiaoJinE()
								&& !zhongChou.getZhongChouYanChi()) {

							String currentStatus = ((TextView) v).getText()
									.toString();
							if (currentStatus.equals("众帮答谢")) {
								// ZhongChouDaXieActivity reads the record from this static field.
								// The cast below requires the adapter's context to be a
								// MineZhongChouActivity, which receives the result under
								// REQUESTCODE_ZHONGCHOUDAXIE.
								FenviNoConstants.currentDaXieZhongChou = zhongChou;
								Intent intent = new Intent(mContext,
										ZhongChouDaXieActivity.class);

								((MineZhongChouActivity) mContext)
										.startActivityForResult(
												intent,
												MineZhongChouActivity.REQUESTCODE_ZHONGCHOUDAXIE);
							}

							if (currentStatus.equals("查看物流")) {
								Intent intent = new Intent(mContext,
										TrackZhongChouWuLiuActivity.class);
								intent.putExtra(
										TrackZhongChouWuLiuActivity.KEYCODE_ZHONGCHOUGONGSI,
										getItem(position).getWuLiuGongSi());
								intent.putExtra(
										TrackZhongChouWuLiuActivity.KEYCODE_ZHONGCHOUDANHAO,
										getItem(position).getWuLiuDanHao());
								mContext.startActivity(intent);
							}
						}
					}
				});

		// If the gift has a picture file, its URL is loaded through LoadImageUtils; otherwise the
		// default banner is set, so a recycled row never keeps the previous item's image.
		if (zhongChou.getZhongChouLiPinKuanShi().getLiPin().getLiPinTuPian() != null) {
			String picUrl = zhongChou.getZhongChouLiPinKuanShi().getLiPin()
					.getLiPinTuPian().getFileUrl(mContext);
			LoadImageUtils.displayImage(picUrl,
					viewHolder.MineZhongChouAdapter_ImageView_img01);
		} else {
			viewHolder.MineZhongChouAdapter_ImageView_img01
					.setImageResource(R.drawable.defaultbanner);
		}

		viewHolder.MineZhongChouAdapter_TextView_title.setText(zhongChou
				.getZhongChouTitle());

		// Shows the nickname, or, when it is null, "礼品帮用户" followed by the originator's mobile
		// number.
		viewHolder.MineZhongChouAdapter_TextView_originator
				.setText("发起人："
						+ (zhongChou.getZhongChouFaQiRen().getNickname() == null ? "礼品帮用户"
								+ zhongChou.getZhongChouFaQiRen()
										.getMobilePhoneNumber() : zhongChou
								.getZhongChouFaQiRen().getNickname()));

		viewHolder.MineZhongChouAdapter_TextView_targetAmount.setText(":"
				+ zhongChou.getZhongChouMuBiaoJinE().toString());
		viewHolder.MineZhongChouAdapter_TextView_hasAmount
				.setText(":" + zhongChou.getZhongChouYiChouJinE().toString());
		// Percentage is 100 × raised / target, rounded by DecimalFormat("0") (half-even) and
		// parsed back to int. For example 150 / 200 gives 75, 33 / 200 gives 16.5 which becomes
		// 16, and 250 / 200 shows 125%.
		viewHolder.MineZhongChouAdapter_TextView_percentText
				.setText("达成率"
						+ Integer
								.parseInt(new DecimalFormat("0")
										.format(100.0
												* zhongChou
														.getZhongChouYiChouJinE()
														.doubleValue()
												/ zhongChou
														.getZhongChouMuBiaoJinE()
														.doubleValue()))
						+ "%");

		// Same rounded value as the label; ProgressBar clamps it to its max, so an over-target
		// item shows a full bar while the text can exceed 100%.
		viewHolder.MineZhongChouAdapter_TextView_percentPb
				.setProgress(Integer
						.parseInt(new DecimalFormat("0")
								.format(100.0
										* zhongChou.getZhongChouYiChouJinE()
												.doubleValue()
										/ zhongChou.getZhongChouMuBiaoJinE()
												.doubleValue())));

		// First pass of button visibility, driven by status. Cancelled items show only delete,
		// expired items show none, and any other status shows both pay buttons. The target-reached
		// block further down can then hide all of them again.
		if (zhongChou.getZhongChouStatus().equals("已取消")
				|| zhongChou.getZhongChouStatus().equals("已过期")) {

			viewHolder.MineZhongChouAdapter_TextView_paybyself
					.setVisibility(View.GONE);
			viewHolder.MineZhongChouAdapter_TextView_paybyother
					.setVisibility(View.GONE);
			viewHolder.MineZhongChouAdapter_TextView_Cancel
					.setVisibility(View.GONE);
			viewHolder.MineZhongChouAdapter_TextView_delete
					.setVisibility(View.GONE);
			if (zhongChou.getZhongChouStatus().equals("已取消")) {
				viewHolder.MineZhongChouAdapter_TextView_delete
						.setVisibility(View.VISIBLE);
			}

		} else {
			viewHolder.MineZhongChouAdapter_TextView_paybyself
					.setVisibility(View.VISIBLE);
			viewHolder.MineZhongChouAdapter_TextView_paybyother
					.setVisibility(View.VISIBLE);
			// Cancel is offered only while nothing has been raised: 0.0 shows it, 0.01 hides it.
			if (zhongChou.getZhongChouYiChouJinE().doubleValue() == 0) {
				viewHolder.MineZhongChouAdapter_TextView_Cancel
						.setVisibility(View.VISIBLE);
			} else {
				viewHolder.MineZhongChouAdapter_TextView_Cancel
						.setVisibility(View.GONE);
			}

			viewHolder.MineZhongChouAdapter_TextView_delete
					.setVisibility(View.GONE);

		}

		// Exactly one of the expired and in-progress badges is visible for each row.
		if (zhongChou.getZhongChouStatus().equals("已过期")) {
			viewHolder.MineZhongChouAdapter_ImageView_yiguoqi
					.setVisibility(View.VISIBLE);
			viewHolder.MineZhongChouAdapter_ImageView_JinXingZhong
					.setVisibility(View.GONE);
		} else {
			viewHolder.MineZhongChouAdapter_ImageView_yiguoqi
					.setVisibility(View.GONE);
			viewHolder.MineZhongChouAdapter_ImageView_JinXingZhong
					.setVisibility(View.VISIBLE);
		}
		// Runs last and wins over the status rules: a funded item gets the ended background and
		// loses all four action buttons, including delete on a cancelled item.
		if (zhongChou.getZhongChouYiChouJinE() >= zhongChou
				.getZhongChouMuBiaoJinE()) {
			viewHolder.MineZhongChouAdapter_ImageView_JinXingZhong
					.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.zhongchou_statusend));

			viewHolder.MineZhongChouAdapter_TextView_paybyself
					.setVisibility(View.GONE);
			viewHolder.MineZhongChouAdapter_TextView_paybyother
					.setVisibility(View.GONE);
			viewHolder.MineZhongChouAdapter_TextView_Cancel
					.setVisibility(View.GONE);
			viewHolder.MineZhongChouAdapter_TextView_delete
					.setVisibility(View.GONE);
		} else {
			viewHolder.MineZhongChouAdapter_ImageView_JinXingZhong
					.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.zhongchou_statugoing));
		}

		return convertView;
	}

	/**
	 * Holds the views found once per inflated row. It is stored as the row's tag, and getView
	 * reuses it for recycled rows.
	 */
	class ViewHolder {
		ImageView MineZhongChouAdapter_ImageView_delete;
		RelativeLayout ZhongChouAdapter_RelativeLayout_Operation;
		TextView MineZhongChouAdapter_TextView_wuliu;
		ImageView MineZhongChouAdapter_ImageView_yiguoqi;
		ImageView MineZhongChouAdapter_ImageView_JinXingZhong;
		TextView MineZhongChouAdapter_TextView_paybyself;
		TextView MineZhongChouAdapter_TextView_paybyother;
		TextView MineZhongChouAdapter_TextView_Cancel;
		TextView MineZhongChouAdapter_TextView_daxie;
		TextView MineZhongChouAdapter_TextView_delete;
		ProgressBar MineZhongChouAdapter_TextView_percentPb;
		TextView MineZhongChouAdapter_TextView_title;
		TextView MineZhongChouAdapter_TextView_targetAmount;
		TextView MineZhongChouAdapter_TextView_targetAmount_;
		TextView MineZhongChouAdapter_TextView_percentText;
		TextView MineZhongChouAdapter_TextView_hasAmount;
		TextView MineZhongChouAdapter_TextView_originator;
		TextView MineZhongChouAdapter_TextView_time;
		TextView MineZhongChouAdapter_TextView_endtime;
		ImageView MineZhongChouAdapter_ImageView_img01;
	}

	/**
	 * Expects the picker's tag to hold an Integer list position, and fails with a cast or null
	 * error otherwise. The deprecated Date constructor counts years from 1900 and months from
	 * zero, which matches the picker's monthOfYear. Setting YanChi to true makes the daxie click
	 * handler ignore later clicks on that item. The update is sent without a listener, and
	 * notifyDataSetChanged redraws the new end time from the local object right away.
	 */
	@SuppressWarnings("deprecation")
	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {

			// the picker's tag holds the list position of the item being extended
			int currentPosition = (Integer) view.getTag();
			Date d = new Date(year - 1900, monthOfYear, dayOfMonth);
			zhongChouLists.get(currentPosition).setZhongChouYanChi(true);
			zhongChouLists.get(currentPosition).setZhongChouEndTime(
					new BmobDate(d));
			zhongChouLists.get(currentPosition).update(mContext);
			MineZhongChouOrderAdapter.this.notifyDataSetChanged();
		}

	};
}
