/*
 * Binds a list of crowdfunding records (ZhongChou) to list rows. Each row shows the title, the
 * initiator, the raised and target amounts, the achievement percentage, the end time, a gift image
 * and status icons. getView inflates a row or reuses a recycled one, caches its child views in a
 * ViewHolder kept as the row's tag, and fills them from the item at that position. The single
 * action button does one of two things. For an under-funded record it extends the end time by
 * three days, once, then saves the record and redraws the list; for a funded record it hands the
 * record through a shared static field to a thank-you screen started for result.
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

import cn.bmob.v3.datatype.BmobDate;

import com.fenvino.activity.LoadImageUtils;
import com.fenvino.activity.MineZhongChouActivity;
import com.fenvino.activity.R;
import com.fenvino.activity.ZhongChouDaXieActivity;
import com.fenvino.app.FenviNoConstants;
import com.fenvino.bean.ZhongChou;
import com.fenvino.util.DateUtil;
import com.fenvino.util.Utils;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class MineZhongChouAdapter extends BaseAdapter {

	/*
	 * 全局变量
	 */
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * The caller's list, held by reference; the extension handler edits its elements in place, so
	 * changes are visible to the caller too.
	 */
	private ArrayList<ZhongChou> zhongChouLists;
	/**
	 * When true, the action button is hidden on every row whatever the funding state; set only by
	 * the constructor.
	 */
	private Boolean isCanYu = false;

	/*
	 * 构造函数
	 */
	public MineZhongChouAdapter(Context context, ArrayList<ZhongChou> zhongChouLists,
			Boolean isCanyu) {
		this.mContext = context;
		this.zhongChouLists = zhongChouLists;
		inflater = LayoutInflater.from(context);
		this.isCanYu = isCanyu;
	}

	@Override
	public int getCount() {
		// The count follows the shared list, so notifyDataSetChanged must be called after the list
		// changes.
		return zhongChouLists.size();
	}

	@Override
	public ZhongChou getItem(int position) {
		return zhongChouLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids move when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.minezhongchou_item, null);
			viewHolder = new ViewHolder();

			viewHolder.ZhongChouAdapter_RelativeLayout_Operation = (RelativeLayout) convertView
					.findViewById(R.id.ZhongChouAdapter_RelativeLayout_Operation);
			viewHolder.MineZhongChouAdapter_TextView_paybyself = (TextView) convertView
					.findViewById(R.id.MineZhongChouAdapter_TextView_paybyself);
			viewHolder.MineZhongChouAdapter_TextView_paybyother = (TextView) convertView
					.findViewById(R.id.MineZhongChouAdapter_TextView_paybyother);
			viewHolder.MineZhongChouAdapter_TextView_Cancel = (TextView) convertView
					.findViewById(R.id.MineZhongChouAdapter_TextView_Cancel);
			viewHolder.MineZhongChouAdapter_TextView_daxie = (TextView) convertView
					.findViewById(R.id.MineZhongChouAdapter_TextView_daxie);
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
			// The holder is stored as the row's tag so that recycled rows take the else branch and
			// skip every findViewById lookup.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 复用的行也要记录当前位置
		viewHolder.MineZhongChouAdapter_TextView_daxie.setTag(position);

		ZhongChou zhongChou = this.getItem(position);
		/*
		 * 1.过期 2.发起人 3.已成功众筹 4.未成功的众筹 5.物流状态
		 */

		if (zhongChou.getZhongChouStatus() != null
				&& zhongChou.getZhongChouStatus().equals("已过期")) {
			// The expired badge shows only for the exact status string "已过期"; a null status hides
			// it.
			viewHolder.MineZhongChouAdapter_ImageView_yiguoqi
					.setVisibility(View.VISIBLE);
		} else {
			viewHolder.MineZhongChouAdapter_ImageView_yiguoqi
					.setVisibility(View.GONE);
		}
		// Both controls are reset to GONE first because a recycled row may still show them for an
		// earlier item; the checks below turn the button back on only where it applies.
		viewHolder.MineZhongChouAdapter_TextView_wuliu.setVisibility(View.GONE);
		viewHolder.MineZhongChouAdapter_TextView_daxie.setVisibility(View.GONE);

		// Extension is offered only while the raised amount is below target and the record has not
		// been extended; e.g. 30 of 50 with YanChi false shows "众帮加时", but once YanChi is true the
		// button stays hidden until the target is met.
		if (zhongChou.getZhongChouYiChouJinE() < zhongChou
				.getZhongChouMuBiaoJinE() && !zhongChou.getZhongChouYanChi()) {
			viewHolder.MineZhongChouAdapter_TextView_daxie.setText("众帮加时");
			viewHolder.MineZhongChouAdapter_TextView_daxie
					.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.blue));
			viewHolder.MineZhongChouAdapter_TextView_daxie
					.setVisibility(View.VISIBLE);
		}

		// Target met or exceeded (e.g. 50 of 50) relabels the button as the thank-you action; this
		// and the branch above can never both hold for one record.
		if (zhongChou.getZhongChouYiChouJinE() >= zhongChou
				.getZhongChouMuBiaoJinE()) {
			viewHolder.MineZhongChouAdapter_TextView_daxie
					.setVisibility(View.VISIBLE);
			viewHolder.MineZhongChouAdapter_TextView_daxie.setText("众帮答谢");
		}
		// Checked last so it overrides both branches above.
		if (isCanYu) {
			viewHolder.MineZhongChouAdapter_TextView_daxie
					.setVisibility(View.GONE);
		}

		// The stored end time string is parsed to a Date and reformatted as year-month-day; on
		// ParseException the label keeps whatever text it already had, which for a reused row is
		// the previous item's.
		try {
			viewHolder.MineZhongChouAdapter_TextView_endtime.setText("截止时间:"
					+ DateUtil.ymd2String(DateUtil.string2Date(zhongChou
							.getZhongChouEndTime().getDate())));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		
		
		viewHolder.MineZhongChouAdapter_TextView_time.setText(zhongChou
				.getCreatedAt());
		


		// The listener reads the position from the button's tag, set on every bind, so a click
		// acts on the item the row shows now rather than the one it was first inflated for.
		viewHolder.MineZhongChouAdapter_TextView_daxie.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final Integer currentPosition = (Integer) v.getTag();
				final ZhongChou zhongChou = getItem(currentPosition);
				// The same funding test as at bind time picks the action, so a visible button here
				// is always the extension button for a record not yet extended.
				if (zhongChou.getZhongChouYiChouJinE() < zhongChou
						.getZhongChouMuBiaoJinE()) {
					// 加时逻辑
					Utils.showConfirmDialog("众帮将从"+ zhongChou.getZhongChouEndTime() +" 加时三天，是否确认加时，所有众帮只能加时一次", mContext, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
							// Runs only after the user confirms; the new end is computed from the
							// stored end time, not from today, so an end on the 10th becomes the
							// 13th.
							Date mHolidayDate = DateUtil.string2Date(zhongChouLists.get(currentPosition)
									.getZhongChouEndTime().getDate());
							// Setting the flag before the redraw hides the button on this row,
							// which limits each record to one extension in this list.
							zhongChouLists.get(currentPosition).setZhongChouYanChi(true);
							zhongChouLists.get(currentPosition).setZhongChouEndTime(new BmobDate(DateUtil.dateAfterDay(mHolidayDate, 3)));
							// No callback is passed, so the list redraws with the local values
							// without waiting for the save to finish.
							zhongChouLists.get(currentPosition).update(mContext);
							notifyDataSetChanged();
							}catch (ParseException e) {
									e.printStackTrace();
							}
						}
					});
					
					
				} else {
					// The record is handed over through a static field, not as an intent extra;
					// the cast requires this adapter's context to be a MineZhongChouActivity,
					// which gets the result under REQUESTCODE_ZHONGCHOUDAXIE.
					FenviNoConstants.currentDaXieZhongChou = getItem(currentPosition);
					Intent intent = new Intent(mContext,
							ZhongChouDaXieActivity.class);
					((MineZhongChouActivity) mContext)
							.startActivityForResult(intent,
									MineZhongChouActivity.REQUESTCODE_ZHONGCHOUDAXIE);
				}

			}
		});

		// The status icon uses the same threshold: raised >= target shows the finished drawable,
		// and anything lower shows the in-progress one.
		if (zhongChou.getZhongChouYiChouJinE() >= zhongChou
				.getZhongChouMuBiaoJinE()) {
			viewHolder.MineZhongChouAdapter_ImageView_JinXingZhong
					.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.zhongchou_statusend));
		} else {
			viewHolder.MineZhongChouAdapter_ImageView_JinXingZhong
					.setBackgroundDrawable(mContext.getResources().getDrawable(
							R.drawable.zhongchou_statugoing));
		}

		// The picture is read through the record's gift style and then its gift; when it is
		// absent, the default banner is set, which also replaces an image left over from a
		// recycled row.
		if (zhongChou.getZhongChouLiPinKuanShi().getLiPin().getLiPinTuPian() != null) {
			String picUrl = zhongChou.getZhongChouLiPinKuanShi().getLiPin()
					.getLiPinTuPian().getFileUrl(mContext);
			LoadImageUtils.displayImage(picUrl,
					viewHolder.MineZhongChouAdapter_ImageView_img01);
		} else {
			viewHolder.MineZhongChouAdapter_ImageView_img01
					.setImageResource(R.drawable.defaultbanner);
		}

		// The pay, cancel and delete controls are hidden on every row this adapter draws.
		viewHolder.MineZhongChouAdapter_TextView_paybyself
				.setVisibility(View.GONE);
		viewHolder.MineZhongChouAdapter_TextView_paybyother
				.setVisibility(View.GONE);
		viewHolder.MineZhongChouAdapter_TextView_Cancel
				.setVisibility(View.GONE);
		viewHolder.MineZhongChouAdapter_TextView_delete.setVisibility(View.GONE);
		viewHolder.MineZhongChouAdapter_TextView_title.setText(zhongChou
				.getZhongChouTitle());
		// Shows the nickname, or, when it is null, "礼品帮用户" followed by the initiator's phone
		// number.
		viewHolder.MineZhongChouAdapter_TextView_originator
				.setText("发起人："
						+ (zhongChou.getZhongChouFaQiRen().getNickname() == null ? "礼品帮用户"
								+ zhongChou.getZhongChouFaQiRen()
										.getMobilePhoneNumber() : zhongChou
								.getZhongChouFaQiRen().getNickname()));
		viewHolder.MineZhongChouAdapter_TextView_targetAmount.setText(":"
				+ zhongChou.getZhongChouMuBiaoJinE().toString());
		viewHolder.MineZhongChouAdapter_TextView_hasAmount.setText(":"
				+ zhongChou.getZhongChouYiChouJinE().toString());
		// The percentage is raised divided by target times 100, rounded to a whole number by
		// DecimalFormat("0") and parsed back to int; e.g. 2 raised of 3 gives 66.67, shown as
		// "达成率67%".
		viewHolder.MineZhongChouAdapter_TextView_percentText
				.setText("达成率"
						+ Integer
								.parseInt(new java.text.DecimalFormat("0")
										.format(100.0 * zhongChou
												.getZhongChouYiChouJinE()
												.doubleValue()
												/ zhongChou
														.getZhongChouMuBiaoJinE()
														.doubleValue())) + "%");
		// The same computation drives the progress bar; a value over 100, such as 120 for 60 of
		// 50, is passed through, and ProgressBar clamps it to its maximum.
		viewHolder.MineZhongChouAdapter_TextView_percentPb
				.setProgress(Integer.parseInt(new java.text.DecimalFormat("0")
						.format(100.0
								* zhongChou.getZhongChouYiChouJinE()
										.doubleValue()
								/ zhongChou.getZhongChouMuBiaoJinE()
										.doubleValue())));

		return convertView;
	}

	/**
	 * One instance per inflated row, kept in the row's tag, so recycled rows reuse these
	 * references instead of searching the view tree again.
	 */
	class ViewHolder {
		ImageView MineZhongChouAdapter_ImageView_JinXingZhong;
		TextView MineZhongChouAdapter_TextView_title;
		TextView MineZhongChouAdapter_TextView_originator;
		TextView MineZhongChouAdapter_TextView_time;
		TextView MineZhongChouAdapter_TextView_percentText;
		TextView MineZhongChouAdapter_TextView_targetAmount;
		ProgressBar MineZhongChouAdapter_TextView_percentPb;
		TextView MineZhongChouAdapter_TextView_targetAmount_;
		TextView MineZhongChouAdapter_TextView_hasAmount;
		TextView MineZhongChouAdapter_TextView_paybyself;
		TextView MineZhongChouAdapter_TextView_paybyother;
		TextView MineZhongChouAdapter_TextView_delete;
		ImageView MineZhongChouAdapter_ImageView_img01;
		TextView MineZhongChouAdapter_TextView_wuliu;
		ImageView MineZhongChouAdapter_ImageView_yiguoqi;
		RelativeLayout ZhongChouAdapter_RelativeLayout_Operation;
		TextView MineZhongChouAdapter_TextView_Cancel;
		TextView MineZhongChouAdapter_TextView_endtime;
		ImageView MineZhongChouAdapter_ImageView_delete;
		TextView MineZhongChouAdapter_TextView_daxie;
	}

	DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
		}
	};

}
